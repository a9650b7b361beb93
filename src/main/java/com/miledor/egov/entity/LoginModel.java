/*
 * Logs a user in off the UI thread through LoginTask, which calls Server.loginUserWs. A null user
 * shows the failure message and calls onFailed. A non-null user is stored as the current user, and
 * its four binding flags are copied into the user permission as 0 or 1. The user is saved when
 * remember is set, and then onSuccess runs.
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

import org.json.JSONException;

/**
 * 登录业务类
 */
public class LoginModel {

	public interface LoginListener {
		void onSuccess();

		void onFailed();
	}

	private String account;
	private String password;
	/**
	 * Decides only whether saveUser is called; the current user is set either way.
	 */
	private boolean remember;
	private Activity context;
	public BindUserApp mBindUserApp = new BindUserApp();
	private LoginListener loginListener;

	public LoginModel(Activity activity, String account, String password,
			boolean remember, LoginListener loginListener) {
		this.context = activity;
		this.account = account;
		this.password = password;
		this.remember = remember;

		this.loginListener = loginListener;
	}

	public void login() {
		LoginTask task = new LoginTask(context, -1, R.string.waiting_login_info,
				R.string.failed_login_info);
		// Only the credentials go to the task; remember is read from this field later, on the UI
		// thread.
		task.execute(account, password);
	}

	public void logout() {

	}

	private class LoginTask extends WaitingTask<String, User> {

		public LoginTask(Activity activity, int titleMsg, int loadingMsg,
				int failMsg) {
			super(activity, titleMsg, loadingMsg, failMsg);
		}

		@Override
		public User doInBackground(String... params) {
			String account = params[0];
			String password = params[1];
			Server server = new ServerImpl();
			// Stays null if either exception is thrown, which doStuffWithResult treats as a failed
			// login.
			User user = null;
			try {
				user = server.loginUserWs(account, password);
			
			} catch (JSONException e) {
				Log.e(LOG_TAG, e.getMessage());
				setErrorMessage(R.string.error_json_data);
			} catch (AppError e) {
				Log.e(LOG_TAG, e.getMessage());
				setErrorMessage(R.string.error_network_connection);
			}
			return user;
		}

		@Override
		public void doStuffWithResult(User result) {

			// 检查结果
			if (result == null) {
				showFailedMessage();
				if (loginListener != null) {
					loginListener.onFailed();
				}
			} else {
				// Storing the user, the permissions and the saved copy all happen inside this
				// check, so they run only when a listener was given.
				if (loginListener != null) {
					//存储登录用户信息
					BaseApplication.getInstance().setCurrentUser(result);
					//记录用户权限情况
					if (result.getBindUserApp().getCulture() > 0){
						BaseApplication.getInstance().getUserPermission().setCultureStatus(1);//文化馆绑定
											
					}else{
						BaseApplication.getInstance().getUserPermission().setCultureStatus(0);
					}
					if(result.getBindUserApp().getMed() > 0){
						BaseApplication.getInstance().getUserPermission().setMedicineStatus(1);//医疗绑定
					}else{
						BaseApplication.getInstance().getUserPermission().setMedicineStatus(0);
					}
					if(result.getBindUserApp().getPost()>0){
						BaseApplication.getInstance().getUserPermission().setPostStatus(1);//邮政绑定
					}else{
						BaseApplication.getInstance().getUserPermission().setPostStatus(0);
					}
					if(result.getBindUserApp().getSocial()>0){
						BaseApplication.getInstance().getUserPermission().setSocialStatus(1);//人社绑定
						
					}else{
						BaseApplication.getInstance().getUserPermission().setSocialStatus(0);
					}
					// Saving happens after the permissions are set and before onSuccess, so the
					// listener runs with the user already stored.
					if(remember){
						BaseApplication.getInstance().saveUser(result);
					}
					loginListener.onSuccess();
				}
			}

		}

	}

}
