/*
 * Checks one permission type off the UI thread and tells an optional listener the outcome. check()
 * starts a CheckTask with mCheckType. The task stores Server.checkPermission's answer in the
 * public mResult and returns it. A result of 1 or more calls onSuccess, while null or anything
 * below 1 shows the failure message and calls onFailed.
 */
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
 * 权限检查业务类
 */
public class CheckPermissionModel {

	public interface CheckPermissionListener {
		void onSuccess();

		void onFailed();
	}

private String mCheckType;
	private Activity context;
	
	/**
	 * Written on the task's background thread and readable from outside; it holds the latest run's
	 * answer, or null after an exception.
	 */
	public Integer mResult;

	private CheckPermissionListener checkListener;

	public CheckPermissionModel(Activity activity, CheckPermissionListener checkListener,String checkType) {
		this.context = activity;
		this.checkListener = checkListener;
		this.mCheckType = checkType;
	}

	public void check() {
		CheckTask task = new CheckTask(context, -1, R.string.waiting_bind_info,
				R.string.failed_bind_info);
		// 任务从第一个参数读取检查类型
		task.execute(mCheckType);
	}


	private class CheckTask extends WaitingTask<String, Integer> {

		public CheckTask(Activity activity, int titleMsg, int loadingMsg,
				int failMsg) {
			super(activity, titleMsg, loadingMsg, failMsg);
		}

		@Override

		public Integer doInBackground(String... params) {

			
			Server server = new ServerImpl();
			// Writes back the same value check() passed in, so the field and the task agree on the
			// type being checked.
			mCheckType = params[0];
			
			// A failed check leaves null, never an earlier run's result.
			mResult = null;
			try{
				mResult = server.checkPermission(mCheckType);
			
			
			}
			catch (JSONException e) {
				Log.e(LOG_TAG, e.getMessage());
				setErrorMessage(R.string.error_json_data);
			} catch (AppError e) {
				Log.e(LOG_TAG, e.getMessage());
				setErrorMessage(R.string.error_network_connection);
			}
			return mResult;

		}

		@Override
		public void doStuffWithResult(Integer result) {

			// 检查结果
			if (result == null || result < 1) {
				showFailedMessage();
				if (checkListener != null) {
					checkListener.onFailed();
				}
			} else {
				if (checkListener != null) {
					checkListener.onSuccess();
				}
			}
		}

	}

}
