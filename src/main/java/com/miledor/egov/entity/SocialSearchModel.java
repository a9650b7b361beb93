/*
 * Looks up a list of SocialBindBean items for the revId given to the constructor and reports the
 * outcome to a BindListener. bind() starts a background WaitingTask that calls GetSocialSearch
 * with mRevID. If a JSON or AppError failure is caught, it sets an error message and leaves the
 * result as an empty list. doStuffWithResult treats an empty list as failure and any non-empty
 * list as success.
 */
package com.miledor.egov.entity;

import android.app.Activity;
import android.util.Log;

import com.miledor.egov.AppError;
import com.miledor.egov.app.R;
import com.miledor.egov.helper.Server;
import com.miledor.egov.helper.impl.ServerImpl;
import com.miledor.egov.task.WaitingTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 社保逻辑层
 * 
 * 
 */
public class SocialSearchModel {

	private Activity context;
	private BindListener bindListener;
	
	/**
	 * Fixed at construction, so every bind() call searches with the same value.
	 */
	private String mRevID;

	public SocialSearchModel(Activity activity, BindListener bindListener , String revId) {
		super();
		this.context = activity;
		this.bindListener = bindListener;
		this.mRevID = revId;
	}

	public void bind() {
		new SocialBindTask(context, -1, R.string.waiting_bind_info,R.string.failed_bind_info).execute();
	}
 

	public interface BindListener {
		public void onSuccess(final List<SocialBindBean> bindBean);
		public void onFailed();
	}
	 

	private class SocialBindTask extends WaitingTask<String, List<SocialBindBean>> {

		public SocialBindTask(Activity activity, int titleMsg, int loadingMsg, int failMsg) {
			super(activity, titleMsg, loadingMsg, failMsg);
		}

		@Override
		public List<SocialBindBean> doInBackground(String... params) {
			Server server = new ServerImpl();
			// The empty default means a caught exception ends in a failure callback rather than a
			// null list.
			List<SocialBindBean> result = new ArrayList<SocialBindBean>();
			try {
				result = server.GetSocialSearch(mRevID);
			} catch (JSONException e) {
				Log.e(LOG_TAG, e.getMessage());
				setErrorMessage(R.string.error_json_data);
			} catch (AppError e) {
				Log.e(LOG_TAG, e.getMessage());
				setErrorMessage(R.string.error_network_connection);
			}
			return result;
		}

		@Override
		public void doStuffWithResult(final List<SocialBindBean> result) {
			if (result.size()<1) {
				showFailedMessage();
				if (bindListener != null) {
					bindListener.onFailed();
				}
			} else {
				if (bindListener != null) {
					bindListener.onSuccess(result);
				}
			}
		}

	}

}
