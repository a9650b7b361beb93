/*
 * Submits a reservation built from four strings given to the constructor and reports the outcome
 * to a SocialListener. bind() starts a background WaitingTask that passes HandleNum, RevTime, Yyqj
 * and yyrs to reservationSocial and returns the integer it gets back. doStuffWithResult treats any
 * value below 1 as failure.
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
 * 预约逻辑层
 * 
 * 
 */
public class SocialReservationModel {

	private Activity context;
	private SocialListener bindListener;
	 
	 private String HandleNum;
	 private String RevTime; 
	 private String Yyqj;
	 private String yyrs;

	public SocialReservationModel(Activity activity, SocialListener bindListener, String HandleNum , String RevTime , String Yyqj ,String yyrs) {
		super();
		this.context = activity;
		this.bindListener = bindListener;
		this.HandleNum = HandleNum;
		this.RevTime = RevTime;
		this.Yyqj = Yyqj;
		this.yyrs = yyrs;
	}

	public void bind() {
		new SocialBindTask(context, -1, R.string.waiting_bind_info,R.string.failed_bind_info).execute();
	}
 

	public interface SocialListener {
		public void onSuccess();
		public void onFailed();
	}
 

	private class SocialBindTask extends WaitingTask<String, Integer> {

		public SocialBindTask(Activity activity, int titleMsg, int loadingMsg, int failMsg) {
			super(activity, titleMsg, loadingMsg, failMsg);
		}

		@Override
		public Integer doInBackground(String... params) {
			Server server = new ServerImpl();
			// Stays 0 when either exception is caught, and since 0 is below 1 a failed call lands
			// in the failure branch.
			int result = 0;
			try {
				result = server.reservationSocial( HandleNum,  RevTime,  Yyqj,  yyrs);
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
			// For example, a result of 0 or -1 shows the failure message and calls onFailed, while
			// a result of 3 calls onSuccess and toasts "3".
			if (result<1) {
				showFailedMessage();
				if (bindListener != null) {
					bindListener.onFailed();
				}
			} else {
				if (bindListener != null) {
					bindListener.onSuccess();
					// The toast sits inside the null check, so on success with no listener nothing
					// is shown.
					Toaster.show(context, String.valueOf(result));
				}
			}
		}

	}


}
