/*
 * Shows one picture-news category as a scrolling article list, an auto-advancing gallery of up to
 * five featured items, and a radio menu of sibling categories read from an XML resource. onCreate
 * builds the views and menu, then starts two async requests whose listeners post messages to
 * Handlers that change the UI. The gallery is built once, when its data first arrives. A scheduled
 * executor created in onStart posts a "next position" message every five seconds to move the
 * gallery, and onStop and onDestroy shut that executor down.
 */
package com.miledor.egov.app;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miledor.egov.AsyncEgov;
import com.miledor.egov.BaseApplication;
import com.miledor.egov.RequestListener;
import com.miledor.egov.adapter.GalleryAdapter;
import com.miledor.egov.adapter.ImageNewsAdapter;
import com.miledor.egov.entity.NewsBean;
import com.miledor.egov.entity.NewsListBean;
import com.miledor.egov.request.NewsRequestParam;
import com.miledor.egov.response.NewsResponseBean;
import com.miledor.egov.ui.LoadingDialog;
import com.miledor.egov.ui.custom.Toaster;
import com.miledor.egov.ui.widget.AdImageGallery;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ImageActivity extends BaseListActivity<NewsBean> {
	private RadioGroup mMenuGroup;

	private TextView tvCategoryTitle;

	private RelativeLayout mLayoutContent;

	private RelativeLayout mLayoutNewsShowEmt;

	private ImageView homeBtn;

	private ImageView backBtn;

	private ImageView searchBtn;

	private ImageView loginBtn;

	private LoadingDialog mDialog;
	
	/**
	 * Filled by the "pic" request's onComplete and read by initGallery and the gallery click
	 * listener; entries are only appended, never cleared.
	 */
	private List<NewsBean> mGalleryListData = new ArrayList<NewsBean>();

	/**
	 * Holds the "background_non_load" placeholder put in by initGallery; onDestroy recycles every
	 * bitmap in it, whoever added it.
	 */
	public HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();

	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * Index of the dot drawn as current; starts at 0 to match initGallery, which marks dot 0
	 * first.
	 */
	private int pointPosition = 0;

	/**
	 * Set after the first gallery build so later "pic" results never add a second set of dots or
	 * reset the adapter.
	 */
	private boolean isGalleryBindData = false;
	
	/**
	 * Upper bound on gallery items, so with 8 results only the first 5 are shown.
	 */
	private int mGalleryImgCount = 5;
	
	public GalleryAdvanceTask timeTask = null;

	String categoryName = "";
	/**
	 * findViewById must run before baseBindListView and setListener, which use the fields it
	 * fills. mChooseId and mChoosePid, read by getCategory and both requests, are inherited, and
	 * getActivityParam is called before those reads. categoryName is null when the intent has no
	 * CATEGORY_NAME extra.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagenews);
		categoryName = this.getIntent().getStringExtra("CATEGORY_NAME");
		mDialog = new LoadingDialog(ImageActivity.this, R.style.dialog);
		findViewById();
		baseBindListView();
		getActivityParam();
		getCategory();
		bindListData();
		bindPicListData();
		setListener();
	}

	private void findViewById() {
		mMenuGroup = (RadioGroup) findViewById(R.id.group_new_menu);
		tvCategoryTitle = (TextView) findViewById(R.id.tv_picnews_title);
		mLayoutContent = (RelativeLayout) findViewById(R.id.layout_Content);
		mLayoutNewsShowEmt = (RelativeLayout) findViewById(R.id.layout_news_showemt);

		homeBtn = (ImageView) findViewById(R.id.bn_home);
		backBtn = (ImageView) findViewById(R.id.bn_back);
		searchBtn = (ImageView) findViewById(R.id.bn_search);
		loginBtn = (ImageView) findViewById(R.id.bn_login);

		// The login icon shows one of two images depending on whether a current user exists.
		if (BaseApplication.getInstance().getCurrentUser() != null) {
			loginBtn.setImageResource(BaseApplication.userstate2);
		} else {
			loginBtn.setImageResource(BaseApplication.userstate);
		}

	}

	@Override
	protected void initListView() {
		// The list view is placed in the content layout before the adapter is attached, and the
		// adapter is seeded with whatever list data already exists.
		mLayoutContent.addView(mListView);

		mAdapter = new ImageNewsAdapter(this, mListView, categoryName);

		mAdapter.appendToList(getListData());
		mListView.setAdapter(mAdapter);
	}

	protected void bindPicListData() {
		// Always asks for page 1 of "pic" items in the chosen category; the result is appended to
		// mGalleryListData and message 1 triggers the one-time gallery build.
		NewsRequestParam param = new NewsRequestParam("pic", mChooseId, 1);
		RequestListener<NewsResponseBean> listener = new RequestListener<NewsResponseBean>() {

			@Override
			public void onStart() {
				handlerPic.sendEmptyMessage(0);
			}

			@Override
			public void onComplete(NewsResponseBean bean) {
				NewsListBean newsListBean = bean.ResolvePlain();
				mGalleryListData.addAll(newsListBean.getNewsBeanList());
				handlerPic.sendEmptyMessage(1);
			}

		};
		AsyncEgov asyncEgov = new AsyncEgov();
		asyncEgov.getNews(param, listener);
	}

	@Override
	protected void bindListData() {

		// Requests the page held in mPage. On completion mPage is replaced by the page value from
		// the response, and the list data is emptied and refilled rather than extended.
		NewsRequestParam param = new NewsRequestParam("list", mChooseId,
				mPage);
		RequestListener<NewsResponseBean> listener = new RequestListener<NewsResponseBean>() {

			@Override
			public void onStart() {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onComplete(NewsResponseBean bean) {
				// 获取分页参数，控制页数
				NewsListBean newsListBean = bean.Resolve();
				mPage = newsListBean.getPage();
				getListData().clear();
				getListData().addAll(newsListBean.getNewsBeanList());
				handler.sendEmptyMessage(1);
			}
		};
		AsyncEgov asyncEgov = new AsyncEgov();
		asyncEgov.getNews(param, listener);
	}

	private void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is shifted down by one before reading the adapter, so
				// position 1 maps to adapter item 0.
				NewsBean bean = (NewsBean) mAdapter.getItem(position - 1);
				Intent intent = new Intent(ImageActivity.this,
						NewsContentActivity.class);
				intent.putExtra("newsId", bean.getId());
				intent.putExtra("categoryTitle", tvCategoryTitle.getText());
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});
		loginBtn.setOnClickListener(mLoginListener);
		homeBtn.setOnClickListener(mHomeListener);
		backBtn.setOnClickListener(mBackListener);
		searchBtn.setOnClickListener(mSearchListener);
	}

	private void getCategory() {
		mMenuGroup.setPadding(0, 0, 0, 0);
		// Each item element carries id, pid, type and uri attributes and its name as text. The
		// item whose id equals mChooseId sets the title; every item whose pid equals mChoosePid
		// becomes a menu button. A parse error is printed and ends the loop, keeping the buttons
		// added so far.
		XmlResourceParser xrp = getResources().getXml(R.xml.menuitems);
		try {
			while (xrp.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (xrp.getEventType() == XmlPullParser.START_TAG) {
					if (xrp.getName().equals("item")) {

						String tempCid = xrp.getAttributeValue(null, "id");
						String tempPid = xrp.getAttributeValue(null, "pid");
						String tempType = xrp.getAttributeValue(null, "type");
						String tempUri = xrp.getAttributeValue(null, "uri");
						// nextText moves the parser to the item's end tag, so the next() call at
						// the bottom of the loop steps past it.
						String tempName = xrp.nextText();
						if (tempCid.equals(mChooseId)) {
							tvCategoryTitle.setText(tempName);
						}
						if (tempPid.equals(mChoosePid)) {
							RadioButton rbItem = new RadioButton(this);
							rbItem.setText(tempName);
							rbItem.setTextColor(getResources().getColorStateList(R.drawable.menu_color));
							BitmapDrawable drawable = (BitmapDrawable) getResources()
									.getDrawable(
											R.drawable.news_menu_selector_bg);
							drawable.setGravity(Gravity.CENTER_VERTICAL
									| Gravity.BOTTOM);

							rbItem
									.setButtonDrawable(R.drawable.menu_radioleft);
							rbItem
									.setBackgroundResource(R.drawable.menu_radio);

							rbItem.setPadding(10, 10, 10, 10);
							// 标签格式：id|pid|type|uri
							rbItem
									.setTag(tempCid + "|" + tempPid + "|" + tempType + "|" + tempUri);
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
		mMenuGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The tag is split on a literal pipe; the character class is needed
						// because a bare | is regex alternation. A missing uri attribute is
						// concatenated as "null", so "12|3|pic|null" splits into four parts with
						// strArr[3] equal to "null".
						RadioButton tempRadio = (RadioButton) findViewById(checkedId);
						String[] strArr = ((String) tempRadio.getTag())
								.split("[|]");
						if (strArr.length > 1) {
							Intent intent = new Intent();
							if (strArr[2].equals("news")) {
								intent.setClass(ImageActivity.this,
										NewsActivity.class);
							} else if (strArr[2].equals("pic")) {
								intent.setClass(ImageActivity.this,
										ImageActivity.class);
							} else if (strArr[2].equals("web")) {
								intent.setAction(Intent.ACTION_VIEW);
								Uri content_url = Uri.parse(strArr[3]);
								intent.setData(content_url);
							} else {
								// "list" and any other type open the category's article list.
								intent.setClass(ImageActivity.this,
										NewsActivity.class);
							}
							// Every type, including "list" and any unknown one, gets cid and pid
							// and is started.
							intent.putExtra("cid", strArr[0]);
							intent.putExtra("pid", strArr[1]);
							startActivity(intent);
							overridePendingTransition(android.R.anim.fade_in,
									android.R.anim.fade_out);
							// Finishing means switching categories replaces this screen instead of
							// stacking another one.
							finish();
						}
					}
				});
	}

	/**
	 * 处理Gallery的数据绑定以及Dot
	 */
	private void initGallery() {
		// images_ga stays null until this runs, which GalleryAdvanceTask relies on its catch block
		// to survive.
		images_ga = (AdImageGallery) findViewById(R.id.image_wall_gallery);
		images_ga.setImageActivity(this);
		Bitmap bp = BitmapFactory.decodeResource(getResources(),
				R.drawable.loading);
		imagesCache.put("background_non_load", bp);

		urls = new ArrayList<String>();
		List<String> titles = new ArrayList<String>();
		// Runs min(size, mGalleryImgCount) times. Titles longer than 20 characters are cut to
		// their first 19, so a 25-character title keeps 19 and a 20-character title is kept whole.
		for (int galleryPosition = 0; mGalleryListData.size() > 0
				&& galleryPosition < mGalleryListData.size()
				&& galleryPosition < mGalleryImgCount; galleryPosition++) {
			urls.add(mGalleryListData.get(galleryPosition).getImageUrl());
			if (mGalleryListData.get(galleryPosition).getTitle().length() > 20) {
				titles.add(mGalleryListData.get(galleryPosition).getTitle()
						.substring(0, 19));
			} else {
				titles.add(mGalleryListData.get(galleryPosition).getTitle());
			}
		}
		GalleryAdapter imageAdapter = new GalleryAdapter(this, urls, titles);
		images_ga.setAdapter(imageAdapter);

		images_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mGalleryListData.size() == 0) {
					Toaster.show(ImageActivity.this, "未能获取到详细信息！");
				} else {
					// The modulo maps any gallery position onto the loaded items, e.g. position 7
					// with 5 urls opens item 2. urls cannot be empty here because the size check
					// above means at least one item was loaded.
					NewsBean bean = mGalleryListData
							.get(position % urls.size());
					Intent intent = new Intent(ImageActivity.this,
							NewsContentActivity.class);
					intent.putExtra("newsId", bean.getId());
					intent.putExtra("categoryTitle", tvCategoryTitle.getText());
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
			}

		});

		LinearLayout pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
		// One dot per gallery item, with dot 0 drawn as current to match pointPosition's initial
		// value.
		for (int i = 0; i < urls.size(); i++) {
			ImageView pointView = new ImageView(this);
			if (i == 0) {
				pointView.setBackgroundResource(R.drawable.feature_point_cur);
			} else {
				pointView.setBackgroundResource(R.drawable.feature_point);
			}
			pointLinear.addView(pointView);
		}
	}

	/**
	 * 改变点View
	 * 
	 * @param cur
	 */
	public void changePointView(int cur) {

		LinearLayout pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
		// pointPosition holds the dot marked current; it changes only when both the old and the new dot
		// exist, so an out-of-range cur leaves the dots as they are.
		View view = pointLinear.getChildAt(pointPosition);
		View curView = pointLinear.getChildAt(cur);
		if (view != null && curView != null) {
			ImageView pointView = (ImageView) view;
			ImageView curPointView = (ImageView) curView;
			pointView.setBackgroundResource(R.drawable.feature_point);
			curPointView.setBackgroundResource(R.drawable.feature_point_cur);
			pointPosition = cur;
		}
	}
	
	/**
	 * Message 0 (request started) does nothing; message 1 builds the gallery, at most once.
	 */
	Handler handlerPic = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				break;
			case 1:
				if (!isGalleryBindData) {
					initGallery(); // 只能调用一次
					isGalleryBindData = true;
				}
				break;
			default:
				break;
			}
		}
	};

	// 新闻列表数据
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 设置显示的列表数据
			case 0:
				// Message 0 comes from the list request's onStart and shows the loading dialog;
				// message 1 comes from onComplete.
				mDialog.show();
				break;
			case 1:
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				mAdapter.appendToList(getListData());
				mAdapter.notifyDataSetChanged();
				mListView.resetFooterState();
				// With fewer than two pages, e.g. mPage 1 from the response, both pull-to-load and
				// pull-to-refresh are turned off.
				if (mPage < 2) {
					mListView.setPullLoadEnable(false);
					mListView.setPullRefreshEnable(false);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Every cached bitmap is recycled first. The map is then emptied by removing through the
		// key set's iterator, which also removes entries from the map, followed by remove and
		// clear calls.
		Set<String> keyset = imagesCache.keySet();
		for (String key : keyset) {
			Bitmap temp = imagesCache.get(key);
			if (temp != null && !temp.isRecycled()) {
				temp.recycle();
			}
		}
		Iterator<String> it = keyset.iterator();
		while (it.hasNext()) {
			String s = it.next();
			it.remove();
			imagesCache.remove(s);
		}
		imagesCache.clear();

		// onStop normally shuts the executor down already, so the check avoids a second shutdown
		// here.
		if (!scheduledExecutorService.isShutdown())
			scheduledExecutorService.shutdown();
	}

	@Override
	protected void onStart() {
		super.onStart();
		timeTask = new GalleryAdvanceTask();
		// A new executor and task are created on every start because one that was shut down in
		// onStop cannot accept new work. The first advance comes after 10 seconds, then one every
		// 5 seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(timeTask, 10, 5,
				TimeUnit.SECONDS);
	}

	@Override
	protected void onStop() {
		super.onStop();
		scheduledExecutorService.shutdown();
	}
	
	ImageView imageView;
 
	ImageView[] imageViews;
 
	public List<String> urls; // 用来存放URL地址
	
	public AdImageGallery images_ga;
 
	TextView txt_title;
 
	TextView[] txt_titles;
 
	/**
	 * Runs on the executor thread and never touches views itself. It reads the current selection
	 * and posts the next index to autoGalleryHandler. Setting timeCondition to false makes each
	 * tick do nothing.
	 */
	public class GalleryAdvanceTask implements Runnable {
		
 
		public volatile boolean timeCondition = true;

		public void run() {
			if (timeCondition) {

				// The catch matters because scheduleAtFixedRate stops all later runs once a run
				// throws. Before initGallery, images_ga is null and the tick fails here without
				// ending the schedule.
				try {

			int nextPosition = images_ga.getSelectedItemPosition() + 1;
         Message msg= new Message();
				Bundle data = new Bundle();
				data.putInt("pos",nextPosition);
			msg.setData(data);
				msg.what=1;			
				autoGalleryHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	final Handler autoGalleryHandler= new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case 1:
				// Selection changes happen only here, on the handler's thread. The position
				// arrives in the message bundle under "pos".
				images_ga.setSelection(message.getData().getInt("pos"));
				break;
			}
		}
	};
	public class changtxt extends Thread {
		public void run() {
		}
	}

}
