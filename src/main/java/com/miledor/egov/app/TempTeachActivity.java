/*
 * Shows an education news screen: it reads a category id and parent id from the launching intent,
 * builds a radio-button menu of sibling categories from the menuitems XML resource, and fills six
 * lists from one network request. The request listener posts message 0 when it starts and message
 * 1 when it completes to a handler. That handler hides the lists behind a loading dialog, then
 * binds the six shared EgovData lists to the six adapters. onCreate depends on its order: views
 * before adapters, intent ids before the menu is built, and the shared lists cleared before the
 * request. Taps on menu entries, list rows and six image shortcuts start other activities.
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TempTeachActivity extends BaseActivity {
	
	public TempTeachActivity() {
		
	}

	private TextView tvCategoryTitle;
	private ListView mListXQ;
	private ListView mListXX;
	private ListView mListZX;
	private ListView mListZG;
	private ListView mListTJ;
	private ListView mListXW;
	private ProgressBar mBar;
	private ImageView mXQ;
	private ImageView mXX;
	private ImageView mZX;
	private ImageView mZG;
	private ImageView mTJ;
	private ImageView mXW;
	private ImageView homeBtn;
	private ImageView backBtn;
	private ImageView loginBtn;
	private ImageView searchBtn;
	private RelativeLayout mLayoutNewsShowEmt;
	private LoadingDialog mDialog;
	private NewsSlAdapter mNewsAdapter;
	private NewsSlAdapter mNews1Adapter;
	private NewsSlAdapter mNews2Adapter;
	private NewsSlAdapter mNews3Adapter;
	private NewsSlAdapter mNews4Adapter;
	private NewsSlAdapter mNews5Adapter;
	private String mChoosePid; // 父栏目ID
	private String mChooseId; // 当前栏目ID
	private final int COLUMNWIDTH_PX = 120;// 每一个栏目的宽度
	private RadioGroup mMenuGroup;
	private int mColumnWidth_dip;

	/**
	 * When true, message 0 skips the loading dialog; message 1 resets it to false.
	 */
	private boolean mRefresh = false;
	/**
	 * Passed to NewsSlResponseBean.Resolve as its first argument, and reset to false after each
	 * load.
	 */
	private boolean mIsAdd = false;
	/**
	 * Becomes true once message 1 has bound data to the lists.
	 */
	private boolean mIsHaveData = false;

	/**
	 * Page number sent with each request; nothing in this class changes it from 1.
	 */
	private int mPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tempteach);
		mDialog = new LoadingDialog(this, R.style.dialog);
		// Must run before initData, which attaches adapters to the lists looked up here.
		findViewById();
		initData();
		// Runs after initData because the menu and title compare each XML item against mChooseId
		// and mChoosePid, which are read there.
		getCategory();
		// The shared lists are emptied before the request, so nothing left from an earlier screen
		// reaches the adapters when message 1 binds them.
		EgovData.newsLifeData.clear();
		EgovData.newsLife1Data.clear();
		EgovData.newsLife2Data.clear();
		EgovData.newsLife3Data.clear();
		EgovData.newsLife4Data.clear();
		EgovData.newsLife5Data.clear();
		getNews();
		setListener();
	}

	private void initData() {
		// Converts the fixed 120 px column width to dip through DensityUtil and keeps the result
		// in mColumnWidth_dip.
		mColumnWidth_dip = DensityUtil.px2dip(this, COLUMNWIDTH_PX);
		// Each list gets its own adapter, built with the label of its section.
		mNewsAdapter = new NewsSlAdapter(this,"学前");
		mListXQ.setAdapter(mNewsAdapter);
		mNews1Adapter = new NewsSlAdapter(this,"小学");
		mListXX.setAdapter(mNews1Adapter);
		mNews2Adapter = new NewsSlAdapter(this,"中学");
		mListZX.setAdapter(mNews2Adapter);
		mNews3Adapter = new NewsSlAdapter(this,"职高");
		mListZG.setAdapter(mNews3Adapter);
		mNews4Adapter = new NewsSlAdapter(this,"特教");
		mListTJ.setAdapter(mNews4Adapter);
		mNews5Adapter = new NewsSlAdapter(this,"校外");
		mListXW.setAdapter(mNews5Adapter);

		Intent intent = getIntent();
		// getExtras() is used without a null check, so the launching intent must carry the cid and
		// pid extras.
		Bundle bundle = intent.getExtras();
		mChooseId = bundle.getString("cid");
		mChoosePid = bundle.getString("pid");
	}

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
		// These string tags are replaced by Integer tags of the same numbers in setListener; the
		// click handler reads them with toString(), so either form gives the same cid, e.g. 45
		// becomes "45".
		mXQ.setTag("45");
		mXX = (ImageView) findViewById(R.id.c_xx);
		mXX.setTag("53");
		mZX = (ImageView) findViewById(R.id.c_zx);
		mZX.setTag("54");
		mZG = (ImageView) findViewById(R.id.c_zg);
		mZG.setTag("55");
		mTJ = (ImageView) findViewById(R.id.c_tj);
		mTJ.setTag("56");
		mXW = (ImageView) findViewById(R.id.c_xw);
		mXW.setTag("57");
		homeBtn = (ImageView) findViewById(R.id.bn_home);
		backBtn = (ImageView) findViewById(R.id.bn_back);
		searchBtn = (ImageView) findViewById(R.id.bn_search);
		loginBtn = (ImageView) findViewById(R.id.bn_login);
		// The login button's image shows whether BaseApplication currently holds a user.
		if (BaseApplication.getInstance().getCurrentUser() != null) {
			loginBtn.setImageResource(BaseApplication.userstate2);
		} else {
			loginBtn.setImageResource(BaseApplication.userstate);
		}
		mBar = (ProgressBar) findViewById(R.id.bar_news_progressbar);
	}

	private void getNews() {
		// Asks for page mPage with 10 items per page, so only the first page is fetched.
		NewsSlRequestParam param = new NewsSlRequestParam("5","教育",null, mPage, 10);
		// 网络请求回调
		RequestListener<NewsSlResponseBean> listener = new RequestListener<NewsSlResponseBean>() {
			public void onStart() {
				// View changes go through the handler, which runs them on the thread that created
				// it.
				handler.sendEmptyMessage(0);
			}

			public void onComplete(NewsSlResponseBean bean) {
				// Resolve runs before message 1 is sent, so the handler reads the EgovData lists
				// only after the response has been processed.
				bean.Resolve(mIsAdd, true);
				handler.sendEmptyMessage(1);
			}
		};
		// 网络请求
		AsyncEgov asyncEgov = new AsyncEgov();
		asyncEgov.getNewsSl(param, listener);
	}

	/**
	 * Created with the no-argument constructor while the activity is constructed, so it is bound
	 * to the main thread's looper; what 0 starts a load and 1 finishes it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) { // process incoming messages
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// All six lists stay hidden until message 1 binds new data.
				mListXQ.setVisibility(View.GONE);
				mListXX.setVisibility(View.GONE);
				mListZX.setVisibility(View.GONE);
				mListZG.setVisibility(View.GONE);
				mListTJ.setVisibility(View.GONE);
				mListXW.setVisibility(View.GONE);
				if (!mRefresh) {
					mDialog.show();
				}
				break;
			case 1:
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
				// Adapters take the shared lists in reverse order: the first list (mListXQ) gets
				// newsLife5Data and the last (mListXW) gets newsLifeData.
				mNewsAdapter.setDataList((ArrayList<NewsBean>) EgovData.newsLife5Data);
				mNewsAdapter.notifyDataSetChanged();
				mListXQ.setVisibility(View.VISIBLE);
				mNews1Adapter.setDataList((ArrayList<NewsBean>) EgovData.newsLife4Data);
				mNews1Adapter.notifyDataSetChanged();
				mListXX.setVisibility(View.VISIBLE);
				mNews2Adapter.setDataList((ArrayList<NewsBean>) EgovData.newsLife3Data);
				mNews2Adapter.notifyDataSetChanged();
				mListZX.setVisibility(View.VISIBLE);
				mNews3Adapter.setDataList((ArrayList<NewsBean>) EgovData.newsLife2Data);
				mNews3Adapter.notifyDataSetChanged();
				mListZG.setVisibility(View.VISIBLE);
				mNews4Adapter.setDataList((ArrayList<NewsBean>) EgovData.newsLife1Data);
				mNews4Adapter.notifyDataSetChanged();
				mListTJ.setVisibility(View.VISIBLE);
				mNews5Adapter.setDataList((ArrayList<NewsBean>) EgovData.newsLifeData);
				mNews5Adapter.notifyDataSetChanged();
				mListXW.setVisibility(View.VISIBLE);
				// Reset so the next load shows the dialog again and Resolve receives false.
				mRefresh = false;
				mIsAdd = false;
				mIsHaveData = true;
				break;
			}
		}
	};

	/**
	 * 动态栏目 -》获得栏目
	 */
	private void getCategory() {
		// Only items whose pid matches the current parent id become menu buttons, and the item
		// whose id matches the current id supplies the title.
		mMenuGroup.setPadding(0, 0, 0, 0);
		String tempCid;
		String tempPid;
		String tempType;
		String tempName;
		String tempUri;
		XmlResourceParser xrp = getResources().getXml(R.xml.menuitems);
		try {
			// Walks the pull parser event by event until END_DOCUMENT; each pass ends with next().
			while (xrp.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (xrp.getEventType() == XmlPullParser.START_TAG
						&& xrp.getName().equals("item")) {
					tempCid = xrp.getAttributeValue(null, "id");
					tempPid = xrp.getAttributeValue(null, "pid");
					tempType = xrp.getAttributeValue(null, "type");
					tempUri = xrp.getAttributeValue(null, "uri");
					// nextText() returns the element's text and leaves the parser on its end tag,
					// which the next() at the bottom of the loop then moves past.
					tempName = xrp.nextText();
					// tempCid and tempPid are dereferenced, so every item element needs id and pid
					// attributes.
					if (tempCid.equals(mChooseId)) {
						tvCategoryTitle.setText(tempName);
					}

					if (tempPid.equals(mChoosePid)) {
						RadioButton rbItem = new RadioButton(this);
						rbItem.setText(tempName);
						rbItem.setTextColor(getResources().getColorStateList(R.drawable.menu_color));
						BitmapDrawable db = (BitmapDrawable) getResources()
								.getDrawable(R.drawable.news_menu_selector_bg);
						db.setGravity(Gravity.BOTTOM);
						rbItem.setButtonDrawable(R.drawable.menu_radioleft);
						rbItem.setBackgroundResource(R.drawable.menu_radio);
						rbItem.setPadding(10, 10, 10, 10);
						// Packs id, pid, type and uri with | separators; an item with id 45, pid
						// 100002, type news and no uri gives 45|100002|news|null, because a null
						// String concatenates as the text null.
						rbItem.setTag(tempCid + "|" + tempPid + "|" + tempType
								+ "|" + tempUri);
						rbItem.setGravity(Gravity.CENTER_VERTICAL);
						mMenuGroup.addView(rbItem);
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
		mMenuGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// checkedId is the view id of the newly checked button, looked up to get back the
				// tag built above.
				RadioButton tempRadio = (RadioButton) findViewById(checkedId);
				String[] strArr = ((String) tempRadio.getTag())
						.split("[|]");
				if (strArr.length > 1) {
					Intent intent = new Intent();
					// For news items, a few fixed ids open dedicated activities; any other id
					// opens NewsActivity.
					if (strArr[2].equals("news")) {
						if(strArr[0].equals("44444")){
							intent.setClass(TempTeachActivity.this, TempMaritalActivity.class);
						} else if(strArr[0].equals("55555")) {
							intent.setClass(TempTeachActivity.this, TempLifeActivity.class);
						} else if(strArr[0].equals("100001")) {
							intent.setClass(TempTeachActivity.this, TempBirthActivity.class);
						} else if(strArr[0].equals("100002")) {
							// Id 100002 starts nothing and keeps this screen; the image shortcuts
							// below send 100002 as their parent id.
							return;
						} else if(strArr[0].equals("100003")) {
							intent.setClass(TempTeachActivity.this, TempWorkActivity.class);
						} else if(strArr[0].equals("100006")) {
							intent.setClass(TempTeachActivity.this, TempOldActivity.class);
						} else {
							intent.setClass(TempTeachActivity.this, NewsActivity.class);
						}
					} else if (strArr[2].equals("pic")) {
						intent.setClass(TempTeachActivity.this,ImageActivity.class);
					} else if (strArr[2].equals("web")) {
						// Web items open the fourth tag part as a URI with ACTION_VIEW, leaving
						// the choice of app to the system.
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(strArr[3]);
						intent.setData(content_url);
					} else {
						// "list" and any other type open the category's article list.
						intent.setClass(TempTeachActivity.this, NewsActivity.class);
					}

					// cid and pid go with every intent that is started, including the web one.
					intent.putExtra("cid", strArr[0]);
					intent.putExtra("pid", strArr[1]);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					// This screen closes after a menu choice, unlike list rows and image
					// shortcuts, which leave it on the back stack.
					finish();
				}
			}
		});

	}

	private void setListener() {
		OnItemClickListener listener = new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The same listener serves all six lists; the row comes from whichever list was
				// tapped.
				ListView lView = (ListView) parent;
				NewsBean bean = (NewsBean) lView
						.getItemAtPosition(position);
				Intent intent = new Intent(TempTeachActivity.this,NewsContentActivity.class);
				intent.putExtra("newsId", bean.getId());
				// The title shown on this screen goes with the article; images is always sent as
				// an empty string.
				intent.putExtra("categoryTitle", tvCategoryTitle.getText());
				intent.putExtra("title", bean.getTitle());
				intent.putExtra("froms", bean.getFroms());
				intent.putExtra("date", bean.getReleaseDate());
				intent.putExtra("content", bean.getSummary());
				intent.putExtra("images", "");
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		};
		mListXQ.setOnItemClickListener(listener);
		mListXX.setOnItemClickListener(listener);
		mListZX.setOnItemClickListener(listener);
		mListZG.setOnItemClickListener(listener);
		mListTJ.setOnItemClickListener(listener);
		mListXW.setOnItemClickListener(listener);
		mXQ.setOnClickListener(OnIMGClickListener);
		// This Integer tag replaces the string tag from findViewById; onClick turns it back into
		// text.
		mXQ.setTag(45);
		mXX.setOnClickListener(OnIMGClickListener);
		mXX.setTag(53);
		mZX.setOnClickListener(OnIMGClickListener);
		mZX.setTag(54);
		mZG.setOnClickListener(OnIMGClickListener);
		mZG.setTag(55);
		mTJ.setOnClickListener(OnIMGClickListener);
		mTJ.setTag(56);
		mXW.setOnClickListener(OnIMGClickListener);
		mXW.setTag(57);
		loginBtn.setOnClickListener(mLoginListener);
		homeBtn.setOnClickListener(mHomeListener);
		backBtn.setOnClickListener(mBackListener);
		searchBtn.setOnClickListener(mSearchListener);
	}

	// 转入新闻新闻界面
	private OnClickListener OnIMGClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(TempTeachActivity.this, NewsActivity.class);
			intent.putExtra("cid", v.getTag().toString());// 当前栏目ID
			// Every shortcut sends parent id 100002, whichever category is tapped.
			intent.putExtra("pid", "100002");// 父栏目ID
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	};

}
