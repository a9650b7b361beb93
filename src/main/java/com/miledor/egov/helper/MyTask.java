/*
 * Generic AsyncTask whose background step does no work and returns null, so any onPostExecute
 * receives null.
 */
package com.miledor.egov.helper;

import android.os.AsyncTask;

import java.util.Map;

public class MyTask<T> extends AsyncTask<T, String, Map<String, Object>> {


	/**
	 * 此方法可以在后台执行耗时的操作，在doInBackground不能更新UI
	 */
	@Override
	protected Map<String, Object> doInBackground(T... params) {

		return null;
	}
}
