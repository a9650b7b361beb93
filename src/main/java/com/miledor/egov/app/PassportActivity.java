/*
 * Shows the signed-in user's profile and the bind state of four linked accounts, each drawn as a
 * "to bind" image and a "bound" image of which one is visible. onCreate looks up views, attaches
 * listeners, then calls setData, which fills in the profile text and starts a UserAppModel bind
 * query whose success posts message 1 to handler. The handler turns the four returned counts into
 * global permission statuses and the matching image pair. Tapping a "to bind" image opens
 * AuthBindActivity with a bindType of "1" to "4" and the same number as request code, and
 * onActivityResult marks that account bound. Logout clears the current user, the stored user and
 * the permissions.
 */
package com.miledor.egov.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miledor.egov.BaseApplication;
import com.miledor.egov.entity.User;
import com.miledor.egov.entity.UserAppModel;
import com.miledor.egov.ui.custom.Dialog;

public class PassportActivity extends Activity {
	
	/**
	 * Set in setData and read by handler; message 1 is only sent from its own success callback, so
	 * it is assigned by then.
	 */
	private UserAppModel bindModel;
    private TextView tvLoginName,tvUserName,tvIdCard,tvMobile,tvMail;
    private ImageView ivWh2Bind,ivYj2Bind,ivXf2Bind,ivTy2Bind;
    private ImageView ivWhBinded,ivYjBinded,ivXfBinded,ivTyBinded;
    private ImageView btnLogout,homeBtn;
    private Context mContext;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.passport);
		// Order matters: the views must be found before setListener and setData use them.
		findViewById();
		setListener();
		setData();
	}
	
    /**
     * A private no-argument overload; the calls inside it go to Activity's findViewById(int).
     */
    private void findViewById(){
    	this.btnLogout = (ImageView)this.findViewById(R.id.btn_logout);
    	this.tvLoginName = (TextView)this.findViewById(R.id.tv_login_name);
    	this.tvUserName = (TextView)this.findViewById(R.id.tv_user_name);
    	this.tvIdCard = (TextView)this.findViewById(R.id.tv_id_card);
    	this.tvMobile = (TextView)this.findViewById(R.id.tv_mobile);
    	this.tvMail = (TextView)this.findViewById(R.id.tv_mail);
    	this.ivWh2Bind = (ImageView)this.findViewById(R.id.iv_wh_tobind);
    	this.ivWhBinded = (ImageView)this.findViewById(R.id.iv_wh_binded);
    	this.ivYj2Bind = (ImageView)this.findViewById(R.id.iv_yj_tobind);
    	this.ivYjBinded = (ImageView)this.findViewById(R.id.iv_yj_binded);
    	this.ivXf2Bind = (ImageView)this.findViewById(R.id.iv_xf_tobind);
    	this.ivXfBinded = (ImageView)this.findViewById(R.id.iv_xf_binded);
    	this.ivTy2Bind = (ImageView)this.findViewById(R.id.iv_ty_tobind);
    	this.ivTyBinded = (ImageView)this.findViewById(R.id.iv_ty_binded);
    	this.homeBtn = (ImageView)this.findViewById(R.id.bn_home);
    }
    private void setListener(){
    	// Does nothing when no user is signed in; otherwise the dialog's listener clears the
    	// in-memory user, then the stored user and permissions, and closes the screen.
    	this.btnLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BaseApplication.getInstance().getCurrentUser() != null) {
					Dialog.ShowDialog(PassportActivity.this, 0,
							"提示",
							"确定要退出登陆吗?", Dialog.ButtonType.OkCancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									BaseApplication.getInstance().setCurrentUser(null);
									BaseApplication.getInstance().rmUser();
									BaseApplication.getInstance().rmUserPermission();
									PassportActivity.this.finish();
								}
							}, null, null);
				}
			}
		});
    	// bindType goes as the string "1" and request code 1 matches case 1 in onActivityResult;
    	// the next three listeners follow the same pattern with 2, 3 and 4.
    	ivWh2Bind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog.ShowDialog(PassportActivity.this, 0,
						"提示",
						"确定要绑定文化账号吗?", Dialog.ButtonType.OkCancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// AuthBindActivity is opened only when the callback's which value
								// is non-zero.
								if (which != 0) {
									Intent intent = new Intent();
									intent.setClass(PassportActivity.this,
											AuthBindActivity.class);
									intent.putExtra("bindType", "1");
									Log.e("bindType", "1");
									PassportActivity.this.startActivityForResult(intent, 1);
								}
							}
						}, null, null);
			}
		});

    	ivYj2Bind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog.ShowDialog(PassportActivity.this, 0,
						"提示",
						"确定要绑定药监账号吗?", Dialog.ButtonType.OkCancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (which != 0) {
									Intent intent = new Intent();
									intent.setClass(PassportActivity.this,
											AuthBindActivity.class);
									intent.putExtra("bindType", "2");
									Log.e("bindType", "2");

									PassportActivity.this.startActivityForResult(intent, 2);									
								}
							}
						}, null, null);

			}
		});
    	ivXf2Bind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog.ShowDialog(PassportActivity.this, 0,
						"提示",
						"确定要绑定信访账号吗?", Dialog.ButtonType.OkCancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (which != 0) {
									Intent intent = new Intent();
									intent.setClass(PassportActivity.this,
											AuthBindActivity.class);
									intent.putExtra("bindType", "3");
									Log.e("bindType", "3");

									PassportActivity.this.startActivityForResult(intent, 3);
								}
							}
						}, null, null);

			}
		});
    	ivTy2Bind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog.ShowDialog(PassportActivity.this, 0,
						"提示",
						"确定要绑定社保账号吗?", Dialog.ButtonType.OkCancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (which != 0) {
									Intent intent = new Intent();
									intent.setClass(PassportActivity.this,
											AuthBindActivity.class);
									intent.putExtra("bindType", "4");
									Log.e("bindType", "4");
									PassportActivity.this.startActivityForResult(intent, 4);
								} 
							}
						}, null, null);
			}

		});
    	// Opens DesktopActivity and finishes this screen; the fade transition is applied after
    	// finish.
    	homeBtn.setOnClickListener(new View.OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			Intent intent = new Intent();
    			intent.setClass(PassportActivity.this, DesktopActivity.class);
    			startActivity(intent);
    			finish();
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
    		}
    	});
    }
    /**
     * Runs on the main thread. For message 1, each of the four counts works the same way: a count
     * above 0 sets that permission status to 1 and shows the bound image, otherwise it sets 0 and
     * shows the "to bind" image. For example, getCulture() of 2 gives cultureStatus 1 with
     * ivWhBinded visible. Message 2, sent on failure, changes nothing, so the layout's initial
     * visibility stays.
     */
    private Handler handler = new Handler(){
    	
    	@Override
    	public void handleMessage(Message msg) {
    		
    		if (msg.what == 1) {
				if (bindModel.mBindUserApp.getCulture() > 0) {
					BaseApplication.getInstance().getUserPermission().setCultureStatus(1);
					ivWh2Bind.setVisibility(View.GONE);
					ivWhBinded.setVisibility(View.VISIBLE);
				}else {
					BaseApplication.getInstance().getUserPermission().setCultureStatus(0);
					ivWh2Bind.setVisibility(View.VISIBLE);
					ivWhBinded.setVisibility(View.GONE);
				}
				if (bindModel.mBindUserApp.getMed() > 0) {
					BaseApplication.getInstance().getUserPermission().setMedicineStatus(1);
					ivYj2Bind.setVisibility(View.GONE);
					ivYjBinded.setVisibility(View.VISIBLE);
				}else {
					BaseApplication.getInstance().getUserPermission().setMedicineStatus(0);
					ivYj2Bind.setVisibility(View.VISIBLE);
					ivYjBinded.setVisibility(View.GONE);
				}
				if (bindModel.mBindUserApp.getPost() > 0) {
					BaseApplication.getInstance().getUserPermission().setPostStatus(1);
					ivXf2Bind.setVisibility(View.GONE);
					ivXfBinded.setVisibility(View.VISIBLE);
				}else {
					BaseApplication.getInstance().getUserPermission().setPostStatus(0);
					ivXf2Bind.setVisibility(View.VISIBLE);
					ivXfBinded.setVisibility(View.GONE);
				}
				if (bindModel.mBindUserApp.getSocial() > 0) {
					BaseApplication.getInstance().getUserPermission().setSocialStatus(1);
					ivTy2Bind.setVisibility(View.GONE);
					ivTyBinded.setVisibility(View.VISIBLE);
				}else {
					BaseApplication.getInstance().getUserPermission().setSocialStatus(0);
					ivTy2Bind.setVisibility(View.VISIBLE);
					ivTyBinded.setVisibility(View.GONE);
				}
    		}else {
				if (msg.what == 2) {
				}
			}
    	};
    };
    
    /**
     * Same prompt as the four listeners, taking the type and message as parameters; it puts
     * bindType as an int extra and also uses it as the request code, so codes 1 to 4 reach the
     * matching cases in onActivityResult.
     */
    private void bindUserApp(final int bindType,String bindTipMsg){
		Dialog.ShowDialog(this, 0,
				"提示",
				bindTipMsg, Dialog.ButtonType.OkCancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						if (which != 0) {
							Intent intent = new Intent();
							intent.setClass(PassportActivity.this,
									AuthBindActivity.class);
							intent.putExtra("bindType", bindType);
							Log.e("bindType", String.valueOf(bindType));
							PassportActivity.this.startActivityForResult(intent, bindType);
						}
					}
				}, null, null);
    }
    
    /**
     * The bind query starts before the text is filled in, and its result arrives later through the
     * listener and handler.
     */
    private void setData() {
		User ub = BaseApplication.getInstance().getCurrentUser();
		bindModel = new UserAppModel(this, new UserAppModel.BindListener() {
			@Override
			public void onSuccess() {
				handler.sendEmptyMessage(1);
			}
			
			@Override
			public void onFailed() {
				handler.sendEmptyMessage(2);
			}
		});
		bindModel.bind();
		// Each field appends to the label text already in the layout, so calling this twice would
		// append the values twice; with no user, the labels stay as they are.
		if (ub != null) {
			this.tvLoginName.setText(tvLoginName.getText() + ub.getLoginName());
			this.tvUserName.setText(tvUserName.getText() + ub.getMemberName());
			this.tvIdCard.setText(tvIdCard.getText() + ub.getIdCard());
			this.tvMobile.setText(tvMobile.getText() + ub.getMobile());
			this.tvMail.setText(tvMail.getText() + ub.getEmail());
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("resultCode", String.valueOf(resultCode));
			if(resultCode != RESULT_CANCELED) {																			
				switch (requestCode) {
				case 1:
					BaseApplication.getInstance().getUserPermission().setCultureStatus(1);
					this.ivWh2Bind.setVisibility(View.GONE);
					this.ivWhBinded.setVisibility(View.VISIBLE);
					break;
				case 2:
					BaseApplication.getInstance().getUserPermission().setMedicineStatus(1);
					this.ivYj2Bind.setVisibility(View.GONE);
					this.ivYjBinded.setVisibility(View.VISIBLE);
					break;
				case 3:
					BaseApplication.getInstance().getUserPermission().setPostStatus(1);
					this.ivXf2Bind.setVisibility(View.GONE);
					this.ivXfBinded.setVisibility(View.VISIBLE);
					break;
				case 4:
					BaseApplication.getInstance().getUserPermission().setSocialStatus(1);
					this.ivTy2Bind.setVisibility(View.GONE);
					this.ivTyBinded.setVisibility(View.VISIBLE);
					break;
				}			
		 	}
	}
}
