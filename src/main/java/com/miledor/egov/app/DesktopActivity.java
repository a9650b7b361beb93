package com.miledor.egov.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * 首页：打开各个栏目。
 */
public class DesktopActivity extends Activity {
	private View ivHy;
	private View ivTycygl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.desktop);

		findViewById();
		setListener();
	}

	private void findViewById() {
		ivHy = findViewById(R.id.iv_hy);
		ivTycygl = findViewById(R.id.iv_tycygl);
	}

	private void setListener() {
		ivHy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DesktopActivity.this, YellowActivity.class));
			}
		});
		ivTycygl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(DesktopActivity.this, SportsActivity.class);
				it.putExtra("CATEGORY_NAME", "体育场馆管理");
				startActivity(it);
			}
		});
	}
}
