/*
 * Turns a parameter map into Apache name-value pairs for HttpUtil.doPost and keeps AppError from
 * callers by logging it.
 */
package com.miledor.egov.utils;

import android.util.Log;

import com.miledor.egov.AppError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Util {

	private static final String LOG_TAG = Util.class.getSimpleName();

	/**
	 * 以POST方式请求url，params作为UTF-8表单参数发送（为null或空时不带表单）。
	 * 返回响应正文；请求失败或无正文时返回""，不返回null。
	 */
	public static String GetJson(String url, Map<String, String> params) {
		String result = null;
		try {
			if (params == null || params.isEmpty()) {
				result = HttpUtil.doPost(url);
			} else {
				List<NameValuePair> paramList = new ArrayList<NameValuePair>();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					paramList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}
				result = HttpUtil.doPost(url, paramList);
			}
		} catch (AppError e) {
			Log.e(LOG_TAG, String.valueOf(e.getMessage()));
		}
		// result stays null when doPost throws or returns null, and both cases become ""; a real
		// body loses surrounding whitespace, so " {}\n" becomes "{}".
		return result == null ? "" : result.trim();
	}
}
