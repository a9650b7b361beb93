/*
 * The home screen. It wires every entry in ENTRIES to one click handler, which builds an Intent
 * for the tapped view and starts it. Entries that need a user check the current user on every tap
 * and open the login screen when there is none. The four popup entries show a window anchored
 * under the tapped view and return before startActivity. onResume refreshes the login icon, so it
 * matches the state after the user comes back from logging in or out.
 */
package com.miledor.egov.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.miledor.egov.BaseApplication;
import com.miledor.egov.ui.widget.AppliantView;
import com.miledor.egov.ui.widget.FeedBackView;
import com.miledor.egov.ui.widget.RegistAppView;
import com.miledor.egov.ui.widget.WeatherView;

/**
 * 首页：打开各个栏目。看戏赠票、区长信箱、社保预约、药企管理要读当前用户，未登录时先打开登录页。
 * 天气、意见反馈、办事预约、应用注册在所点控件下方弹出浮出窗。
 */
public class DesktopActivity extends Activity implements View.OnClickListener {
	/**
	 * Only ids listed here reach onClick. Each id must exist in the desktop layout, or setListener
	 * throws on the null view.
	 */
	private static final int[] ENTRIES = { R.id.iv_hy, R.id.iv_tycygl, R.id.iv_tzgg, R.id.iv_tpxw,
			R.id.iv_jgzn, R.id.iv_sqbs, R.id.iv_bscx, R.id.iv_kxzp, R.id.iv_qzxx, R.id.iv_xfjb,
			R.id.iv_sbyy, R.id.iv_yqgl, R.id.iv_fwdh, R.id.bn_login, R.id.bn_search,
			R.id.bn_wether, R.id.ll_settings_feedback, R.id.iv_fwyh, R.id.iv_qygh, R.id.iv_bmxx };

	/**
	 * Kept so onResume can swap its icon between the logged-out and logged-in drawables.
	 */
	private ImageView loginBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.desktop);

		// This is the class's own no-argument findViewById, not the framework method. It must run
		// before onResume uses loginBtn.
		findViewById();
		setListener();
	}

	private void findViewById() {
		loginBtn = (ImageView) findViewById(R.id.bn_login);
	}

	private void setListener() {
		// One listener serves every entry; onClick tells them apart by view id.
		for (int id : ENTRIES) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Done in onResume rather than onCreate, so the icon is updated each time the user returns
		// to this screen.
		loginBtn.setImageResource(BaseApplication.getInstance().getCurrentUser() != null
				? BaseApplication.userstate2 : BaseApplication.userstate);
	}

	@Override
	public void onClick(View v) {
		// Read fresh on each click, so a login or logout on another screen takes effect at once.
		boolean loggedIn = BaseApplication.getInstance().getCurrentUser() != null;
		Intent it = new Intent();
		switch (v.getId()) {
		case R.id.iv_hy:
			it.setClass(this, YellowActivity.class);
			break;
		case R.id.iv_tycygl:
			it.setClass(this, SportsActivity.class);
			it.putExtra("CATEGORY_NAME", "体育场馆管理");
			break;
		case R.id.iv_tzgg:
			it.setClass(this, NewsActivity.class);
			it.putExtra("cid", "31");
			it.putExtra("pid", "30");
			break;
		case R.id.iv_tpxw:
			it.setClass(this, ImageActivity.class);
			it.putExtra("cid", "34");
			it.putExtra("pid", "33");
			it.putExtra("CATEGORY_NAME", "图片新闻");
			break;
		case R.id.iv_jgzn:
			it.setClass(this, OrgStructListActivity.class);
			break;
		case R.id.iv_sqbs:
			it.setClass(this, BSSXMainActivity.class);
			break;
		case R.id.iv_bscx:
			it.setClass(this, HandleStatusActivity.class);
			break;
		case R.id.iv_kxzp:
			// Without a current user, AuthActivity opens in place of the ticket screen.
			it.setClass(this, loggedIn ? TicketActivity.class : AuthActivity.class);
			break;
		case R.id.iv_qzxx:
			it.setClass(this, loggedIn ? PostActivity.class : AuthActivity.class);
			// The category extra is added even when the login screen opens in place of the
			// mailbox.
			it.putExtra("CATEGORY_NAME", "区长信箱");
			break;
		case R.id.iv_xfjb:
			it.setClass(this, XfjbMainActivity.class);
			break;
		case R.id.iv_sbyy:
			it.setClass(this, loggedIn ? SocialActivity.class : AuthActivity.class);
			break;
		case R.id.iv_yqgl:
			it.setClass(this, loggedIn ? MedicineActivity.class : AuthActivity.class);
			break;
		case R.id.iv_fwdh:
			it.setClass(this, MapsActivity.class);
			break;
		case R.id.iv_bmxx:
			// 便民信息：生活专题，菜单是各个专题
			it.setClass(this, TempLifeActivity.class);
			// The cid and pid extras are passed on unchanged to the topic screen.
			it.putExtra("cid", "55555");
			it.putExtra("pid", "100000");
			break;
		case R.id.bn_login:
			it.setClass(this, loggedIn ? PassportActivity.class : AuthActivity.class);
			break;
		case R.id.bn_search:
			it.setClass(this, SearchActivity.class);
			break;
		case R.id.bn_wether:
			// The popups open in place and return early, so startActivity below is skipped.
			new WeatherView(this, v).show();
			return;
		case R.id.ll_settings_feedback:
			new FeedBackView(this, v).show();
			return;
		case R.id.iv_fwyh:
			new AppliantView(this, v).show();
			return;
		case R.id.iv_qygh:
			new RegistAppView(this, v).show();
			return;
		// An id that is not handled here does nothing.
		default:
			return;
		}
		// Reached only by cases that break out of the switch, after they have set a target class.
		startActivity(it);
	}
}
