/*
 * Implements the Server interface by calling the app's remote web services. Most methods build a
 * SOAP request from their arguments, send it through ksoap2 to an endpoint under Global.SERVER,
 * then read one named property from the reply. That property is converted to an int, a boolean or
 * a String, or parsed as JSON into beans, lists and maps. The weather lookup is the one exception:
 * it uses a plain HTTP GET and reads JSON. Several methods read the logged-in user's login name
 * from the BaseApplication singleton and return a default without any network call when it is
 * empty. Failures end in one of three ways, depending on the method: a sentinel return value, an
 * AppError, or the exception passed on unchanged.
 */
package com.miledor.egov.helper.impl;

import com.miledor.egov.config.Global;
import com.miledor.egov.AppError;
import com.miledor.egov.BaseApplication;
import com.miledor.egov.entity.BindUserApp;
import com.miledor.egov.entity.Feedback;
import com.miledor.egov.entity.PostBean;
import com.miledor.egov.entity.RegistUserApp;
import com.miledor.egov.entity.Register;
import com.miledor.egov.entity.SocialBindBean;
import com.miledor.egov.entity.User;
import com.miledor.egov.entity.Weather;
import com.miledor.egov.entity.XfjbBean;
import com.miledor.egov.helper.Server;
import com.miledor.egov.utils.HttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 实现低层对服务器端的访问。
 */
public class ServerImpl implements Server {

	/**
	 * Each SoapObject is created in this namespace, and each SOAPAction header is this value
	 * followed directly by the method name, for example NAMESPACE + "login".
	 */
	private static final String NAMESPACE = "http://tempuri.org/";
	private static final String NAMESPACE_XF = "http://com.cwork.module.services/";
	/**
	 * 通过Get方式去处数据
	 * 
	 * @param uri
	 * @return
	 * @throws AppError
	 */
	private String doGet(String uri) throws AppError {
		// Delegates to HttpUtil. In this class it is used only by getWeatherById, to fetch the
		// weather JSON.
		return HttpUtil.doGet(uri);
	}

	/**
	 * 通过POST方式取数据
	 * 
	 * @param uri
	 * @param paramList
	 * @return
	 * @throws AppError
	 */
	private String doPost(String uri, List<NameValuePair> paramList)
			throws AppError {
		return HttpUtil.doPost(uri, paramList);
	}
	
	//获得天气状况
	@Override
	public Weather getWeatherById(String wId) throws JSONException, AppError {
		// The URL is the weather base plus "data/", the id and ".html", so id "123" becomes
		// Global.WEATHER + "data/123.html".
		String uri = Global.WEATHER + "data/" + wId + ".html";
		Weather wt = null;
		String jsonStr = doGet(uri);
		// A null body from doGet skips parsing, and the method returns null instead of a Weather.
		if (jsonStr != null) {
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				JSONObject weatherinfo = jsonObj.getJSONObject("weatherinfo");
				if (weatherinfo != null) {
					wt = new Weather();
					// Every field is read with getString, which throws JSONException when a key is
					// absent. A reply missing any of these fifteen keys therefore produces no
					// Weather object at all, rather than a partly filled one.
					wt.setDatey(weatherinfo.getString("date_y"));
					wt.setWeek(weatherinfo.getString("week"));
					wt.setTemp1(weatherinfo.getString("temp1"));
					wt.setTemp2(weatherinfo.getString("temp2"));
					wt.setTemp3(weatherinfo.getString("temp3"));
					wt.setWeather1(weatherinfo.getString("weather1"));
					wt.setWeather2(weatherinfo.getString("weather2"));
					wt.setWeather3(weatherinfo.getString("weather3"));
					wt.setWind1(weatherinfo.getString("wind1"));
					wt.setWind2(weatherinfo.getString("wind2"));
					wt.setWind3(weatherinfo.getString("wind3"));
					wt.setIndex(weatherinfo.getString("index"));
					wt.setIndexd(weatherinfo.getString("index_d"));
					wt.setIndex48(weatherinfo.getString("index48"));
					wt.setIndex48d(weatherinfo.getString("index48_d"));
				}
			} catch (NullPointerException e) {
				// A NullPointerException during parsing is rethrown as JSONException, so callers
				// only need to handle the declared exception types.
				throw new JSONException(e.getLocalizedMessage());
			}
		}
		return wt;
	}
	//绑定应用账号
	public int bindApp(RegistUserApp ru)
	{
		// The method name also serves as the path: the endpoint is Global.SERVER followed directly
		// by "RegistUserApp", with no .asmx service file in between.
		String methodName = "RegistUserApp";  
		  
	    String endpoint = Global.SERVER + methodName;  
	  
	    String soapAction = NAMESPACE + methodName;  
	  
	    SoapObject soapObject = new SoapObject(NAMESPACE, methodName);  
	  
	  
	    
	    // Only the login name and password from the RegistUserApp bean are sent. No current-user
	    // id is attached here, unlike in bind.
	    soapObject.addProperty("userLoginName",ru.getUserLoginName1());
		soapObject.addProperty("userPassWd", ru.getUserPassWd());  
	  
	   
	  
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);  
	    // The same SoapObject is assigned to bodyOut and then passed to setOutputSoapObject, so
	    // both calls leave the request body set to this object.
	    envelope.bodyOut = soapObject;  
	  
	    // dotNet = true makes ksoap2 serialize parameters the way ASP.NET web services expect.
	    // Every request in this class sets it.
	    envelope.dotNet = true;  
	    envelope.setOutputSoapObject(soapObject);  
	  
	    AndroidHttpTransport httpTransport = new AndroidHttpTransport(endpoint);  
	    // With debug on, the transport keeps the raw request and response text after the call.
	    httpTransport.debug = true;  
		// -5 is what the caller gets whenever the call, the cast of the reply or the integer parse
		// fails, because the catch block below only prints the stack trace.
		int result = -5;
		try {  
	        httpTransport.call(soapAction, envelope);  
	        SoapObject detail = (SoapObject) envelope.bodyIn;  
	        // The reply's "result" property must be a decimal integer. Text such as "ok" makes
	        // parseInt throw, and the method returns -5.
	        String results = detail.getProperty("result").toString(); 
			result = Integer.parseInt(results);
	    } catch (Exception e) {  
	        e.printStackTrace();
	    }  
		return result;
	}
	/**
	 * 用户登录
	 */
	@Override
	public User loginUserWs(String username, String password)  //验证用户
			throws JSONException, AppError {
		
		String methodName = "login";   
	    // Login and registration both go to the members-list service and differ only in the SOAP
	    // method name.
	    String endpoint = Global.SERVER + "cls_Sys_MembersListService.asmx";  
	    String soapAction = NAMESPACE + methodName;  
	    SoapObject soapObject = new SoapObject(NAMESPACE, methodName);  
	    soapObject.addProperty("username", username);  
		soapObject.addProperty("password", password);  
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);  
	    envelope.bodyOut = soapObject;  
	    envelope.dotNet = true;  
	    envelope.setOutputSoapObject(soapObject);  
	    AndroidHttpTransport httpTransport = new AndroidHttpTransport(endpoint);  
	    httpTransport.debug = true;  
		User	result= null;
		// The bind-status bean is created up front but is attached to the User only after a
		// successful login.
		BindUserApp buapp = new BindUserApp();
		try {  
	        httpTransport.call(soapAction, envelope);  
	        SoapObject detail = (SoapObject) envelope.bodyIn;  
	        // The "loginResult" property carries a JSON object encoded as a string, so it is
	        // parsed a second time with JSONObject.
	        String results = detail.getProperty("loginResult").toString(); 
			JSONObject jsonObj = new JSONObject(results);
			int issucess = jsonObj.getInt("IsSucess");
			// An IsSucess value of zero or below means the server rejected the credentials. In
			// that case no User is built and the method returns null.
			if(issucess>0)
			{
				result= new User();
				result.setLoginName(jsonObj.getString("LoginName"));
				result.setMemberName(jsonObj.getString("MemberName"));
				result.setPassword(jsonObj.getString("PassWd"));
				result.setRegDate(jsonObj.getString("RegDate"));
				result.setEmail(jsonObj.getString("email"));
				result.setMobile(jsonObj.getString("Mobile"));
				// IdCard is read with optString, so a missing card number becomes an empty string.
				// Every other field uses a strict getter and aborts the login with an error if it
				// is absent.
				result.setIdCard(jsonObj.optString("IdCard"));
				// The culture, med, post and social flags come back as integers in the same JSON
				// object. They are copied into the BindUserApp so the caller gets bind state
				// without a separate getBindApp call.
				buapp.setCulture(jsonObj.getInt("culture"));
				buapp.setMed(jsonObj.getInt("med"));
				buapp.setPost(jsonObj.getInt("post"));
				buapp.setSocial(jsonObj.getInt("social"));
				result.setBindUserApp(buapp);
			}
	    } catch (Exception e) {  
	        e.printStackTrace();
	        // Every failure, including a missing key or malformed JSON, is rethrown as AppError
	        // carrying the exception text. A null return therefore always means "rejected", never
	        // "could not ask".
	        throw new AppError(e.toString());
	    }  
		return result;
	}
	/**
	 * 注册
	 */
	@Override
	public boolean createRegister(Register rg)  //注册
			throws JSONException, AppError {   
		String methodName = "register";   
	    String endpoint = Global.SERVER + "cls_Sys_MembersListService.asmx"; 
	    String soapAction = NAMESPACE + methodName;  
	    SoapObject soapObject = new SoapObject(NAMESPACE, methodName);  
	    // Register fields map to service parameters as follows: getName becomes LoginName,
	    // getUserName becomes MemberName, and getMail becomes email.
	    soapObject.addProperty("LoginName", rg.getName());  
		soapObject.addProperty("PassWd", rg.getPassword());  
		soapObject.addProperty("MemberName", rg.getUserName());  
		soapObject.addProperty("email", rg.getMail());
		soapObject.addProperty("Mobile", rg.getMobile());
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);  
	    envelope.bodyOut = soapObject;  
	    envelope.dotNet = true;  
	    envelope.setOutputSoapObject(soapObject);  
	    AndroidHttpTransport httpTransport = new AndroidHttpTransport(endpoint);  
	    httpTransport.debug = true;  
		boolean result= false;
		try {  
	        httpTransport.call(soapAction, envelope);  
	        SoapObject detail = (SoapObject) envelope.bodyIn;  
	        String results = detail.getProperty("registerResult").toString(); 
			// Boolean.valueOf returns true only for the text "true" in any letter case. Any other
			// reply, such as "1", counts as a failed registration.
			result = Boolean.valueOf(results);
	    } catch (Exception e) {  
	        e.printStackTrace();
	        // Unlike most methods here, registration rethrows transport and parse failures as
	        // AppError instead of returning false.
	        throw new AppError(e.toString());
	    }  
		return result;
	}	

	@Override
	public String sendPostInfo(PostBean pb) throws JSONException, AppError {
		String methodName = "SendMail";  
		  
	    String endpoint = Global.SERVER + "MailService.asmx";  
	  
	    String soapAction = NAMESPACE + methodName;  
	  
	    SoapObject soapObject = new SoapObject(NAMESPACE, methodName);  
	  
	  
	    
	    soapObject.addProperty("yourName",pb.getUserName());
		soapObject.addProperty("linTel", pb.getPhone());  
		soapObject.addProperty("email", pb.getEmail());  
		soapObject.addProperty("linkAddr",pb.getContactAddr());
		// isOpen is sent as an Integer object rather than as text.
		soapObject.addProperty("isOpen", Integer.valueOf(pb.getIsPublic()));
		// letterOrMail is fixed at "1" for every message sent from this method.
		soapObject.addProperty("letterOrMail", "1");
		soapObject.addProperty("mailTitle", pb.getSubject());
		soapObject.addProperty("mailContent", pb.getContent());
		soapObject.addProperty("appUserID",pb.getAppUserID());
	  
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);  
	    envelope.bodyOut = soapObject;  
	  
	    envelope.dotNet = true;  
	    envelope.setOutputSoapObject(soapObject);  
	  
	    AndroidHttpTransport httpTransport = new AndroidHttpTransport(endpoint);  
	    httpTransport.debug = true;  
		// The reply text is returned as is, without parsing. The string "-5" is returned only when
		// the call or reading the reply throws.
		String result = "-5";
		try {  
	        httpTransport.call(soapAction, envelope);  
	        SoapObject detail = (SoapObject) envelope.bodyIn;  
	        result = detail.getProperty("SendMailResult").toString();
	    } catch (Exception e) {  
	        e.printStackTrace();
	    }  
		return result;
	}

	@Override
	public int sendMedInfo(String appuid,String docid,String reptInfo) throws JSONException, AppError {
		String methodName = "PostMedInfo";  
		  
	    String endpoint = Global.SERVER + "MedService.asmx";  
	  
	    String soapAction = NAMESPACE + methodName;  
	  
	    SoapObject soapObject = new SoapObject(NAMESPACE, methodName);  
	  
	  
	    
	    // The three arguments are passed straight through under the names appuid, documentID and
	    // ReptInfo.
	    soapObject.addProperty("appuid",appuid);
		soapObject.addProperty("documentID", docid);  
		soapObject.addProperty("ReptInfo",reptInfo);  
		
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);  
	    envelope.bodyOut = soapObject;  
	  
	    envelope.dotNet = true;  
	    envelope.setOutputSoapObject(soapObject);  
	  
	    AndroidHttpTransport httpTransport = new AndroidHttpTransport(endpoint);  
	    httpTransport.debug = true;  
		// Same sentinel rule as bindApp: -5 when anything in the try block fails, otherwise the
		// parsed PostMedInfoResult.
		int result = -5;
		try {  
	        httpTransport.call(soapAction, envelope);  
	        SoapObject detail = (SoapObject) envelope.bodyIn;  
	        String results = detail.getProperty("PostMedInfoResult").toString(); 
			result = Integer.parseInt(results);
	    } catch (Exception e) {  
	        e.printStackTrace();
	    }  
		return result;
	}
	@Override
	public boolean createFeedback(Feedback fb)  //意见反馈
			throws JSONException, AppError {   
		String methodName = "feedback";   
	    String endpoint = Global.SERVER + "Sys_NotionFeedBack.asmx";  
	    String soapAction = NAMESPACE + methodName;  
	    SoapObject soapObject = new SoapObject(NAMESPACE, methodName);  
	    // Only the feedback content and post time are sent. No user identity is attached to the
	    // request.
	    soapObject.addProperty("FeedBackContent", fb.getContent());  
		soapObject.addProperty("FeedBackDate", fb.getPostTime());  
		
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);  
	    envelope.bodyOut = soapObject;  
	    envelope.dotNet = true;  
	    envelope.setOutputSoapObject(soapObject);  
	    AndroidHttpTransport httpTransport = new AndroidHttpTransport(endpoint);  
	    httpTransport.debug = true;  
		// Exceptions are swallowed, so false covers both a service refusal and a transport
		// failure.
		boolean result= false;
		try {  
	        httpTransport.call(soapAction, envelope);  
	        SoapObject detail = (SoapObject) envelope.bodyIn;  
	        String results = detail.getProperty("feedbackResult").toString(); 
			result = Boolean.valueOf(results);
	    } catch (Exception e) {  
	        e.printStackTrace();
	    }  
		return result;
	}
	//绑定应用账号
	@Override
	public int bind(String account, String password,String bindType) throws JSONException, AppError {
		// 0 is returned when there is no logged-in user, and also when the server itself answers
		// 0. Failures during the call are thrown rather than mapped to 0.
		int result= 0;
		String methodName = "RegistUserApp";  
	    String endpoint = Global.SERVER + "UserService.asmx";  
	    String soapAction = NAMESPACE + methodName;  
	    SoapObject soapObject = new SoapObject(NAMESPACE, methodName);  
	    // getCurrentUser() must return a user. Otherwise this chained call throws a
	    // NullPointerException before the request is built. The same pattern and requirement hold
	    // for every method that reads the current login name.
	    String loginname = String.valueOf(BaseApplication.getInstance().getCurrentUser().getLoginName());	
		if(loginname.length() == 0){return result;}
	    // The current user's login name identifies the app account. account and password are the
	    // credentials of the service being bound, and bindType selects which one.
	    soapObject.addProperty("appUserID", loginname);  
		soapObject.addProperty("userLoginName", account);  
		soapObject.addProperty("userPassWd", password);
		soapObject.addProperty("bindType",bindType);
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);  
	    envelope.bodyOut = soapObject;  
	    envelope.dotNet = true;  
	    envelope.setOutputSoapObject(soapObject);  
	    AndroidHttpTransport httpTransport = new AndroidHttpTransport(endpoint);  
	    httpTransport.debug = true;  
		try {  
	        httpTransport.call(soapAction, envelope);  
	        SoapObject detail = (SoapObject) envelope.bodyIn;  
	        // Same SOAP method name as bindApp, but this call goes to UserService.asmx, sends the
	        // current user and the bind type, and reads "RegistUserAppResult" rather than
	        // "result".
	        String results = detail.getProperty("RegistUserAppResult").toString(); 
			result = Integer.parseInt(results);
	    } catch (Exception e) {  
	        e.printStackTrace();
	        // Bind failures are rethrown as AppError, so a caller can tell a network or parse
	        // problem apart from a 0 answer.
	        throw new AppError(e.toString());
	    }  
	    return result;
	}

	@Override
	public int checkPermission(String bindType) throws JSONException, AppError {
		// -1 means either that no one is logged in or that the request or its parsing failed. Any
		// other value is whatever integer the server returned.
		int result= -1;
		String methodName = "GetUserPermission";  
	    String endpoint = Global.SERVER + "UserService.asmx";  
	    String soapAction = NAMESPACE + methodName;  
	    SoapObject soapObject = new SoapObject(NAMESPACE, methodName);  
	    String loginname = String.valueOf(BaseApplication.getInstance().getCurrentUser().getLoginName());	
		if(loginname.length() == 0){return result;}
	    soapObject.addProperty("loginName", loginname);  
		soapObject.addProperty("type", bindType);  
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);  
	    envelope.bodyOut = soapObject;  
	    envelope.dotNet = true;  
	    envelope.setOutputSoapObject(soapObject);  
	    AndroidHttpTransport httpTransport = new AndroidHttpTransport(endpoint);  
	    httpTransport.debug = true;  
		try {  
	        httpTransport.call(soapAction, envelope);  
	        SoapObject detail = (SoapObject) envelope.bodyIn;  
	        // The value is read from a property named exactly "GetUserPermission", without the
	        // "Result" suffix the other methods use.
	        String results = detail.getProperty("GetUserPermission").toString(); 
			result = Integer.parseInt(results);
	    } catch (Exception e) {  
	        e.printStackTrace();
	    }  
	    return result;
	}
	@Override
	public BindUserApp getBindApp() throws JSONException, AppError
	{
		// A fresh BindUserApp is returned in every case. When there is no login or the call fails,
		// it keeps whatever defaults its constructor sets.
		BindUserApp bu = new BindUserApp();
		String methodName = "GetUserAppStatus";  
	    String endpoint = Global.SERVER + "UserService.asmx";  
	    String soapAction = NAMESPACE + methodName;  
	    SoapObject soapObject = new SoapObject(NAMESPACE, methodName);  
	    String loginname = String.valueOf(BaseApplication.getInstance().getCurrentUser().getLoginName());	
		if(loginname.length() == 0){return bu;}
	    soapObject.addProperty("loginName", loginname);  
		
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);  
	    envelope.bodyOut = soapObject;  
	    envelope.dotNet = true;  
	    envelope.setOutputSoapObject(soapObject);  
	    AndroidHttpTransport httpTransport = new AndroidHttpTransport(endpoint);  
	    httpTransport.debug = true;  
		try {  
	        httpTransport.call(soapAction, envelope);  
	        SoapObject detail = (SoapObject) envelope.bodyIn;  
	        String results = detail.getProperty("GetUserAppStatusResult").toString(); 
	        JSONObject jsObj = new JSONObject(results);
	        // The bind flags sit under a nested "bindapp" object in the JSON reply. A failure on
	        // any of the four getInt calls leaves the remaining flags at their defaults.
	        JSONObject ub = jsObj.getJSONObject("bindapp");
	        if(ub != null) {
	        	bu.setCulture(ub.getInt("culture"));
	        	bu.setMed(ub.getInt("med"));
	        	bu.setPost(ub.getInt("post"));
	        	bu.setSocial(ub.getInt("social"));
	        	
	        }
	        
	    } catch (Exception e) {  
	        e.printStackTrace();
	    }  
	    return bu;
		
	}

	@Override
	public int ReserveTicket(String filmID, String loginName) throws JSONException, AppError {
		String methodName = "ReserveTicket";
		String endpoint = Global.SERVER + "TicketService.asmx";  
	    String soapAction = NAMESPACE + methodName;  
	    SoapObject soapObject = new SoapObject(NAMESPACE, methodName);  
	    // The login name comes from the caller here rather than from BaseApplication, so no
	    // logged-in check is made before sending.
	    soapObject.addProperty("filmID", filmID);  
	    soapObject.addProperty("loginName", loginName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);  
	    envelope.bodyOut = soapObject;  
	    envelope.dotNet = true;  
	    envelope.setOutputSoapObject(soapObject);  
	    AndroidHttpTransport httpTransport = new AndroidHttpTransport(endpoint);  
	    httpTransport.debug = true;  
		// 0 is returned both on failure and when the service answers 0.
		int result = 0;
		try {  
	        httpTransport.call(soapAction, envelope);  
	        SoapObject detail = (SoapObject) envelope.bodyIn;  
	        result = Integer.parseInt(detail.getProperty("ReserveTicketResult").toString()); 
	    } catch (Exception e) {  
	        e.printStackTrace();
	    } 
	    return result;
	}
	@Override
	public String GetSocialBindPage(String loginName) throws JSONException, AppError{
		
		// The empty string is the result both when no user is logged in and when the call fails.
		String returnResult = "";
		String methodName = "GetBindPage";
		String endpoint = Global.SERVER + "SocialService.asmx";  
	    String soapAction = NAMESPACE + methodName;  
	    SoapObject soapObject = new SoapObject(NAMESPACE, methodName);
	    String loginname = String.valueOf(BaseApplication.getInstance().getCurrentUser().getLoginName());	
		if(loginname.length() == 0){return returnResult;}
	    soapObject.addProperty("loginName", loginname);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);  
	    envelope.bodyOut = soapObject;  
	    envelope.dotNet = true;  
	    envelope.setOutputSoapObject(soapObject);  
	    AndroidHttpTransport httpTransport = new AndroidHttpTransport(endpoint);  
	    httpTransport.debug = true;  
	    try {  
	        httpTransport.call(soapAction, envelope);  
	        SoapObject detail = (SoapObject) envelope.bodyIn;  
	        // The raw GetBindPage reply is returned unparsed. GetSocialBindFields calls the same
	        // service method and parses this same text into beans.
	        returnResult = detail.getProperty("GetBindPageResult").toString(); 
	    } catch (Exception e) {  
	        e.printStackTrace();
	    } 
		return returnResult;
	}

	@Override
	public int reservationSocial(String handleNum, String revTime, String yyqj,
			String yyrs) throws JSONException, AppError {
		// 0 is returned when there is no login and when the call or the integer parse fails.
		int result = 0;
		String methodName = "SSReservation";
		String endpoint = Global.SERVER + "SocialService.asmx";  
	    String soapAction = NAMESPACE + methodName;  
	    SoapObject soapObject = new SoapObject(NAMESPACE, methodName);
	    String loginname = String.valueOf(BaseApplication.getInstance().getCurrentUser().getLoginName());	
		if(loginname.length() == 0){return result;}
		// The four reservation arguments are sent as given, followed by the current login name.
		// Parameter names differ in case (Yyqj but yyrs), and each is passed exactly as written
		// here.
		soapObject.addProperty("HandleNum", handleNum);
		soapObject.addProperty("RevTime", revTime);
		soapObject.addProperty("Yyqj", yyqj);
		soapObject.addProperty("yyrs", yyrs);
	    soapObject.addProperty("loginName", loginname);	
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);  
	    envelope.bodyOut = soapObject;  
	    envelope.dotNet = true;  
	    envelope.setOutputSoapObject(soapObject);  
	    AndroidHttpTransport httpTransport = new AndroidHttpTransport(endpoint);  
	    httpTransport.debug = true;  
		try {  
	        httpTransport.call(soapAction, envelope);  
	        SoapObject detail = (SoapObject) envelope.bodyIn;  
	        String results = detail.getProperty("SSReservationResult").toString(); 
			result = Integer.parseInt(results);
	    } catch (Exception e) {  
	        e.printStackTrace();
	    }  
		return result;
	}

	@Override
	public List<SocialBindBean> GetSocialBindFields() throws JSONException,
			AppError {
		// An empty list is returned when no user is logged in.
		List<SocialBindBean> socialBean = new ArrayList<SocialBindBean>();
		String methodName = "GetBindPage";
		String endpoint = Global.SERVER + "SocialService.asmx";  
	    String soapAction = NAMESPACE + methodName;  
	    SoapObject soapObject = new SoapObject(NAMESPACE, methodName);
	    String loginname = String.valueOf(BaseApplication.getInstance().getCurrentUser().getLoginName());	
		if(loginname.length() == 0){return socialBean;}
	    soapObject.addProperty("loginName", loginname);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);  
	    envelope.bodyOut = soapObject;  
	    envelope.dotNet = true;  
	    envelope.setOutputSoapObject(soapObject);  
	    AndroidHttpTransport httpTransport = new AndroidHttpTransport(endpoint);  
	    httpTransport.debug = true; 
		
		try {  
	        httpTransport.call(soapAction, envelope);  
	        SoapObject detail = (SoapObject) envelope.bodyIn;  
	        String results = detail.getProperty("GetBindPageResult").toString(); 
	        JSONObject jsObj = new JSONObject(results);
	        // The reply is expected to be a JSON object whose "data" array holds one entry per
	        // day.
	        JSONArray jsArr = jsObj.getJSONArray("data");
	        if(jsArr != null) {
	        	// Each entry must carry date, amstatus, amtext, pmstatus, pmtext and week. If one
	        	// entry lacks a key, the exception ends the loop, and the list returned holds only
	        	// the entries added before it.
	        	for(int i=0;i<jsArr.length();i++) {
	        		JSONObject j = jsArr.getJSONObject(i);
	        		SocialBindBean itemBean = new SocialBindBean();
	        		itemBean.setDate(j.getString("date"));
	        		itemBean.setAmStatus(j.getInt("amstatus"));
	        		itemBean.setAmText(j.getString("amtext"));
	        		itemBean.setPmStatus(j.getInt("pmstatus"));
	        		itemBean.setPmText(j.getString("pmtext"));
	        		itemBean.setWeekday(j.getString("week"));
	        		socialBean.add(itemBean);
	        	}
	        }
	    } catch (Exception e) {  
	        e.printStackTrace();
	    }
		return socialBean;
	}
	@Override
	public List<Map<String, String>> getOrg(String type, String classid) throws IOException,
			XmlPullParserException, JSONException {
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		String methodName = "GetWork";
		String endpoint = Global.SERVER + "workservice.asmx";  
	    String soapAction = NAMESPACE + methodName;  
	    SoapObject soapObject = new SoapObject(NAMESPACE, methodName);
	    // The type is sent as parameter "t". classid is added only when type is exactly "2", so
	    // for other types the classid argument is ignored.
	    soapObject.addProperty("t",type);
	    if("2".equals(type)) {
	    	soapObject.addProperty("classid", classid);
	    }
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);  
	    envelope.bodyOut = soapObject;  
	    envelope.dotNet = true;  
	    envelope.setOutputSoapObject(soapObject);  
	    AndroidHttpTransport httpTransport = new AndroidHttpTransport(endpoint);  
	    httpTransport.debug = true; 
		
			// This method has no try block. Transport, XML and JSON errors reach the caller as the
			// declared IOException, XmlPullParserException or JSONException, and a reply body that
			// is not a SoapObject fails the cast with ClassCastException.
			httpTransport.call(soapAction, envelope);
			SoapObject detail = (SoapObject) envelope.bodyIn;
			// The result is taken by position, as the first property of the reply body, rather
			// than by name.
			String results = detail.getProperty(0).toString();
			JSONObject jsObj = new JSONObject(results);
	        JSONArray jsArr = jsObj.getJSONArray("data");
	        if(jsArr != null) {
	        	for(int i=0;i<jsArr.length();i++) {
	        		JSONObject j = jsArr.getJSONObject(i);
	        		Map<String, String> m = new HashMap<String, String>(); 
	        		//解码
	        		byte[] b = android.util.Base64.decode(j.optString("ID"), android.util.Base64.DEFAULT);
					// new String(byte[]) decodes the bytes with the platform default charset.
					String id = new String(b);
	        		m.put("id", id);
	        		
	        		b = android.util.Base64.decode(j.optString("ClassName"), android.util.Base64.DEFAULT);
	        		String orgname = new String(b);
	        		m.put("name", orgname);
					//获得父ID
					b = android.util.Base64.decode(j.optString("ParentID"), android.util.Base64.DEFAULT);
					String parentid = new String(b);
					m.put("parentid", parentid);
					b = android.util.Base64.decode(j.optString("Lv"), android.util.Base64.DEFAULT);
					String level = new String(b);
					m.put("level", level);
					// Each map has the keys id, name, parentid and level, all holding decoded
					// strings, and the maps keep the order of the server's array.
					list.add(m);
					 
	        	}
			return list;}
		
		return list;
	}
	@Override
	public List<SocialBindBean> GetSocialSearch(String revId) throws JSONException,
			AppError {
		// Parsing follows GetSocialBindFields exactly. Only the service method
		// (SearchSSReservation), the extra revId parameter and the result property differ.
		List<SocialBindBean> socialBean = new ArrayList<SocialBindBean>();
		String methodName = "SearchSSReservation";
		String endpoint = Global.SERVER + "SocialService.asmx";  
	    String soapAction = NAMESPACE + methodName;  
	    SoapObject soapObject = new SoapObject(NAMESPACE, methodName);
	    String loginname = String.valueOf(BaseApplication.getInstance().getCurrentUser().getLoginName());	
		// An empty list is returned without any call when there is no logged-in user.
		if(loginname.length() == 0){return socialBean;}
	    soapObject.addProperty("loginName", loginname);
	    soapObject.addProperty("revId", revId);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);  
	    envelope.bodyOut = soapObject;  
	    envelope.dotNet = true;  
	    envelope.setOutputSoapObject(soapObject);  
	    AndroidHttpTransport httpTransport = new AndroidHttpTransport(endpoint);  
	    httpTransport.debug = true; 
		
		try {  
	        httpTransport.call(soapAction, envelope);  
	        SoapObject detail = (SoapObject) envelope.bodyIn;  
	        String results = detail.getProperty("SearchSSReservationResult").toString(); 
	        JSONObject jsObj = new JSONObject(results);
	        JSONArray jsArr = jsObj.getJSONArray("data");
	        if(jsArr != null) {
	        	for(int i=0;i<jsArr.length();i++) {
	        		JSONObject j = jsArr.getJSONObject(i);
	        		SocialBindBean itemBean = new SocialBindBean();
	        		itemBean.setDate(j.getString("date"));
	        		itemBean.setAmStatus(j.getInt("amstatus"));
	        		itemBean.setAmText(j.getString("amtext"));
	        		itemBean.setPmStatus(j.getInt("pmstatus"));
	        		itemBean.setPmText(j.getString("pmtext"));
	        		itemBean.setWeekday(j.getString("week"));
	        		socialBean.add(itemBean);
	        	}
	        }
	    } catch (Exception e) {  
	        e.printStackTrace();
	    }  
		return socialBean;
	}

	@Override
	public String Xfjb(XfjbBean bean) throws JSONException, AppError {
		String returnResult = "";
		String methodName = "PetitionReport";
		String endpoint = Global.SERVER + "ReportService.asmx";  
	    String soapAction = NAMESPACE + methodName;  
	    SoapObject soapObject = new SoapObject(NAMESPACE, methodName);
	    // The bean's getters are sent under the service's R_ (reporter) and B_ (subject) parameter
	    // names. Two names do not match their getters: getShuming fills R_type and getRspace fills
	    // R_scape.
	    soapObject.addProperty("R_select", bean.getRselect());
	    soapObject.addProperty("R_type", bean.getShuming());
		soapObject.addProperty("R_name", bean.getRname());
		soapObject.addProperty("R_pcard", bean.getRpcard());
		soapObject.addProperty("R_phone", bean.getRphone());
		soapObject.addProperty("R_scape", bean.getRspace());
		soapObject.addProperty("R_address", bean.getRaddress());
		soapObject.addProperty("B_name", bean.getBname());
		soapObject.addProperty("B_unit", bean.getBunit());
		soapObject.addProperty("B_post", bean.getBpost());
		soapObject.addProperty("B_area", bean.getBarea());
		soapObject.addProperty("B_level", bean.getBlevel());
		soapObject.addProperty("B_title", bean.getBtitle());
		soapObject.addProperty("B_type", bean.getBtype());
		soapObject.addProperty("B_content", bean.getBcontent());
		
	    
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);  
	    envelope.bodyOut = soapObject;  
	    envelope.dotNet = true;  
	    envelope.setOutputSoapObject(soapObject);  
	    AndroidHttpTransport httpTransport = new AndroidHttpTransport(endpoint);  
	    httpTransport.debug = true;
		try {
			httpTransport.call(soapAction, envelope);
			// ksoap2's getResponse throws SoapFault when the reply is a SOAP fault. Calling it
			// here turns a fault into an exception, which the catch block below handles, before
			// bodyIn is read. Its return value is not used.
			envelope.getResponse();
	        SoapObject detail = (SoapObject) envelope.bodyIn;  
	        returnResult = detail.getProperty("PetitionReportResult").toString();
		} catch (Exception e) {  
	        e.printStackTrace();
	    }
		
		
		// The PetitionReportResult text is returned as is. An empty string means the call or the
		// reading of the reply failed.
		return returnResult;
	}

	public boolean registPost(Map<String,String> m) throws JSONException, AppError {
		boolean b = false;
		String methodName = "RegistPost";
		String endpoint = Global.SERVER + "UserRegist.asmx";  
	    String soapAction = NAMESPACE + methodName;  
	    SoapObject soapObject = new SoapObject(NAMESPACE, methodName);
	    String loginname = String.valueOf(BaseApplication.getInstance().getCurrentUser().getLoginName());	
		// The login check only gates the call. The request itself carries only values from the
		// map, and a key missing from the map is sent as a null property.
		if(loginname.length() == 0){return b;}
	    soapObject.addProperty("username", m.get("username"));
		soapObject.addProperty("password", m.get("password"));
		soapObject.addProperty("Sender", m.get("Sender"));
		soapObject.addProperty("Telephone", m.get("Telephone"));
		soapObject.addProperty("Email", m.get("Email"));
		soapObject.addProperty("Address", m.get("Address"));
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);  
	    envelope.bodyOut = soapObject;  
	    envelope.dotNet = true;  
	    envelope.setOutputSoapObject(soapObject);  
	    AndroidHttpTransport httpTransport = new AndroidHttpTransport(endpoint);  
	    httpTransport.debug = true;  
		try {  
	        httpTransport.call(soapAction, envelope);  
	        SoapObject detail = (SoapObject) envelope.bodyIn;  
	        String results = detail.getProperty("RegistPostResult").toString(); 
			// Registration succeeds only when the reply text equals "200". Any other text, or an
			// exception, returns false.
			if("200".equals(results)) {
				b = true;
			}
			
	    } catch (Exception e) {  
	        e.printStackTrace();
	    } 
		return b;
	}

	public boolean registCulture(Map<String, String> m) throws JSONException, AppError {
		boolean b = false;
		String methodName = "RegistTicket";
		String endpoint = Global.SERVER + "UserRegist.asmx";  
	    String soapAction = NAMESPACE + methodName;  
	    SoapObject soapObject = new SoapObject(NAMESPACE, methodName);
	    String loginname = String.valueOf(BaseApplication.getInstance().getCurrentUser().getLoginName());	
		// Same gate as registPost: false is returned without any request when the current login
		// name is empty.
		if(loginname.length() == 0){return b;}
		soapObject.addProperty("memberName", m.get("memberName"));
		soapObject.addProperty("memberSex", m.get("memberSex"));
		soapObject.addProperty("memberEmail", m.get("memberEmail"));
		soapObject.addProperty("memberMobile", m.get("memberMobile"));
		soapObject.addProperty("memberIdcat", m.get("memberIdcat"));
		soapObject.addProperty("memberIdno", m.get("memberIdno"));
		soapObject.addProperty("memberPassword", m.get("memberPassword"));
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);  
	    envelope.bodyOut = soapObject;  
	    envelope.dotNet = true;  
	    envelope.setOutputSoapObject(soapObject);  
	    AndroidHttpTransport httpTransport = new AndroidHttpTransport(endpoint);  
	    httpTransport.debug = true;  
		try {  
	        httpTransport.call(soapAction, envelope);  
	        SoapObject detail = (SoapObject) envelope.bodyIn;  
	        String results = detail.getProperty("RegistTicketResult").toString(); 
			// Here success is signalled by the reply text "1", unlike the "200" that registPost
			// checks for.
			if("1".equals(results)) {
				b = true;
			}
	    } catch (Exception e) {  
	        e.printStackTrace();
	    }
		return b;
	}
}
