/*
 * Shows a screen of three news lists, each filled from one of the shared EgovData lists after a
 * single asynchronous news request, under a radio-button menu built from the menuitems XML
 * resource. onCreate wires views first, reads the launching cid and pid, builds the menu, clears
 * the shared lists, then starts the request. The request's callbacks post messages to the handler,
 * which shows a loading dialog on start and binds the three adapters on completion. Tapping a list
 * item opens NewsContentActivity, tapping one of the three images opens NewsActivity, and choosing
 * a menu item opens another screen and finishes this one.
 */
package com.miledor.egov.app;

import android.content.Intent;
import android.content.res.Resources;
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
import android.widget.RadioGroup.OnCheckedChangeListener;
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

public class TempOldActivity extends BaseActivity {
	private RadioGroup mMenuGroup;
	private TextView tvCategoryTitle;
	private LoadingDialog mDialog;
	private ProgressBar mBar;
	private RelativeLayout mLayoutNewsShowEmt;
	private ListView mListJT,mListYL,mListZF;
	private ImageView mJT,mYL,mZF;
	private NewsSlAdapter mNewsAdapter,mNews1Adapter,mNews2Adapter;
	private String mChooseId, mChoosePid;
	/**
	 * Converted to dip once in initData and kept in mColumnWidth_dip.
	 */
	private final int COLUMNWIDTH_PX = 120;
	private int mColumnWidth_dip;
	/**
	 * When true, message 0 skips the loading dialog; message 1 resets it to false.
	 */
	private boolean mRefresh = false;
	/**
	 * Passed to Resolve on completion; message 1 resets it to false.
	 */
	private boolean mIsAdd = false;
	private boolean mIsHaveData = false;
	private ImageView homeBtn,backBtn,searchBtn, loginBtn;
	private int mPage = 1;
	/**
	 * Created on the thread that constructs the activity, so messages sent from the request
	 * callbacks are handled on that thread, where touching views is allowed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Request started: hide all three lists and show the dialog unless this is a refresh.
			case 0:
				mListJT.setVisibility(View.GONE);
				mListYL.setVisibility(View.GONE);
				mListZF.setVisibility(View.GONE);
				if(!mRefresh)
					mDialog.show();
				break;
			// Request finished: mListJT gets newsLife2Data, mListYL gets newsLife1Data and mListZF
			// gets newsLifeData, each adapter notified before its list is shown again.
			case 1:
				if(mDialog.isShowing())
					mDialog.dismiss();
				
				mBar.setVisibility(View.GONE);
				
				mListJT.requestLayout(); 
				mListYL.requestLayout(); 
				mListZF.requestLayout(); 
				mNewsAdapter.setDataList((ArrayList<NewsBean>) EgovData.newsLife2Data);
				mNewsAdapter.notifyDataSetChanged();
				mListJT.setVisibility(View.VISIBLE);
				
				mNews1Adapter.setDataList((ArrayList<NewsBean>) EgovData.newsLife1Data);
				mNews1Adapter.notifyDataSetChanged();
				mListYL.setVisibility(View.VISIBLE); 
				
				mNews2Adapter.setDataList((ArrayList<NewsBean>) EgovData.newsLifeData);
				mNews2Adapter.notifyDataSetChanged();
				mListZF.setVisibility(View.VISIBLE);
				
				mRefresh = false;
				mIsAdd = false;
				mIsHaveData = true;
			}
		}
	};
	
	private OnItemClickListener listener = new OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The same listener serves all three lists, so the item is taken from whichever list
			// was tapped.
			ListView  lView = (ListView) parent;
			NewsBean bean = (NewsBean) lView.getItemAtPosition(position);
			Intent intent =new Intent(TempOldActivity.this,NewsContentActivity.class);
			intent.putExtra("newsId", bean.getId());
			intent.putExtra("categoryTitle", tvCategoryTitle.getText());
			intent.putExtra("title", bean.getTitle());
			intent.putExtra("froms", bean.getFroms());
			intent.putExtra("date", bean.getReleaseDate());
			intent.putExtra("content", bean.getSummary());
			intent.putExtra("images","");
			TempOldActivity.this.startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		
	};
	
	private OnClickListener OnIMGClickListener= new OnClickListener() {  
		@Override  
		public void onClick(View v) {  
			Intent intent =new Intent();
			intent.setClass(TempOldActivity.this, NewsActivity.class);
			// toString gives the same cid whether the tag is the String set in findViewById or the
			// Integer that replaces it in setListener, e.g. "42" either way.
			intent.putExtra("cid", v.getTag().toString());
			intent.putExtra("pid", "100006");
			startActivity(intent); 
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViewById must run before initData, which sets adapters on the lists, and initData
		// before getCategory, which compares menu items against mChooseId and mChoosePid.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tempold);
		mDialog = new LoadingDialog(this, R.style.dialog);
		findViewById();
		initData();
		getCategory();
		
		// The six static lists are emptied before the request so the handler binds nothing left in
		// them from before.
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
		mColumnWidth_dip = DensityUtil.px2dip(TempOldActivity.this, COLUMNWIDTH_PX);
		mNewsAdapter = new NewsSlAdapter(TempOldActivity.this, "老年人福利");
		mListJT.setAdapter(mNewsAdapter);
		
		mNews1Adapter = new NewsSlAdapter(TempOldActivity.this, "退休管理");
		mListYL.setAdapter(mNews1Adapter);
		
		mNews2Adapter = new NewsSlAdapter(TempOldActivity.this, "养老机构");
		mListZF.setAdapter(mNews2Adapter);
		
		// Throws if the launching intent has no extras; callers must supply both cid and pid.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		mChooseId = bundle.getString("cid");
		mChoosePid = bundle.getString("pid");
	}

	private void findViewById() {
		mMenuGroup = (RadioGroup) findViewById(R.id.group_new_menu);
		tvCategoryTitle = (TextView) findViewById(R.id.tv_picnews_title);
		mLayoutNewsShowEmt = (RelativeLayout) findViewById(R.id.layout_news_showemt);
		mListJT = (ListView) findViewById(R.id.list_jt);
		mListYL = (ListView) findViewById(R.id.list_yl);
		mListZF = (ListView) findViewById(R.id.list_zf);
		
		mJT = (ImageView) findViewById(R.id.c_jt);
		mJT.setTag("42");
		mYL = (ImageView) findViewById(R.id.c_yl);
		mYL.setTag("43");
		mZF = (ImageView) findViewById(R.id.c_zf);
		mZF.setTag("70");
		
		homeBtn = (ImageView)findViewById(R.id.bn_home);
		backBtn = (ImageView)findViewById(R.id.bn_back);
		searchBtn = (ImageView)findViewById(R.id.bn_search);
		loginBtn = (ImageView)findViewById(R.id.bn_login);
		// The login button image reflects whether BaseApplication holds a current user.
		if(BaseApplication.getInstance().getCurrentUser()!=null){
			loginBtn.setImageResource(BaseApplication.userstate2);
		}else{
			loginBtn.setImageResource(BaseApplication.userstate);
		}
		mBar = (ProgressBar) findViewById(R.id.bar_news_progressbar);
	}

	private void getNews() {
		String category="养老";
		// mPage is never changed here, so only the first page is requested.
		NewsSlRequestParam param = new NewsSlRequestParam("5", category, null, mPage, 10);
		RequestListener<NewsSlResponseBean> listener = new RequestListener<NewsSlResponseBean>() {
			@Override
			public void onStart() {
				handler.sendEmptyMessage(0);
			}
			@Override
			public void onComplete(NewsSlResponseBean bean) {
				// Resolve runs before message 1 is sent, so the handler binds the shared lists
				// only after it returns.
				bean.Resolve(mIsAdd, true);
				handler.sendEmptyMessage(1);
			}
		};

		AsyncEgov asyncEgov = new AsyncEgov();
		asyncEgov.getNewsSl(param, listener);
	}

	private void getCategory() {
		mMenuGroup.setPadding(0, 0, 0, 0);
		final Resources res = getResources();

		XmlResourceParser xrp = res.getXml(R.xml.menuitems);
		String tempCid, tempPid;
		try {
			// Walks the parser event by event; each item start tag yields one menu entry
			// candidate.
			while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
				if (xrp.getEventType() == XmlResourceParser.START_TAG) {
					if (xrp.getName().equals("item")) {
						tempCid = xrp.getAttributeValue(null, "id");
						tempPid = xrp.getAttributeValue(null, "pid");
						String tempType = xrp.getAttributeValue(null, "type");
						String tempUri = xrp.getAttributeValue(null, "uri");
						// nextText consumes the element's text and leaves the parser on its end
						// tag, which the xrp.next() at the loop's end then passes.
						final String tempName = xrp.nextText();
						
						// An item without an id or pid attribute makes these equals calls throw a
						// NullPointerException, which neither catch handles.
						if(tempCid.equals(mChooseId))
						{
							tvCategoryTitle.setText(tempName);
						}

						// Only items whose pid equals the launching pid become menu buttons; the
						// title is set independently by matching cid.
						if (tempPid.equals(mChoosePid)) {
							RadioButton rbItem = new RadioButton(this);
							rbItem.setText(tempName);
							rbItem.setTextColor(getResources().getColorStateList(R.drawable.menu_color));

							BitmapDrawable bmpDraw = (BitmapDrawable) getResources().getDrawable(R.drawable.news_menu_selector_bg);
							bmpDraw.setGravity(Gravity.BOTTOM);

							rbItem.setButtonDrawable(R.drawable.menu_radioleft);
							rbItem.setBackgroundResource(R.drawable.menu_radio);
							rbItem.setPadding(10, 10, 10, 10);
							// Packs the item's attributes as cid|pid|type|uri; a missing attribute
							// is concatenated as the text "null".
							rbItem.setTag(tempCid + "|" + tempPid + "|" + tempType + "|" + tempUri);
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

		mMenuGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton tempRadio = (RadioButton) findViewById(checkedId);
				String[] strArr = tempRadio.getTag().toString().split("[|]");
				if (strArr.length > 1) {
					Intent intent = new Intent();
					// For news items a few fixed cids open dedicated screens; cid 100006 returns
					// with no navigation and this screen stays open.
					if (strArr[2].equals("news")) {
						if(strArr[0].equals("44444"))
							intent.setClass(TempOldActivity.this, TempMaritalActivity.class);
						else if(strArr[0].equals("55555"))
							intent.setClass(TempOldActivity.this, TempLifeActivity.class);
						else if(strArr[0].equals("100001"))
							intent.setClass(TempOldActivity.this, TempBirthActivity.class);
						else if(strArr[0].equals("100002"))
							intent.setClass(TempOldActivity.this, TempTeachActivity.class);
						else if(strArr[0].equals("100003"))
							intent.setClass(TempOldActivity.this, TempWorkActivity.class);
						else if(strArr[0].equals("100006"))
							return;
						else
							intent.setClass(TempOldActivity.this, NewsActivity.class);
					} else if (strArr[2].equals("pic")) {
						intent.setClass(TempOldActivity.this, ImageActivity.class);
					} else if (strArr[2].equals("web")) {
						// Web items open the packed uri with the system viewer instead of an
						// activity in this app.
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(strArr[3]);
						intent.setData(content_url);
					} else {
						// "list" and any other type open the category's article list.
						intent.setClass(TempOldActivity.this, NewsActivity.class);
					}
					// The cid and pid extras are attached for every type, including web.
					intent.putExtra("cid", strArr[0]);
					intent.putExtra("pid", strArr[1]);
					TempOldActivity.this.startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					// Finishing means back navigation from the new screen does not return here.
					TempOldActivity.this.finish();
				}
			}
		});
	}
	
	private void setListener(){
		// One item listener serves all three lists because it reads the bean from the tapped list.
		mListJT.setOnItemClickListener(listener);//设置列表项
		mListYL.setOnItemClickListener(listener);
		mListZF.setOnItemClickListener(listener);
		mJT.setOnClickListener(OnIMGClickListener);//设置跳转方法
		// Replaces the String tag set in findViewById with an Integer; OnIMGClickListener reads
		// either through toString.
		mJT.setTag(42);
		mYL.setOnClickListener(OnIMGClickListener);//设置跳转方法
		mYL.setTag(43);
		mZF.setOnClickListener(OnIMGClickListener);//设置跳转方法
		mZF.setTag(70);
		// These four listeners are fields not defined in this class; BaseActivity supplies them.
		loginBtn.setOnClickListener(mLoginListener);
		homeBtn.setOnClickListener(mHomeListener);
		backBtn.setOnClickListener(mBackListener);
		searchBtn.setOnClickListener(mSearchListener);
	}
}
