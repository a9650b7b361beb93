package com.miledor.egov.entity;

import android.app.Activity;
import android.util.Log;

import com.miledor.egov.AppError;
import com.miledor.egov.app.R;
import com.miledor.egov.helper.Server;
import com.miledor.egov.helper.impl.ServerImpl;
import com.miledor.egov.task.WaitingTask;

import org.json.JSONException;

/**
 * 绑定逻辑层
 * 
 * 
 */
public class UserAppModel {

	private Activity context;
	private BindListener bindListener;
	/**
	 * This field is public and is written by the background task, so read it only after onSuccess.
	 */
	public BindUserApp mBindUserApp;

	public UserAppModel(Activity activity, BindListener bindListener) {
		super();
		// Starts non-null, so callers reading mBindUserApp before the task finishes see an empty
		// object rather than null.
		mBindUserApp = new BindUserApp();
		this.context = activity;
		this.bindListener = bindListener;
	}

	public void bind() {
		new BindTask(context, -1, R.string.waiting_bind_info,R.string.failed_bind_info).execute();
	}

	public void logout() {

	}

	public interface BindListener {
		public void onSuccess();
		public void onFailed();
	}
 
	private class BindTask extends WaitingTask<String, BindUserApp> {

		public BindTask(Activity activity, int titleMsg, int loadingMsg, int failMsg) {
			super(activity, titleMsg, loadingMsg, failMsg);
		}

		@Override
		public BindUserApp doInBackground(String... params) {
			Server server = new ServerImpl();
			try {
				// Overwrites the shared field from the background thread. If the call fails, null
				// is returned, which shows the failure message.
				mBindUserApp = server.getBindApp();
			} catch (JSONException e) {
				Log.e(LOG_TAG, e.getMessage());
				setErrorMessage(R.string.error_json_data);
				return null;
			} catch (AppError e) {
				Log.e(LOG_TAG, e.getMessage());
				setErrorMessage(R.string.error_network_connection);
				return null;
			}
			return mBindUserApp;
		}

		@Override
		public void doStuffWithResult(final BindUserApp result) {
			// Only null counts as failure.
			if (result == null) {
				showFailedMessage();
				if (bindListener != null) {
					bindListener.onFailed();
				}
			} else {
				if (bindListener != null) {
					bindListener.onSuccess();
				}
			}
		}

	}

}
