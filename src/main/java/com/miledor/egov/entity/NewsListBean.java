/*
 * One page of news, together with the page number to ask for next.
 */
package com.miledor.egov.entity;

import java.util.List;

/**
 * 新闻列表；page 是下一页的页码
 */
public class NewsListBean {

	private int page;//页数
	/**
	 * Null until set; readers should not assume an empty list.
	 */
	private List<NewsBean> newsBeanList;//列表

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public List<NewsBean> getNewsBeanList() {
		return newsBeanList;
	}

	public void setNewsBeanList(List<NewsBean> newsBeanList) {
		this.newsBeanList = newsBeanList;
	}

}
