/*
 * Registration form that collects a name, a sex, a password entered twice, an optional phone and
 * email, and a credential type and number. Sex and credential type are picked from list dialogs
 * instead of typed. Submit validates the fields in order and shows the first error as a toast;
 * otherwise it builds a map keyed by server field names and sends it through RegistCultureTask. On
 * success the phone and password are copied into the static account and pwd, the result is set to
 * RESULT_OK, and the activity finishes.
 */
package com.miledor.egov.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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

public class RegistCultureActivity extends Activity{

	private EditText username,sex,password,repassword,phone,email,credtype,
	                 crednum,choiceField;
	private Button btnSubmit,btnCancel;
	private String[] sexarray,credarray;
	/**
	 * These hold the index of the chosen entry in sexarray and credarray as a string. They default
	 * to "0", the first entry of each array.
	 */
	private String sexvalue="0",credvalue="0";
	private Dialog dialog;
	private ImageView bn_back,bn_login;
	public static String account="";
	public static String pwd="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registculture);
		// Both statics are cleared on every launch, so a value left over from an earlier
		// successful registration does not carry over.
		account="";
		pwd="";
		// The array order matters because the position becomes the value sent. For example, "男" is
		// sent as memberSex "1", and "身份证" as memberIdcat "0".
		sexarray= new String[]{"女","男" };
		credarray= new String[]{"身份证","工作证","学生证","居住证","其他" };
		findViewById();
		setListener();		
	}
	private void findViewById(){
		username = (EditText) findViewById(R.id.username);
		sex = (EditText) findViewById(R.id.sex);
		sex.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				choiceField = (EditText)v;
				// The first showDialog(1) builds the dialog through onCreateDialog case 1. Later
				// calls reuse that managed dialog.
				showDialog(1);
			}});
		
		password = (EditText) findViewById(R.id.password);
		repassword = (EditText) findViewById(R.id.repassword);
		phone = (EditText) findViewById(R.id.phone);
		email = (EditText) findViewById(R.id.email);
		credtype = (EditText) findViewById(R.id.credtype);
		credtype.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				choiceField = (EditText)v;
				showDialog(2);
			}});

		crednum = (EditText) findViewById(R.id.crednum);
		btnSubmit = (Button) findViewById(R.id.btn_register_submit);
		btnCancel = (Button) findViewById(R.id.btn_register_cancel);
		bn_back = (ImageView) findViewById(R.id.bn_back);
		bn_login = (ImageView) findViewById(R.id.bn_login);
	}
	private void setListener(){
		btnSubmit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
					Map<String,String> m = new HashMap<String,String>();
					// Only the first failing check shows a toast. Phone and email are checked for
					// format only when they are non-empty.
					if(TextUtils.isEmpty(username.getText().toString())){
						Toaster.show(RegistCultureActivity.this, "请输入用户名称！");
					}else if(TextUtils.isEmpty(sex.getText().toString())){
						Toaster.show(RegistCultureActivity.this, "请输入性别！");
					}else if(TextUtils.isEmpty(password.getText().toString())){
						Toaster.show(RegistCultureActivity.this, "请输入密码！");
					}else if(!password.getText().toString().equals(repassword.getText().toString())){
						Toaster.show(RegistCultureActivity.this, "两次密码不一致！");	
					}else if(!TextUtils.isEmpty(phone.getText())&&!Common.isValidPhoneNumber(phone.getText().toString())){
						Toaster.show(RegistCultureActivity.this, "电话格式不正确！");
					}else if(!TextUtils.isEmpty(email.getText())&&!Common.isValidEmail(email.getText().toString())){
						Toaster.show(RegistCultureActivity.this, "邮箱格式不正确！");

					}else if(TextUtils.isEmpty(credtype.getText().toString())){
						Toaster.show(RegistCultureActivity.this, "请输入证件类型！");
					}else if(TextUtils.isEmpty(crednum.getText().toString())){
						Toaster.show(RegistCultureActivity.this, "请输入证件号！");
					}else if("0".equals(credvalue)&&!Common.isValidIDCard(crednum.getText().toString())){
						Toaster.show(RegistCultureActivity.this, "身份证格式不正确！");
					}else{
						m.put("memberName", username.getText().toString());
						m.put("memberPassword", password.getText().toString());
						m.put("memberSex", sexvalue);
						m.put("memberMobile", phone.getText().toString());
						m.put("memberEmail", email.getText().toString());
						// The server receives the credential type's index, not its label.
						m.put("memberIdcat", credvalue);
						m.put("memberIdno", crednum.getText().toString());
						new RegistCultureTask(RegistCultureActivity.this,-1,R.string.waiting_submit_register_info,
								R.string.failed_submit_register_info).execute(m);
					}
				
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				RegistCultureActivity.this.finish();					
			}
		});
		
		bn_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				RegistCultureActivity.this.finish();					
			}
		});
		bn_login.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RegistCultureActivity.this, AuthActivity.class);
				RegistCultureActivity.this.startActivity(intent);
			}
		});
		
	}
	
	
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle("系统提示");	
		switch (id) {
		case 1:	
			// The highlighted choice starts at index 0 whatever was picked before.
			b.setSingleChoiceItems(sexarray, 0, getSexSetListener());
			b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			break;
		case 2:	
			b.setSingleChoiceItems(credarray, 0, getCredTypeSetListener());
			b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			break;

		default:
			break;
		}
		dialog=b.create();
		return dialog;
	}
	/**
	 * 性别选择
	 */
	private DialogInterface.OnClickListener getSexSetListener() {
		DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				choiceField.setText(sexarray[which]);
				sexvalue = String.valueOf(which);
				// dismissDialog hides the dialog but keeps it managed, so the next showDialog(1)
				// reuses it.
				RegistCultureActivity.this.dismissDialog(1);
			}
		};
		return l;
	}
	/**
	 * 证件类型选择
	 */
	private DialogInterface.OnClickListener getCredTypeSetListener() {
		DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				choiceField.setText(credarray[which]);
				credvalue = String.valueOf(which);
				RegistCultureActivity.this.dismissDialog(2);
			}
		};
		return l;
	}
	private class RegistCultureTask extends WaitingTask<Map<String,String>, Boolean> {

		public RegistCultureTask(Activity activity, int titleMsg, int loadingMsg, int failMsg) {
			super(activity, titleMsg, loadingMsg, failMsg);
		}
		@Override
		public Boolean doInBackground(Map<String,String>... params) {
			// This false default is what the method returns when either exception is caught, so
			// doStuffWithResult takes its failure branch. setErrorMessage records the cause.
			boolean result = false;
			Map<String,String> fields = params[0];
			ServerImpl server = new ServerImpl();
			try {				
				result = server.registCulture(fields);
				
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
		public void doStuffWithResult(Boolean result) {
			if(!result)
			{
				showFailedMessage();
			}
			else
			{
				// account takes the phone field, not the user name, and it can be empty because
				// phone is optional.
				account = phone.getText().toString();
				pwd = password.getText().toString();
				// Tells the caller registration succeeded.
				RegistCultureActivity.this.setResult(RESULT_OK);
				RegistCultureActivity.this.finish();
			}
		}
	}

}
