/*
 * Drives a social-security booking screen built on BaseListActivity, whose three tabs are radio
 * buttons created in code with fixed ids. A checked-change listener switches which panel is
 * visible and, for the booking tab, rebuilds the session table. Replies from AsyncEgov and from
 * the page, search and reservation models arrive through listener callbacks. News results are
 * applied to views through handler, and booking results are forwarded through bindHandler. bind
 * and search both fill mBindPage with two rows per entry, and the order buttons in those rows
 * carry date and session tags that mOnClickListener reads back.
 */
package com.miledor.egov.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.miledor.egov.AsyncEgov;
import com.miledor.egov.BaseApplication;
import com.miledor.egov.RequestListener;
import com.miledor.egov.adapter.NewsAdapter;
import com.miledor.egov.adapter.NewsAllDataAdapter;
import com.miledor.egov.entity.NewsBean;
import com.miledor.egov.entity.NewsListBean;
import com.miledor.egov.entity.SocialBindBean;
import com.miledor.egov.entity.SocialPageModel;
import com.miledor.egov.entity.SocialReservationModel;
import com.miledor.egov.entity.SocialSearchModel;
import com.miledor.egov.request.NewsRequestParam;
import com.miledor.egov.response.NewsResponseBean;
import com.miledor.egov.ui.LoadingDialog;
import com.miledor.egov.ui.custom.Toaster;

import java.util.List;

/**
 * Screen with three tabs: a news list of notices, a table of bookable morning and afternoon
 * sessions, and a lookup of a booking by its number. Reservation results are passed to an optional BindContainerListener via bindHandler.
 */
public class SocialActivity extends
		BaseListActivity<NewsBean> {
	private RadioGroup mMenuGroup;
	private TextView tvCategoryTitle;
	/**
	 * Loading placeholder, made visible by handler message 0 when a news request starts and hidden
	 * by message 1 when the reply is applied.
	 */
	private RelativeLayout mLayoutNewsShowEmt;
	private RelativeLayout mLayoutContent;
	private TableRow mBindPageFirstRow;
	private ImageView btnQuery;
	private ImageView loginBtn;
	private ImageView homeBtn;
	private ImageView backBtn;
	private ImageView searchBtn;
	private LinearLayout llSocialYy;
	private LinearLayout llSocialCx;
	private Spinner spSocialType;
	private EditText mEdt_social_code;
	private Spinner mPeopleNum;
	private Spinner mBsNum;
	/**
	 * Session table filled by both bind and search; every removal keeps child 0 and deletes only
	 * the rows after it.
	 */
	private TableLayout mBindPage;
	/**
	 * Category id sent with every news request from bindListData; nothing in this class reassigns
	 * it.
	 */
	private String mChooseId = "80";
	private String mChoosePid;
	private NewsAllDataAdapter mNewsAdapter;
	private boolean mRefresh = false;

	private LoadingDialog mDialog;

	private SocialPageModel bindModel;
	private SocialSearchModel searchModel;
	/**
	 * Latest entries from bind or search, stored just before bindHandler gets message 1 so the
	 * listener receives the rows that were just drawn.
	 */
	private List<SocialBindBean> mSocialBeanList;
	/**
	 * Optional receiver of booking results; it may stay null because bindHandler checks it before
	 * each call.
	 */
	private BindContainerListener bindListener;
	
	private static String[] types = { "五险办理" };
	ArrayAdapter<String> dateAdapter, typeAdapter;
	
	/**
	 * Choices for both count spinners, which share one adapter over this array, so each offers 1
	 * to 5.
	 */
	private static Integer[] mNumArr = new Integer[] { 1, 2, 3, 4, 5 };
	ArrayAdapter<Integer> mNumAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.socialsecurity);

		mDialog = new LoadingDialog(this, R.style.dialog);

		// Views are looked up first because every later step dereferences the fields this fills.
		findViewById();
		baseBindListView();
		getCategory();
		// Sets the spinner adapters that the row builders later read with
		// getSelectedItem().toString(), so it must run before any table is built.
		initData();
		bindListData();
		setListener();
		// Checking the first tab fires the checked-change listener, which finds the button by this
		// id, so this must come after getCategory has added the buttons; it shows the notice list
		// and hides both booking panels.
		mMenuGroup.check(2000001);

	}

	@Override
	protected void initListView() {
		// The list sits inside the notices panel, so hiding mLayoutContent on the other tabs hides
		// the list as well.
		mLayoutContent.addView(mListView);
		mAdapter = new NewsAdapter(this);
		mAdapter.appendToList(getListData());
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void bindListData() {
		// mPage is sent here and overwritten from each reply, so the next call asks for whatever
		// page value the server last returned.
		NewsRequestParam param = new NewsRequestParam("list", mChooseId, mPage);
		RequestListener<NewsResponseBean> listener = new RequestListener<NewsResponseBean>() {

			@Override
			public void onStart() {
				// Message 0 shows the dialog and placeholder through handler instead of touching
				// views directly from this callback.
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onComplete(NewsResponseBean bean) {
				NewsListBean newsListBean = bean.Resolve();
				mPage = newsListBean.getPage();
				// Clearing first makes the shared list hold only this reply's items before message
				// 1 hands it to the adapter; for example, 10 old items plus 8 new ones leaves 8.
				getListData().clear();
				getListData().addAll(newsListBean.getNewsBeanList());
				handler.sendEmptyMessage(1);
			}

		};
		AsyncEgov asyncEgov = new AsyncEgov();
		asyncEgov.getNews(param, listener);
	}

	/**
	 * Built with the no-argument constructor as a field, so it runs on the thread that created the
	 * activity. Message 0 enters the loading state, message 1 applies the list data, and any other
	 * code is ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				mLayoutNewsShowEmt.setVisibility(RelativeLayout.VISIBLE);
				mDialog.show();
				break;
			case 1:
				// The dialog is dismissed only if it is still showing.
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				mLayoutNewsShowEmt.setVisibility(RelativeLayout.GONE);
				mAdapter.appendToList(getListData());
				mAdapter.notifyDataSetChanged();
				mListView.resetFooterState();
				// Only the notices tab hides the other tabs' panels; a reply that arrives after
				// the user has switched tabs leaves them shown.
				if (mMenuGroup.getCheckedRadioButtonId() == 2000001) {
					llSocialYy.setVisibility(View.GONE);
					llSocialCx.setVisibility(View.GONE);
				}
				// A page value below 2, for example 1 from a single-page reply, turns off both
				// pull gestures; larger values leave them as they were.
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

	/**
	 * Overloads Activity.findViewById(int) by name only; this no-argument version stores every
	 * view the screen uses in a field.
	 */
	private void findViewById() {
		mMenuGroup = (RadioGroup) findViewById(R.id.group_new_menu);
		tvCategoryTitle = (TextView) findViewById(R.id.tv_picnews_title);
		mLayoutNewsShowEmt = (RelativeLayout) findViewById(R.id.layout_news_showemt);
		mLayoutContent = (RelativeLayout) findViewById(R.id.layout_Content);
		mBindPageFirstRow = (TableRow) findViewById(R.id.layout_socialbind_firstrow);
		btnQuery = (ImageView) findViewById(R.id.btn_query);
		homeBtn = (ImageView) findViewById(R.id.bn_home);
		backBtn = (ImageView) findViewById(R.id.bn_back);
		searchBtn = (ImageView) findViewById(R.id.bn_search);
		loginBtn = (ImageView) findViewById(R.id.bn_login);
		// The login icon reflects the signed-in state only at creation; nothing in this class
		// updates it later.
		if (BaseApplication.getInstance().getCurrentUser() != null) {
			loginBtn.setImageResource(BaseApplication.userstate2);
		} else {
			loginBtn.setImageResource(BaseApplication.userstate);
		}

		llSocialYy = (LinearLayout) findViewById(R.id.ll_social_yy);
		llSocialCx = (LinearLayout) findViewById(R.id.ll_social_cx);
		spSocialType = (Spinner) findViewById(R.id.sp_social_type);
		mEdt_social_code = (EditText) findViewById(R.id.edt_social_code);
		mBindPage = (TableLayout) findViewById(R.id.layout_socialbind);
		
		mPeopleNum = (Spinner) findViewById(R.id.edt_peoplesnum);
		mBsNum = (Spinner) findViewById(R.id.edt_bsnum);

	}

	/* 初始化数据 */
	private void initData() {
		// Only one service type is offered, so this spinner has a single entry.
		typeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, types);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spSocialType.setAdapter(typeAdapter);
		
		mNumAdapter = new ArrayAdapter<Integer>(this,
				android.R.layout.simple_spinner_item, mNumArr);
		mNumAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Both spinners share this adapter, but each Spinner keeps its own selected position.
		mPeopleNum.setAdapter(mNumAdapter);
		mBsNum.setAdapter(mNumAdapter);
	}

	/**
	 * 设置顶部菜单
	 */
	private void getCategory() {
		mMenuGroup.setPadding(0, 0, 0, 0);
		tvCategoryTitle.setText("社保预约");
		RadioButton rbItem = new RadioButton(this);
		rbItem.setText("公告");
		rbItem.setTextColor(getResources().getColorStateList(R.drawable.menu_color));
		BitmapDrawable bitmap = (BitmapDrawable) getResources().getDrawable(
				R.drawable.news_menu_selector_bg);
		bitmap.setGravity(Gravity.BOTTOM);
		rbItem.setButtonDrawable(R.drawable.menu_radioleft);
		rbItem.setBackgroundResource(R.drawable.menu_radio);
		rbItem.setPadding(10, 10, 10, 10);
		// The literal ids 2000001, 2000002 and 2000003 identify the three tabs; onCreate, handler
		// and the listener below all compare against these values.
		rbItem.setId(2000001);
		rbItem.setGravity(Gravity.CENTER_VERTICAL);
		mMenuGroup.addView(rbItem);

		RadioButton rbItem1 = new RadioButton(this);
		rbItem1.setText("我要预约");
		rbItem1.setTextColor(getResources().getColorStateList(R.drawable.menu_color));
		BitmapDrawable bitmap1 = (BitmapDrawable) getResources().getDrawable(R.drawable.news_menu_selector_bg);
		bitmap1.setGravity(Gravity.BOTTOM);
		rbItem1.setButtonDrawable(R.drawable.menu_radioleft);
		rbItem1.setBackgroundResource(R.drawable.menu_radio);
		rbItem1.setPadding(10, 10, 10, 10);
		rbItem1.setId(2000002);
		rbItem1.setGravity(Gravity.CENTER_VERTICAL);
		mMenuGroup.addView(rbItem1);

		RadioButton rbItem2 = new RadioButton(this);
		rbItem2.setText("预约查询");
		rbItem2.setTextColor(getResources().getColorStateList(R.drawable.menu_color));
		BitmapDrawable bitmap2 = (BitmapDrawable) getResources().getDrawable(R.drawable.news_menu_selector_bg);
		bitmap2.setGravity(Gravity.BOTTOM);
		rbItem2.setButtonDrawable(R.drawable.menu_radioleft);
		rbItem2.setBackgroundResource(R.drawable.menu_radio);
		rbItem2.setPadding(10, 10, 10, 10);
		rbItem2.setId(2000003);
		rbItem2.setGravity(Gravity.CENTER_VERTICAL);
		mMenuGroup.addView(rbItem2);

		mMenuGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						RadioButton tempRadio = (RadioButton) findViewById(checkedId);
						int tempId = tempRadio.getId();

						if (tempId == 2000001) {
							mLayoutContent.setVisibility(View.VISIBLE);
							llSocialYy.setVisibility(View.GONE);
							llSocialCx.setVisibility(View.GONE);
						} else if (tempId == 2000002){
							mLayoutContent.setVisibility(View.GONE);
							// Drops rows from an earlier bind or search but keeps child 0, so
							// reopening this tab does not stack a second copy of the sessions.
							if(mBindPage.getChildCount()>1){
								mBindPage.removeViews(1, mBindPage.getChildCount()-1);
							}
							// bind only appends rows, so the clearing above has to happen before
							// it.
							bind(SocialActivity.this);
							llSocialYy.setVisibility(View.VISIBLE);
							llSocialCx.setVisibility(View.GONE);
						} else if (tempId == 2000003){
							mLayoutContent.setVisibility(View.GONE);
							llSocialYy.setVisibility(View.GONE);
							llSocialCx.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	private void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are offset by one from adapter indexes, so tapping position 3 reads
				// adapter index 2.
				NewsBean bean = (NewsBean) mAdapter
						.getItem(position - 1);
				Intent intent = new Intent(SocialActivity.this,
						NewsContentActivity.class);
				intent.putExtra("newsId", bean.getId());
				intent.putExtra("categoryTitle", tvCategoryTitle.getText());
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});
		btnQuery.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				String social_code = mEdt_social_code.getText().toString();
				// Only an empty field is rejected; a code made of spaces is sent as typed.
				if(social_code.length()==0){
					Toaster.show(SocialActivity.this, "请填写预约编号！");
				} else {
					search(SocialActivity.this, social_code);
				}
			}
			
		});
		loginBtn.setOnClickListener(mLoginListener);
		homeBtn.setOnClickListener(mHomeListener);
		backBtn.setOnClickListener(mBackListener);
		searchBtn.setOnClickListener(mSearchListener);
	}
	
	/**
	 * Looks up the reservation revId and shows two rows per result in mBindPage, in place of the
	 * rows below the header.
	 */
	public void search(final Activity context, String revId){
		searchModel = new SocialSearchModel(context, new SocialSearchModel.BindListener() {

			@Override
			public void onSuccess(List<SocialBindBean> socialBeanList) {

				// Clearing happens only on success, so a failed lookup leaves the previous table
				// in place.
				if(mBindPage.getChildCount()>1){
					mBindPage.removeViews(1, mBindPage.getChildCount()-1);
				}
				// Entries are counted from 1, and each even entry (2nd, 4th, …) shades both of its
				// rows with toolbarbg to band the table.
				int ibCountBg = 1;
				for(SocialBindBean ib: socialBeanList){
					TableRow tr1 = new TableRow(SocialActivity.this);
					TableRow tr2 = new TableRow(SocialActivity.this);
					
					tr1.setPadding(1, 1, 1, 1);
					tr2.setPadding(1, 1, 1, 1);
					
					TextView date1 = new TextView(SocialActivity.this);
					date1.setText(ib.getDate());
					TextView amTxt1 = new TextView(SocialActivity.this);
					amTxt1.setText("上午:");
					TextView amDes1 = new TextView(SocialActivity.this);
					amDes1.setText(ib.getAmText());
					ImageView amBtn1 = new ImageView(SocialActivity.this);
					// Status 0 means the morning session cannot be ordered: the button shows
					// order_disable and gets no click handler. Any other value enables it.
					if(ib.getAmStatus() == 0){
						amBtn1.setImageResource(R.drawable.order_disable);
						amBtn1.setOnClickListener(null);
					} else {
						amBtn1.setImageResource(R.drawable.order);
						amBtn1.setOnClickListener(mOnClickListener);
					}
					
					// date2 is left empty so the afternoon row has a blank cell in the date column
					// and its other cells line up under the morning row.
					TextView date2 = new TextView(SocialActivity.this);
					TextView pmTxt2 = new TextView(SocialActivity.this);
					pmTxt2.setText("下午:");
					TextView pmDes2 = new TextView(SocialActivity.this);
					pmDes2.setText(ib.getPmText());
					ImageView pmBtn2 = new ImageView(SocialActivity.this);
					if(ib.getPmStatus() == 0){
						pmBtn2.setImageResource(R.drawable.order_disable);
						pmBtn2.setOnClickListener(null);
					} else {
						pmBtn2.setImageResource(R.drawable.order);
						pmBtn2.setOnClickListener(mOnClickListener);
					}
					
					// tag_3 and tag_4 keep the counts chosen when the table was built; a tap
					// submits the spinners' counts at that moment instead.
					amBtn1.setTag(R.id.tag_1, ib.getDate());
					amBtn1.setTag(R.id.tag_2, "sw");
					amBtn1.setTag(R.id.tag_3, mPeopleNum.getSelectedItem().toString());
					amBtn1.setTag(R.id.tag_4, mBsNum.getSelectedItem().toString());
					
					pmBtn2.setTag(R.id.tag_1, ib.getDate());
					pmBtn2.setTag(R.id.tag_2, "xw");
					pmBtn2.setTag(R.id.tag_3, mPeopleNum.getSelectedItem().toString());
					pmBtn2.setTag(R.id.tag_4, mBsNum.getSelectedItem().toString());
					
					date1.setTextColor(Color.BLACK);
					pmTxt2.setTextColor(Color.BLACK);
					pmDes2.setTextColor(Color.BLACK);
					amTxt1.setTextColor(Color.BLACK);
					amDes1.setTextColor(Color.BLACK);
					
					
					tr1.addView(date1);
					tr1.addView(amTxt1);
					tr1.addView(amDes1);
					tr1.addView(amBtn1);
					
					tr2.addView(date2);
					tr2.addView(pmTxt2);
					tr2.addView(pmDes2);
					tr2.addView(pmBtn2);
					
					if(ibCountBg%2 == 0){
						tr1.setBackgroundColor(getResources().getColor(R.color.toolbarbg));
						tr2.setBackgroundColor(getResources().getColor(R.color.toolbarbg));
					}
					
					mBindPage.addView(tr1);
					mBindPage.addView(tr2);
					ibCountBg++;
				}
				// The list is stored before the message is sent so that bindHandler hands this
				// list to the listener.
				mSocialBeanList = socialBeanList;
				bindHandler.sendEmptyMessage(1);
				
			}

			@Override
			public void onFailed() {
				bindHandler.sendEmptyMessage(2);
			}
		}, revId);
		// The lookup starts here; rows are built only when the model calls onSuccess.
		searchModel.bind();
	}
	
	/**
	 * Loads the bookable sessions and appends two rows per entry to mBindPage in the same layout
	 * as search. Unlike search, it does not clear the table itself, so callers must remove old
	 * rows first, as the tab listener does.
	 */
	public void bind(final Activity context){
		bindModel = new SocialPageModel(context, new SocialPageModel.BindListener() {

			@Override
			public void onSuccess(List<SocialBindBean> socialBeanList) {

				// Banding works as in search: with three entries, both rows of entry 2 get
				// toolbarbg, while entries 1 and 3 stay unshaded.
				int ibCountBg = 1;
				for(SocialBindBean ib: socialBeanList){
					TableRow tr1 = new TableRow(SocialActivity.this);
					TableRow tr2 = new TableRow(SocialActivity.this);
					
					tr1.setPadding(1, 1, 1, 1);
					tr2.setPadding(1, 1, 1, 1);
					
					TextView date1 = new TextView(SocialActivity.this);
					date1.setText(ib.getDate());
					TextView amTxt1 = new TextView(SocialActivity.this);
					amTxt1.setText("上午:");
					TextView amDes1 = new TextView(SocialActivity.this);
					amDes1.setText(ib.getAmText());
					ImageView amBtn1 = new ImageView(SocialActivity.this);
					if(ib.getAmStatus() == 0){
						amBtn1.setImageResource(R.drawable.order_disable);
						amBtn1.setOnClickListener(null);
					} else {
						amBtn1.setImageResource(R.drawable.order);
						amBtn1.setOnClickListener(mOnClickListener);
					}
					
					TextView date2 = new TextView(SocialActivity.this);
					TextView pmTxt2 = new TextView(SocialActivity.this);
					pmTxt2.setText("下午:");
					TextView pmDes2 = new TextView(SocialActivity.this);
					pmDes2.setText(ib.getPmText());
					ImageView pmBtn2 = new ImageView(SocialActivity.this);
					if(ib.getPmStatus() == 0){
						pmBtn2.setImageResource(R.drawable.order_disable);
						pmBtn2.setOnClickListener(null);
					} else {
						pmBtn2.setImageResource(R.drawable.order);
						pmBtn2.setOnClickListener(mOnClickListener);
					}
					
					amBtn1.setTag(R.id.tag_1, ib.getDate());
					amBtn1.setTag(R.id.tag_2, "sw");
					amBtn1.setTag(R.id.tag_3, mPeopleNum.getSelectedItem().toString());
					amBtn1.setTag(R.id.tag_4, mBsNum.getSelectedItem().toString());
					
					pmBtn2.setTag(R.id.tag_1, ib.getDate());
					pmBtn2.setTag(R.id.tag_2, "xw");
					pmBtn2.setTag(R.id.tag_3, mPeopleNum.getSelectedItem().toString());
					pmBtn2.setTag(R.id.tag_4, mBsNum.getSelectedItem().toString());
					
					date1.setTextColor(Color.BLACK);
					pmTxt2.setTextColor(Color.BLACK);
					pmDes2.setTextColor(Color.BLACK);
					amTxt1.setTextColor(Color.BLACK);
					amDes1.setTextColor(Color.BLACK);
					
					
					tr1.addView(date1);
					tr1.addView(amTxt1);
					tr1.addView(amDes1);
					tr1.addView(amBtn1);
					
					tr2.addView(date2);
					tr2.addView(pmTxt2);
					tr2.addView(pmDes2);
					tr2.addView(pmBtn2);
					
					if(ibCountBg%2 == 0){
						tr1.setBackgroundColor(getResources().getColor(R.color.toolbarbg));
						tr2.setBackgroundColor(getResources().getColor(R.color.toolbarbg));
					}
					
					mBindPage.addView(tr1);
					mBindPage.addView(tr2);
					ibCountBg++;
				}
				mSocialBeanList = socialBeanList;
				bindHandler.sendEmptyMessage(1);
				
			}

			@Override
			public void onFailed() {
				// Reported as message 2, which reaches bindListener.onFailed only if a listener is
				// set.
				bindHandler.sendEmptyMessage(2);
			}
		});
		bindModel.bind();
	}

	/**
	 * Shared by every enabled session button; the date and session code ("sw" morning, "xw"
	 * afternoon) come from tags set when the row was built, the counts from the spinners now.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener(){
		// v is final so the reply callback can update the exact button that was tapped.
		public void onClick(final View v){
			
			String date = v.getTag(R.id.tag_1).toString();
			String session = v.getTag(R.id.tag_2).toString();
			String peopleNum = mPeopleNum.getSelectedItem().toString();
			String bsNum = mBsNum.getSelectedItem().toString();
			SocialReservationModel resModel;
			resModel = new SocialReservationModel(SocialActivity.this, new SocialReservationModel.SocialListener() {
						
						@Override
						public void onSuccess() {
							// After a successful booking, the button switches to order_disable and
							// loses its handler, so the same session cannot be submitted again
							// from it.
							ImageView ivBtn = (ImageView) v;
							ivBtn.setImageResource(R.drawable.order_disable);
							ivBtn.setOnClickListener(null);
							bindHandler.sendEmptyMessage(3);
						}
						
						@Override
						public void onFailed() {
							bindHandler.sendEmptyMessage(4);
						}
					},
					bsNum,
					date,
					session,
					peopleNum
					);
			// Submission starts here; the button keeps its enabled look until onSuccess runs.
			resModel.bind();
		}
	};

	/**
	 * Receives the outcome of bind or search through bindHandler. onSuccess gets the list that was
	 * just drawn, and onFailed signals that the load failed.
	 */
	public interface BindContainerListener{
		
		void onSuccess(List<SocialBindBean> socialBeanList);
		void onFailed();
	}
	
	/**
	 * Returns this so the call can be chained; passing null stops results from being forwarded.
	 */
	public SocialActivity setBindListener(BindContainerListener bindListener){
		this.bindListener = bindListener;
		return this;
	}
	
	/**
	 * Forwards results to bindListener on the thread that created the activity. Code 1 sends
	 * mSocialBeanList and code 2 reports failure; with no listener, or for any other code, the
	 * message is dropped.
	 */
	private Handler bindHandler = new Handler(){
		
		public void handleMessage(Message message){
			
			if(message.what == 1){
				if(bindListener != null){
					bindListener.onSuccess(mSocialBeanList);
				}
			} else if(message.what == 2){
				if(bindListener != null){
					bindListener.onFailed();
				}
			}
		}
	};
	
}
