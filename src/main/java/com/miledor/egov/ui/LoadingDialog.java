/*
 * A dialog with the caller's theme whose content is the progress layout, set as soon as the dialog
 * is built.
 */
package com.miledor.egov.ui;

import android.app.Dialog;
import android.content.Context;

import com.miledor.egov.app.R;

/**
 * 加载数据时显示的等待框
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.progress);
	}
}
