/*
 * Shows the sports layout and, when the launching intent carries a non-empty CATEGORY_NAME extra,
 * writes it into the category title view; otherwise the layout's own text stays.
 */
package com.miledor.egov.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

public class SportsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sports);
		String categoryName = getIntent().getStringExtra("CATEGORY_NAME");
		if (!TextUtils.isEmpty(categoryName)) {
			TextView tvCategoryName = (TextView) findViewById(R.id.tv_category_name);
			tvCategoryName.setText(categoryName);
		}
	}
}
