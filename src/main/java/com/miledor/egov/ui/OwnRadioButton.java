/*
 * RadioButton subclass adding no behaviour, constructible only from code.
 */
package com.miledor.egov.ui;

import android.content.Context;
import android.widget.RadioButton;

public class OwnRadioButton extends RadioButton {

	public OwnRadioButton(Context context) {
		super(context);
	}
}
