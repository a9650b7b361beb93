/*
 * Each public method starts one request in the background and returns without waiting. It builds a
 * fresh helper for that kind of request and passes it the shared pool, the request parameters and
 * the listener. The two getNews overloads are told apart only by parameter type: a
 * NewsRequestParam fetches news, and a SearchRequestParam runs a search. Results come back through
 * the listener, not as return values.
 */
package com.miledor.egov;

import com.miledor.egov.helper.BSSearchHelper;
import com.miledor.egov.helper.MedicineHelper;
import com.miledor.egov.helper.NewsHelper;
import com.miledor.egov.helper.NewsSlHelper;
import com.miledor.egov.helper.TicketHelper;
import com.miledor.egov.request.HandleStatusRequestParam;
import com.miledor.egov.request.MedicineRequestParam;
import com.miledor.egov.request.NewsRequestParam;
import com.miledor.egov.request.NewsSlRequestParam;
import com.miledor.egov.request.SearchRequestParam;
import com.miledor.egov.request.TicketRequestParam;
import com.miledor.egov.response.HandleStatusResponseBean;
import com.miledor.egov.response.MedicineResponseBean;
import com.miledor.egov.response.NewsResponseBean;
import com.miledor.egov.response.NewsSlResponseBean;
import com.miledor.egov.response.TicketResponseBean;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 异步访问接口：把请求交给各Helper，在共用的线程池里执行。
 */
public class AsyncEgov {

	/**
	 * 所有实例共用一个线程池（每次请求都会新建AsyncEgov）。
	 */
	private static final Executor POOL = Executors.newCachedThreadPool(new ThreadFactory() {

		// Builds every thread of the cached pool, which starts threads as needed and reuses idle
		// ones.
		@Override
		public Thread newThread(Runnable r) {
			// All pool threads get the same name, so a thread dump cannot tell them apart by name.
			Thread t = new Thread(r, "AsyncEgov");
			// Daemon threads do not keep the process alive, so a request still running will not
			// hold the app open.
			t.setDaemon(true);
			return t;
		}
	});

	/*
	 * 新闻列表、图片新闻、新闻内容
	 */
	public void getNews(NewsRequestParam param, RequestListener<NewsResponseBean> listener) {
		// A new helper is made for every call, so no state from one request carries over to the
		// next.
		new NewsHelper().asyncGet(POOL, param, listener);
	}

	/*
	 * 搜索新闻
	 */
	public void getNews(SearchRequestParam param, RequestListener<NewsResponseBean> listener) {
		new NewsHelper().asyncSearch(POOL, param, listener);
	}

	/*
	 * 专题页的多个列表
	 */
	public void getNewsSl(NewsSlRequestParam param, RequestListener<NewsSlResponseBean> listener) {
		new NewsSlHelper().asyncGet(POOL, param, listener);
	}

	/*
	 * 办事事项
	 */
	public void getBssxNews(NewsRequestParam param, RequestListener<NewsResponseBean> listener) {
		new NewsHelper().asyncGetBssx(POOL, param, listener);
	}

	/*
	 * 办事状态查询
	 */
	public void getBSSearch(HandleStatusRequestParam param, RequestListener<HandleStatusResponseBean> listener) {
		new BSSearchHelper().asyncSearch(POOL, param, listener);
	}

	/*
	 * 看戏赠票
	 */
	public void getTicket(TicketRequestParam param, RequestListener<TicketResponseBean> listener) {
		new TicketHelper().asyncGet(POOL, param, listener);
	}

	/*
	 * 药企管理
	 */
	public void getMedicine(MedicineRequestParam param, RequestListener<MedicineResponseBean> listener) {
		new MedicineHelper().asyncGet(POOL, param, listener);
	}
}
