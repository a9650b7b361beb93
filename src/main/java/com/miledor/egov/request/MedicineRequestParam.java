/*
 * Holds the request for hospital data. getParams renders it as a form map, and toString renders it
 * as a query string with a leading "?". The two renderings differ: toString always carries t,
 * appuid, cid and page, while getParams skips a null appuid or cid and any page at or below 1.
 */
package com.miledor.egov.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MedicineRequestParam extends RequestParam {
	private String reqType = null;
	private String reqId = null;
	private int pageIndex = 0;
	/**
	 * Defaults to "", so objects built without a cid still send "cid=" with an empty value.
	 */
	private String cid = "";
	

	private Map<String,String> mMap = null;
	public MedicineRequestParam() {
		mMap = new HashMap<String, String>();
	}
	public MedicineRequestParam(String reqType, String reqId, int pageIndex) {
		this.reqType = reqType;
		this.reqId = reqId;
		this.pageIndex = pageIndex;
		mMap = new HashMap<String, String>();
	}

	public MedicineRequestParam(String reqType, String reqId, String cid,
			int pageIndex) {
		this.reqType = reqType;
		this.reqId = reqId;
		this.pageIndex = pageIndex;
		this.cid =cid;
		mMap = new HashMap<String, String>();
	}
	public void setReqType(String reqType) {
		this.reqType = reqType;
	}
	
	public void setReqId(String reqId){
		this.reqId = reqId;
	}
	
	public int getPageIndex() {
		return pageIndex;
	}
	
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	
	/**
	 * With reqType "list", reqId "7", cid "" and pageIndex 1, this gives
	 * "?t=list&appuid=7&cid=&page=1". A null reqType or reqId appears as "null".
	 */
	public String toString() {
		return "?t=" + encode(reqType)+"&appuid="+encode(reqId) +"&cid="+encode(cid)+"&page=" + pageIndex;
	}

	private static String encode(String value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
	
	public Map<String,String> getParams() {
		mMap.clear();
		// t is put even when reqType is null.
		mMap.put("t", reqType);
			if (reqId != null)
				mMap.put("appuid", reqId);
			
			if(cid != null)
		    	mMap.put("cid",cid);
			
			// Page 1 and page 0 both leave page out, so they send the same request as page 0.
			if (pageIndex > 1)
				mMap.put("page", String.valueOf(pageIndex));
		return mMap;
	}
}
