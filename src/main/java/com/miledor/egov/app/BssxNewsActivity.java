/*
 * Lists items of type "2" for the chosen id: each load sets the header, requests one page
 * asynchronously and reports progress to the inherited handler.
 */
package com.miledor.egov.app;

import android.view.View;

import com.miledor.egov.AsyncEgov;
import com.miledor.egov.RequestListener;
import com.miledor.egov.entity.NewsListBean;
import com.miledor.egov.request.NewsRequestParam;
import com.miledor.egov.response.NewsResponseBean;

public class BssxNewsActivity extends NewsActivity {

	@Override
	protected void bindListData() {
		tvCategoryTitle.setText("办事事项");
		homeBtn.setVisibility(View.GONE);
		backBtn.setVisibility(View.VISIBLE);

		// Type "2" selects this list; mChooseId comes from the "cid" extra and mPage is the page
		// to fetch.
		NewsRequestParam param = new NewsRequestParam("2", mChooseId, mPage);
		RequestListener<NewsResponseBean> listener = new RequestListener<NewsResponseBean>() {

			@Override
			public void onStart() {
				// Messages 0 and 1 mark the start and the completion of a load for the inherited
				// handler.
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onComplete(NewsResponseBean bean) {
				NewsListBean newsListBean = bean.ResolveBssx();
				// The returned page replaces mPage, so a returned 0 stops onLoadMore from asking
				// again.
				mPage = newsListBean.getPage();
				// The list is cleared before adding, so each load shows only the newest page
				// rather than appending to it.
				getListData().clear();
				getListData().addAll(newsListBean.getNewsBeanList());
				handler.sendEmptyMessage(1);
			}
		};
		AsyncEgov egov = new AsyncEgov();
		egov.getBssxNews(param, listener);
	}

}
