/*
 * Shows the work news channel: five ListViews, each backed by a NewsSlAdapter, are filled from
 * shared EgovData lists after an asynchronous news request, and a RadioGroup menu built from the
 * menuitems XML resource lets the user jump to sibling channels. onCreate binds the views, builds
 * the adapters and reads the cid and pid extras, then builds the menu, which needs those ids. It
 * then clears the shared lists and starts the request. The request listener posts messages 0 and 1
 * to a main-thread Handler, which hides the lists while loading and rebinds them once the response
 * has been resolved into EgovData. List items, category images and menu buttons each open an
 * article or category screen.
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

/**
 * 
 * 新闻频道
 * 
 */
public class TempWorkActivity extends BaseActivity {
	/**
	 * Column width in raw pixels; initData converts it to density-independent units through
	 * DensityUtil.
	 */
	private final int COLUMNWIDTH_PX = 120;
	private LoadingDialog mDialog;
	private ListView mListZP;
	private ListView mListKSPX;
	private ListView mListRSDA;
	private ListView mListBYSGL;
	private ListView mListLB;

	private int mColumnWidth_dip;

	private NewsSlAdapter mNewsAdapter;
	private NewsSlAdapter mNews1Adapter;
	private NewsSlAdapter mNews2Adapter;
	private NewsSlAdapter mNews3Adapter;
	private NewsSlAdapter mNews4Adapter;

	/**
	 * Category id and parent id from the launching intent; getCategory matches menu items against
	 * them to pick the header title and the sibling buttons.
	 */
	private String mChooseId;
	private String mChoosePid;

	private ProgressBar mBar;

	private RadioGroup mMenuGroup;
	private TextView tvCategoryTitle;
	private RelativeLayout mLayoutNewsShowEmt;

	private boolean mRefresh = false;// 是否下来刷新
	private boolean mIsAdd = false;// 是否是添加
	private boolean mIsHaveData = false;// 是否有数据
	/**
	 * Page number sent with each request, which asks for 10 items per page.
	 */
	private int mPage = 1;
	
	private ImageView homeBtn;
	private ImageView backBtn;
	private ImageView searchBtn;
	private ImageView loginBtn;
	
	/**
	 * Category shortcut images; each carries its category id as a tag that OnIMGClickListener
	 * forwards as cid.
	 */
	private ImageView mJT;
	private ImageView mYL;
	private ImageView mZF;
	private ImageView mWTYL;
	private ImageView mSHFL;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tempwork);
		mDialog = new LoadingDialog(this, R.style.dialog);
		findViewById();
		// initData must run before getCategory, because the menu is filtered by the mChooseId and
		// mChoosePid values read there.
		initData();
		getCategory();

		// The shared lists are emptied before the request so that no data left by an earlier
		// screen is bound when message 1 arrives.
		EgovData.newsLifeData.clear();
		EgovData.newsLife1Data .clear();
		EgovData.newsLife2Data .clear();
		EgovData.newsLife3Data .clear();
		EgovData.newsLife4Data .clear();
		EgovData.newsLife5Data .clear();
		
		getNews();

		// 设置每个列表的监听

		setListener();

	}

	private void initData() {
		mColumnWidth_dip = DensityUtil.px2dip(this, COLUMNWIDTH_PX);

		mNewsAdapter = new NewsSlAdapter(this, "招聘");
		mListZP.setAdapter(mNewsAdapter);
		mNews1Adapter = new NewsSlAdapter(this, "考试培训");
		mListKSPX.setAdapter(mNews1Adapter);
		mNews2Adapter = new NewsSlAdapter(this, "人事档案");
		mListRSDA.setAdapter(mNews2Adapter);
		mNews3Adapter = new NewsSlAdapter(this, "毕业生管理");
		mListBYSGL.setAdapter(mNews3Adapter);
		mNews4Adapter = new NewsSlAdapter(this, "劳保");
		mListLB.setAdapter(mNews4Adapter);

		
		// The launching intent is expected to carry extras holding cid and pid.
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		mChooseId = bundle.getString("cid");
		mChoosePid = bundle.getString("pid");

	}

	private void findViewById() {
		mMenuGroup = (RadioGroup) findViewById(R.id.group_new_menu);
		tvCategoryTitle = (TextView) findViewById(R.id.tv_picnews_title);

		mLayoutNewsShowEmt = (RelativeLayout) findViewById(R.id.layout_news_showemt);
		
		
		mListZP = (ListView) findViewById(R.id.list_jt);
		mListKSPX = (ListView) findViewById(R.id.list_yl);
		mListRSDA = (ListView) findViewById(R.id.list_zf);
		mListBYSGL = (ListView) findViewById(R.id.list_wtyl);
		mListLB = (ListView) findViewById(R.id.list_shfl);
		
		mJT = (ImageView) findViewById(R.id.c_jt);
		// These String tags are replaced by Integer tags in setListener; OnIMGClickListener calls
		// toString, so either form yields the same cid.
		mJT.setTag("58");
		mYL = (ImageView) findViewById(R.id.c_yl);
		mYL.setTag("59");
		mZF = (ImageView) findViewById(R.id.c_zf);
		mZF.setTag("60");
		mWTYL = (ImageView) findViewById(R.id.c_wtyl);
		mWTYL.setTag("61");
		mSHFL = (ImageView) findViewById(R.id.c_shfl);
		mSHFL.setTag("62");
		
		homeBtn = (ImageView) findViewById(R.id.bn_home);
		backBtn = (ImageView) findViewById(R.id.bn_back);
		searchBtn = (ImageView) findViewById(R.id.bn_search);
		loginBtn = (ImageView) findViewById(R.id.bn_login);

		// The login icon reflects whether a user is currently signed in.
		if (BaseApplication.getInstance().getCurrentUser() != null) {
			loginBtn.setImageResource(BaseApplication.userstate2);
		} else {
			loginBtn.setImageResource(BaseApplication.userstate);
		}
		
		mBar = (ProgressBar) findViewById(R.id.bar_news_progressbar);
	}

	private void getNews() {

		String category = "工作";

		// Asks for page mPage, 10 items, in the 工作 category.
		NewsSlRequestParam param = new NewsSlRequestParam("5", category, null,
				mPage, 10);

		RequestListener<NewsSlResponseBean> listener = new RequestListener<NewsSlResponseBean>() {

			@Override
			public void onStart() {
				// Views are touched only in the Handler, which runs on the activity's main thread.
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onComplete(NewsSlResponseBean bean) {
				// Resolve stores the response in the EgovData lists before message 1 tells the
				// Handler to bind them; mIsAdd is false unless set elsewhere, and it is reset
				// after each load.
				bean.Resolve(mIsAdd, true);
				handler.sendEmptyMessage(1);
			}
		};
		AsyncEgov asyncEgov = new AsyncEgov();
		asyncEgov.getNewsSl(param, listener);
	}

	private void getCategory() {
		// 设置RadioGroup与控件的间隔
		mMenuGroup.setPadding(0, 0, 0, 0);
		// Walks the pull-parser events of the menuitems XML; nextText reads an item's body text as
		// its display name.
		XmlResourceParser xrp = getResources().getXml(R.xml.menuitems);
		try {
			while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
				if (xrp.getEventType() == XmlResourceParser.START_TAG) {
					if (xrp.getName().equals("item")) {
						String tempCid = xrp.getAttributeValue(null, "id");
						String tempPid = xrp.getAttributeValue(null, "pid");
						String tempType = xrp.getAttributeValue(null, "type");
						String tempUri = xrp.getAttributeValue(null, "uri");
						String tempName = xrp.nextText();
						// The item whose id equals the chosen cid supplies the header title.
						if (tempCid.equals(mChooseId)) {
							tvCategoryTitle.setText(tempName);
						}
						// Items that share the chosen parent id become sibling menu buttons.
						if (tempPid.equals(mChoosePid)) {
							RadioButton rbItem = new RadioButton(this);
							rbItem.setText(tempName);
							rbItem.setTextColor(getResources().getColorStateList(R.drawable.menu_color));

							BitmapDrawable drawable = (BitmapDrawable) getResources()
									.getDrawable(R.drawable.news_menu_selector_bg);
							drawable.setGravity(Gravity.BOTTOM);
							rbItem.setButtonDrawable(R.drawable.menu_radioleft);
							rbItem.setBackgroundResource(R.drawable.menu_radio);
							rbItem.setPadding(10, 10, 10, 10);
							// Packs cid, pid, type and uri into one tag; a missing uri attribute
							// becomes the text null through string concatenation, for example
							// 58|5|news|null.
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
			// Releases the parser whether or not parsing failed; buttons added before a failure
			// stay in the group.
			xrp.close();
		}
		mMenuGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// split takes a regular expression, so the pipe is wrapped in a character
						// class to match it literally; 58|5|news|null gives four parts, where
						// strArr[2] is the type and strArr[3] the uri.
						RadioButton tempRadio = (RadioButton) findViewById(checkedId); // cid|pid|type|uri
						String[] strArr = ((String) tempRadio.getTag())
								.split("[|]");
						if (strArr.length > 1) {
							Intent intent = new Intent();
							// Some cids open dedicated activities, and 100003 returns without
							// leaving this screen; any other news cid opens NewsActivity.
							if (strArr[2].equals("news")) {// 判断是文章
								if (strArr[0].equals("44444")) {
									intent.setClass(TempWorkActivity.this ,
											TempMaritalActivity.class);
								} else if (strArr[0].equals("55555")) {
									intent.setClass(TempWorkActivity.this ,
											TempLifeActivity.class);
								}  else if (strArr[0].equals("100001")) {
									intent.setClass(TempWorkActivity.this ,
											TempBirthActivity.class);
								} else if (strArr[0].equals("100002")) {
									intent.setClass(TempWorkActivity.this ,
											TempTeachActivity.class);
								} else if (strArr[0].equals("100003")) {
									return;
								} else if (strArr[0].equals("100006")) {
									intent.setClass(TempWorkActivity.this ,
											TempOldActivity.class);
								} else {
									intent.setClass(TempWorkActivity.this ,
											NewsActivity.class);
								}

							} else if (strArr[2].equals("pic")) {// 判断是图集
								intent.setClass(TempWorkActivity.this,
										ImageActivity.class);
							} else if (strArr[2].equals("web")) {// 判断是URL地址

								// A web item hands its uri to whatever app can view it, instead of
								// an activity in this app.
								intent.setAction(Intent.ACTION_VIEW);
								Uri content_url = Uri.parse(strArr[3]);
								intent.setData(content_url);

							} else {// 判断是列表（或其他类型）：打开栏目的文章列表
								intent.setClass(TempWorkActivity.this,
										NewsActivity.class);
							}
							// The chosen ids are forwarded so the target screen can repeat the
							// same menu lookup; finish closes this screen after the switch.
							intent.putExtra("cid", strArr[0]);
							intent.putExtra("pid", strArr[1]);
							startActivity(intent);
							overridePendingTransition(android.R.anim.fade_in,
									android.R.anim.fade_out);
							finish();
						}
					}
				});
	}

	private void setListener() {
		mListZP.setOnItemClickListener(listener);
		mListKSPX.setOnItemClickListener(listener);
		mListRSDA.setOnItemClickListener(listener);
		mListBYSGL.setOnItemClickListener(listener);
		mListLB.setOnItemClickListener(listener);

		mJT.setOnClickListener(OnIMGClickListener);
		// Integer tags replace the String tags set in findViewById.
		mJT.setTag(58);
		mYL.setOnClickListener(OnIMGClickListener);
		mYL.setTag(59);
		mZF.setOnClickListener(OnIMGClickListener);
		mZF.setTag(60);
		mWTYL.setOnClickListener(OnIMGClickListener);
		mWTYL.setTag(61);
		mSHFL.setOnClickListener(OnIMGClickListener);
		mSHFL.setTag(62);

		loginBtn.setOnClickListener(mLoginListener);
		homeBtn.setOnClickListener(mHomeListener);
		backBtn.setOnClickListener(mBackListener);
		searchBtn.setOnClickListener(mSearchListener);
	}

	/**
	 * Created during field initialization on the main thread, so with no looper argument it
	 * handles messages on that thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 0 means the request started: the lists hide, and the dialog shows unless
			// this is a pull-down refresh.
			case 0:
				mListZP.setVisibility(View.GONE);
				mListKSPX.setVisibility(View.GONE);
				mListRSDA.setVisibility(View.GONE);
				mListBYSGL.setVisibility(View.GONE);
				mListLB.setVisibility(View.GONE);
				if (!mRefresh) {
					mDialog.show();
				}
				break;
			case 1:
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				mBar.setVisibility(View.GONE);
				mListZP.requestLayout();
				mListKSPX.requestLayout();
				mListRSDA.requestLayout();
				mListBYSGL.requestLayout();
				mListLB.requestLayout();
				
				// The lists bind in reverse order of the shared data: newsLife4Data feeds mListZP
				// and newsLifeData feeds mListLB.
				mNewsAdapter.setDataList((ArrayList<NewsBean>) EgovData.newsLife4Data);
				mNewsAdapter.notifyDataSetChanged();
				mListZP.setVisibility(View.VISIBLE);
				mNews1Adapter.setDataList((ArrayList<NewsBean>) EgovData.newsLife3Data);
				mNews1Adapter.notifyDataSetChanged();
				mListKSPX.setVisibility(View.VISIBLE);
				mNews2Adapter.setDataList((ArrayList<NewsBean>) EgovData.newsLife2Data);
				mNews2Adapter.notifyDataSetChanged();
				mListRSDA.setVisibility(View.VISIBLE);
				mNews3Adapter.setDataList((ArrayList<NewsBean>) EgovData.newsLife1Data);
				mNews3Adapter.notifyDataSetChanged();
				mListBYSGL.setVisibility(View.VISIBLE);
				mNews4Adapter.setDataList((ArrayList<NewsBean>) EgovData.newsLifeData);
				mNews4Adapter.notifyDataSetChanged();
				mListLB.setVisibility(View.VISIBLE);

				// Resets the flags so the next load starts as a fresh, non-appending request.
				mRefresh = false;
				mIsAdd = false;
				mIsHaveData = true;
				break;
			}
		}

	};
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			ListView lView = (ListView) parent;
			// getItemAtPosition returns the adapter's item, which is cast to NewsBean.
			NewsBean bean = (NewsBean) lView.getItemAtPosition(position);

			Intent intent = new Intent(TempWorkActivity.this , NewsContentActivity.class);
			intent.putExtra("newsId", bean.getId());
			intent.putExtra("categoryTitle", tvCategoryTitle.getText());
			intent.putExtra("title", bean.getTitle());
			intent.putExtra("froms", bean.getFroms());
			intent.putExtra("date", bean.getReleaseDate());
			intent.putExtra("content", bean.getSummary());
			// The summary is sent as the content, and no images are passed.
			intent.putExtra("images", "");

			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in , android.R.anim.fade_out);
		}
	};
	
	private View.OnClickListener OnIMGClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(TempWorkActivity.this , NewsActivity.class);
			intent.putExtra("cid", v.getTag().toString());
			// Every shortcut opens NewsActivity under parent 100003; tapping mJT sends cid 58.
			intent.putExtra("pid", "100003");
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in , android.R.anim.fade_out);
		}
	};
}
