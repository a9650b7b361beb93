/*
 * Builds the form map for news requests. The key that classId goes under depends on reqType. The
 * map instance is reused and cleared on each call.
 */
package com.miledor.egov.request;

import java.util.HashMap;
import java.util.Map;

public class NewsRequestParam extends RequestParam {
	private String reqType = null;
	private String classId = null;
	private int pageIndex = 0;
	

	private Map<String,String> mMap = null;
	public NewsRequestParam() {
		mMap = new HashMap<String, String>();
	}
	public NewsRequestParam(String reqType, String classId, int pageIndex) {
		this.reqType = reqType;
		this.classId = classId;
		this.pageIndex = pageIndex;
		mMap = new HashMap<String, String>();
	}
	public void setReqType(String reqType) {
		this.reqType = reqType;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}
	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	public Map<String,String> getParams() {
		mMap.clear();
		mMap.put("t", reqType);
		if (classId != null) {
			// When classId is set, reqType must be non-null, because equals is called on it.
			// classId goes under cid for list, pic or "2", under newsid for content, and is
			// dropped for any other type.
			if (reqType.equals("list") || reqType.equals("pic") || reqType.equals("2"))
				mMap.put("cid", classId);
			if (reqType.equals("content"))
				mMap.put("newsid", classId);
		}
		// pageIndex 0 or 1 leaves page out; pageIndex 3 adds page=3.
		if (pageIndex > 1)
			mMap.put("page", String.valueOf(pageIndex));
		return mMap;
	}
}
