/*
 * Shows the yellow layout and nothing more; it keeps no state and handles no input.
 */
package com.miledor.egov.app;

import android.app.Activity;
import android.os.Bundle;

public class YellowActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yellow);
	}

	
}
