/*
 * Parses a JSON reply with a "data" array into SocialResultBean objects and appends them to the
 * shared EgovData.socialResultBeanAllData list, reading the response string kept by the
 * constructor or setResponse.
 */
package com.miledor.egov.response;

import android.util.Log;

import com.miledor.egov.EgovData;
import com.miledor.egov.entity.SocialResultBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialResponseBean extends ResponseBean {

	public String response = null;
	public boolean isOver = false;

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public SocialResponseBean(String response) {
		super(response);
		this.response = response;
	}

	public void Resolve(boolean isAdd, boolean isAll) {
		try {
			// With isAdd false, the shared list starts over; with isAdd true, new results are
			// appended to whatever earlier calls left there.
			if (!isAdd) {
				EgovData.socialResultBeanAllData = new ArrayList<SocialResultBean>();
			}
			JSONObject jsonObject = new JSONObject(response);
			JSONArray dataArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject obj = dataArray.getJSONObject(i);
				SocialResultBean result = new SocialResultBean();
				// All eight keys are required; the first item missing one throws, so only the
				// items before it are added.
				result.setBsType(obj.getString("bstype"));
				result.setHandlerNum(obj.getString("handlernum"));
				result.setOrgCode(obj.getString("orgcode"));
				result.setRevAmount(obj.getString("revamount"));
				result.setRevId(obj.getString("revid"));
				result.setRevTime(obj.getString("revtime"));
				result.setSsNum(obj.getString("ssnum"));
				result.setStatus(obj.getString("status"));
				EgovData.socialResultBeanAllData.add(result);
			}
		} catch (JSONException e) {
			Log.e("resolve failure", e.getMessage());
		}
	}

}
