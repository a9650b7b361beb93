/*
 * Loads data from newshandler.ashx under Global.SERVER and parses it into a NewsSlResponseBean.
 * asyncGet runs onStart, get and onComplete in that order on the Executor's thread.
 */
package com.miledor.egov.helper;

import android.util.Log;

import com.miledor.egov.config.Global;
import com.miledor.egov.RequestListener;
import com.miledor.egov.request.NewsSlRequestParam;
import com.miledor.egov.response.NewsSlResponseBean;
import com.miledor.egov.utils.Util;

import java.util.concurrent.Executor;

/**
 * 新闻类模块
 */
public class NewsSlHelper {

	/*
	 * 异步加载服务略数据
	 */
	public void asyncGet(Executor pool, final NewsSlRequestParam param, final RequestListener<NewsSlResponseBean> listener) {
		pool.execute(new Runnable(){

			@Override
			public void run() {
				listener.onStart();
				NewsSlResponseBean info = get(param);
				listener.onComplete(info);
			}
		});
	}
	
	
	/*
	 * 加载服务略数据
	 */
	public NewsSlResponseBean get(NewsSlRequestParam param){
		// Every parameter goes through the params map; no query string is added to the URL.
		String apiurl = Global.SERVER + "newshandler.ashx";
		String response = Util.GetJson(apiurl, param.getParams());
		Log.i("response", response);
		return new NewsSlResponseBean(response);
	}
	
}
