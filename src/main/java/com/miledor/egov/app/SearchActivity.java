/*
 * Shows a keyword search screen whose results come from AsyncEgov and are drawn from the shared
 * EgovData.newsAllData list. Tapping the search icon with non-empty input calls getNews, which
 * builds a SearchRequestParam from the typed text. Its listener posts message 0 on start, and on
 * completion calls SearchResolve on the response and then posts message 1. The Handler turns those
 * messages into UI changes: hide the list and show the loading dialog, then dismiss the dialog,
 * refresh the adapter and reveal the list. Tapping a result opens NewsContentActivity with that
 * item's fields, and the header icons lead home, back, or to the login or passport screen.
 */
package com.miledor.egov.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miledor.egov.AsyncEgov;
import com.miledor.egov.BaseApplication;
import com.miledor.egov.EgovData;
import com.miledor.egov.RequestListener;
import com.miledor.egov.adapter.SearchResultAdapter;
import com.miledor.egov.entity.NewsBean;
import com.miledor.egov.request.SearchRequestParam;
import com.miledor.egov.response.NewsResponseBean;
import com.miledor.egov.ui.LoadingDialog;
import com.miledor.egov.ui.custom.Toaster;
import com.miledor.egov.utils.DensityUtil;

public class SearchActivity extends Activity {

	private LayoutInflater mInflater;
	private ListView mSearchResultList;
	private int mColumnWidth_dip;
	private final int COLUMNWIDTH_PX = 120;// 图片栏目宽度（单位：PX）
	private ImageView homeBtn;
	private ImageView backBtn;
	private ImageView toSearchBtn;
	private SearchResultAdapter mSearchResultAdapter;
	private RelativeLayout mLayoutNewsShowEmt;
	private TextView tvCategoryTitle;
	private LoadingDialog mDialog;
	private String mSearchKey;
	private ProgressBar mBar;
	private ImageView btnSearch;
	private EditText edtSearchInput;
	private ImageView loginBtn;
	private boolean mRefresh = false;// 刷新标识，True时不显示加载对话框
	private boolean mIsAdd = false;// 添加标识
	private boolean mIsHaveData = false;// 是否已获得数据
	/**
	 * Page number sent with each request; it starts at 1.
	 */
	private int mPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		// The dialog must exist before any request starts, because handling message 0 shows it.
		mDialog = new LoadingDialog(this, R.style.dialog);

		findViewById();

		initData();

		setListener();

	}

	private void initData() {

		// Converts the fixed 120 px column width into dip for this screen's density.
		mColumnWidth_dip = DensityUtil.px2dip(this, COLUMNWIDTH_PX);
		mSearchResultAdapter = new SearchResultAdapter(this);
		// Empties the shared result list before the adapter is attached, so the screen starts with
		// no rows and positions match only this screen's results.
		EgovData.newsAllData.clear();
		mSearchResultList.setAdapter(mSearchResultAdapter);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Extras may be absent, in which case mSearchKey stays null.
		if (bundle != null)
			mSearchKey=bundle.getString("SearchKey");

	}

	private void findViewById() {

		tvCategoryTitle = (TextView) findViewById(R.id.tv_picnews_title);
		tvCategoryTitle.setText("搜索");

		mLayoutNewsShowEmt = (RelativeLayout) findViewById(R.id.layout_news_showemt);
		mSearchResultList = (ListView) findViewById(R.id.picnews_list);
		homeBtn = (ImageView) findViewById(R.id.bn_home);
		backBtn = (ImageView) findViewById(R.id.bn_back);
		toSearchBtn = (ImageView) findViewById(R.id.bn_search);

		loginBtn = (ImageView) findViewById(R.id.bn_login);
		// The login icon is chosen once here from whether a user is signed in.
		if (BaseApplication.getInstance().getCurrentUser() != null) {
			loginBtn.setImageResource(BaseApplication.userstate2);
		} else {
			loginBtn.setImageResource(BaseApplication.userstate);
		}

		mBar = (ProgressBar) findViewById(R.id.bar_news_progressbar);
		btnSearch = (ImageView) findViewById(R.id.btn_search);
		edtSearchInput = (EditText) findViewById(R.id.search_input);
	}

	// 0: 开始加载  1: 加载完成
	Handler handler = new Handler() {
		// Created by the field initializer with the no-argument constructor, so it is bound to the
		// looper of the thread building the activity; messages from the request listener are
		// therefore handled where views may be changed.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				mSearchResultList.setVisibility(View.GONE);
				// mRefresh suppresses the dialog; the list stays hidden either way until message 1
				// arrives.
				if (!mRefresh)
					mDialog.show();
				break;
			case 1:
				if (mDialog.isShowing())
					mDialog.dismiss();
				mBar.setVisibility(View.GONE);
				mSearchResultAdapter.notifyDataSetChanged();
				mSearchResultList.setVisibility(View.VISIBLE);
				// A non-refresh load scrolls back to the first row; the flags are then reset and
				// mIsHaveData is marked, ready for the next load.
				if (!mRefresh)
					mSearchResultList.setSelection(0);
				mRefresh = false;
				mIsAdd = false;
				mIsHaveData = true;
				break;
			default:
				break;
			}
		};
	};

	private void getNews() {
		// Arguments are "6", the current input text, mPage and 15; the query comes from the live
		// EditText content rather than mSearchKey.
		SearchRequestParam param = new SearchRequestParam("6",  edtSearchInput.getText().toString(), mPage,15);

		RequestListener<NewsResponseBean> newsListener = new RequestListener<NewsResponseBean>() {

			@Override
			public void onStart() {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onComplete(NewsResponseBean newsResponseBean) {
				// The response is resolved before completion is signalled, because handling
				// message 1 refreshes the adapter and makes the list visible.
				newsResponseBean.SearchResolve();
				handler.sendEmptyMessage(1);
			}
		};

		AsyncEgov asyncEgov = new AsyncEgov();
		asyncEgov.getNews(param, newsListener);
	}

	private void setListener() {

		mSearchResultList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						// Indexes the shared list by row position, so the adapter must present
						// EgovData.newsAllData in the same order.
						NewsBean newsBean = EgovData.newsAllData.get(position);

						Intent intent = new Intent(SearchActivity.this,
								NewsContentActivity.class);

						intent.putExtra("newsId", newsBean.getId());
						intent.putExtra("categoryTitle",
								tvCategoryTitle.getText());
						intent.putExtra("title", newsBean.getTitle());
						intent.putExtra("froms", newsBean.getFroms());
						intent.putExtra("date", newsBean.getReleaseDate());
						intent.putExtra("content", newsBean.getSummary());
						// images is sent empty, and categoryTitle carries the search heading set
						// in findViewById.
						intent.putExtra("images", "");
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
					}
				});

		mSearchResultList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			}
		});

		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Without a signed-in user this goes to AuthActivity, otherwise to
				// PassportActivity; the search screen finishes in both cases.
				if (BaseApplication.getInstance().getCurrentUser() == null) {
					intent.setClass(SearchActivity.this, AuthActivity.class);
				} else {
					intent.setClass(SearchActivity.this, PassportActivity.class);
				}

				startActivity(intent);
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});

		homeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SearchActivity.this, DesktopActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Empty input only shows a prompt; non-empty input starts a new request through
				// getNews.
				if (!TextUtils.isEmpty(edtSearchInput.getText())) {					
					intent.putExtra("SearchKey", mSearchKey);
					getNews();
				} else {
					Toaster.show(SearchActivity.this, "请输入搜索内容！");
				}
			}
		});
	}
}
