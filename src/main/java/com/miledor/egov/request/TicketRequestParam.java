/*
 * Holds ticket query fields and adds the ones that are set to a reused form map. Each field is
 * sent under its own key: filmCode as id, loginName as loginname, type, status and page.
 */
package com.miledor.egov.request;

import java.util.HashMap;
import java.util.Map;

public class TicketRequestParam extends RequestParam {
	private String type;
	private String filmCode, loginName, status;
	private int pageIndex = 0;

	private Map<String,String> mMap = null;
	public TicketRequestParam() {
		mMap = new HashMap<String, String>();
	}
	public TicketRequestParam(String type, String filmCode, String loginName, String status, int pageIndex) {
		this.type = type;
		this.filmCode = filmCode;
		this.loginName = loginName;
		this.status = status;
		this.pageIndex = pageIndex;
		mMap = new HashMap<String, String>();
	}

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getFilmCode() {
		return filmCode;
	}
	public void setFilmCode(String filmCode) {
		this.filmCode = filmCode;
	}
	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	/**
	 * The map is never cleared, so a field set to null after an earlier call keeps its old value
	 * in the map. page is added for any pageIndex above 0, so page 1 is sent.
	 */
	public Map<String,String> getParams() {
		if(type != null)
			mMap.put("type", type);
		if(filmCode != null)
			mMap.put("id", filmCode);
		if(loginName != null)
			mMap.put("loginname", loginName);
		if(status != null)
			mMap.put("status", status);
		if(pageIndex > 0)
			mMap.put("page", String.valueOf(pageIndex));
		return mMap;
	}

}
