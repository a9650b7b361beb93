/*
 * Fetches a list of SocialBindBean items from the server on a background WaitingTask and reports
 * the outcome to a BindListener. bind() starts the task, and doInBackground calls
 * GetSocialBindFields. If a JSON or AppError failure is caught, it sets an error message and keeps
 * an empty list. doStuffWithResult treats an empty list as failure and passes any other list to
 * onSuccess.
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
public class SocialPageModel {

	private Activity context;
	private BindListener bindListener;

	public SocialPageModel(Activity activity, BindListener bindListener) {
		super();
		this.context = activity;
		this.bindListener = bindListener;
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
			// Starts empty so that a caught exception still yields a non-null, empty result, which
			// doStuffWithResult then reports as failure.
			List<SocialBindBean> result = new ArrayList<SocialBindBean>();
			try {
				result = server.GetSocialBindFields();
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
				// bindListener may be null; in that case only the failure message is shown.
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
