/*
 * Reserves a film ticket for the current user and reports the result to a BindListener. The
 * constructor captures the film ID and the login name. bind() passes both to a background
 * WaitingTask, which calls ReserveTicket and returns its integer. doStuffWithResult treats values
 * below 1 as failure and otherwise calls onSuccess and shows a success toast.
 */
package com.miledor.egov.entity;

import android.app.Activity;
import android.util.Log;

import com.miledor.egov.AppError;
import com.miledor.egov.BaseApplication;
import com.miledor.egov.app.R;
import com.miledor.egov.helper.Server;
import com.miledor.egov.helper.impl.ServerImpl;
import com.miledor.egov.task.WaitingTask;
import com.miledor.egov.ui.custom.Toaster;

import org.json.JSONException;

/**
 * 电影票数据操作
 * 
 * 
 */
public class TicketModel {

	private Activity context;
	private BindListener bindListener;
	private String mLoginName;
	private String mFilmID;
 

	public TicketModel(Activity activity, String filmID, BindListener bindListener) {
		super();
		this.context = activity;
		this.mFilmID = filmID;
		// Read once at construction, so a later change of current user is not seen by this model.
		mLoginName = String.valueOf(BaseApplication.getInstance().getCurrentUser().getLoginName());
		this.bindListener = bindListener;
	}

	public void bind() {
		new BindTask(context, -1, R.string.waiting_ticket_submit_info,R.string.failed_ticket_submit_info).execute(mFilmID,mLoginName);
	}

	public void logout() {

	}

	public interface BindListener {
		public void onSuccess();
		public void onFailed();
	}
 
	private class BindTask extends WaitingTask<String, Integer> {

		public BindTask(Activity activity, int titleMsg, int loadingMsg, int failMsg) {
			super(activity, titleMsg, loadingMsg, failMsg);
		}

		@Override
		public Integer doInBackground(String... params) {
			// The argument order is fixed by bind(): film ID first, login name second.
			String filmID = params[0];
			String loginName =params[1];
			Server server = new ServerImpl();
			// Starts at -2 so that a caught exception still yields a value below 1 and reports
			// failure.
			int result = -2;
			try {
				result = server.ReserveTicket(filmID,loginName);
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
		public void doStuffWithResult(final Integer result) {
			if (result < 1) {
				showFailedMessage();
				if (bindListener != null) {
					bindListener.onFailed();
				}
			} else {
				if (bindListener != null) {
					bindListener.onSuccess();
				}
				// Unlike the listener call, this toast is shown even when there is no listener.
				Toaster.show(context, "预定成功！");
			}
		}

	}
 

}
