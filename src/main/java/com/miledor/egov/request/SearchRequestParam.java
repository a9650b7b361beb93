/*
 * Holds a search method and search key and renders them into a form map. pageIndex and count are
 * stored but never put into that map.
 */
package com.miledor.egov.request;

import java.util.HashMap;
import java.util.Map;

public class SearchRequestParam extends RequestParam {
	private String meth = null;
	private String searchKey = null;
	private int pageIndex = 0;
	/**
	 * Defaults to 10, and the four-argument constructor replaces it with pageCount.
	 */
	private int count = 10;

	private Map<String,String> mMap = null;
	public SearchRequestParam() {
		mMap = new HashMap<String, String>();
	}
	public SearchRequestParam(String meth, String searchKey, int pageIndex, int pageCount) {
		this.meth = meth;
		this.searchKey = searchKey;
		this.pageIndex = pageIndex;
		this.count = pageCount;
		mMap = new HashMap<String, String>();
	}
	public void setMeth(String meth) {
		this.meth = meth;
	}
	public int getPageIndex() {
		return pageIndex;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getSearchKey() {
		return searchKey;
	}
	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}
	public Map<String,String> getParams() {
		// The map is not cleared. If the search key is later set to null, the earlier st entry
		// stays in the map.
		mMap.put("meth", meth);
		if (searchKey != null)
			mMap.put("st", searchKey);
		return mMap;
	}
}
