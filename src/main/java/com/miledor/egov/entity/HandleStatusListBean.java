/*
 * Holds one page of HandleStatusBean items, with a page number and a URL for fetching more.
 */
package com.miledor.egov.entity;

import java.util.List;

public class HandleStatusListBean {

	private List<HandleStatusBean>listBean;
	/**
	 * Starts at 1, so a new bean reports the first page; listBean stays null until set.
	 */
	private int page=1;
	private String moreUrl;
	
	
	public String getMoreUrl() {
		return moreUrl;
	}
	public void setMoreUrl(String moreUrl) {
		this.moreUrl = moreUrl;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public List<HandleStatusBean> getListBean() {
		return listBean;
	}
	public void setListBean(List<HandleStatusBean> listBean) {
		this.listBean = listBean;
	}
}
