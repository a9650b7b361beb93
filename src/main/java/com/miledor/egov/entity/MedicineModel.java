/*
 * Sends a medical report text for a patient app id and document id off the UI thread. send()
 * starts a MedicineTask, which calls Server.sendMedInfo and logs the returned code. Only a code
 * equal to 1 calls onSuccess. Any other code calls onFailed, and only a null result also shows the
 * failure message.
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
 * 医疗 提交信息model
 */
public class MedicineModel {

	public interface MedicineListener {
		void onSuccess();

		void onFailed();
	}

	private String appuid;  //病人应用ID
	private String docid;  //医疗指定文档ID
	private String reptInfo; //提交的内容
	
	private Activity context;

	private MedicineListener medListener;

	public MedicineModel(Activity activity, String appuid,String docid,String reportInfo,MedicineListener medListener) {
		this.context = activity;
		this.appuid = appuid;
		this.docid = docid;
		this.reptInfo = reportInfo;
		
		this.medListener = medListener;
	}

	public void send() {
		// The waiting and failure messages use the login string resources.
		MedicineTask task = new MedicineTask(context, -1, R.string.waiting_login_info,
				R.string.failed_login_info);
		
		// The order appuid, docid, reptInfo must match params[0] to params[2] in doInBackground.
		task.execute(appuid,docid,reptInfo);
	}

	
	private class MedicineTask extends WaitingTask<String, Integer> {

		public MedicineTask(Activity activity, int titleMsg, int loadingMsg,
				int failMsg) {
			super(activity, titleMsg, loadingMsg, failMsg);
		}

		@Override
		public Integer doInBackground(String... params) {
			String appuid = params[0];
			String docid = params[1];
			String reptInfo = params[2];
			Server server = new ServerImpl();
			// result starts at 0, so a caught error gives 0 instead of null and ends in onFailed
			// without showFailedMessage.
			Integer result = 0;
			try {
				result = server.sendMedInfo(appuid,docid,reptInfo);//上传医疗信息数据
			
			} catch (JSONException e) {
				Log.e(LOG_TAG, e.getMessage());
				setErrorMessage(R.string.error_json_data);
			} catch (AppError e) {
				Log.e(LOG_TAG, e.getMessage());
				setErrorMessage(R.string.error_network_connection);
			}
			// Logs 0 as well when a caught error left the starting value.
			Log.i("medicine_result_code", String.valueOf(result));
			return result;
		}

		@Override
		public void doStuffWithResult(Integer result) {

			// 检查结果
			if (result == null) {
				showFailedMessage();
				if (medListener != null) {
					medListener.onFailed();
				}
			} else {
				// Comparing the text form matches exactly the value 1; for example, 2 or 0 both go
				// to onFailed.
				if ("1".equals(result.toString())) {
					if (medListener != null) {
						medListener.onSuccess();
					}
				}else{
					//未返回result code（1）代表提交失败
					if (medListener != null) {
						medListener.onFailed();
					}
				}
			}

		}

	}

}
