/*
 * Fills six shared EgovData news lists from a JSON reply. Its optional arrays "Table" through
 * "Table5" each hold one category of items, and getData turns each array into NewsBean objects.
 * Resolve reads the response string kept by the constructor or setResponse.
 */
package com.miledor.egov.response;

import android.util.Log;

import com.miledor.egov.EgovData;
import com.miledor.egov.entity.NewsBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsSlResponseBean extends ResponseBean {
	public String response = null;
	public boolean isOver = false;

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public NewsSlResponseBean(String response) {
		super(response);
		this.response = response;
	}

	public void Resolve(boolean isAdd, boolean isAll) {

		try {
			// When isAdd is false, the shared all-news list is reset to empty before parsing. This
			// method never adds to that list, and the reset happens even if the reply then fails
			// to parse.
			if (!isAdd) {
				EgovData.newsAllData = new ArrayList<NewsBean>();
			}
			// If the reply is not valid JSON, the six category lists keep their earlier values.
			JSONObject jsonObject = new JSONObject(response);
			EgovData.newsLifeData = getData(jsonObject.optJSONArray("Table"));
			EgovData.newsLife1Data = getData(jsonObject.optJSONArray("Table1"));
			EgovData.newsLife2Data = getData(jsonObject.optJSONArray("Table2"));
			EgovData.newsLife3Data = getData(jsonObject.optJSONArray("Table3"));
			EgovData.newsLife4Data = getData(jsonObject.optJSONArray("Table4"));
			EgovData.newsLife5Data = getData(jsonObject.optJSONArray("Table5"));
		} catch (JSONException e) {
			Log.e("resolve failure", e.getMessage());
		}
	}

	private ArrayList<NewsBean> getData(JSONArray dataArray) {
		ArrayList<NewsBean> rtList = new ArrayList<NewsBean>();
		// A missing array gives an empty list. A failing row stops only that array and returns the
		// rows before it. ID defaults to 0 through optInt.
		if (dataArray != null) {
			try {
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject obj = dataArray.getJSONObject(i);
					NewsBean result = new NewsBean();
					result.setId(obj.optInt("ID"));
					result.setTitle(obj.getString("title"));
					result.setFroms(obj.getString("froms"));
					result.setSummary(obj.getString("summary"));
					result.setReleaseDate(obj.getString("releasedate"));
					result.setContent(obj.optString("content"));
					result.setClassID(0);
					result.setCreateBy("");
					result.setCreateDate("");
					result.setIsComment(0);
					result.setIsDel(0);
					result.setUpdateBy("");
					result.setUpdateDate("");
					rtList.add(result);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rtList;
	}
}
