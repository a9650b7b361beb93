/*
 * Shows a report screen where the user picks one of three report kinds and must tick a read
 * checkbox before either of two image buttons works. Picking a kind stores a code in rselect ("0",
 * "1" or "2"). Each button opens XfjbSecondActivity with that code and a "shuming" extra, "1" from
 * shimingbtn and "0" from nimingbtn. A login icon shows whether a user is signed in, and a home
 * button closes the screen.
 */
package com.miledor.egov.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.miledor.egov.BaseApplication;

/**
  *
  * 此页面为消费举报页面
  */
public class XfjbMainActivity extends Activity {
	private ImageView bn_login;
	private RadioGroup seljb;
	private CheckBox  haveread;
	private ImageView shimingbtn,nimingbtn;
	/**
	 * Starts at "0", the code the xfjb option sets, so a button pressed before the group is
	 * touched still sends "0".
	 */
	private String rselect="0";
	private ImageView bn_home;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xfjbmain);
		seljb=(RadioGroup)findViewById(R.id.seljb);
		haveread=(CheckBox)findViewById(R.id.haveread);
		shimingbtn=(ImageView)findViewById(R.id.shimingbtn);
		nimingbtn=(ImageView)findViewById(R.id.nimingbtn);
		seljb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An id other than these three leaves rselect at its last value.
				if (checkedId==R.id.xfjb) {
					rselect="0";
				}
				else if(checkedId==R.id.dfzf)
					{
					rselect="1";
				}
				else if(checkedId==R.id.xzts)
				{
					rselect="2";
				}
			}
		});
		// 禁用实名和匿名两个按钮
		shimingbtn.setEnabled(false);
		nimingbtn.setEnabled(false);
		// The buttons track the checkbox on every change, so they are clickable only while
		// haveread is ticked.
		haveread.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					shimingbtn.setEnabled(true);
					nimingbtn.setEnabled(true);
				}
				else {
					shimingbtn.setEnabled(false);
					nimingbtn.setEnabled(false);
				}
			}
		});
		shimingbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(XfjbMainActivity.this, XfjbSecondActivity.class);
				i.putExtra("rselect", rselect);
				// The two launch handlers differ only in this flag; rselect is read at click time,
				// so the latest choice is sent.
				i.putExtra("shuming", "1");
				startActivity(i);
			}
		});
		nimingbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(XfjbMainActivity.this, XfjbSecondActivity.class);
				i.putExtra("rselect", rselect);
				i.putExtra("shuming", "0");
				startActivity(i);
			}
		});
		
		
		bn_login = (ImageView) findViewById(R.id.bn_login);
		// The icon is chosen once, when the screen is created, while the click handler checks the
		// current user again at click time.
		if (BaseApplication.getInstance().getCurrentUser() != null) {
			bn_login.setImageResource(BaseApplication.userstate2);
		} else {
			bn_login.setImageResource(BaseApplication.userstate);
		}
		bn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if(BaseApplication.getInstance().getCurrentUser()==null){
						intent.setClass(XfjbMainActivity.this, AuthActivity.class);	
				}else{
					intent.setClass(XfjbMainActivity.this, PassportActivity.class);
				}
				startActivity(intent);
			}
		});
		bn_home = (ImageView) findViewById(R.id.bn_home);
		bn_home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			       finish();
			}
		});
	}

}
