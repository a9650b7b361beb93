/*
 * Shows a popup below an anchor view holding the inflated registapp layout at full width and
 * content height. It finds no child views and sets no listeners, so the layout itself decides what
 * its contents do.
 */
package com.miledor.egov.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.miledor.egov.app.R;

public final class RegistAppView extends PopupView {

	private View mView;
	private Button btnSubmitComment;
	private EditText edtCommentContent;
	private int viewWidth = 400;
	private int viewHeight = 450;

	public RegistAppView(Context context, View anchorView) {
		super(context, anchorView);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.registapp, null);
		setView(mView, android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	
}
