/*
 * Runs an account bind off the UI thread and reports to an optional BindListener. bind() creates a
 * fresh BindTask and passes it the stored account, password and bind type. The task calls
 * Server.bind, then maps the numeric result: below 1 means failure with the task's failure
 * message, and 1 or more means success plus a toast.
 */
package com.miledor.egov.entity;

import android.app.Activity;
import android.util.Log;

import com.miledor.egov.AppError;
import com.miledor.egov.app.R;
import com.miledor.egov.helper.Server;
import com.miledor.egov.helper.impl.ServerImpl;
import com.miledor.egov.task.WaitingTask;
import com.miledor.egov.ui.custom.Toaster;

import org.json.JSONException;

/**
 * 账号绑定业务类
 */
public class BindModel {

	public interface BindListener {
		void onSuccess();

		void onFailed();
	}

	private String account;
	private String password;
	private String bindType;
	private Activity context;

	private BindListener bindListener;

	public BindModel(Activity activity, String account, String password,
			String bindType, BindListener bindListener) {
		this.context = activity;
		this.account = account;
		this.password = password;
		this.bindType = bindType;

		this.bindListener = bindListener;
	}

	public void bind() {
		BindTask task = new BindTask(context, -1, R.string.waiting_bind_info,
				R.string.failed_bind_info);
		// Arguments are passed positionally; doInBackground reads them back as params[0] to
		// params[2] in this order.
		task.execute(account, password, bindType);
	}

	public void logout() {

	}

	private class BindTask extends WaitingTask<String, Integer> {

		public BindTask(Activity activity, int titleMsg, int loadingMsg,
				int failMsg) {
			super(activity, titleMsg, loadingMsg, failMsg);
		}

		@Override

		public Integer doInBackground(String... params) {

			String account = params[0];
			String password = params[1];
			String bindType = params[2];

			Server server = new ServerImpl();
			// This value survives only if Server.bind throws; it then reaches doStuffWithResult
			// and takes the failure branch.
			Integer result = -2;
			try{
				result = server.bind(account, password, bindType);
			
			
			}
			catch (JSONException e) {
				Log.e(LOG_TAG, e.getMessage());
				setErrorMessage(R.string.error_json_data);
			} catch (AppError e) {
				Log.e(LOG_TAG, e.getMessage());
				setErrorMessage(R.string.error_network_connection);
			}
			return result;

		}

		@Override
		public void doStuffWithResult(Integer result) {

			// 检查结果
			if (result < 1) {
				showFailedMessage();
				if (bindListener != null) {
					bindListener.onFailed();
				}
			} else {
				if (bindListener != null) {
					bindListener.onSuccess();
				}
				Toaster.show(context, "账号绑定成功！");
			}
		}

	}

}
