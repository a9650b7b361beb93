/*
 * Shows a birth-themed news screen with six lists filled from one news request, six image
 * shortcuts, and a radio-button menu built from an XML resource. onCreate binds the views, builds
 * the adapters and reads the cid and pid extras, then builds the menu, which needs those extras.
 * It then clears the six shared EgovData news lists and starts the request. The request listener
 * posts message 0 on start and message 1 after bean.Resolve. The handler hides the lists behind a
 * loading dialog, then points each adapter at its shared list and shows it.
 */
package com.miledor.egov.app;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miledor.egov.AsyncEgov;
import com.miledor.egov.BaseApplication;
import com.miledor.egov.EgovData;
import com.miledor.egov.RequestListener;
import com.miledor.egov.adapter.NewsSlAdapter;
import com.miledor.egov.entity.NewsBean;
import com.miledor.egov.request.NewsSlRequestParam;
import com.miledor.egov.response.NewsSlResponseBean;
import com.miledor.egov.ui.LoadingDialog;
import com.miledor.egov.utils.DensityUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class TempBirthActivity extends BaseActivity {
	private RadioGroup mMenuGroup;
	private RelativeLayout mLayoutNewsShowEmt;
	private ListView mListXQ = null;
	private ListView mListXX = null;
	private ListView mListZX = null;
	private ListView mListZG = null;
	private ListView mListTJ = null;
	private ListView mListXW = null;
	private ImageView mXQ = null;
	private ImageView mXX = null;
	private ImageView mZX = null;
	private ImageView mZG = null;
	private ImageView mTJ = null;
	private ImageView mXW = null;
	private ImageView homeBtn = null;
	private ImageView backBtn = null;// 返回按钮
	private ImageView searchBtn = null;
	private ImageView loginBtn = null;
	private TextView tvCategoryTitle;
	private ProgressBar mBar;
	/**
	 * Category id from the incoming cid extra; the menu item whose id attribute equals it supplies
	 * the title text.
	 */
	private String mChooseId;
	/**
	 * Parent id from the pid extra; only menu items whose pid attribute equals it become radio
	 * buttons.
	 */
	private String mChoosePid;
	private int mColumnWidth_dip;// 图片默认宽度
	/**
	 * Width in pixels, converted to dip into mColumnWidth_dip when initData runs.
	 */
	private final int COLUMNWIDTH_PX = 120;
	private NewsSlAdapter mNewsAdapter;
	private NewsSlAdapter mNews1Adapter;
	private NewsSlAdapter mNews2Adapter;
	private NewsSlAdapter mNews3Adapter;
	private NewsSlAdapter mNews4Adapter;
	private NewsSlAdapter mNews5Adapter;
	/**
	 * When true, message 0 hides the lists without showing the loading dialog; message 1 sets it
	 * back to false.
	 */
	private boolean mRefresh = false;
	/**
	 * Passed as the first argument of Resolve for each response and reset to false by message 1.
	 */
	private boolean mIsAdd = false;
	private boolean mIsHaveData = false;
	/**
	 * Page number sent with the request, which asks for 10 items per page.
	 */
	private int mPage = 1;
	private LoadingDialog mDialog;

	/**
	 * 0：开始加载，隐藏列表；1：加载完成，刷新各列表
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// All six lists stay hidden until message 1 makes them visible again.
				mListXQ.setVisibility(View.GONE);
				mListXX.setVisibility(View.GONE);
				mListZX.setVisibility(View.GONE);
				mListZG.setVisibility(View.GONE);
				mListTJ.setVisibility(View.GONE);
				mListXW.setVisibility(View.GONE);
				if (!mRefresh)
					mDialog.show();
				break;
			case 1:
				// Dismissed only if showing, since message 0 does not show it when mRefresh is
				// true.
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				mBar.setVisibility(View.GONE);
				mListXQ.requestLayout();
				mListXX.requestLayout();
				mListZX.requestLayout();
				mListZG.requestLayout();
				mListTJ.requestLayout();
				mListXW.requestLayout();
				// Adapters take the shared lists in reverse order: mListXQ gets newsLife5Data and
				// mListXW gets newsLifeData. The cast needs each list to be an ArrayList at run
				// time, or a ClassCastException is thrown.
				mNewsAdapter
						.setDataList((ArrayList<NewsBean>) EgovData.newsLife5Data);
				mNewsAdapter.notifyDataSetChanged();
				mListXQ.setVisibility(View.VISIBLE);
				mNews1Adapter
						.setDataList((ArrayList<NewsBean>) EgovData.newsLife4Data);
				mNews1Adapter.notifyDataSetChanged();
				mListXX.setVisibility(View.VISIBLE);
				mNews2Adapter
						.setDataList((ArrayList<NewsBean>) EgovData.newsLife3Data);
				mNews2Adapter.notifyDataSetChanged();
				mListZX.setVisibility(View.VISIBLE);
				mNews3Adapter
						.setDataList((ArrayList<NewsBean>) EgovData.newsLife2Data);
				mNews3Adapter.notifyDataSetChanged();
				mListZG.setVisibility(View.VISIBLE);
				mNews4Adapter
						.setDataList((ArrayList<NewsBean>) EgovData.newsLife1Data);
				mNews4Adapter.notifyDataSetChanged();
				mListTJ.setVisibility(View.VISIBLE);
				mNews5Adapter
						.setDataList((ArrayList<NewsBean>) EgovData.newsLifeData);
				mNews5Adapter.notifyDataSetChanged();
				mListXW.setVisibility(View.VISIBLE);

				// Resetting the flags makes the next load show the dialog and pass false to
				// Resolve, unless they are set again first.
				mRefresh = false;
				mIsAdd = false;
				mIsHaveData = true;
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tempbirth);
		// Created before any request, so message 0 can show it.
		mDialog = new LoadingDialog(this, R.style.dialog);
		// Order matters here. initData needs the list views found here, and getCategory needs
		// mChooseId and mChoosePid from initData. The shared lists are cleared before getNews, so
		// they are empty before the new response is resolved.
		findViewById();
		initData();
		getCategory();
		EgovData.newsLifeData.clear();
		EgovData.newsLife1Data.clear();
		EgovData.newsLife2Data.clear();
		EgovData.newsLife3Data.clear();
		EgovData.newsLife4Data.clear();
		EgovData.newsLife5Data.clear();
		getNews();
		setListener();
	}

	/**
	 * 初始化变量
	 */
	private void initData() {
		mColumnWidth_dip = DensityUtil.px2dip(TempBirthActivity.this,
				COLUMNWIDTH_PX);
		// Each list gets its own adapter with a fixed label; the data rows are attached later, by
		// message 1.
		mNewsAdapter = new NewsSlAdapter(TempBirthActivity.this, "健康");
		mListXQ.setAdapter(mNewsAdapter);
		mNews1Adapter = new NewsSlAdapter(TempBirthActivity.this, "优生");
		mListXX.setAdapter(mNews1Adapter);
		mNews2Adapter = new NewsSlAdapter(TempBirthActivity.this, "营养");
		mListZX.setAdapter(mNews2Adapter);
		mNews3Adapter = new NewsSlAdapter(TempBirthActivity.this, "计划生育");
		mListZG.setAdapter(mNews3Adapter);
		mNews4Adapter = new NewsSlAdapter(TempBirthActivity.this, "办证指南");
		mListTJ.setAdapter(mNews4Adapter);
		mNews5Adapter = new NewsSlAdapter(TempBirthActivity.this, "计生政策");
		mListXW.setAdapter(mNews5Adapter);
		Intent intent = getIntent();
		// cid and pid come from the starting Intent's extras. If either is absent it is null, and
		// no menu item's id or pid equals it, since equals(null) is false.
		Bundle bundle = intent.getExtras();
		mChooseId = bundle.getString("cid");
		mChoosePid = bundle.getString("pid");
	}

	/**
	 * 加载UI
	 */
	private void findViewById() {
		mMenuGroup = (RadioGroup) findViewById(R.id.group_new_menu);
		tvCategoryTitle = (TextView) findViewById(R.id.tv_picnews_title);
		mLayoutNewsShowEmt = (RelativeLayout) findViewById(R.id.layout_news_showemt);
		mListXQ = (ListView) findViewById(R.id.list_xq);
		mListXX = (ListView) findViewById(R.id.list_xx);
		mListZX = (ListView) findViewById(R.id.list_zx);
		mListZG = (ListView) findViewById(R.id.list_zg);
		mListTJ = (ListView) findViewById(R.id.list_tj);
		mListXW = (ListView) findViewById(R.id.list_xw);

		mXQ = (ImageView) findViewById(R.id.c_xq);
		// setListener replaces these String tags with Integer tags of the same numbers. The click
		// handler calls toString, so either form yields the cid 46 to 51.
		mXQ.setTag("46");
		mXX = (ImageView) findViewById(R.id.c_xx);
		mXX.setTag("47");
		mZX = (ImageView) findViewById(R.id.c_zx);
		mZX.setTag("48");
		mZG = (ImageView) findViewById(R.id.c_zg);
		mZG.setTag("49");
		mTJ = (ImageView) findViewById(R.id.c_tj);
		mTJ.setTag("50");
		mXW = (ImageView) findViewById(R.id.c_xw);
		mXW.setTag("51");
		homeBtn = (ImageView) findViewById(R.id.bn_home);
		backBtn = (ImageView) findViewById(R.id.bn_back);
		searchBtn = (ImageView) findViewById(R.id.bn_search);
		loginBtn = (ImageView) findViewById(R.id.bn_login);
		// The login image reflects whether BaseApplication has a current user at the moment the
		// views are bound.
		if (BaseApplication.getInstance().getCurrentUser() != null)
			loginBtn.setImageResource(BaseApplication.userstate2);
		else
			loginBtn.setImageResource(BaseApplication.userstate);
		mBar = (ProgressBar) findViewById(R.id.bar_news_progressbar);
	}

	/**
	 * 加载新闻
	 */
	private void getNews() {
		String category = "出生";
		// Requests the 出生 category, page mPage, 10 items per page.
		NewsSlRequestParam param = new NewsSlRequestParam("5", category, null,
				mPage, 10);
		RequestListener<NewsSlResponseBean> listener = new RequestListener<NewsSlResponseBean>() {

			@Override
			public void onStart() {
				// Both callbacks post to the handler instead of touching views, so the view
				// changes run on the thread that created the handler.
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onComplete(NewsSlResponseBean bean) {
				// Resolve runs before message 1 is sent, so the handler reads the shared lists
				// only after the response has been processed.
				bean.Resolve(mIsAdd, true);
				handler.sendEmptyMessage(1);
			}
		};
		AsyncEgov asyncEgov = new AsyncEgov();
		asyncEgov.getNewsSl(param, listener);

	}

	/**
	 * 加载分类列表
	 */
	private void getCategory() {
		mMenuGroup.setPadding(0, 0, 0, 0);
		RadioButton rbItem;
		XmlResourceParser xrp = this.getResources().getXml(R.xml.menuitems);
		try {
			// Walks every parser event of menuitems.xml; only start tags named item are used, and
			// everything else is passed over by next.
			while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
				if (xrp.getEventType() == XmlResourceParser.START_TAG) {// 判断是否是标签开始
					if (xrp.getName().equals("item")) {
						String tempCid = xrp.getAttributeValue(null,
								"id");
						String tempPid = xrp.getAttributeValue(null,
								"pid");
						String tempType = xrp.getAttributeValue(null,
								"type");
						String tempUri = xrp.getAttributeValue(null,
								"uri");
						// nextText reads the item's text and leaves the parser on its end tag, so
						// the following next moves past that item.
						String tempName = xrp.nextText();
						if (tempCid.equals(mChooseId)) {
							tvCategoryTitle.setText(tempName);
						}
						if (tempPid.equals(mChoosePid)) {
							rbItem = new RadioButton(TempBirthActivity.this);
							rbItem.setText(tempName);
							rbItem.setTextColor(getResources().getColorStateList(R.drawable.menu_color));
							BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(
									R.drawable.news_menu_selector_bg);
							bd.setGravity(Gravity.BOTTOM);
							rbItem.setButtonDrawable(R.drawable.menu_radioleft);
							rbItem.setBackgroundResource(R.drawable.menu_radio);
							rbItem.setPadding(10, 10, 10, 10);
							// A missing attribute is joined as the text null, so the tag always
							// has four fields separated by |. The menu listener reads those fields
							// back by position.
							rbItem.setTag(tempCid + "|" + tempPid + "|"
									+ tempType + "|" + tempUri);
							rbItem.setGravity(Gravity.CENTER_VERTICAL);
							mMenuGroup.addView(rbItem);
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
			xrp.close();
		}

		// Checking a menu item leaves this screen. The target comes from the type and id fields of
		// the item's tag, the cid and pid are passed as extras, and finish removes this activity.
		mMenuGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						RadioButton tempRadio = (RadioButton) findViewById(checkedId);
						// The pattern [|] matches a literal pipe, where a bare | would be an empty
						// alternation. For example, 44444|p|news|null splits into cid 44444, pid
						// p, type news and uri null, which opens TempMaritalActivity.
						String[] strArr = ((String) tempRadio.getTag())
								.split("[|]");
						if (strArr.length > 1) {
							Intent intent = new Intent();
							// 内容
							if (strArr[2].equals("news")) {
								if (strArr[0].equals("44444")) {
									intent.setClass(TempBirthActivity.this,
											TempMaritalActivity.class);
								} else if (strArr[0].equals("55555")) {
									intent.setClass(TempBirthActivity.this,
											TempLifeActivity.class);
								} else if (strArr[0].equals("100001")) {
									// For id 100001, no intent is started and the screen stays as
									// it is.
									return;
								} else if (strArr[0].equals("100002")) {
									intent.setClass(TempBirthActivity.this,
											TempTeachActivity.class);
								} else if (strArr[0].equals("100003")) {
									intent.setClass(TempBirthActivity.this,
											TempWorkActivity.class);
								} else if (strArr[0].equals("100006")) {
									intent.setClass(TempBirthActivity.this,
											TempOldActivity.class);
								} else {
									intent.setClass(TempBirthActivity.this,
											NewsActivity.class);
								}
							} else if (strArr[2].equals("pic")) {
								// 图片
								intent.setClass(TempBirthActivity.this,
										ImageActivity.class);
							} else if (strArr[2].equals("web")) {
								// web
								intent.setAction(Intent.ACTION_VIEW);
								// A web item opens its uri field with ACTION_VIEW, so whatever app
								// handles that uri shows it.
								Uri content_url = Uri.parse(strArr[3]);
								intent.setData(content_url);
							} else {
								// 列表（及其他类型）：栏目的文章列表
								intent.setClass(TempBirthActivity.this,
										NewsActivity.class);
							}
							intent.putExtra("cid", strArr[0]);
							intent.putExtra("pid", strArr[1]);
							TempBirthActivity.this.startActivity(intent);
							TempBirthActivity.this.overridePendingTransition(
									android.R.anim.fade_in,
									android.R.anim.fade_out);
							TempBirthActivity.this.finish();
						}
					}
				});
	}

	private void setListener() {
		mListXQ.setOnItemClickListener(listener);
		mListXX.setOnItemClickListener(listener);
		mListZX.setOnItemClickListener(listener);
		mListZG.setOnItemClickListener(listener);
		mListTJ.setOnItemClickListener(listener);
		mListXW.setOnItemClickListener(listener);
		mXQ.setOnClickListener(OnIMGClickListener);
		// The Integer tag replaces the String tag set in findViewById.
		mXQ.setTag(46);
		mXX.setOnClickListener(OnIMGClickListener);
		mXX.setTag(47);
		mZX.setOnClickListener(OnIMGClickListener);
		mZX.setTag(48);
		mZG.setOnClickListener(OnIMGClickListener);
		mZG.setTag(49);
		mTJ.setOnClickListener(OnIMGClickListener);
		mTJ.setTag(50);
		mXW.setOnClickListener(OnIMGClickListener);
		mXW.setTag(51);
		loginBtn.setOnClickListener(mLoginListener);
		homeBtn.setOnClickListener(mHomeListener);
		backBtn.setOnClickListener(mBackListener);
		searchBtn.setOnClickListener(mSearchListener);
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> l, View v, int position, long id) {
			// The item is read from the list that was clicked, so one listener serves all six
			// lists.
			ListView lView = (ListView) l;
			NewsBean bean = (NewsBean) lView.getItemAtPosition(position);

			Intent intent = new Intent(TempBirthActivity.this,
					NewsContentActivity.class);
			intent.putExtra("newsId", bean.getId());
			// The current title text is passed along with the item's fields. Unlike menu
			// navigation, this activity is not finished, so it stays on the back stack.
			intent.putExtra("categoryTitle", tvCategoryTitle.getText());
			intent.putExtra("title", bean.getTitle());
			intent.putExtra("froms", bean.getFroms());
			intent.putExtra("date", bean.getReleaseDate());
			intent.putExtra("content", bean.getSummary());
			intent.putExtra("images", "");
			TempBirthActivity.this.startActivity(intent);
			TempBirthActivity.this.overridePendingTransition(
					android.R.anim.fade_in, android.R.anim.fade_out);
		}
	};
	private View.OnClickListener OnIMGClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(TempBirthActivity.this, NewsActivity.class);
			// The view's tag, 46 to 51, becomes the cid, and pid is fixed at 100001 for every
			// image.
			intent.putExtra("cid", v.getTag().toString());
			intent.putExtra("pid", "100001");
			TempBirthActivity.this.startActivity(intent);
			TempBirthActivity.this.overridePendingTransition(
					android.R.anim.fade_in, android.R.anim.fade_out);
		}
	};

}
