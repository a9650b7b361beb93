package com.miledor.egov;

import com.miledor.egov.helper.NewsHelper;
import com.miledor.egov.request.NewsRequestParam;
import com.miledor.egov.request.SearchRequestParam;
import com.miledor.egov.response.NewsResponseBean;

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

		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "AsyncEgov");
			t.setDaemon(true);
			return t;
		}
	});

	/*
	 * 新闻列表、图片新闻、新闻内容
	 */
	public void getNews(NewsRequestParam param, RequestListener<NewsResponseBean> listener) {
		new NewsHelper().asyncGet(POOL, param, listener);
	}

	/*
	 * 搜索新闻
	 */
	public void getNews(SearchRequestParam param, RequestListener<NewsResponseBean> listener) {
		new NewsHelper().asyncSearch(POOL, param, listener);
	}
}
