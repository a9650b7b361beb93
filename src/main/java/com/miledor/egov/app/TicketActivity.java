/*
 * Shows the logged-in user's gifted theatre tickets as a list, with an auto-advancing picture
 * gallery above it, and opens the detail screen for a tapped ticket. A guest is sent to the login
 * screen before any view is built. bindListData requests the list in the background, and its
 * listener posts to handler. On the main thread, handler shows or hides the wait dialog, builds
 * the gallery once from the first non-empty result, and fills the list or shows the empty panel.
 * Between onStart and onStop, a single-thread scheduler runs GalleryAdvanceTask, which posts each
 * next gallery position to autoGalleryHandler.
 */
package com.miledor.egov.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miledor.egov.AsyncEgov;
import com.miledor.egov.BaseApplication;
import com.miledor.egov.RequestListener;
import com.miledor.egov.adapter.TicketAdapter;
import com.miledor.egov.adapter.TicketGalleryAdapter;
import com.miledor.egov.entity.TicketBean;
import com.miledor.egov.entity.TicketListBean;
import com.miledor.egov.request.TicketRequestParam;
import com.miledor.egov.response.TicketResponseBean;
import com.miledor.egov.ui.custom.Toaster;
import com.miledor.egov.ui.widget.TicketImageGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TicketActivity extends BaseListActivity<TicketBean> {

	/**
	 * Holds the list view, which initListView adds to it.
	 */
	private RelativeLayout mLayoutContent;

	/**
	 * Made visible, with the list panel hidden, when a load returns no tickets.
	 */
	private RelativeLayout mLayoutNewsShowEmt;

	private TextView tvCategoryTitle;

	/**
	 * Copy of the first non-empty result; the gallery slides and their click targets both index
	 * into it.
	 */
	private List<TicketBean> mGalleryListData = new ArrayList<TicketBean>();

	private ImageView homeBtn;
	private ImageView backBtn;
	private ImageView searchBtn;
	private ImageView loginBtn;

	public TicketImageGallery images_ga;
	public List<String> urls;
	/**
	 * Bitmaps by key. In this class it only receives the loading placeholder, and onDestroy
	 * recycles and removes every entry.
	 */
	public HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();
	/**
	 * Index of the dot currently drawn as selected; it starts at 0 to match the first dot that
	 * initGallery marks current.
	 */
	private int pointPosition = 0;
	/**
	 * Set after the first non-empty load so the gallery is built only once; later loads change
	 * only the list.
	 */
	private boolean isGalleryBindData = false;
	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * Recreated in each onStart together with the executor that runs it.
	 */
	public GalleryAdvanceTask timeTask = null;

	public class changtxt extends Thread {

		@Override
		public void run() {
		}
	}

	/**
	 * findViewById must run before setListener, because setListener attaches listeners to the
	 * buttons it looks up.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (BaseApplication.getInstance().getCurrentUser() == null) { //未登录先登录
			openActivity(AuthActivity.class);
			finish();
			return;
		}
		setContentView(R.layout.ticket);
		findViewById();
		baseBindListView();
		bindListData();
		setListener();
	}

	/**
	 * Shows the wait dialog before any data arrives; handler dismisses it once a load completes.
	 * The adapter starts with whatever getListData holds at this point.
	 */
	@Override
	protected void initListView() {
		getTipDialog().show();
		mLayoutContent.addView(mListView);
		mAdapter = new TicketAdapter(this, mListView);
		mAdapter.appendToList(getListData());
		mListView.setAdapter(mAdapter);
	}

	private void findViewById() {
		tvCategoryTitle = (TextView) findViewById(R.id.tv_picnews_title);
		tvCategoryTitle.setText("看戏赠票");
		mLayoutNewsShowEmt = (RelativeLayout) findViewById(R.id.layout_news_showemt);
		mLayoutContent = (RelativeLayout) findViewById(R.id.layout_Content);

		homeBtn = (ImageView) findViewById(R.id.bn_home);
		backBtn = (ImageView) findViewById(R.id.bn_back);
		searchBtn = (ImageView) findViewById(R.id.bn_search);
		loginBtn = (ImageView) findViewById(R.id.bn_login);

		if (BaseApplication.getInstance().getCurrentUser() != null) {
			loginBtn.setImageResource(BaseApplication.userstate2);
		}
	}

	/**
	 * Asks for the page given by mPage for the current user. The reply replaces both the list
	 * contents and mPage, and then handler renders it.
	 */
	@Override
	protected void bindListData() {
		// Requires a logged-in user: onCreate has sent a guest to the login screen instead.
		TicketRequestParam param = new TicketRequestParam("list", "",
				BaseApplication.getInstance().getCurrentUser().getLoginName(),
				"0", mPage);
		RequestListener<TicketResponseBean> listener = new RequestListener<TicketResponseBean>() {

			@Override
			public void onStart() {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onComplete(TicketResponseBean bean) {
				TicketListBean ticketListBean = bean.Resolve();
				mPage = ticketListBean.getPage();
				// Cleared first so the list holds exactly this reply's tickets.
				getListData().clear();
				getListData().addAll(ticketListBean.getListBean());
				handler.sendEmptyMessage(1);
			}
		};
		AsyncEgov asyncEgov = new AsyncEgov();
		asyncEgov.getTicket(param, listener);
	}

	/**
	 * @Title: setListener
	 * @Description: 设置监听器
	 */
	private void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is shifted down by one before the lookup, so row 1 opens adapter
				// item 0.
				TicketBean bean = (TicketBean) mAdapter
						.getItem(position - 1);
				Intent intent = new Intent(TicketActivity.this,
						TicketDetailsActivity.class);
				ImageView view1 = (ImageView) view
						.findViewById(R.id.iv_ticket_order);
				// The detail screen reads this film code back from the ticketid extra.
				intent.putExtra("ticketid", bean.getFilmCode());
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

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0 shows the wait dialog; message 1 renders a finished load.
			switch (msg.what) {
			case 0:
				getTipDialog().show();
				break;
			case 1:
				if (getTipDialog().isShowing()) {
					getTipDialog().dismiss();
				}
				if (getListData().size() > 0) {
					// 首次加载时初始化gallery
					if (!isGalleryBindData) {
						mGalleryListData.addAll(getListData());
						initGallery();
						isGalleryBindData = true;
					}
					mAdapter.appendToList(getListData());
					mAdapter.notifyDataSetChanged();
					// For example, a reply carrying page 1 turns off both pull gestures, while
					// page 2 leaves them as they were.
					if (mPage < 2) {
						mListView.setPullLoadEnable(false);
						mListView.setPullRefreshEnable(false);
					}
				} else {
					// An empty reply swaps the list panel for the empty-state layout.
					mLayoutNewsShowEmt.setVisibility(View.VISIBLE);
					mListViewPanel.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	/**
	 * Builds at most five slides from mGalleryListData. Picture addresses go into urls and names
	 * go into titles. A name longer than 20 characters is cut to its first 19, so a 25-character
	 * name shows 19 characters and a 20-character name stays whole. One dot per slide is added
	 * afterwards.
	 */
	private void initGallery() {
		images_ga = (TicketImageGallery) findViewById(R.id.image_wall_gallery);
		images_ga.setTicketActivity(this);

		Bitmap image = BitmapFactory.decodeResource(getResources(),
				R.drawable.loading);
		// Stored under a fixed key so that onDestroy recycles it with the rest of the cache.
		imagesCache.put("background_non_load", image);
		urls = new ArrayList<String>();
		List<String> titles = new ArrayList<String>();
		int galleryPosition = 0;
		// Stops at the end of the list or after the fifth item, whichever comes first.
		while (mGalleryListData.size() > 0 && galleryPosition < mGalleryListData.size() && galleryPosition < 5) {
			urls.add(mGalleryListData.get(galleryPosition).getPictureAdd());
			if (mGalleryListData.get(galleryPosition).getFilmName().length() > 20) {
				titles.add(mGalleryListData.get(galleryPosition).getFilmName()
						.substring(0, 19));
			} else {
				titles.add(mGalleryListData.get(galleryPosition).getFilmName());
			}
			galleryPosition++;
		}
		TicketGalleryAdapter imageAdapter = new TicketGalleryAdapter(this, urls,
				titles);
		images_ga.setAdapter(imageAdapter);

		images_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mGalleryListData.size() == 0) {
					Toaster.show(TicketActivity.this, "未能获取到详细信息！");
				} else {
					// The gallery position is taken modulo the number of slides, as the adapter does.
					TicketBean bean = mGalleryListData.get(position % urls.size());
					Intent intent = new Intent(TicketActivity.this,
							TicketDetailsActivity.class);
					intent.putExtra("ticketid", bean.getFilmCode());
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
			}
		});
		LinearLayout pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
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
	 * Moves the "current" dot from the previous index to cur. Nothing changes if either index has
	 * no dot, so pointPosition keeps its old value.
	 */
	public void changePointView(int cur) {
		LinearLayout pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each live bitmap is recycled to free its pixel memory, and then the map is emptied so no
		// recycled bitmap stays reachable through it.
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
		// onStart creates the executor, unless onCreate finished at once for a guest; onStop may
		// already have shut it down.
		if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
			scheduledExecutorService.shutdown();
		}
	}

	/**
	 * Created on the main thread along with the activity, so setSelection runs there even though
	 * the scheduler thread sends the message.
	 */
	final Handler autoGalleryHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case 1:
				images_ga.setSelection(message.getData().getInt("pos"));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs on the scheduler's thread, so it only reads the selected position and posts the next
	 * one; it never changes the gallery itself. Clearing timeCondition makes later runs do nothing
	 * without cancelling the schedule.
	 */
	public class GalleryAdvanceTask implements Runnable {
		public volatile boolean timeCondition = true;

		public void run() {
			if (timeCondition) {
				try {
					int nextPosition = images_ga
							.getSelectedItemPosition() + 1;
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putInt("pos", nextPosition);
					msg.setData(data);
					msg.what = 1;
					autoGalleryHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A fresh task and executor are made on every start, since onStop shuts the old executor down
	 * and a shut-down executor takes no new work. The first advance comes 10 seconds after start,
	 * then one follows every 5 seconds.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		timeTask = new GalleryAdvanceTask();
		scheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(timeTask, 10, 5,
				TimeUnit.SECONDS);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops further advances while the activity is hidden; messages already posted can still
		// reach autoGalleryHandler.
		scheduledExecutorService.shutdown();
	}

}
