/*
 * Holds the filters for a handle-status query and renders them two ways, as a form map and as a
 * query string. Both renderings skip a filter whose value is an empty string and always include
 * page. The map is one reused instance, cleared and refilled on each getParams call.
 */
package com.miledor.egov.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HandleStatusRequestParam extends RequestParam {
	/**
	 * The no-arg constructor leaves these null, but both renderings call length() on all of them
	 * except page. Each one must be set, with "" for an unused filter, before a request is built.
	 */
	private String code, pjtName, dptName, applyName, beginDate, endDate, page, status;

	/**
	 * Only one map exists per object, so each getParams call returns that same map after refilling
	 * it.
	 */
	private Map<String,String> mMap = null;
	public HandleStatusRequestParam() {
		mMap = new HashMap<String, String>();
	}
	public HandleStatusRequestParam(String code, String pjtName, String dptName, String applyName, String beginDate, String endDate, String page, String status) {
		this.code = code;
		this.pjtName = pjtName;
		this.dptName = dptName;
		this.applyName = applyName;
		this.beginDate = beginDate;
		this.endDate = endDate;
		this.page = page;
		this.status = status;
		mMap = new HashMap<String, String>();
	}
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getPjtName() {
		return pjtName;
	}
	public void setPjtName(String pjtName) {
		this.pjtName = pjtName;
	}
	public String getDptName() {
		return dptName;
	}
	public void setDptName(String dptName) {
		this.dptName = dptName;
	}
	public String getApplyName() {
		return applyName;
	}
	public void setApplyName(String applyName) {
		this.applyName = applyName;
	}
	public String getBeginDate() {
		return beginDate;
	}
	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	@Override
	public Map<String, String> getParams() {
		// Clearing first drops keys that a filter set on an earlier call but has since emptied.
		mMap.clear();
		if (code.length() > 0)
			mMap.put("code", code);
		if (pjtName.length() > 0)
			mMap.put("pjtName", pjtName);
		if (dptName.length() > 0)
			mMap.put("dptName", dptName);
		if (applyName.length() > 0)
			mMap.put("applyName", applyName);
		if (beginDate.length() > 0)
			mMap.put("beginDate", beginDate);
		if (endDate.length() > 0)
			mMap.put("endDate", endDate);
		if (status.length() > 0)
			mMap.put("status", status);
		// page is added unconditionally, even when it is null or empty.
		mMap.put("page", page);
		return mMap;
	}
	
	public String getUrlParams() {
		// The "1=1" pair lets every following field start with "&". With page "2", code "A 1" and
		// the other fields empty, the result is "1=1&page=2&code=A+1".
		String url = "1=1";
		url += "&page=" + encode(page);
		if (code.length() > 0)
			url += "&code=" + encode(code);
		if (pjtName.length() > 0)
			url += "&pjtName=" + encode(pjtName);
		if (dptName.length() > 0)
			url += "&dptName=" + encode(dptName);
		if (applyName.length() > 0)
			url += "&applyName=" + encode(applyName);
		if (beginDate.length() > 0)
			url += "&beginDate=" + encode(beginDate);
		if (endDate.length() > 0)
			url += "&endDate=" + encode(endDate);
		if (status.length() > 0)
			url += "&status=" + encode(status);
		return url;
	}

	/**
	 * A null value becomes the text "null" before encoding. The UTF-8 fallback is not expected to
	 * run.
	 */
	private static String encode(String value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
