/*
 * Parses a JSON reply holding a page number and an "items" array into a HandleStatusListBean of
 * HandleStatusBean rows. Resolve reads the raw text kept in response, which is set by the
 * constructor or setResponse, and builds a new list on every call.
 */
package com.miledor.egov.response;

import android.util.Base64;
import android.util.Log;

import com.miledor.egov.entity.HandleStatusBean;
import com.miledor.egov.entity.HandleStatusListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandleStatusResponseBean extends ResponseBean {
	public String response = null;
	public boolean isOver = false;
	
	public String getResponse() {
		return response;
	}
	public void setResponse(String response) {
		this.response = response;
	}
	public HandleStatusResponseBean(String response) {
		super(response);
		this.response = response;
	}
	
	public HandleStatusListBean Resolve() {
		HandleStatusListBean handleStatusListBean = new HandleStatusListBean();
		List<HandleStatusBean> listBean = new ArrayList<HandleStatusBean>();
		try {
			// Invalid JSON, a missing "items" array or a missing "page" skips the loop, so the
			// caller gets a list bean whose list is empty and whose page was not set by this call.
			JSONObject jsonObject = new JSONObject(response);
			JSONArray dataArray = jsonObject.getJSONArray("items");
			handleStatusListBean.setPage(jsonObject.getInt("page"));
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject obj = dataArray.getJSONObject(i);
				HandleStatusBean result = new HandleStatusBean();
				// The two applicant names, the project name and the status arrive Base64-encoded
				// and are decoded with the platform default charset, while code and date are taken
				// as plain text. An absent key yields "" from optString, which decodes to an empty
				// string.
				String bs_item_applyname1 = new String(Base64.decode(obj.optString("bs_item_applyname1"),Base64.DEFAULT));
				result.setBs_item_applyname1(bs_item_applyname1);
				String bs_item_applyname2 = new String(Base64.decode(obj.optString("bs_item_applyname2"),Base64.DEFAULT));
				result.setBs_item_applyname2(bs_item_applyname2);
				result.setBs_item_code(obj.optString("bs_item_code"));
				result.setBs_item_date(obj.optString("bs_item_date"));
				String bs_item_pjtname = new String(Base64.decode(obj.optString("bs_item_pjtname"),Base64.DEFAULT));
				result.setBs_item_pjtname(bs_item_pjtname);
				
				String bs_item_status = new String(Base64.decode(obj.optString("bs_item_status"),Base64.DEFAULT));
				result.setBs_item_status(bs_item_status);
				
				listBean.add(result);
			}
		}catch (JSONException e) {
			Log.e("resolve failure", e.getMessage());
		}
		handleStatusListBean.setListBean(listBean);
		return handleStatusListBean;
	}
}
