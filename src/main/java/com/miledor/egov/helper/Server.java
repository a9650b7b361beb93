/*
 * Declares the blocking server calls for binding accounts, logging in, reservations, weather,
 * permissions, organisations, registration, feedback, tickets, posts and medical messages. Callers
 * run these off the UI thread as the helpers do. SocialHelper.getPage uses a ServerImpl for
 * GetSocialBindPage and feeds its String result into SocialResponseBean. Every method except
 * getOrg declares JSONException and AppError.
 */
package com.miledor.egov.helper;

import com.miledor.egov.AppError;
import com.miledor.egov.entity.BindUserApp;
import com.miledor.egov.entity.Feedback;
import com.miledor.egov.entity.PostBean;
import com.miledor.egov.entity.Register;
import com.miledor.egov.entity.SocialBindBean;
import com.miledor.egov.entity.User;
import com.miledor.egov.entity.Weather;
import com.miledor.egov.entity.XfjbBean;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

public interface Server {
	
	/**
	 * Takes no arguments, so which bind data it returns is up to the implementation.
	 */
	BindUserApp getBindApp() throws JSONException,AppError;

	int bind(String account, String password, String bindType) throws JSONException,AppError;

	/*
	 * 用户登录
	 */
	User loginUserWs(String userName, String passwd) throws JSONException, AppError;

	int reservationSocial(String handleNum, String revTime, String yyqj, String yyrs) throws JSONException,AppError;

	/*
	 * 查询绑定字段
	 */
	List<SocialBindBean> GetSocialBindFields() throws JSONException,AppError;

	/*
	 * 查询绑定信息
	 */
	String GetSocialBindPage(String userName) throws JSONException,AppError;

	/**
	 * Returns parsed SocialBindBean rows, where GetSocialBindPage returns the raw string.
	 */
	List<SocialBindBean> GetSocialSearch(String revId) throws JSONException,AppError;

	/*
	 * 查询天气
	 */
	Weather getWeatherById(String id) throws JSONException,AppError;

	/*
	 * 查询用户权限
	 */
	int checkPermission(String bindType) throws JSONException,AppError;
	
	/**
	 * The only method that declares IOException and XmlPullParserException instead of AppError.
	 * Callers must handle that different set of checked failures.
	 */
	List<Map<String, String>> getOrg(String type,String classid) throws IOException, XmlPullParserException, JSONException;

	boolean createRegister(Register reBean) throws JSONException,AppError;

	boolean createFeedback(Feedback feBean) throws JSONException,AppError;

	int ReserveTicket(String filmID, String loginName) throws JSONException,AppError;

	/**
	 * Unlike the int and boolean submit calls, this returns the server's String reply.
	 */
	String sendPostInfo(PostBean pBean) throws JSONException,AppError;

	String Xfjb(XfjbBean bean) throws JSONException,AppError;
	

	int sendMedInfo(String appuid,String docid,String reptInfo) throws JSONException,AppError;
	
}
