/*
 * Groups one page of TicketBean items with a page number and a more URL. All three start unset
 * (null list and URL, page 0) until the setters run.
 */
package com.miledor.egov.entity;

import java.util.List;

/**
 * 电影票bean
 * 
 */
public class TicketListBean {

	private String moreUrl;//更多
	private int page;//	页数
	private List<TicketBean> listBean;//	列表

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

	public List<TicketBean> getListBean() {
		return listBean;
	}

	public void setListBean(List<TicketBean> listBean) {
		this.listBean = listBean;
	}

}
