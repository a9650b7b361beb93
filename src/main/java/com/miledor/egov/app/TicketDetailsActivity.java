/*
 * Shows the details of one gifted ticket, fetched by the film code passed in the ticketid extra,
 * and lets the user submit an entry while the offer is open. A guest is sent to the login screen
 * first. initData requests the content in the background, and its listener posts to
 * getDataHandler. getDataHandler shows the wait dialog and, once the reply is stored in
 * mTicketBean, calls setData to fill the views. setData picks the status display and, only for an
 * open offer, arms a button that submits through TicketModel. The result of that submission comes
 * back through handler.
 */
package com.miledor.egov.app;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miledor.egov.AsyncEgov;
import com.miledor.egov.BaseApplication;
import com.miledor.egov.RequestListener;
import com.miledor.egov.entity.TicketBean;
import com.miledor.egov.entity.TicketModel;
import com.miledor.egov.request.TicketRequestParam;
import com.miledor.egov.response.TicketResponseBean;
import com.miledor.egov.ui.custom.Toaster;
import com.miledor.egov.utils.AsyncImageLoader;

public class TicketDetailsActivity extends BaseActivity {

	/**
	 * Starts empty and is replaced by the resolved reply before setData reads it.
	 */
	private TicketBean mTicketBean = new TicketBean();
	private ImageView ivFilm;
	private TextView tvCTitle;
	private TextView tvFilmName;
	private TextView tvTheater;
	private TextView tvBeginTime;
	private TextView tvEndTime;
	private TextView tvStarring;
	private TextView tvAddress;
	private TextView tvFare;
	private TextView tvFilmIntro;
	private TextView tvEventInfo;
	private ImageView ivToOrder;
	private AsyncImageLoader asyncImageLoader;

	/**
	 * Made anew on each tap of the order button.
	 */
	private TicketModel mTicketModel;

	/**
	 * Film code taken from the reply in setData; the order button submits with it.
	 */
	private String mFilmID;

	private ImageView homeBtn;
	private ImageView backBtn;
	private ImageView searchBtn;
	private ImageView loginBtn;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (BaseApplication.getInstance().getCurrentUser() == null) { //未登录先登录
			openActivity(AuthActivity.class);
			finish();
			return;
		}
		setContentView(R.layout.ticketdetails);
		asyncImageLoader = new AsyncImageLoader(3);
		findViewById();
		initData();
		setListener();
	}

	/**
	 * @Title: findViewById
	 * @Description:初始化模块
	 */
	private void findViewById() {
		ivFilm = (ImageView) findViewById(R.id.newscontent_ico);
		tvCTitle = (TextView) findViewById(R.id.tv_news_content_title);
		tvFilmName = (TextView) findViewById(R.id.tv_title);
		tvTheater = (TextView) findViewById(R.id.tv_theater);
		tvBeginTime = (TextView) findViewById(R.id.tv_beginTime);
		tvEndTime = (TextView) findViewById(R.id.tv_endTime);
		tvStarring = (TextView) findViewById(R.id.tv_starring);
		tvFilmIntro = (TextView) findViewById(R.id.tv_filmIntro);
		tvEventInfo = (TextView) findViewById(R.id.tv_eventInfo);
		ivToOrder = (ImageView) findViewById(R.id.iv_ticket_toorder);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvFare = (TextView) findViewById(R.id.tv_phone);

		homeBtn = (ImageView) findViewById(R.id.bn_home);
		backBtn = (ImageView) findViewById(R.id.bn_back);
		searchBtn = (ImageView) findViewById(R.id.bn_search);
		loginBtn = (ImageView) findViewById(R.id.bn_login);

		if (BaseApplication.getInstance().getCurrentUser() != null) {
			loginBtn.setImageResource(BaseApplication.userstate2);
		}

	}

	Handler getDataHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:

				getTipDialog().show();
				break;
			case 1:

				if (getTipDialog().isShowing()) {
					getTipDialog().dismiss();
				}
				setData();
				break;
			}
		}
	};

	protected void initData() {
		Intent intent = getIntent();
		// String.valueOf accepts whatever type the extra holds, such as the String the list screen
		// puts, and turns a null value into the text null.
		String ticketId = String.valueOf(intent.getExtras().get("ticketid"));
		// Also requires a logged-in user; onCreate has sent a guest to the login screen instead.
		TicketRequestParam requestParam = new TicketRequestParam(
				"content",
				ticketId,
				BaseApplication.getInstance().getCurrentUser().getLoginName(),
				"0", 0);

		RequestListener<TicketResponseBean> listener = new RequestListener<TicketResponseBean>() {

			@Override
			public void onStart() {
				getDataHandler.sendEmptyMessage(0);
			}

			@Override
			public void onComplete(TicketResponseBean bean) {
				// Stored before the message is sent, so setData, which runs later on
				// getDataHandler's thread, sees this reply.
				mTicketBean = bean.ResolveContent();
				getDataHandler.sendEmptyMessage(1);
			}
		};
		AsyncEgov asyncEgov = new AsyncEgov();
		asyncEgov.getTicket(requestParam, listener);
	}

	/**
	 * Each detail is appended to the text the view already holds, such as a label from the layout.
	 * setData is therefore meant to run once per created layout, because a second call would
	 * repeat every value.
	 */
	private void setData() {
		tvCTitle.setText("看戏赠票");
		tvFilmName.setText(mTicketBean.getFilmName());
		tvTheater.setText(tvTheater.getText() + mTicketBean.getTheater());
		tvBeginTime.setText(tvBeginTime.getText() + mTicketBean.getBeginTime());
		tvEndTime.setText(tvEndTime.getText() + mTicketBean.getEndTime());
		tvStarring.setText(tvStarring.getText() + mTicketBean.getStarring());
		tvAddress.setText(tvAddress.getText() + mTicketBean.getFadr());
		tvFare.setText(tvFare.getText() + mTicketBean.getFare());
		// The introduction arrives Base64-encoded; the decoded bytes become text in the platform's
		// default charset.
		byte[] introBytes = Base64.decode(mTicketBean.getFilmIntro(),
				Base64.DEFAULT);
		tvFilmIntro.setText(tvFilmIntro.getText() + new String(introBytes));
		mFilmID = mTicketBean.getFilmCode();
		String imageUrl = mTicketBean.getPictureAdd();
		// Nothing is loaded when the address is null or empty. A non-null return from loadDrawable
		// is shown at once; otherwise the loading drawable is shown until the callback sets the
		// image it receives.
		if (!TextUtils.isEmpty(imageUrl)) {
			ivFilm.setDrawingCacheEnabled(true);
			Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl,
					new AsyncImageLoader.ImageCallback() {

						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							ivFilm.setImageDrawable(imageDrawable);
						}
					});
			if (cachedImage != null) {
				ivFilm.setVisibility(View.VISIBLE);
				ivFilm.setImageDrawable(cachedImage);
			} else {
				ivFilm.setImageDrawable(getResources().getDrawable(
						R.drawable.loading));
			}
		}

		// Statuses 1 to 4 each pick a closed display with no click listener: 1 ended, 2 waiting
		// for the draw, 3 won, 4 not won. Any other value, including null or empty, counts as open
		// and arms the order button.
		if (!TextUtils.isEmpty(mTicketBean.getStatus())
				&& mTicketBean.getStatus().equals("1")) {
			ivToOrder.setImageResource(R.drawable.ticket_order_end);
			tvEventInfo.setText("活动状态:" + "已结束");
			ivToOrder.setOnClickListener(null);
		} else if (!TextUtils.isEmpty(mTicketBean.getStatus())
				&& mTicketBean.getStatus().equals("2")) {
			ivToOrder.setImageResource(R.drawable.ticket_order_wait);
			tvEventInfo.setText("活动状态:" + "等待抽签");
			ivToOrder.setOnClickListener(null);
		} else if (!TextUtils.isEmpty(mTicketBean.getStatus())
				&& mTicketBean.getStatus().equals("3")) {
			ivToOrder.setImageResource(R.drawable.ticket_order_yes);
			tvEventInfo.setText("活动状态:" + "已中奖");
			ivToOrder.setOnClickListener(null);
		} else if (!TextUtils.isEmpty(mTicketBean.getStatus())
				&& mTicketBean.getStatus().equals("4")) {
			ivToOrder.setImageResource(R.drawable.ticket_order_no);
			tvEventInfo.setText("活动状态:" + "未中奖");
			ivToOrder.setOnClickListener(null);
		} else {
			ivToOrder.setImageResource(R.drawable.ticket_order_img);
			tvEventInfo.setText("活动状态:" + "可预订");
			ivToOrder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// mFilmID was set earlier in setData, so the submission uses this reply's film
					// code.
					mTicketModel = new TicketModel(
							TicketDetailsActivity.this, mFilmID,
							new TicketModel.BindListener() {
								@Override
								public void onSuccess() {
									handler.sendEmptyMessage(1);
								}

								@Override
								public void onFailed() {
									handler.sendEmptyMessage(2);
								}
							});
					mTicketModel.bind();
				}
			});
		}
	}

	/**
	 * @Title: setListener
	 * @Description: 设置监听器
	 */
	private void setListener() {
		loginBtn.setOnClickListener(mLoginListener);
		homeBtn.setOnClickListener(mHomeListener);
		backBtn.setOnClickListener(mBackListener);
		searchBtn.setOnClickListener(mSearchListener);
	}

	/**
	 * Message 1, a successful submission, switches to the same waiting-for-draw display as status
	 * 2 and removes the click listener, so the entry cannot be sent again from this button.
	 * Message 2 only shows the failure text and leaves the button armed for another try.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message message) {
			if (message.what == 1) {
				ivToOrder.setImageResource(R.drawable.ticket_order_wait);
				tvEventInfo.setText("活动状态:" + "等待抽签");
				ivToOrder.setOnClickListener(null);
				Toaster.show(
						TicketDetailsActivity.this,
						TicketDetailsActivity.this
								.getString(R.string.success_ticket_submit_info));
			} else if (message.what == 2) {
				Toaster.show(
						TicketDetailsActivity.this,
						TicketDetailsActivity.this
								.getString(R.string.failed_ticket_submit_info));
			}
		};
	};
}
