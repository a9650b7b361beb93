/*
 * Generic list screen on top of BaseActivity: onCreate reads the chosen id and parent id from the
 * intent, and baseBindListView inflates a pull list, lets the subclass configure it through
 * initListView, then enables pull refresh and load more with this class as listener. Load more
 * calls the subclass's bindListData while mPage is not 0, and refresh only stops both indicators
 * and stamps the time.
 */
package com.miledor.egov.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.miledor.egov.adapter.MotherAdapter;
import com.miledor.egov.ui.widget.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class BaseListActivity<T> extends BaseActivity implements
		XListView.IXListViewListener {
	protected XListView mListView;
	protected MotherAdapter<T> mAdapter;
	protected View mListViewPanel;
	protected List<T> listData = new ArrayList<T>();
	/**
	 * Filled from the "cid" and "pid" extras; both stay null when the intent carries no extras.
	 */
	protected String mChooseId, mChoosePid;
	/**
	 * Starts at 1; subclasses overwrite it from each response, and 0 stops further loading in
	 * onLoadMore.
	 */
	protected int mPage = 1;
	protected String mGetMoreUrl;

	public List<T> getListData() {
		return listData;
	}

	public void setListData(List<T> listData) {
		this.listData = listData;
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivityParam();
	}

	protected void getActivityParam() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			mChooseId = bundle.getString("cid");
			mChoosePid = bundle.getString("pid");
		}
	}

	protected void baseBindListView() {
		mInflater = LayoutInflater.from(this);
		mListViewPanel = mInflater.inflate(R.layout.common_list_layout, null);
		mListView = (XListView) mListViewPanel.findViewById(R.id.list_view);
		// Runs after mListView is found and before the pull and listener settings, so any pull
		// settings made there are replaced by the two lines below.
		initListView();
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
	}

	protected abstract void initListView();
	protected abstract void bindListData();

	@Override
	public void onRefresh() {
		// Refresh fetches nothing: it only ends the pull animations and records the time.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		if(mPage!=0){
			bindListData();
		}
	}

	protected void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// Shows the current time in the device's default locale format.
		mListView.setRefreshTime(new Date().toLocaleString());
	}
}
