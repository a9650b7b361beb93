/*
 * Loads movie-ticket data from ticketsHandler.ashx under Global.SERVER and parses it into a
 * TicketResponseBean. asyncGet calls onStart, get and onComplete in that order on the Executor's
 * thread.
 */
package com.miledor.egov.helper;

import android.util.Log;

import com.miledor.egov.config.Global;
import com.miledor.egov.RequestListener;
import com.miledor.egov.request.TicketRequestParam;
import com.miledor.egov.response.TicketResponseBean;
import com.miledor.egov.utils.Util;

import java.util.concurrent.Executor;

/**
 * 电影票模块
 */
public class TicketHelper {
	/*
	 * 异步加载数据
	 */
	public void asyncGet(Executor pool, final TicketRequestParam param, final RequestListener<TicketResponseBean> listener) {
		pool.execute(new Runnable(){

			@Override
			public void run() {
				listener.onStart();
				TicketResponseBean info = get(param);
				listener.onComplete(info);
			}
		});
	}
	
	/*
	 * 加载电影票数据
	 */
	public TicketResponseBean get(TicketRequestParam param){	
		String apiurl = Global.SERVER + "ticketsHandler.ashx";
		String response = Util.GetJson(apiurl, param.getParams());
		// Logs the response at error level, whereas the other helpers log it at info level.
		Log.e("response", response);
		return new TicketResponseBean(response);
	}
}
