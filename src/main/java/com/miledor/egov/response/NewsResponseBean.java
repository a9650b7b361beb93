/*
 * Turns news JSON replies into NewsBean objects in several layouts. SearchResolve fills the shared
 * EgovData.newsAllData list from a "data" array, Resolve and ResolvePlain return a paged
 * NewsListBean from an "items" array, and ResolveBssx reads a "data" array whose fields are mostly
 * Base64-encoded. Every method reads the response string stored by the constructor or setResponse,
 * rewrites relative image paths against BASIC_URL, and fills the bookkeeping fields with zeros and
 * empty strings. A JSONException is logged and ends the loop, leaving whatever items were parsed
 * before it.
 */
package com.miledor.egov.response;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.miledor.egov.config.Global;
import com.miledor.egov.EgovData;
import com.miledor.egov.entity.NewsBean;
import com.miledor.egov.entity.NewsListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsResponseBean extends ResponseBean {
	// Server root that relative image paths are resolved against
	private static final String BASIC_URL = Global.SERVER;

	public String response = null;
	public boolean isOver = false;
	
	public String getResponse() {
		return response;
	}
	public void setResponse(String response) {
		this.response = response;
	}
	public NewsResponseBean(String response) {
		super(response);
		this.response = response;
	}
	
	public void SearchResolve() {
		try {
			// The shared list is replaced before parsing starts, so a reply that fails to parse
			// leaves it empty or holding only the items before the failure, never its previous
			// contents.
			EgovData.newsAllData = new ArrayList<NewsBean>();
			JSONObject jsonObject = new JSONObject(response);
			JSONArray dataArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject obj = dataArray.getJSONObject(i);
				NewsBean result = new NewsBean();
				result.setId(obj.getInt("id"));
				// title, froms, summary and releasedate are required here, while imageurl and
				// content fall back to an empty string when absent.
				result.setTitle(obj.getString("title"));
				result.setFroms(obj.getString("froms"));
				result.setSummary(obj.getString("summary"));
				result.setReleaseDate(obj.getString("releasedate"));
				String imageUrl = obj.optString("imageurl");
				if (!TextUtils.isEmpty(imageUrl)
						&& !imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
					imageUrl = BASIC_URL.substring(0,
							BASIC_URL.length() - 1)
							+ imageUrl;
				}
				result.setImageUrl(imageUrl);
				result.setContent(obj.optString("content"));
				result.setClassID(0);
				result.setCreateBy("");
				result.setCreateDate("");
				result.setIsComment(0);
				result.setIsDel(0);
				result.setUpdateBy("");
				result.setUpdateDate("");
				EgovData.newsAllData.add(result);
			}
		}catch (JSONException e) {
			Log.e("resolve failure", e.getMessage());
		}
	}
	
	/**
	 * Same as ResolvePlain, except that title and froms are Base64-encoded here. A JSONException keeps
	 * the items already parsed.
	 */
	public NewsListBean Resolve() {
		NewsListBean newsListBean = new NewsListBean();
		List<NewsBean> list = new ArrayList<NewsBean>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray dataArray = jsonObject.getJSONArray("items");
			newsListBean.setPage(jsonObject.getInt("page"));
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject obj = dataArray.getJSONObject(i);
				NewsBean result = new NewsBean();
				// Only id and the top-level page are required; the other fields use optString, and
				// content is not read at all in this layout.
				result.setId(obj.getInt("id"));
				String title = new String(Base64.decode(obj.optString("title"),Base64.DEFAULT));
				result.setTitle(title);
				String froms = new String(Base64.decode(obj.optString("froms"),Base64.DEFAULT));
				result.setFroms(froms);
				result.setSummary(obj.optString("summary"));
				result.setReleaseDate(obj.optString("releasedate"));
				String imageUrl = obj.optString("imageurl");
				if (!TextUtils.isEmpty(imageUrl)
						&& !imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
					imageUrl = BASIC_URL.substring(0,
							BASIC_URL.length() - 1)
							+ imageUrl;
				}
				result.setImageUrl(imageUrl);
				result.setClassID(0);
				result.setCreateBy("");
				result.setCreateDate("");
				result.setIsComment(0);
				result.setIsDel(0);
				result.setUpdateBy("");
				result.setUpdateDate("");
				list.add(result);
			}
		}catch (JSONException e) {
			Log.e("resolve failure", e.getMessage());
		}
		newsListBean.setNewsBeanList(list);
		return newsListBean;
	}
	
	/**
	 * Reads the "data" array rather than "items", and optInt makes page 0 instead of failing when
	 * it is absent.
	 */
	public NewsListBean ResolveBssx() {
		NewsListBean newsListBean = new NewsListBean();
		List<NewsBean> list = new ArrayList<NewsBean>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray dataArray = jsonObject.getJSONArray("data");
			newsListBean.setPage(jsonObject.optInt("page"));
			// Prints the item count and each raw item to standard error as it parses.
			System.err.println("length:" + dataArray.length());
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject obj = dataArray.getJSONObject(i);
				System.err.println(obj);
				NewsBean result = new NewsBean();
				
				// ArticleID and ClassID arrive as Base64 text of a number: decoding gives the
				// digit string, and Integer.parseInt turns it into an int. An absent key decodes
				// to "", and parseInt then throws NumberFormatException, which the JSONException
				// handler does not catch.
				byte[] bytes = Base64.decode(obj.optString("ArticleID"), Base64.DEFAULT);
				result.setId(Integer.parseInt(new String(bytes)));
				
				bytes = Base64.decode(obj.optString("ClassID"), Base64.DEFAULT);
				result.setClassID(Integer.parseInt(new String(bytes)));
				
				bytes = Base64.decode(obj.optString("Title"), Base64.DEFAULT);
				String title = new String(bytes);
				result.setTitle(title);
				
				bytes = Base64.decode(obj.optString("Froms"), Base64.DEFAULT);
				String froms = new String(bytes);
				result.setFroms(froms);
				
				// Summary is the only text field read without Base64 decoding in this layout.
				result.setSummary(obj.optString("Summary"));
				
				bytes = Base64.decode(obj.optString("CreateDate"), Base64.DEFAULT);
				String createDate = new String(bytes);
				// The decoded createDate becomes the release date, while CreateDate keeps the raw
				// encoded value.
				result.setReleaseDate(createDate);
				// The image key stays lower-case "imageurl" here, unlike the capitalised keys
				// above.
				String imageUrl = obj.optString("imageurl");
				if (!TextUtils.isEmpty(imageUrl)
						&& !imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
					imageUrl = BASIC_URL.substring(0,
							BASIC_URL.length() - 1)
							+ imageUrl;
				}
				result.setImageUrl(imageUrl);
				result.setCreateBy("");
				result.setCreateDate(obj.optString("CreateDate"));
				result.setIsComment(0);
				result.setIsDel(0);
				result.setUpdateBy("");
				result.setUpdateDate("");
				System.err.println(result.getId());
				list.add(result);
			}
		}catch (JSONException e) {
			Log.e("resolve failure", e.getMessage());
		}
		newsListBean.setNewsBeanList(list);
		return newsListBean;
	}
	
	/**
	 * A missing id on any item throws and stops the loop, keeping only the earlier items; a
	 * missing page leaves the list empty.
	 */
	public NewsListBean ResolvePlain() {
		NewsListBean newsListBean = new NewsListBean();
		List<NewsBean> list = new ArrayList<NewsBean>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray dataArray = jsonObject.getJSONArray("items");
			newsListBean.setPage(jsonObject.getInt("page"));
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject obj = dataArray.getJSONObject(i);
				NewsBean result = new NewsBean();
				result.setId(obj.getInt("id"));
				result.setTitle(obj.optString("title"));
				result.setFroms(obj.optString("froms"));
				result.setSummary(obj.optString("summary"));
				result.setReleaseDate(obj.optString("releasedate"));
				String imageUrl = obj.optString("imageurl");
				if (!TextUtils.isEmpty(imageUrl)
						&& !imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
					imageUrl = BASIC_URL.substring(0,
							BASIC_URL.length() - 1)
							+ imageUrl;
				}
				result.setImageUrl(imageUrl);
				result.setClassID(0);
				result.setCreateBy("");
				result.setCreateDate("");
				result.setIsComment(0);
				result.setIsDel(0);
				result.setUpdateBy("");
				result.setUpdateDate("");
				list.add(result);
			}
		}catch (JSONException e) {
			Log.e("resolve failure", e.getMessage());
		}
		newsListBean.setNewsBeanList(list);
		return newsListBean;
	}
}
