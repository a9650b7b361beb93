/*
 * Loads news lists, service items and news search results, and parses each response into a
 * NewsResponseBean. The async methods follow one pattern on the Executor's thread: onStart, then
 * the blocking call, then onComplete. get and getBssx differ only in endpoint. getBssx copies cid
 * into the URL, and search copies the search key into the URL. In both, encode percent-encodes the
 * value.
 */
package com.miledor.egov.helper;

import android.util.Log;

import com.miledor.egov.config.Global;
import com.miledor.egov.RequestListener;
import com.miledor.egov.request.NewsRequestParam;
import com.miledor.egov.request.SearchRequestParam;
import com.miledor.egov.response.NewsResponseBean;
import com.miledor.egov.utils.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.Executor;

/**
 * 新闻类模块
 */
public class NewsHelper {

	/*
	 * 异步加载数据
	 */
	public void asyncGet(Executor pool, final NewsRequestParam param, final RequestListener<NewsResponseBean> listener) {
		pool.execute(new Runnable(){

			@Override
			public void run() {
				listener.onStart();
				NewsResponseBean info = get(param);
				listener.onComplete(info);
			}
		});
	}
	
	/*
	 * 异步加载数据
	 */
	public void asyncGetBssx(Executor pool, final NewsRequestParam param, final RequestListener<NewsResponseBean> listener) {
		pool.execute(new Runnable(){

			@Override
			public void run() {
				listener.onStart();
				NewsResponseBean info = getBssx(param);
				listener.onComplete(info);
			}
		});
	}
	
	/*
	 * 加载新闻数据
	 */
	public NewsResponseBean get(NewsRequestParam param){
		String apiurl = Global.SERVER + "NewsInfoHandler.ashx";
		String response = Util.GetJson(apiurl, param.getParams());
		Log.i("response", response);
		return new NewsResponseBean(response);
	}
	
	/*
	 * 加载办事事项数据
	 */
	public NewsResponseBean getBssx(NewsRequestParam param){
		// cid is in the map only if classId is non-null and the type is list, pic or "2".
		// Otherwise get returns null, and encode turns it into the literal text "null".
		String apiurl = Global.SERVER + "WorkHandler.ashx?t=2&cid=" + encode(param.getParams().get("cid"));
		String response = Util.GetJson(apiurl, param.getParams());
		Log.i("response", response);
		return new NewsResponseBean(response);
	}
	
	/*
	 * 异步搜索新闻
	 */
	public void asyncSearch(Executor pool, final SearchRequestParam param, final RequestListener<NewsResponseBean> listener) {
		pool.execute(new Runnable(){

			@Override
			public void run() {
				listener.onStart();
				NewsResponseBean info = search(param);
				listener.onComplete(info);
			}
		});
	}
	
	/*
	 * 搜索新闻数据
	 */
	public NewsResponseBean search(SearchRequestParam param){	
		// meth=6 is fixed in the URL. SearchRequestParam.getParams also adds its own meth and st
		// entries to the form fields.
		String apiurl = Global.SERVER + "newshandler.ashx?meth=6&st="+encode(param.getSearchKey());
		String response = Util.GetJson(apiurl, param.getParams());
		return new NewsResponseBean(response);
	}

	/**
	 * String.valueOf maps null to "null" before encoding. URLEncoder turns "a b&c" into "a+b%26c".
	 * UTF-8 must be supported by every Java platform, so the fallback that returns the text
	 * unencoded is not expected to run.
	 */
	private static String encode(String value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
