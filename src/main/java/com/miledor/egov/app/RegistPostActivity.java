/*
 * Collects a user name, nickname, password and its repeat, optional phone and email, and a
 * required address. It validates them in a fixed order and submits them as a string map. The
 * submit listener builds the map only when every check passes, then hands it to RegistPostTask,
 * whose doInBackground calls ServerImpl.registPost and turns JSON or AppError failures into false.
 * On true, doStuffWithResult copies the entered name and password into the static account and pwd
 * fields, sets RESULT_OK and finishes; on false it shows the failure message. Cancel and back
 * finish the screen, while the login icon opens AuthActivity without finishing.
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
import com.miledor.egov.helper.impl.ServerImpl;
import com.miledor.egov.task.WaitingTask;
import com.miledor.egov.ui.custom.Toaster;
import com.miledor.egov.utils.Common;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class RegistPostActivity extends Activity {
	private EditText username;
	private EditText sender;
	private EditText password;
	private EditText repassword;
	private EditText phone;
	private EditText email;
	private EditText address;
	private Button btnSubmit;
	private Button btnCancel;
	private ImageView bn_back;
	private ImageView bn_login;
    /**
     * Public static so other classes can read the credentials of the last successful submission;
     * onCreate resets both to empty, so a value from an earlier visit does not carry into a new
     * one.
     */
    public static String account = "";
	public static String pwd = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		   super.onCreate(savedInstanceState);
		   setContentView(R.layout.registpost);
		   account = "";
		   pwd = "";
		   findViewById();
		   setListener();
	}

	
	private void findViewById(){
		username = (EditText)findViewById(R.id.username);
		sender = (EditText)findViewById(R.id.sender);
		password = (EditText)findViewById(R.id.password);
		repassword = (EditText)findViewById(R.id.repassword);
		phone = (EditText)findViewById(R.id.phone);
		email = (EditText)findViewById(R.id.email);
		address = (EditText)findViewById(R.id.address);
		btnSubmit = (Button)findViewById(R.id.btn_register_submit);
		btnCancel = (Button)findViewById(R.id.btn_register_cancel);
		bn_back = (ImageView)findViewById(R.id.bn_back);
		bn_login=(ImageView)findViewById(R.id.bn_login);
	};

	private void setListener(){
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String,String> m=new HashMap<String,String>();
				// Checks run top to bottom and only the first failure is toasted: an empty
				// nickname together with mismatched passwords shows only the nickname prompt, and
				// nothing is sent until every check passes.
				if (TextUtils.isEmpty(username.getText().toString())){
					Toaster.show(RegistPostActivity.this, "请输入用户名称！");
				}else if (TextUtils.isEmpty(sender.getText().toString())){
					Toaster.show(RegistPostActivity.this, "请输入昵称！");
				}else if (TextUtils.isEmpty(password.getText().toString())){
					Toaster.show(RegistPostActivity.this, "请输入密码！");
				}else if (!password.getText().toString().equals(repassword.getText().toString())){
					Toaster.show(RegistPostActivity.this, "两次密码不一致！");	
				}else if ((!TextUtils.isEmpty(phone.getText())) &&(!Common.isValidPhoneNumber(phone.getText().toString()))){
					Toaster.show(RegistPostActivity.this, "电话格式不正确！");	
				} else if ((!TextUtils.isEmpty(email.getText())) && (!Common.isValidEmail(email.getText().toString()))){
					Toaster.show(RegistPostActivity.this, "邮箱格式不正确！");	
				} else if (TextUtils.isEmpty(address.getText().toString())) {
					Toaster.show(RegistPostActivity.this, "请输入地址！");
				}else{
					// Blank phone or email still go into the map as empty strings, and the key
					// spellings (lowercase for credentials, capitalised for the rest) reach
					// registPost unchanged.
					m.put("username", username.getText().toString());
					m.put("password", password.getText().toString());		
					m.put("Sender", sender.getText().toString());
					m.put("Telephone", phone.getText().toString());
					m.put("Email", email.getText().toString());
					m.put("Address", address.getText().toString());
				    // -1 is passed for the title argument; the two string resources give the
				    // waiting and failure texts.
				    RegistPostTask task = new RegistPostTask(RegistPostActivity.this,-1,R.string.waiting_submit_register_info, R.string.failed_submit_register_info);
				    task.execute(m);
				}
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bn_back.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RegistPostActivity.this, AuthActivity.class);
				startActivity(intent);
			}
		});
	}
	
	private class RegistPostTask extends WaitingTask<Map<String,String>, Boolean> {
		public RegistPostTask(Activity activity,
				int titleMsg, int loadingMsg, int failMsg) {
			super(activity,titleMsg, loadingMsg, failMsg);
		}
		@Override
		public Boolean doInBackground(Map<String,String>... params) {
			// Starting at false means either catch below leaves a false result, which
			// doStuffWithResult routes to showFailedMessage.
			boolean result = false;
			Map<String,String> fields = params[0];
			ServerImpl server = new ServerImpl();
			try {
				result = server.registPost(fields);
			} catch (JSONException e) {
				Log.e(LOG_TAG, e.getMessage());
				// Records which error text applies, so JSON problems and AppError get different
				// resources before false is returned.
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
				// Reads the text boxes again rather than the submitted map, so the stored values
				// are whatever the fields hold when the task completes.
				account = username.getText().toString();
				pwd = password.getText().toString();
				setResult(RESULT_OK);
				finish();
			}
		}
	}


}
