/*
 * Sends HTTP GET and POST requests through Apache HttpClient and returns the response body as
 * text. Each request builds a new client with a 20-second connect timeout and a 25-second read
 * timeout. A malformed URL, a protocol error or an I/O error is rethrown as AppError. A status
 * other than 200 gives null instead of an error. Only doGet uses the optional static cache set
 * through setRequestCache. It stores only successful bodies that are not HTML pages, keyed by the
 * exact URL string.
 */
package com.miledor.egov.utils;

import android.util.Log;

import com.miledor.egov.AppError;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class HttpUtil 
{
	private static String LOG_TAG = HttpUtil.class.getSimpleName();
	/**请求超时时间*/
	private static int timeoutConnection = 20 * 1000; // in milliseconds
	/**响应超时时间*/
	private static int timeoutSocket = 25 * 1000; // in milliseconds

	/**
	 * Null until setRequestCache is called. Being static, it is shared by every caller in the
	 * process.
	 */
	private static RequestCache requestCache = null;

	private static URI toUri(String url) throws AppError 
	{
		// A malformed URL becomes an AppError, like a transport error.
		URI uri = null;
		try 
		{
			uri = new URI(url);
		} 
		catch (URISyntaxException e) 
		{
			Log.e(LOG_TAG, e.getMessage());
			throw new AppError(e.getMessage());
		}
		return uri;
	}

	private static HttpGet getHttpGet(String url) throws AppError 
	{
		return new HttpGet(toUri(url));
	}

	private static HttpPost getHttpPost(String url) throws AppError 
	{
		return new HttpPost(toUri(url));
	}

	/**
	 * 创建设置了连接和响应超时的HttpClient
	 * @return DefaultHttpClient对象
	 */
	public static HttpClient getHttpClient() 
	{
		// Because a fresh client is built for every call, no connections or cookies carry over
		// between requests.
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
		HttpConnectionParams.setSoTimeout(params, timeoutSocket);
		return new DefaultHttpClient(params);
	}

	/**
	 * 执行HttpGet，返回HttpResponse对象
	 */
	private static HttpResponse getHttpResponse(HttpGet request)
			throws ClientProtocolException, IOException 
	{
		return getHttpClient().execute(request);
	}

	/**
	 * 执行HttpPost，返回HttpResponse对象
	 */
	private static HttpResponse getHttpResponse(HttpPost request)
			throws ClientProtocolException, IOException 
	{
		return getHttpClient().execute(request);
	}

	/**
	 * 执行HttpPost方法并返回HTTP响应的消息正文
	 */
	public static String doPost(String url) throws AppError 
	{
		String result = null;
		HttpPost request = getHttpPost(url);
		try 
		{
			HttpResponse response = getHttpResponse(request);
			
			// Any other status falls through and returns null, so callers must check for null as
			// well as catch AppError.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) 
			{
				HttpEntity httpEntity = response.getEntity();
				if (null != httpEntity) 
				{
					result = convertStreamToString(httpEntity.getContent());				    		
				}
			}
		} 
		catch (ClientProtocolException e) 
		{
			throw new AppError(e.getLocalizedMessage());
		} 
		catch (IOException e) 
		{
			throw new AppError(e.getLocalizedMessage());
		}
		return result;
	}

	/**
	 * 执行HttpPost方法并返回HTTP响应的消息正文
	 */
	public static String doPost(String url, List<NameValuePair> params)
			throws AppError 
	{
		String result = null;

		HttpPost request = getHttpPost(url);
		try 
		{
			// The parameters are sent as a UTF-8 form-encoded body. The encoding step's failure is
			// caught as an IOException too.
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse response = getHttpResponse(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) 
			{
				HttpEntity httpEntity = response.getEntity();
				if (null != httpEntity) 
				{
					result = convertStreamToString(httpEntity.getContent());
				}
			}
		} 
		catch (ClientProtocolException e) 
		{
			throw new AppError(e.getLocalizedMessage());
		} 
		catch (IOException e) 
		{
			throw new AppError(e.getLocalizedMessage());
		}

		return result;
	}

	/**
	 * 执行HttpGet方法并返回HTTP响应的消息正文数据
	 */
	public static String doGet(String url) throws AppError 
	{
		String result = null;
		// The cache is checked before any network work, so a cached URL never reaches the server
		// again.
		if (requestCache != null) 
		{
			String data = requestCache.get(url);
			if (data != null) 
			{
				Log.d(LOG_TAG, "doGet [cached] " + url);
				return data;
			}
		}
		HttpGet request = getHttpGet(url);
		try 
		{
			HttpResponse response = getHttpResponse(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) 
			{
				HttpEntity httpEntity = response.getEntity();
				if (null != httpEntity) 
				{
					result = convertStreamToString(httpEntity.getContent());
					// an HTML page instead of data is treated as no result
					if ((result.indexOf("<html>") > -1)
							&& (result.indexOf("</html>") > -1)) 
					{
						Log.e(LOG_TAG, result);
						result = null;
					} 
					else 
					{
						if (requestCache != null) 
						{
							requestCache.put(url, result);
						}
					}
				}
			} 
			else 
			{
				// For a status other than 200, only the reason phrase is logged and null is
				// returned.
				Log.e(LOG_TAG, response.getStatusLine().getReasonPhrase());
			}
		} 
		catch (ClientProtocolException e) 
		{
			throw new AppError(e.getLocalizedMessage());
		} 
		catch (IOException e) 
		{
			throw new AppError(e.getLocalizedMessage());
		}
		return result;
	}

	public static void setRequestCache(RequestCache requestCache) 
	{
		HttpUtil.requestCache = requestCache;
	}

	private static String convertStreamToString(InputStream is) throws IOException 
	{
		// No charset is given, so the platform default is used (UTF-8 on Android), whatever
		// charset the response declares.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try 
		{
			while ((line = reader.readLine()) != null) 
			{
				// Every line, including the last, gets "\n", so the result ends with a newline and
				// CRLF line endings become LF.
				sb.append(line + "\n");
			}
		} 
		catch (IOException e) 
		{
			// A read failure is logged and passed on, so a cut-off body is never taken as complete.
			Log.e(LOG_TAG, e.getMessage());
			throw e;
		} 
		finally 
		{
			try 
			{
				// The stream is closed whether reading succeeds or fails. A failure to close is
				// only printed, so it does not hide the result or an earlier exception.
				is.close();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
