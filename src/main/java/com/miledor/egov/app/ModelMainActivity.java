/*
 * Abstract tab-activity base: onCreate removes the title bar, and init fetches the TabHost into th
 * before calling the subclass's initMenu, so th is ready when the menu is built.
 */
package com.miledor.egov.app;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

public abstract class ModelMainActivity extends TabActivity {

	public final static String TAB_BROWSE1 = "TAB_BROWSE1";
	public final static String TAB_BROWSE2 = "TAB_BROWSE2";
	public final static String TAB_BROWSE3 = "TAB_BROWSE3";
	public final static String TAB_NEW = "TAB_NEW";
	public final static String TAB_BROWSE = "TAB_BROWSE";
	
	public final static String TAB_BROWSE4 = "TAB_BROWSE4";
	public final static String TAB_BROWSE5 = "TAB_BROWSE5";
	
	protected  TextView tv_picnews_title;
	public TabHost th;
	 
	protected ImageView bn_login;
	protected ImageView bn_home;
	
	/**
	 * Static, so one value is shared by every instance of every subclass.
	 */
	public static  String currentTag = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
	}
	
	public void init(){
		
		initTab();
		initMenu();
	}
	
	protected void initTab() {
		
		th=getTabHost();
	}
	
	/**
	 * 初始化菜单 
	 */
	protected abstract void initMenu();
	
}
