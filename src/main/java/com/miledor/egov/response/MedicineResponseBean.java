/*
 * Parses a JSON reply with a "page" number and an "items" array of notices into a
 * MedicineListBean. Each MedicineBean carries its own list of MedicineItemBean columns, built from
 * a nested "column" array. Resolve reads the response string kept by the constructor or
 * setResponse.
 */
package com.miledor.egov.response;

import android.util.Log;

import com.miledor.egov.entity.MedicineBean;
import com.miledor.egov.entity.MedicineItemBean;
import com.miledor.egov.entity.MedicineListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicineResponseBean extends ResponseBean {
	public String response = null;
	public boolean isOver = false;
	
	public String getResponse() {
		return response;
	}
	public void setResponse(String response) {
		this.response = response;
	}
	public MedicineResponseBean(String response) {
		super(response);
		this.response = response;
	}
	
	public MedicineListBean Resolve() {
		MedicineListBean medListBean = new MedicineListBean();
		List<MedicineBean> list = new ArrayList<MedicineBean>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray dataArray = jsonObject.getJSONArray("items");
			medListBean.setPage(jsonObject.getInt("page"));
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject obj = dataArray.getJSONObject(i);
				List<MedicineItemBean> itemListBean = new ArrayList<MedicineItemBean>();
				MedicineBean result = new MedicineBean();
				// These keys are read with get*, so a notice missing any of them throws and ends
				// parsing; notices already added stay in the returned list.
				result.setNoticeID(obj.getInt("NoticeID"));
				result.setAppUserID(obj.getString("AppUserid"));
				result.setDocumentID(obj.getString("documentID"));
				result.setNoticeContent(obj.getString("NoticeContent"));
				result.setNoticeTitle(obj.getString("NoticeTitle"));
				
				// Only an empty IsOK string marks the notice as not OK; any other text, such as
				// "0", counts as OK.
				if(obj.getString("IsOK").length() == 0){
					result.setOK(false);
				}else
					result.setOK(true);
				JSONArray itemlist = obj.getJSONArray("column");
				// A failing column entry aborts the whole parse, and its notice is dropped,
				// because a notice is added to list only after all of its columns are read.
				for(int j = 0; j < itemlist.length(); j++)
				{
					MedicineItemBean itemBean = new MedicineItemBean();
					JSONObject itemObj = itemlist.getJSONObject(j);
					itemBean.setColumnName(itemObj.getString("columnname"));
					itemBean.setColumnCode(itemObj.getString("columncode"));
					itemBean.setColumnType(itemObj.getString("columncode"));
					itemBean.setId(itemObj.getInt("columnid"));
					itemListBean.add(itemBean);
				}
				result.setColumnInfo(itemListBean);
				list.add(result);
			}
		}catch (JSONException e) {
			Log.e("resolve failure", e.getMessage());
		}
		medListBean.setMedicineListBean(list);
		return medListBean;
	}
	
}
