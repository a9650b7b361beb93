/*
 * Registers an account from a name, user name, password and its repeat, plus an optional ID card,
 * mobile and mail, after validating them in order. A form that passes is copied into a Register
 * entity and handed to RegisterTask. That task calls ServerImpl.createRegister and maps a
 * JSONException or AppError to a false result, recording an error resource. True toasts success
 * and finishes without setting an activity result; false shows the failure message. Cancel and the
 * home icon finish the screen, and the login icon opens AuthActivity on top of it.
 */
package com.miledor.egov.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.miledor.egov.AppError;
import com.miledor.egov.entity.Register;
import com.miledor.egov.helper.impl.ServerImpl;
import com.miledor.egov.task.WaitingTask;
import com.miledor.egov.ui.custom.Toaster;
import com.miledor.egov.utils.Common;

import org.json.JSONException;

public class RegisterActivity extends Activity {
	private EditText edtName;
	private EditText edtUserName;
	private EditText edtPassword;
	private EditText edtRePassword;
	private EditText edtIdCard;
	private EditText edtMobile;
	private EditText edtMail;
	private Button btnSubmit;
	private Button btnCancel;
	private ImageView bn_home;
	private ImageView bn_login;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		   super.onCreate(savedInstanceState);
		   setContentView(R.layout.register);
		   findViewById();
		   setListener();
	}

	
	private void findViewById(){
		edtName = (EditText)findViewById(R.id.login_input_name);
		edtUserName = (EditText)findViewById(R.id.login_input_user_name);
		edtPassword = (EditText)findViewById(R.id.login_input_password);
		edtRePassword = (EditText)findViewById(R.id.login_input_repassword);
		edtIdCard = (EditText)findViewById(R.id.login_input_idcard);
		edtMobile = (EditText)findViewById(R.id.login_input_mobile);
		edtMail = (EditText)findViewById(R.id.login_input_mail);
		btnSubmit = (Button)findViewById(R.id.btn_register_submit);
		btnCancel = (Button)findViewById(R.id.btn_register_cancel);
		bn_home = (ImageView)findViewById(R.id.bn_home);
		bn_login=(ImageView)findViewById(R.id.bn_login);
	};

	private void setListener(){
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Created on every tap but only filled and sent in the final branch; when a check
				// fails, the object is simply dropped.
				Register register = new Register();
				// The first failing check wins, so each tap shows at most one toast, and the task
				// starts only when every earlier branch is passed.
				if (TextUtils.isEmpty(edtName.getText().toString())){
					Toaster.show(RegisterActivity.this, "请输入用户名称！");
				}else if (TextUtils.isEmpty(edtUserName.getText().toString())){
					Toaster.show(RegisterActivity.this, "请输入名称！");
				}else if (TextUtils.isEmpty(edtPassword.getText().toString())){
					Toaster.show(RegisterActivity.this, "请输入密码！");
				}else if (!edtPassword.getText().toString().equals(edtRePassword.getText().toString())){
					Toaster.show(RegisterActivity.this, "两次密码不一致！");	
				}else if ((!TextUtils.isEmpty(edtIdCard.getText())) && (!Common.isValidIDCard(edtIdCard.getText().toString()))){
					Toaster.show(RegisterActivity.this, "身份证格式不正确！");	
				} else if ((!TextUtils.isEmpty(edtMobile.getText())) &&(!Common.isValidPhoneNumber(edtMobile.getText().toString()))){
					Toaster.show(RegisterActivity.this, "电话格式不正确！");	
				} else if ((!TextUtils.isEmpty(edtMail.getText())) && (!Common.isValidEmail(edtMail.getText().toString()))){
					Toaster.show(RegisterActivity.this, "邮箱格式不正确！");	
				} else {
					register.setName(edtName.getText().toString());
					register.setUserName(edtUserName.getText().toString());
					register.setPassword(edtPassword.getText().toString());
					// The repeat password is sent as well, although it has already been checked
					// equal to the password above.
					register.setRePassword(edtRePassword.getText().toString());
					register.setIdCard(edtIdCard.getText().toString());
					register.setMobile(edtMobile.getText().toString());
					register.setMail(edtMail.getText().toString());
					// -1 is passed for the title argument, with the same waiting and failure
					// string resources as the post registration screen.
					RegisterTask task = new RegisterTask(RegisterActivity.this,-1,R.string.waiting_submit_register_info, R.string.failed_submit_register_info);
				    task.execute(register);
				}
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bn_home.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RegisterActivity.this, AuthActivity.class);
				startActivity(intent);
			}
		});
	}
	private class RegisterTask extends WaitingTask<Register, Boolean> {
		public RegisterTask(Activity activity,
				int titleMsg, int loadingMsg, int failMsg) {
			super(activity,titleMsg, loadingMsg, failMsg);
		}

		@Override
		public Boolean doInBackground(Register... params) {
			// Defaulting to false means either catch leaves a false result, which sends
			// doStuffWithResult down the showFailedMessage branch.
			boolean result = false;
			Register register = params[0];
			ServerImpl server = new ServerImpl();
			try {
				result = server.createRegister(register);
			} catch (JSONException e) {
				Log.e(LOG_TAG, e.getMessage());
				// The JSON and network cases record different error resources, so the failure
				// shown later can tell them apart.
				setErrorMessage(R.string.error_json_data);
			} catch (AppError e) {
				Log.e(LOG_TAG, e.getMessage());
				setErrorMessage(R.string.error_network_connection);
			}
			return result;
		}

		@Override
		public void doStuffWithResult(Boolean result) {
			if(!result) {
				showFailedMessage();
			} else {
				// The toast uses the task's mActivity because this code sits inside the task, then
				// finish() closes the enclosing activity.
				Toaster.show(mActivity, "注册成功！");
				finish();
			}
		}
	}
}
