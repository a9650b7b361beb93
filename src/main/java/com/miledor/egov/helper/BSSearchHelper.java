/*
 * Fetches handle-status results from the BSStatusSearchHandler.ashx endpoint under Global.SERVER,
 * either directly or on a caller-supplied Executor. Each async method runs on the pool thread: it
 * calls listener.onStart, then the matching blocking method, then listener.onComplete with the
 * parsed HandleStatusResponseBean. get sends the parameters twice, as an encoded query string and
 * as the map passed to Util.GetJson. search sends them only through the map.
 */
package com.miledor.egov.helper;

import android.util.Log;

import com.miledor.egov.config.Global;
import com.miledor.egov.RequestListener;
import com.miledor.egov.request.HandleStatusRequestParam;
import com.miledor.egov.response.HandleStatusResponseBean;
import com.miledor.egov.utils.Util;

import java.util.concurrent.Executor;

/**
 * 办事状态查询模块
 */
public class BSSearchHelper {
	/**
	 * 异步加载办事状态数据
	 * @param pool
	 * @param param
	 * @param listener
	 */
	public void asyncGet(Executor pool, final HandleStatusRequestParam param, final RequestListener<HandleStatusResponseBean> listener) {
		pool.execute(new Runnable(){

			@Override
			public void run() {
				listener.onStart();
				HandleStatusResponseBean info = get(param);
				// onComplete runs on the Executor's thread, so a listener that touches views must
				// post back to the UI thread itself.
				listener.onComplete(info);
			}
		});
	}
	
	/**
	 * 加载办事状态数据
	 * @param param
	 * @return
	 */
	public HandleStatusResponseBean get(HandleStatusRequestParam param){	
		// getUrlParams calls length() on every string field except page, so code, pjtName,
		// dptName, applyName, beginDate, endDate and status must be non-null. Use an empty string
		// to leave a field out.
		String apiurl = Global.SERVER + "BSStatusSearchHandler.ashx?" + param.getUrlParams();
		String response = Util.GetJson(apiurl, param.getParams());
		Log.i("response", response);
		return new HandleStatusResponseBean(response);
	}
	
	/*
	 * 异步搜索办事状态
	 */
	public void asyncSearch(Executor pool, final HandleStatusRequestParam param, final RequestListener<HandleStatusResponseBean> listener) {
		pool.execute(new Runnable(){

			@Override
			public void run() {
				listener.onStart();
				HandleStatusResponseBean info = search(param);
				listener.onComplete(info);
			}
		});
	}
	
	/*
	 * 搜索办事状态数据
	 */
	public HandleStatusResponseBean search(HandleStatusRequestParam param){	
		// Same endpoint as get, but with no query string, so the filters reach the server only
		// through the params map.
		String apiurl = Global.SERVER + "BSStatusSearchHandler.ashx";
		String response = Util.GetJson(apiurl, param.getParams());
		Log.i("response", response);
		return new HandleStatusResponseBean(response);
	}
}
