/*
 * Lets a user write a letter in one of two sections, a public message or the district head
 * mailbox, picked from a radio menu that is built at runtime. The "CATEGORY_NAME" extra preselects
 * one section and hides the other section's tab. onCreate binds the views, builds the menu, then
 * attaches the listeners, and the menu listener decides which action row is shown. Submitting from
 * the mailbox row needs a logged-in user. It validates the fields, packs them into a PostBean and
 * hands it to MailPostTask, which shows either a failure message or a dialog with the reply lookup
 * number.
 */
package com.miledor.egov.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.miledor.egov.AppError;
import com.miledor.egov.BaseApplication;
import com.miledor.egov.entity.PostBean;
import com.miledor.egov.helper.impl.ServerImpl;
import com.miledor.egov.task.WaitingTask;
import com.miledor.egov.ui.LoadingDialog;
import com.miledor.egov.ui.custom.Toaster;
import com.miledor.egov.utils.Common;

import org.json.JSONException;

public class PostActivity extends BaseActivity {
	private RadioGroup mMenuGroup;
	private TextView tvCategoryTitle;
	private RelativeLayout mLayoutNewsShowEmt;
	private ImageView homeBtn,backBtn,searchBtn,loginBtn;
	
	private TableRow trPostLy,trPostXx;
	private ImageView ivPostLy,ivCancelLy,ivPostXx,ivCancelXx;
	
	/**  栏目名称  */
	private String categoryName;
	
	private LoadingDialog mDialog ;
	private EditText edtName,edtMail,edtAddress,edtPhone,edtSubject,edtContent;
	private RadioButton radioYes,radioNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post);	
		// May be null when the extra is absent. In that case getCategory checks no tab, and both
		// action rows keep whatever visibility the layout gives them.
		categoryName = getIntent().getStringExtra("CATEGORY_NAME");
		
		mDialog = new LoadingDialog(this,R.style.dialog);
		// This must run before getCategory and setListener, because both of them use the view
		// fields it fills.
		findViewById();
		getCategory();//生成头部的栏目信息
		setListener();
	}
	private void findViewById() {
		mMenuGroup	= (RadioGroup) findViewById(R.id.group_new_menu);
		tvCategoryTitle = (TextView) findViewById(R.id.tv_picnews_title);
		mLayoutNewsShowEmt = (RelativeLayout) findViewById(R.id.layout_news_showemt);
		
		homeBtn = (ImageView) findViewById(R.id.bn_home);
		
		backBtn = (ImageView) findViewById(R.id.bn_back);
		searchBtn = (ImageView) findViewById(R.id.bn_search);
		loginBtn = (ImageView) findViewById(R.id.bn_login);		
		if(BaseApplication.getInstance().getCurrentUser() !=null){
			loginBtn.setImageResource(BaseApplication.userstate2);
		}else{
			loginBtn.setImageResource(BaseApplication.userstate);
		}
		trPostLy = (TableRow) findViewById(R.id.tr_post_ly);//公众留言
		ivPostLy = (ImageView) findViewById(R.id.iv_post_ly);
		ivCancelLy = (ImageView) findViewById(R.id.iv_cancel_ly);
		
		trPostXx = (TableRow) findViewById(R.id.tr_post_xx);//区长信箱
		ivPostXx = (ImageView) findViewById(R.id.iv_post_xx);
		ivCancelXx = (ImageView) findViewById(R.id.iv_cancel_xx);
		edtName = (EditText) findViewById(R.id.edt_name);
		edtMail = (EditText) findViewById(R.id.edt_mail);
		edtAddress = (EditText) findViewById(R.id.edt_address);
		edtPhone = (EditText) findViewById(R.id.edt_phone);
		edtSubject = (EditText) findViewById(R.id.edt_subject);
		edtContent= (EditText) findViewById(R.id.edt_content);

		radioYes = (RadioButton) findViewById(R.id.radioYes);
		radioNo = (RadioButton) findViewById(R.id.radioNo);
	}
	/**
	 * 生成栏目并按栏目名称选中
	 */
	private void getCategory(){		
		mMenuGroup.setPadding(0, 0, 0, 0);
		tvCategoryTitle.setText("信访");
		
		
		// The fixed ids 4000001 and 4000002 let the change listener and the check calls below find
		// each tab without keeping references to the buttons.
		final RadioButton rbItem1 = new RadioButton(this);
		rbItem1.setText("公众留言");
		rbItem1.setTextColor(getResources().getColorStateList(R.drawable.menu_color));
		BitmapDrawable bitmapItem1 = (BitmapDrawable) getResources().getDrawable(R.drawable.news_menu_selector_bg);
		bitmapItem1.setGravity(Gravity.BOTTOM);
		rbItem1.setButtonDrawable(R.drawable.menu_radioleft);
		rbItem1.setBackgroundResource(R.drawable.menu_radio);
		rbItem1.setPadding(10, 10, 10, 10);
		rbItem1.setId(4000001);
		rbItem1.setGravity(Gravity.CENTER_VERTICAL);
		mMenuGroup.addView(rbItem1);
		
		final RadioButton rbItem2 = new RadioButton(this);
		rbItem2.setText("区长信箱");
		rbItem2.setTextColor(getResources().getColorStateList(R.drawable.menu_color));
		BitmapDrawable bitmapItem2 = (BitmapDrawable) getResources().getDrawable(R.drawable.news_menu_selector_bg);
		bitmapItem2.setGravity(Gravity.BOTTOM);
		rbItem2.setButtonDrawable(R.drawable.menu_radioleft);
		rbItem2.setBackgroundResource(R.drawable.menu_radio);
		rbItem2.setPadding(10, 10, 10, 10);
		rbItem2.setId(4000002);
		rbItem2.setGravity(Gravity.CENTER_VERTICAL);
		mMenuGroup.addView(rbItem2);		
			
		// This listener is set before the check calls below so that preselecting a tab also
		// switches the action rows. Tab 4000001 shows trPostLy and hides trPostXx, and tab 4000002
		// does the reverse.
		mMenuGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton tempRadio = (RadioButton) findViewById(checkedId);
				int tempId = tempRadio.getId();
				if (tempId == 4000001) {
					trPostLy.setVisibility(View.VISIBLE);
					trPostXx.setVisibility(View.GONE);
				} else if (tempId == 4000002) {
					trPostLy.setVisibility(View.GONE);
					trPostXx.setVisibility(View.VISIBLE);
				}
			}
		});
		// For example, "区长信箱" checks 4000002, so the listener shows the mailbox row, and it hides
		// the first tab so the user cannot switch sections. Any other non-empty value checks
		// nothing.
		if(!TextUtils.isEmpty(categoryName)){
			if(categoryName.equals("区长信箱")){
				mMenuGroup.check(4000002);
				rbItem1.setVisibility(View.GONE);
				rbItem2.setVisibility(View.VISIBLE);
				tvCategoryTitle.setText("区长信箱");
			}else if(categoryName.equals("公众留言")){
				mMenuGroup.check(4000001);
				rbItem1.setVisibility(View.VISIBLE);
				rbItem2.setVisibility(View.GONE);
				tvCategoryTitle.setText("公众留言");
			}
		}
		
	}
	/**
	 * 用于输入框的校验
	 * @return 错误提示，校验通过时为空串
	 */
	private String  validate(){
		// Returns the message for the first failing field, in the order name, phone, mail,
		// subject, content, or an empty string when every check passes.
		String rt = "";

		if (TextUtils.isEmpty(edtName.getText())) {
			edtName.setFocusable(true);
			rt = "请填写姓名！";
		} else if (TextUtils.isEmpty(edtPhone.getText())||!Common.isValidPhoneNumber(edtPhone.getText().toString())) {
			edtPhone.setFocusable(true);
			rt = "请填写有效的联系电话！";
		} else if (!TextUtils.isEmpty(edtMail.getText()) && !Common.isValidEmail(edtMail.getText().toString())){
			edtMail.setFocusable(true);
			rt = "请填写有效的电子邮箱！";
		} else if (TextUtils.isEmpty(edtSubject.getText())) {
			edtSubject.setFocusable(true);
			rt = "请填写信件主题！";
		} else if (TextUtils.isEmpty(edtContent.getText())) {
			edtContent.setFocusable(true);
			rt = "请填写信件内容！";
		}
		return rt;
	}
	
	
	private void setListener(){
		ivPostLy.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			}			
		});
		ivCancelLy.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				PostActivity.this.finish();
			}			
		});
		ivPostXx.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The login check comes before validation and sending. A guest opens AuthActivity
				// while this screen stays alive, so the typed letter is kept.
				if (BaseApplication.getInstance().getCurrentUser() == null) { //未登录先登录，信件留在本页
					openActivity(AuthActivity.class);
					return;
				}
				//执行上传操作		
				String rt = validate();
				PostBean pb = new PostBean();
				pb.setUserName(edtName.getText().toString());
				pb.setPhone(edtPhone.getText().toString());
				pb.setEmail(edtMail.getText().toString());
				pb.setSubject(edtSubject.getText().toString());
				pb.setContent(edtContent.getText().toString());
				// A checked radioYes maps to isPublic 0. Anything else, including neither button
				// being checked, maps to 1.
				if(radioYes.isChecked()){
					pb.setIsPublic(0);
				}else{
					pb.setIsPublic(1);
				}
				pb.setContactAddr(edtAddress.getText().toString());
				// Every letter is sent with these fixed identifiers, "S01" and "C02", and an empty
				// CKey.
				pb.setAppID("S01");
				// A guest was sent to the login screen above, so a user is logged in here.
				pb.setAppUserID(String.valueOf(BaseApplication.getInstance().getCurrentUser().getLoginName()));
				pb.setCID("C02");
				pb.setCKey("");
				if(TextUtils.isEmpty(rt)){
					new MailPostTask(PostActivity.this,-1,R.string.waiting_submit_info,R.string.failed_submit_info).execute(pb);
				}else{
					Toaster.show(PostActivity.this, rt);
				}
				
			}		
		});
		ivCancelXx.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				PostActivity.this.finish();
			}			
		});
		
		// Opens AuthActivity for a guest or PassportActivity for a logged-in user. It then
		// finishes this screen, so any unsent text is discarded.
		loginBtn.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {
				Intent intent = new Intent();
				if(BaseApplication.getInstance().getCurrentUser() ==null){
					intent.setClass(PostActivity.this, AuthActivity.class);
				}else{
					intent.setClass(PostActivity.this, PassportActivity.class);
				}
				PostActivity.this.startActivity(intent);
				PostActivity.this.finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
		homeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//进入手机端首页
				Intent intent = new Intent();
				intent.setClass(PostActivity.this, DesktopActivity.class);
				PostActivity.this.startActivity(intent);
				PostActivity.this.finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
	 			public void onClick(View v) {
	 				PostActivity.this.finish();
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			});
	}

	/**
	 * Sends one PostBean through ServerImpl.sendPostInfo and turns the returned string into either
	 * a failure message or a success dialog.
	 */
	private class MailPostTask extends WaitingTask<PostBean, String> {

		public MailPostTask(Activity activity, int titleMsg, int loadingMsg, int failMsg) {
			super(activity, titleMsg, loadingMsg, failMsg);
		}
		@Override
		public String doInBackground(PostBean... params) {
			// This "-1" default is what the method returns when either exception is caught, so
			// doStuffWithResult takes its failure branch. setErrorMessage records which cause
			// applies.
			String result = "-1";
			PostBean letter = params[0];
			ServerImpl server = new ServerImpl();
			
			try {
				result = server.sendPostInfo(letter);
				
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
		public void doStuffWithResult(String result) {
			// A result shorter than 3 characters counts as failure when it parses to less than 1.
			// For example, "-1" and "0" fail, while "5" succeeds. Any result of 3 or more
			// characters succeeds without being parsed.
			if(result.length()<3 && (Integer.parseInt(result)<1)){//不成功
				showFailedMessage();
			}else{
				new AlertDialog.Builder(mActivity)  
                .setTitle("温馨提示")  
                .setMessage("写信成功！请妥善保管好您的信件回复查询号："+result.substring(Math.min(2,result.length()),result.length()))
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {  
                    @Override  
                    public void onClick(DialogInterface dialog, int which) {  
                    	// Closing the dialog with its button also finishes the activity, so the
                    	// sent letter is not left on screen.
                    	PostActivity.this.finish();
                    }  
                })
                .show();
				
			}
		}
	}
}
