/*
 * Parses film ticket JSON replies into TicketBean objects. ResolveContent reads one ticket from
 * the top-level object, and Resolve reads a paged "items" array into a TicketListBean. Both read
 * the response string stored by the constructor or setResponse, and both log a JSONException
 * instead of throwing it.
 */
package com.miledor.egov.response;

import android.util.Log;

import com.miledor.egov.entity.TicketBean;
import com.miledor.egov.entity.TicketListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketResponseBean extends ResponseBean {
	public String response = null;
	public boolean isOver = false;
	
	public String getResponse() {
		return response;
	}
	public void setResponse(String response) {
		this.response = response;
	}
	public TicketResponseBean(String response) {
		super(response);
		this.response = response;
	}
	
	public TicketBean ResolveContent(){
		// Stays null only when the reply is not a JSON object. The bean is created before any
		// field is read, so a field missing later returns a partly filled bean.
		TicketBean result = null;
		try {
			JSONObject obj = new JSONObject(response);
				result = new TicketBean();
				// filmcode, filmname, theater, fadr, begintime and endtime are required; fare,
				// starring, pictureadr, filmintro and tstatus default to an empty string.
				result.setFilmCode(obj.getString("filmcode"));
				result.setFilmName(obj.getString("filmname"));
				result.setTheater(obj.getString("theater"));
				result.setFadr(obj.getString("fadr"));
				result.setFare(obj.optString("fare"));
				result.setBeginTime(obj.getString("begintime"));
				result.setEndTime(obj.getString("endtime"));
				result.setStarring(obj.optString("starring"));
				result.setPictureAdd(obj.optString("pictureadr"));
				result.setFilmIntro(obj.optString("filmintro"));
				result.setStatus(obj.optString("tstatus"));
				// Prints the raw ticket status to standard error.
				System.err.println(obj.optString("tstatus"));
		}catch (JSONException e) {
			Log.e("resolve failure", e.getMessage());
		}
		return result;
	}
	
	/**
	 * Parses the list with the same keys as ResolveContent. A JSONException keeps the tickets
	 * parsed so far and still returns a non-null list.
	 */
	public TicketListBean Resolve() {
		TicketListBean ticketListBean = new TicketListBean();
		List<TicketBean> listBean = new ArrayList<TicketBean>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			// A missing "items" or "page" leaves the list empty, since both are read before the
			// loop starts.
			JSONArray dataArray = jsonObject.getJSONArray("items");
			ticketListBean.setPage(jsonObject.getInt("page"));
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject obj = dataArray.getJSONObject(i);
				TicketBean result = new TicketBean();
				result.setFilmCode(obj.getString("filmcode"));
				result.setFilmName(obj.getString("filmname"));
				result.setTheater(obj.getString("theater"));
				result.setFadr(obj.getString("fadr"));
				result.setFare(obj.optString("fare"));
				result.setBeginTime(obj.getString("begintime"));
				result.setEndTime(obj.getString("endtime"));
				result.setStarring(obj.optString("starring"));
				result.setPictureAdd(obj.optString("pictureadr"));
				result.setFilmIntro(obj.optString("filmintro"));
				result.setStatus(obj.optString("tstatus"));
				
				listBean.add(result);
			}
		}catch (JSONException e) {
			Log.e("resolve failure", e.getMessage());
		}
		ticketListBean.setListBean(listBean);
		return ticketListBean;
	}
	
}
