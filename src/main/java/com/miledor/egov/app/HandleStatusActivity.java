/*
 * Shows service handling status records fetched through AsyncEgov, under three tabs built at
 * runtime in a radio group: two fixed queries that differ only in their last request argument, and
 * a form whose fields make up a custom query. Each fetch goes through bindListData, which writes
 * the current mPage into the shared request parameter and posts handler messages: 0 shows the tip
 * dialog when the request starts, and 1 moves the returned rows into the adapter once it
 * completes. Tab changes and the query button replace mRequestParam and clear both row lists
 * before fetching again. Both date fields open one date picker dialog, which writes into whichever
 * field was tapped last.
 */
package com.miledor.egov.app;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miledor.egov.AsyncEgov;
import com.miledor.egov.BaseApplication;
import com.miledor.egov.RequestListener;
import com.miledor.egov.adapter.HandleStatusAdapter;
import com.miledor.egov.entity.HandleStatusBean;
import com.miledor.egov.entity.HandleStatusListBean;
import com.miledor.egov.request.HandleStatusRequestParam;
import com.miledor.egov.response.HandleStatusResponseBean;
import com.miledor.egov.utils.DateHelp;

import java.util.Calendar;
import java.util.Locale;

public class HandleStatusActivity extends BaseListActivity<HandleStatusBean> {

	private RadioGroup mMenuGroup;
	private TextView tvCategoryTitle;

	private RelativeLayout mLayoutContent, mLayoutNewsShowEmt, mLayoutHMenu;

	/**
	 * Null until the first bindListData call; each tab or query click replaces it, and
	 * bindListData then sets its page in place.
	 */
	private HandleStatusRequestParam mRequestParam = null;

	// 导航按钮
	private ImageView backBtn, homeBtn, searchBtn, loginBtn;

	private LinearLayout llServiceQry;
	private EditText mEdt_number, mEdt_sx, mEdt_qy_name, mEdt_jg_name,
			mEdt_sdate, mEdt_edate;
	private Dialog dialog;
	/**
	 * Holds the date field tapped last, so the one date listener knows which field to fill.
	 */
	private EditText dateField;
	/**
	 * Read only when the date dialog is built, to give the picker its starting day; the shown code
	 * never changes it.
	 */
	Calendar calendar = Calendar.getInstance(Locale.CHINA);

	private ImageView btnQuery;

	// 0: 显示加载框；1: 数据加载完成，刷新列表
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages arrive from the request listener in bindListData; handling them here keeps
			// view changes on the thread that created this Handler, the main thread, since the
			// field is set up along with the activity.
			switch (msg.what) {
			case 0:
				getTipDialog().show();
				break;
			case 1:
				if (getTipDialog().isShowing()) {
					getTipDialog().dismiss();
				}
				// An empty result hides the whole list panel and shows the empty layout; the next
				// result with rows makes the panel visible again.
				if (getListData().size() > 0) {
					mListViewPanel.setVisibility(View.VISIBLE);
					mLayoutNewsShowEmt.setVisibility(View.GONE);
					// appendToList adds this page to rows the adapter already holds, so a new
					// query must clear the adapter list first, as the tab and query handlers do.
					mAdapter.appendToList(getListData());
					mAdapter.notifyDataSetChanged();
					mListView.resetFooterState();
					// When the server reports a page below 2, pull-to-refresh and load-more are
					// both turned off for this list, and on again for a list with more pages.
					if (mPage < 2) {
						mListView.setPullLoadEnable(false);
						mListView.setPullRefreshEnable(false);
					} else {
						mListView.setPullLoadEnable(true);
						mListView.setPullRefreshEnable(true);
					}
				} else {
					mLayoutNewsShowEmt.setVisibility(View.VISIBLE);
					mListViewPanel.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.handlestatus);

		// Views are looked up first because getCategory, bindListData and setListener all use
		// these fields.
		findViewById();
		baseBindListView();
		getCategory();
		bindListData();
		setListener();
	}

	private void findViewById() {
		mMenuGroup = (RadioGroup) findViewById(R.id.group_new_menu);
		tvCategoryTitle = (TextView) this.findViewById(R.id.tv_picnews_title);
		mLayoutContent = (RelativeLayout) this.findViewById(R.id.layout_Content);
		mLayoutNewsShowEmt = (RelativeLayout) this
				.findViewById(R.id.layout_news_showemt);
		mLayoutHMenu = (RelativeLayout) this.findViewById(R.id.layout_hmenu);

		llServiceQry = (LinearLayout) this.findViewById(R.id.ll_service_query);
		btnQuery = (ImageView) this.findViewById(R.id.btn_query);

		// 业务查询条件
		mEdt_number = (EditText) this.findViewById(R.id.edt_number);
		mEdt_sx = (EditText) this.findViewById(R.id.edt_sx);
		mEdt_qy_name = (EditText) this.findViewById(R.id.edt_qy_name);
		mEdt_jg_name = (EditText) this.findViewById(R.id.edt_jg_name);
		mEdt_sdate = (EditText) this.findViewById(R.id.edt_sdate);
		mEdt_edate = (EditText) this.findViewById(R.id.edt_edate);

		// Both dates start at DateHelp.getDate(), so the query form never opens with blank dates.
		mEdt_sdate.setText(DateHelp.getDate());
		mEdt_edate.setText(DateHelp.getDate());

		// 起止日期
		mEdt_sdate.setOnClickListener(getDateClickListener());
		mEdt_edate.setOnClickListener(getDateClickListener());

		// 首页按钮
		homeBtn = (ImageView) this.findViewById(R.id.bn_home);

		// 返回按钮
		backBtn = (ImageView) this.findViewById(R.id.bn_back);

		// 搜索按钮
		searchBtn = (ImageView) this.findViewById(R.id.bn_search);

		loginBtn = (ImageView) this.findViewById(R.id.bn_login);
		// The login icon reflects whether a user is signed in when the screen opens.
		if (BaseApplication.getInstance().getCurrentUser() != null) {
			loginBtn.setImageResource(BaseApplication.userstate2);
		} else {
			loginBtn.setImageResource(BaseApplication.userstate);
		}
	}

	@Override
	protected void initListView() {
		// The tip dialog stays up until message 1 arrives and dismisses it.
		this.getTipDialog().show();
		mLayoutContent.addView(mListView);
		mAdapter = new HandleStatusAdapter(this);
		mAdapter.appendToList(getListData());
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void bindListData() {
		if (mRequestParam == null) {
			// The default arguments match the first tab's query, ending in "1" and "1".
			mRequestParam = new HandleStatusRequestParam("", "",
							"", "", "", "", "1","1");
		}
		// The page is written on every call, so a caller that sets mPage before calling
		// bindListData gets that page.
		mRequestParam.setPage(String.valueOf(mPage));

		final RequestListener<HandleStatusResponseBean> listener = new RequestListener<HandleStatusResponseBean>() {

			@Override
			public void onStart() {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onComplete(HandleStatusResponseBean bean) {

				HandleStatusListBean listBean = bean.Resolve();
				// mPage takes the page value from the response; the handler then compares it with
				// 2.
				mPage = listBean.getPage();

				// 清空列表数据，重新填装
				getListData().clear();
				getListData().addAll(listBean.getListBean());
				handler.sendEmptyMessage(1);
			}

		};
		AsyncEgov asyncEgov = new AsyncEgov();
		asyncEgov.getBSSearch(mRequestParam, listener);
	}

	/**
	 * 事项分类实现
	 */
	private void getCategory() {
		mMenuGroup.setPadding(0, 0, 0, 0);// 去除空白

		tvCategoryTitle.setText("办事状态查询");

		// 第一个导航：受理情况
		RadioButton tempButton = new RadioButton(this);

		tempButton.setText("受理情况");
		tempButton.setTextColor(getResources().getColorStateList(R.drawable.menu_color));
		BitmapDrawable bmStock = (BitmapDrawable) getResources().getDrawable(
				R.drawable.news_menu_selector_bg);
		bmStock.setGravity(Gravity.BOTTOM);

		tempButton.setButtonDrawable(R.drawable.menu_radioleft);
		tempButton.setBackgroundResource(R.drawable.menu_radio);
		tempButton.setPadding(10, 10, 10, 10);

		// These fixed IDs are the values the tab listener compares checkedId against.
		tempButton.setId(8000001);
		tempButton.setGravity(Gravity.CENTER_VERTICAL);
		mMenuGroup.addView(tempButton);

		// 第二个导航：办结情况
		tempButton = new RadioButton(this);

		tempButton.setText("办结情况");
		tempButton.setTextColor(getResources().getColorStateList(R.drawable.menu_color));
		BitmapDrawable bm2Stock = (BitmapDrawable) getResources().getDrawable(
				R.drawable.news_menu_selector_bg);
		bm2Stock.setGravity(Gravity.BOTTOM);

		tempButton.setButtonDrawable(R.drawable.menu_radioleft);
		tempButton.setBackgroundResource(R.drawable.menu_radio);
		tempButton.setPadding(10, 10, 10, 10);

		tempButton.setId(8000002);
		tempButton.setGravity(Gravity.CENTER_VERTICAL);
		mMenuGroup.addView(tempButton);

		// 第三个导航：业务查询
		tempButton = new RadioButton(this);

		tempButton.setText("业务查询");
		tempButton.setTextColor(getResources().getColorStateList(R.drawable.menu_color));
		BitmapDrawable bm3Stock = (BitmapDrawable) getResources().getDrawable(
				R.drawable.news_menu_selector_bg);
		bm3Stock.setGravity(Gravity.BOTTOM);

		tempButton.setButtonDrawable(R.drawable.menu_radioleft);
		tempButton.setBackgroundResource(R.drawable.menu_radio);
		tempButton.setPadding(10, 10, 10, 10);

		tempButton.setId(8000003);
		tempButton.setGravity(Gravity.CENTER_VERTICAL);
		mMenuGroup.addView(tempButton);

		// 导航切换监听
		mMenuGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						RadioButton tempRadio = (RadioButton) findViewById(checkedId);
						int tempId = tempRadio.getId();

						// Any tab change restarts paging at 1 and brings the list panel back,
						// hiding the empty layout.
						mPage = 1;
						mListViewPanel.setVisibility(View.VISIBLE);
						mLayoutNewsShowEmt.setVisibility(View.GONE);

						if (tempId == 8000001) {
							mLayoutContent.setVisibility(View.VISIBLE);
							llServiceQry.setVisibility(View.GONE);
							// Both the adapter's rows and the row list are cleared, so rows from
							// the previous query don't mix with the new ones.
							mAdapter.getList().clear();
							getListData().clear();
							mRequestParam = new HandleStatusRequestParam("", "",
									"",
									"", "", "", "1","1");
							bindListData();
							mAdapter.notifyDataSetChanged();
						} else if (tempId == 8000002) {
							mLayoutContent.setVisibility(View.VISIBLE);
							llServiceQry.setVisibility(View.GONE);
							mAdapter.getList().clear();
							getListData().clear();
							// Same as the first tab's request except for the last argument, "2"
							// instead of "1".
							mRequestParam = new HandleStatusRequestParam("", "",
									"",
									"", "", "", "1","2");
							bindListData();
							mAdapter.notifyDataSetChanged();
						} else if (tempId == 8000003) {
							// The third tab sends no request; it only swaps the list for the form,
							// and fetching waits for the query button.
							llServiceQry.setVisibility(View.VISIBLE);
							mLayoutContent.setVisibility(View.GONE);
						}
					}
				});
	}

	private void setListener() {
		// 服务事项查询
		btnQuery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The results view replaces the form before the request goes out, so the tip
				// dialog and the new rows appear over the list.
				mLayoutContent.setVisibility(View.VISIBLE);
				llServiceQry.setVisibility(View.GONE);
				mAdapter.getList().clear();
				getListData().clear();
				// Form text is sent as typed, with no checks on empty fields or on start date
				// coming after end date; the last argument is blank here, unlike the "1" and "2"
				// the tabs pass.
				mRequestParam = new HandleStatusRequestParam(mEdt_number
						.getText().toString(), mEdt_sx.getText().toString(),
						mEdt_qy_name.getText().toString(), mEdt_jg_name
								.getText().toString(), mEdt_sdate.getText()
								.toString(),
						mEdt_edate.getText().toString(), "1","");
				bindListData();
				mAdapter.notifyDataSetChanged();
			}
		});

		loginBtn.setOnClickListener(mLoginListener);

		homeBtn.setOnClickListener(mHomeListener);

		backBtn.setOnClickListener(mBackListener);

		searchBtn.setOnClickListener(mSearchListener);
	}

	// 日期控件生成，id 6 为日期选择框
	@Override
	protected Dialog onCreateDialog(int id) {
		// This local variable shadows the dialog field; only the default branch stores into that
		// field.
		Dialog dialog = null;
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle("系统提示");
		b.setCancelable(false);
		switch (id) {

		// Activity keeps a dialog made here and reuses it on later showDialog(6) calls, so the
		// picker's starting date is taken from calendar just once.
		case 6:

			DatePickerDialog datePicker = new DatePickerDialog(this,
					getOnDateSetListener(), calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));

			dialog = datePicker;
			datePicker.setTitle("请选择日期");
			break;

		default:
			// Any other id gets a non-cancelable alert with only a title, also kept in the dialog
			// field.
			this.dialog = b.create();
			dialog = this.dialog;
			break;
		}
		return dialog;
	}

	// 日期输入框点击监听
	public View.OnClickListener getDateClickListener() {
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored before showing the dialog so onDateSet writes into the field that was
				// tapped.
				dateField = (EditText) v;
				showDialog(6);
			}
		};
		return l;
	}

	// 日期选择监听
	private DatePickerDialog.OnDateSetListener getOnDateSetListener() {
		DatePickerDialog.OnDateSetListener l = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {

				// monthOfYear counts from 0, so 1 is added; for example, monthOfYear 2 gives "03"
				// and dayOfMonth 5 gives "05".
				String month = (monthOfYear + 1) + "";
				if (monthOfYear + 1 < 10) {
					month = "0" + (monthOfYear + 1);
				}
				String day = (dayOfMonth + "");
				if (dayOfMonth < 10) {
					day = "0" + (dayOfMonth);
				}
				// Yields year-MM-DD, the same shape the fields are sent in when the query button
				// builds its request.
				dateField.setText((year + "") + "-" + (month) + "-" + day);
			}
		};
		return l;
	}
}
