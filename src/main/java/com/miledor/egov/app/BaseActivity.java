/*
 * Shared base for the app's screens: onCreate drops the title bar, builds the header button
 * listeners and a loading dialog, and subclasses then use the helpers here. A horizontal strip of
 * menu columns is built from the entries in res/xml/menuitems whose pid matches a given parent id,
 * and clicking a column highlights it and clears the other columns' backgrounds. Navigation
 * helpers start activities by class or by action with an optional Bundle, and finish plays a
 * right-push animation unless defaultFinish is used. CheckPermission turns a server reply into a
 * yes or no for an app type and the current user's login name.
 */
package com.miledor.egov.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miledor.egov.config.Global;
import com.miledor.egov.BaseApplication;
import com.miledor.egov.entity.MenuColumnBean;
import com.miledor.egov.ui.LoadingDialog;
import com.miledor.egov.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class BaseActivity extends Activity {
	/**
	 * Null until a subclass or setInflater assigns it; BaseListActivity sets it in
	 * baseBindListView.
	 */
	LayoutInflater mInflater;

	/**
	 * Holds every column TextView built by getSlideMenuLinearLayout so a click can reset the
	 * others' backgrounds; it only grows, across calls.
	 */
	private ArrayList<TextView> mMenuColumnList = null;
	private TextView mTextView = null;
	/**
	 * Counts columns over the activity's whole life and is never reset here, so only the first
	 * column ever built starts highlighted.
	 */
	protected int MenuCount = 0;
	private int mPagerIndex = 0;
	private ViewGroup main = null;
	private ViewPager mViewPager = null;

	private ImageView mImagePrevious = null;
	private ImageView mImageNext = null;
	private LoadingDialog mDialog;
	/**
	 * Assigned by initMenuButtonListener during onCreate, so all four are null before
	 * super.onCreate runs.
	 */
	protected OnClickListener mLoginListener, mHomeListener, mBackListener,
			mSearchListener;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content view is set, so subclasses call super.onCreate before
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.initMenuButtonListener();
		mMenuColumnList = new ArrayList<TextView>();
		// Created once per activity; getTipDialog hands it to subclasses to show and dismiss.
		mDialog = new LoadingDialog(this, R.style.dialog);
	}

	protected LoadingDialog getTipDialog() {
		return mDialog;
	}

	OnClickListener SlideMenuOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag holds the column name set when the strip was built.
			String menuTag = v.getTag().toString();
			if (v.isClickable()) {
				mTextView = (TextView) v; // v clicked
				Log.i("SlideMenu", "width：" + mTextView.getWidth() + "height："
						+ mTextView.getHeight());
				mTextView.setBackgroundResource(R.drawable.menu_bg);
				// Clears the background of each column whose text differs from the clicked tag,
				// leaving only the clicked one highlighted.
				for (int i = 0; i < mMenuColumnList.size(); i++) {
					if (!menuTag.equals(mMenuColumnList.get(i).getText())) {
						mMenuColumnList.get(i).setBackgroundDrawable(null);
					}
				}
				slideMenuOnChange(menuTag);
			}
		}
	};

	public View getSlideMenuLinearLayout(String parentId) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取屏幕相关参数
		int layoutWidth = dm.widthPixels;// 获取屏幕宽度
		// Columns keep the XML order; a parent id with no matching items yields an empty list and
		// an empty layout.
		List<MenuColumnBean> menuList = getMenuColumn(parentId);
		LinearLayout menuLinearLayout = new LinearLayout(this);
		menuLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams menuLinearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		menuLinearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		for (int i = 0; i < menuList.size(); i++) {
			TextView tvMenu = new TextView(this);
			tvMenu.setTag(menuList.get(i).getColumnName()); // tag is column Name
			tvMenu.setLayoutParams(new LayoutParams(layoutWidth / 4, 30));
			tvMenu.setPadding(30, 14, 30, 10);
			tvMenu.setText(menuList.get(i).getColumnName());
			tvMenu.setTextColor(Color.WHITE);
			tvMenu.setGravity(Gravity.CENTER_HORIZONTAL);
			tvMenu.setOnClickListener(SlideMenuOnClickListener);
			MenuCount++;
			if (MenuCount == 1) {
				tvMenu.setBackgroundResource(R.drawable.menu_bg);
			}
			menuLinearLayout.addView(tvMenu, menuLinearLayoutParams);
			mMenuColumnList.add(tvMenu);
		}
		return menuLinearLayout;
	}

	private void slideMenuOnChange(String menuTag) {
		LayoutInflater inflater = this.getLayoutInflater();
		ViewGroup llc = null;
		llc.removeAllViews();
	}

	/**
	 * Reads the menu items whose pid matches the given parent id from
	 * res/xml/menuitems.
	 */
	private List<MenuColumnBean> getMenuColumn(String parentId) {
		List<MenuColumnBean> menuList = new ArrayList<MenuColumnBean>();
		// Walks every event of the compiled XML; only item start tags are read, and each item's
		// text becomes the column name.
		XmlResourceParser xrp = this.getResources().getXml(R.xml.menuitems);
		try {
			while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
				if (xrp.getEventType() == XmlResourceParser.START_TAG) {
					if (xrp.getName().equals("item")) {
						String tempCid = xrp.getAttributeValue(null, "id");
						String tempPid = xrp.getAttributeValue(null, "pid");
						String tempType = xrp.getAttributeValue(null, "type");
						String tempUri = xrp.getAttributeValue(null, "uri");
						// nextText leaves the parser on the item's end tag, so the next() below
						// moves past it.
						String tempName = xrp.nextText();
						// Every item needs a pid attribute, since equals is called on it.
						if (tempPid.equals(parentId)) {
							MenuColumnBean menuBean = new MenuColumnBean();
							menuBean.setColumnName(tempName);
							menuBean.setId(tempCid);
							menuBean.setParentId(tempPid);
							menuBean.setUri(tempUri);
							menuBean.setType(tempType);
							menuList.add(menuBean);
						}

					}
				}
				xrp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The parser is closed on every path, including after an error.
			xrp.close();
		}
		return menuList;
	}

	/**
	 * Asks the server whether the current user may use the given app type;
	 * only the response "1" grants it.
	 */
	protected boolean CheckPermission(String appType) {
		// The thread policy only logs disk and network access on the calling thread, and the VM
		// policy logs leaked SQLite and closable objects process-wide; both are set again on every
		// call.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
				.penaltyLog().build());
		Map<String, String> params = new HashMap<String, String>();
		// String.valueOf turns a null login name into the text "null".
		String memberLoginName = String.valueOf(BaseApplication
				.getInstance().getCurrentUser().getLoginName());
		params.put("type", appType);
		params.put("loginname", memberLoginName);
		// Type and login name travel both in the encoded query string and in params; Uri.encode
		// escapes reserved characters, e.g. a space becomes %20.
		String response = Util
				.GetJson(Global.SERVER + "UserHandler.ashx?" + "type="
						+ Uri.encode(appType) + "&loginname=" + Uri.encode(memberLoginName), params);
		// Putting the constant first keeps a null reply from throwing; "2" and any other reply
		// both end as false.
		if ("1".equals(response)) {
			return true;
		} else if ("2".equals(response)) {
			return false;
		} else {
			return false;
		}
	}

	public LayoutInflater getInflater() {
		return mInflater;
	}

	public void setInflater(LayoutInflater mInflater) {
		this.mInflater = mInflater;
	}

	protected void initMenuButtonListener() {
		mLoginListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no signed-in user the tap goes to AuthActivity, otherwise to
				// PassportActivity; either way this screen closes.
				if (BaseApplication.getInstance().getCurrentUser() == null) {
					openActivity(AuthActivity.class);
				} else {
					openActivity(PassportActivity.class);
				}
				finish();
			}
		};

		// Home and back both only call finish, so each plays the right-push exit animation from
		// the override below.
		mHomeListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		};

		mSearchListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				openActivity(SearchActivity.class);
				finish();
			}
		};

		mBackListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}

	protected void showShortToast(int pResId) {
		this.showShortToast(this.getString(pResId));
	}

	protected void showLongToast(final String pMsg) {
		Toast.makeText(this, pMsg, Toast.LENGTH_LONG).show();
	}

	protected void showShortToast(final String pMsg) {
		Toast.makeText(this, pMsg, Toast.LENGTH_SHORT).show();
	}

	protected boolean hasExtra(final String pExtraKey) {
		// A missing intent counts as having no extra.
		return this.getIntent() != null ? this.getIntent().hasExtra(pExtraKey)
				: false;
	}

	protected void openActivity(final Class<?> pClass) {
		this.openActivity(pClass, null);
	}

	protected void openActivity(final Class<?> pClass, final Bundle pBundle) {
		// Explicit intent naming the target class; the bundle's extras are copied in only when it
		// is non-null.
		final Intent intent = new Intent(this, pClass);

		if (pBundle != null) {
			intent.putExtras(pBundle);
		}

		this.startActivity(intent);
	}

	protected void openActivity(final String pAction) {
		openActivity(pAction, null);
	}

	protected void openActivity(final String pAction, final Bundle pBundle) {
		// Implicit intent resolved by action; startActivity throws ActivityNotFoundException if
		// nothing handles it.
		final Intent intent = new Intent(pAction);

		if (pBundle != null) {
			intent.putExtras(pBundle);
		}

		this.startActivity(intent);
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so the right-push pair replaces the default transition for every
		// finish call in these screens.
		this.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

	/**
	 * Closes without the custom transition, for callers that want the system default.
	 */
	public void defaultFinish() {
		super.finish();
	}
}
