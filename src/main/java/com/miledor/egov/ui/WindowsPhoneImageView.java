/*
 * ImageView subclass with no added behaviour, constructible from code or inflated from XML layouts
 * through the AttributeSet constructor.
 */
package com.miledor.egov.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WindowsPhoneImageView extends ImageView {

	public WindowsPhoneImageView(Context context) {
		super(context);
	}

	public WindowsPhoneImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
