/*
 * Builds the query map for a topic-page list request. getParams always writes meth, page and
 * pagesize into the map and adds category and cid only when they are not null. All fields are set
 * in the constructor and never changed, so repeated getParams calls give the same entries.
 */
package com.miledor.egov.request;

import java.util.HashMap;
import java.util.Map;

public class NewsSlRequestParam extends RequestParam {
	private String meth = null;
	private String category = null;
	private String cid = null;
	private int page = 0;
	private int pagesize = 10;

	/**
	 * One map per request object; getParams fills it and returns this same map each time, not a
	 * copy.
	 */
	private Map<String,String> mMap = null;
	public NewsSlRequestParam(String meth, String category, String cid, int page, int pagesize) {
		this.meth = meth;
		this.category = category;
		this.cid = cid;
		this.page = page;
		this.pagesize = pagesize;
		mMap = new HashMap<String, String>();
	}
	public Map<String,String> getParams() {
		// Put even when null, so the map can hold a null value for meth.
		mMap.put("meth", meth);
		if (category != null)
			mMap.put("category", category);
		if (cid != null)
			mMap.put("cid", cid);
		// Numbers are sent as text; for example, page 2 and pagesize 10 become "2" and "10".
		mMap.put("page", String.valueOf(page));
		mMap.put("pagesize", String.valueOf(pagesize));
		return mMap;
	}
}
