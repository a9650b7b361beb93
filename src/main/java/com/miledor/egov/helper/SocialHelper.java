/*
 * Fetches a user's binding information as a SocialResponseBean in one of two ways. asyncGet and
 * get post the login name and social code to SocialHandler.ashx. getPage reads the current user
 * from BaseApplication and asks a ServerImpl for the bind page. asyncGet calls onStart, get and
 * onComplete in order on the Executor's thread.
 */
package com.miledor.egov.helper;

import android.util.Log;

import com.miledor.egov.config.Global;
import com.miledor.egov.AppError;
import com.miledor.egov.BaseApplication;
import com.miledor.egov.RequestListener;
import com.miledor.egov.helper.impl.ServerImpl;
import com.miledor.egov.response.SocialResponseBean;
import com.miledor.egov.utils.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONException;

/**
 * 绑定信息模块
 */
public class SocialHelper {
	/*
	 * 异步加载数据
	 */
	public void asyncGet(Executor pool, final String loginName,final String social_code, final RequestListener<SocialResponseBean> listener) {
		pool.execute(new Runnable(){

			@Override
			public void run() {
				listener.onStart();
				SocialResponseBean info = get(loginName, social_code);
				listener.onComplete(info);
			}
		});
	}
	
	/*
	 * 加载绑定信息
	 */
	public SocialResponseBean get(String loginName, String social_code){ 
		String apiurl = Global.SERVER + "SocialHandler.ashx";
		// HashMap accepts null values, so a null loginName or social_code is passed on to
		// Util.GetJson as is.
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginname", loginName);
		params.put("social_code", social_code);
	    String response = Util.GetJson(apiurl, params);
		Log.i("response", response);
		return new SocialResponseBean(response);
	}
	
	/*
	 * 加载当前用户的绑定页面信息，未登录时返回null
	 */
	public SocialResponseBean getPage() throws JSONException,AppError {			
		 Server webServer = new ServerImpl();
		 SocialResponseBean sBean ;
		 // getCurrentUser must not return null here. String.valueOf turns a null login name into
		 // "null", with length 4, so only an empty name takes the null branch.
		 String loginname = String.valueOf(BaseApplication.getInstance().getCurrentUser().getLoginName());
		 if(loginname.length()==0){
			 sBean = null;
		 }else{
			 // A new ServerImpl is created on each call, and the blocking server call runs on the
			 // caller's thread.
			 String response = webServer.GetSocialBindPage(loginname);
			  sBean = new SocialResponseBean(response);
		 }
		 return sBean;
	}
}
