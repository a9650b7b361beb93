/*
 * Shows five category news lists filled by one paged request, above a radio-button menu built from
 * an XML resource. onCreate finds the views, reads the chosen cid and pid extras, builds the menu,
 * clears the shared EgovData lists and then starts the request. That order matters because
 * getCategory compares each menu item against the ids initData reads. The request listener posts
 * message 0 on start and 1 on completion to a Handler. The Handler hides the lists while loading,
 * then binds each adapter to one shared EgovData list and shows it again. Row taps open an
 * article, image taps open a category list, and a menu choice replaces this screen.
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

public class TempLifeActivity extends BaseActivity {
	private final int COLUMNWIDTH_PX = 120;
	private int mColumnWidth_dip;

	/**
	 * When true, message 0 skips the loading dialog; message 1 resets it to false.
	 */
	private boolean mRefresh = false;
	/**
	 * Passed to NewsSlResponseBean.Resolve as its first argument and reset to false after every
	 * completed request.
	 */
	private boolean mIsAdd = false;

	@SuppressWarnings("unused")
	private boolean mIsHaveData = false;
	/**
	 * Page number sent with each request; the page size is fixed at 10 in getNews.
	 */
	private int mPage = 1;
	private LoadingDialog mDialog;
	/**
	 * Both ids come from the launching intent's "cid" and "pid" extras. getCategory uses them to
	 * pick the title and the sibling menu items.
	 */
	private String mChooseId;
	private String mChoosePid;

	private RadioGroup mMenuGroup;
	private NewsSlAdapter mNewsAdapter;
	private NewsSlAdapter mNews1Adapter;
	private NewsSlAdapter mNews2Adapter;
	private NewsSlAdapter mNews3Adapter;
	private NewsSlAdapter mNews4Adapter;
	private RelativeLayout mLayoutNewsShowEmt;
	private ImageView mJT, mYL, mZF, mWTYL, mSHFL;
	private ListView mListJT, mListYL, mListZF, mListWTYL, mListSHFL;
	private TextView tvCategoryTitle;

	private ImageView homeBtn, backBtn, searchBtn, loginBtn;
	private ProgressBar mBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.templife);
		mDialog = new LoadingDialog(this, R.style.dialog);
		findViewById();
		initData();
		getCategory();
		// These static lists are shared state that the handler binds after the request completes.
		// Clearing them before getNews keeps entries from an earlier screen out of the adapters.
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
		mColumnWidth_dip = DensityUtil.px2dip(this, COLUMNWIDTH_PX);
		// Each list gets its own adapter, labelled with that list's category name.
		mNewsAdapter = new NewsSlAdapter(this, "交通");
		mListJT.setAdapter(mNewsAdapter);
		mNews1Adapter = new NewsSlAdapter(this, "医疗");
		mListYL.setAdapter(mNews1Adapter);
		mNews2Adapter = new NewsSlAdapter(this, "住房");
		mListZF.setAdapter(mNews2Adapter);
		mNews3Adapter = new NewsSlAdapter(this, "文体娱乐");
		mListWTYL.setAdapter(mNews3Adapter);
		mNews4Adapter = new NewsSlAdapter(this, "社会福利");
		mListSHFL.setAdapter(mNews4Adapter);
		// The launching intent must carry extras, because getExtras returns null when there are
		// none and the next line would then throw.
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		mChooseId = bundle.getString("cid");
		mChoosePid = bundle.getString("pid");
	}

	private void findViewById() {
		mMenuGroup = (RadioGroup) findViewById(R.id.group_new_menu);
		tvCategoryTitle = (TextView) findViewById(R.id.tv_picnews_title);
		mLayoutNewsShowEmt = (RelativeLayout) findViewById(R.id.layout_news_showemt);
		this.mListJT = (ListView) findViewById(R.id.list_jt);
		this.mListYL = (ListView) findViewById(R.id.list_yl);
		this.mListZF = (ListView) findViewById(R.id.list_zf);
		this.mListWTYL = (ListView) findViewById(R.id.list_wtyl);
		this.mListSHFL = (ListView) findViewById(R.id.list_shfl);
		mJT = (ImageView) this.findViewById(R.id.c_jt);
		// The tags start as Strings here, and setListener later replaces them with Integers.
		// OnIMGClickListener calls toString, so either form yields the same cid text, such as
		// "65".
		mJT.setTag("65");
		mYL = (ImageView) this.findViewById(R.id.c_yl);
		mYL.setTag("66");
		mZF = (ImageView) this.findViewById(R.id.c_zf);
		mZF.setTag("67");
		mWTYL = (ImageView) this.findViewById(R.id.c_wtyl);
		mWTYL.setTag("68");
		mSHFL = (ImageView) this.findViewById(R.id.c_shfl);
		mSHFL.setTag("69");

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

		this.mBar = (ProgressBar) findViewById(R.id.bar_news_progressbar);
	}

	/**
	 * The default constructor binds this Handler to the thread that creates the activity. Request
	 * callbacks therefore reach the views only through messages handled on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				TempLifeActivity.this.mListJT.setVisibility(View.GONE);
				TempLifeActivity.this.mListYL.setVisibility(View.GONE);
				TempLifeActivity.this.mListZF.setVisibility(View.GONE);
				TempLifeActivity.this.mListWTYL.setVisibility(View.GONE);
				TempLifeActivity.this.mListSHFL.setVisibility(View.GONE);
				if (!mRefresh) {
					mDialog.show();
				}
				break;
			case 1:
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				mBar.setVisibility(View.GONE);
				mListJT.requestLayout();
				mListYL.requestLayout();
				mListZF.requestLayout();
				mListWTYL.requestLayout();
				mListSHFL.requestLayout();
				// The lists are bound in reverse order: list_jt gets newsLife4Data and list_yl
				// gets newsLife3Data, down to list_shfl with newsLifeData. newsLife5Data is
				// cleared in onCreate but bound to no list here. Each cast requires the shared
				// list to be an ArrayList at runtime.
				TempLifeActivity.this.mNewsAdapter
						.setDataList((ArrayList<NewsBean>) EgovData.newsLife4Data);
				mNewsAdapter.notifyDataSetChanged();
				mListJT.setVisibility(View.VISIBLE);
				TempLifeActivity.this.mNews1Adapter
						.setDataList((ArrayList<NewsBean>) EgovData.newsLife3Data);
				mNews1Adapter.notifyDataSetChanged();
				mListYL.setVisibility(View.VISIBLE);
				TempLifeActivity.this.mNews2Adapter
						.setDataList((ArrayList<NewsBean>) EgovData.newsLife2Data);
				mNews2Adapter.notifyDataSetChanged();
				mListZF.setVisibility(View.VISIBLE);
				TempLifeActivity.this.mNews3Adapter
						.setDataList((ArrayList<NewsBean>) EgovData.newsLife1Data);
				mNews3Adapter.notifyDataSetChanged();
				mListWTYL.setVisibility(View.VISIBLE);
				TempLifeActivity.this.mNews4Adapter
						.setDataList((ArrayList<NewsBean>) EgovData.newsLifeData);
				mNews4Adapter.notifyDataSetChanged();
				mListSHFL.setVisibility(View.VISIBLE);
				mRefresh = false;
				mIsAdd = false;
				mIsHaveData = true;
				break;
			}
		}
	};

	private void getNews() {
		// The request asks for page mPage with 10 items per page; the null argument is passed
		// through unchanged.
		NewsSlRequestParam param = new NewsSlRequestParam("5", "生活", null,
				this.mPage, 10);
		RequestListener<NewsSlResponseBean> listener = new RequestListener<NewsSlResponseBean>() {
			@Override
			public void onStart() {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onComplete(NewsSlResponseBean bean) {
				// Resolve runs in the callback, and only afterwards is message 1 posted, so the
				// handler reads the lists once they have been resolved.
				bean.Resolve(mIsAdd, true);
				handler.sendEmptyMessage(1);
			}
		};

		AsyncEgov asyncEgov = new AsyncEgov();
		asyncEgov.getNewsSl(param, listener);
	}

	private void getCategory() {
		mMenuGroup.setPadding(0, 0, 0, 0);
		// Every <item> in R.xml.menuitems is read. The one whose id equals mChooseId supplies the
		// title, and each one whose pid equals mChoosePid becomes a radio button. Every item needs
		// id and pid attributes, because equals is called on both.
		XmlResourceParser xrp = TempLifeActivity.this.getResources().getXml(
				R.xml.menuitems);
		try {
			String tempCid, tempPid, tempType, tempName, tempUri;
			// The loop walks every event until the end of the file.
			while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
				if (xrp.getEventType() == XmlResourceParser.START_TAG) {
					if (xrp.getName().equals("item")) {
						tempCid = xrp.getAttributeValue(null, "id");
						tempPid = xrp.getAttributeValue(null, "pid");
						tempType = xrp.getAttributeValue(null, "type");
						tempUri = xrp.getAttributeValue(null, "uri");
						// nextText reads the element text and leaves the parser on the item's end
						// tag, which the xrp.next() below then moves past.
						tempName = xrp.nextText();
						if (tempCid.equals(this.mChooseId)) {
							tvCategoryTitle.setText(tempName);
						}
						if (tempPid.equals(this.mChoosePid)) {
							RadioButton rbItem = new RadioButton(
									TempLifeActivity.this);
							rbItem.setText(tempName);
							rbItem.setTextColor(getResources().getColorStateList(R.drawable.menu_color));
							BitmapDrawable bd = (BitmapDrawable) getResources()
									.getDrawable(
											R.drawable.news_menu_selector_bg);
							bd.setGravity(Gravity.BOTTOM);
							rbItem.setButtonDrawable(R.drawable.menu_radioleft);
							rbItem.setBackgroundResource(R.drawable.menu_radio);
							rbItem.setPadding(10, 10, 10, 10);
							// The tag packs four fields separated by "|". An item with id="65",
							// pid="100005", type="list" and no uri attribute gives
							// "65|100005|list|null", since a null String concatenates as "null".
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
			// Closing in finally releases the parser even when parsing fails. In that case the
			// menu keeps only the buttons added so far.
			xrp.close();
		}
		mMenuGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						RadioButton tempRadio = (RadioButton) findViewById(checkedId);
						// The character class makes "|" a literal separator; a bare "|" regex
						// would match the empty string and split between every character.
						String[] strArr = ((String) tempRadio.getTag())
								.split("[|]");
						if (strArr.length > 1) {
							Intent intent = new Intent();
							// Items of type "news" are routed by id, with only a few fixed ids
							// getting dedicated screens. Id "55555" returns without starting
							// anything, so this screen stays.
							if (strArr[2].equals("news")) {
								if (strArr[0].equals("44444")) {
									intent.setClass(TempLifeActivity.this,
											TempMaritalActivity.class);
								} else if (strArr[0].equals("55555")) {
									return;
								} else if (strArr[0].equals("100001")) {// 生育
									intent.setClass(TempLifeActivity.this,
											TempBirthActivity.class);
								} else if (strArr[0].equals("100002")) {// 就学
									intent.setClass(TempLifeActivity.this,
											TempTeachActivity.class);
								} else if (strArr[0].equals("100003")) {// 就业
									intent.setClass(TempLifeActivity.this,
											TempWorkActivity.class);
								} else if (strArr[0].equals("100006")) {// 养老
									intent.setClass(TempLifeActivity.this,
											TempOldActivity.class);
								} else {
									intent.setClass(TempLifeActivity.this,
											NewsActivity.class);
								}
							} else if (strArr[2].equals("pic")) {
								intent.setClass(TempLifeActivity.this,
										ImageActivity.class);
							} else if (strArr[2].equals("web")) {
								// A "web" item opens its uri with ACTION_VIEW instead of a class
								// in this app; the cid and pid extras are still attached below.
								intent.setAction(Intent.ACTION_VIEW);
								Uri content_url = Uri.parse(strArr[3]);
								intent.setData(content_url);
							} else {
								// "list" and any other type open the category's article list.
								intent.setClass(TempLifeActivity.this,
										NewsActivity.class);
							}
							// The chosen ids are passed as the next screen's cid and pid. Calling
							// finish means the new screen replaces this one, so Back skips it.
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

	/**
	 * One listener serves all five lists. The clicked row's NewsBean supplies the id, title,
	 * source, date and summary for the article screen, along with the current category title.
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ListView lView = (ListView) parent;
			NewsBean bean = (NewsBean) lView.getItemAtPosition(position);
			Intent intent = new Intent(TempLifeActivity.this,
					NewsContentActivity.class);
			intent.putExtra("newsId", bean.getId());
			intent.putExtra("categoryTitle", tvCategoryTitle.getText());
			intent.putExtra("title", bean.getTitle());
			intent.putExtra("froms", bean.getFroms());
			intent.putExtra("date", bean.getReleaseDate());
			intent.putExtra("content", bean.getSummary());
			intent.putExtra("images", "");
			TempLifeActivity.this.startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	};

	/**
	 * Opens the category list for the tapped image. The cid comes from the view's tag and the pid
	 * is fixed. This screen is not finished, so Back returns here.
	 */
	private View.OnClickListener OnIMGClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(TempLifeActivity.this, NewsActivity.class);
			intent.putExtra("cid", v.getTag().toString());
			intent.putExtra("pid", "100005");
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	};

	private void setListener() {
		// Every list shares the same row listener, since each row's data comes from the adapter of
		// the list that was tapped.
		this.mListJT.setOnItemClickListener(listener);
		this.mListYL.setOnItemClickListener(listener);
		this.mListZF.setOnItemClickListener(listener);
		this.mListWTYL.setOnItemClickListener(listener);
		this.mListSHFL.setOnItemClickListener(listener);
		mJT.setOnClickListener(OnIMGClickListener);
		// Each tag is reset to an Integer with the same number as its earlier String. The image
		// click handler only reads the tag through toString, so both forms behave the same.
		mJT.setTag(65);
		mYL.setOnClickListener(OnIMGClickListener);
		mYL.setTag(66);
		mZF.setOnClickListener(OnIMGClickListener);
		mZF.setTag(67);
		mWTYL.setOnClickListener(OnIMGClickListener);
		mWTYL.setTag(68);
		mSHFL.setOnClickListener(OnIMGClickListener);
		mSHFL.setTag(69);

		// The four header buttons use listener fields inherited from BaseActivity, as this class
		// declares none of them.
		loginBtn.setOnClickListener(mLoginListener);
		homeBtn.setOnClickListener(mHomeListener);
		backBtn.setOnClickListener(mBackListener);
		searchBtn.setOnClickListener(mSearchListener);
	}
}
