/*
 * Loads and searches hospital data from MedHandler.ashx under Global.SERVER. The async methods
 * call listener.onStart, then the matching blocking call, then listener.onComplete on the
 * Executor's thread. Each call parses the raw response into a MedicineResponseBean.
 */
package com.miledor.egov.helper;

import android.util.Log;

import com.miledor.egov.config.Global;
import com.miledor.egov.RequestListener;
import com.miledor.egov.request.MedicineRequestParam;
import com.miledor.egov.request.SearchRequestParam;
import com.miledor.egov.response.MedicineResponseBean;
import com.miledor.egov.utils.Util;

import java.util.concurrent.Executor;

/**
 * 医院模块
 */
public class MedicineHelper {
	/*
	 * 异步加载数据
	 */
	public void asyncGet(Executor pool, final MedicineRequestParam param, final RequestListener<MedicineResponseBean> listener) {
		pool.execute(new Runnable(){

			@Override
			public void run() {
				listener.onStart();
				MedicineResponseBean info = get(param);
				listener.onComplete(info);
			}
		});
	}
	
	/*
	 * 加载医院数据
	 */
	public MedicineResponseBean get(MedicineRequestParam param){	
		// MedicineRequestParam.toString supplies the leading "?" and the encoded t, appuid, cid
		// and page pairs. The same values also go into the params map.
		String apiurl = Global.SERVER + "MedHandler.ashx" + param.toString();
		String response = Util.GetJson(apiurl, param.getParams());
		Log.i("response", response);
		return new MedicineResponseBean(response);
	}
	
	/*
	 * 异步搜索医院
	 */
	public void asyncSearch(Executor pool, final SearchRequestParam param, final RequestListener<MedicineResponseBean> listener) {
		pool.execute(new Runnable(){

			@Override
			public void run() {
				listener.onStart();
				MedicineResponseBean info = search(param);
				listener.onComplete(info);
			}
		});
	}
	
	/*
	 * 搜索医院数据
	 */
	public MedicineResponseBean search(SearchRequestParam param){	
		String apiurl = Global.SERVER + "MedHandler.ashx";
		String response = Util.GetJson(apiurl, param.getParams());
		// Unlike get, search does not log the response and sends the search fields only through
		// the params map.
		return new MedicineResponseBean(response);
	}
}
