/*
 * One news item as the list, search and topic screens hold it. It is Serializable, so it can be
 * written into an Intent extra or a Bundle. Several fields can only be set and are never read back
 * through this class.
 */
package com.miledor.egov.entity;

import java.io.Serializable;

/**
 * 新闻
 */
public class NewsBean implements Serializable {

	/**
	 * Fixed so that serialized copies stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private int classID;//栏目ID
	private String title;//标题
	private String froms;//来源
	private String summary;//摘要
	private String releaseDate;//发布时间
	private String imageUrl;//图片地址
	private String content;//内容
	/**
	 * isComment and isDel are int flags that are stored but cannot be read back through this
	 * class.
	 */
	private int isComment;
	private int isDel;
	/**
	 * createBy through updateDate are setter-only bookkeeping strings, kept as text and not parsed
	 * as dates.
	 */
	private String createBy;
	private String createDate;
	private String updateBy;
	private String updateDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Setter only; the category id cannot be read back through this class.
	 */
	public void setClassID(int classID) {
		this.classID = classID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFroms() {
		return froms;
	}

	public void setFroms(String froms) {
		this.froms = froms;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIsComment(int isComment) {
		this.isComment = isComment;
	}

	public void setIsDel(int isDel) {
		this.isDel = isDel;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * Shows only id, title, source and release date, and leaves out summary and content. A null
	 * field prints as "null".
	 */
	@Override
	public String toString() {
		return "NewsBean [id=" + id + ", title=" + title + ", froms=" + froms + ", releaseDate=" + releaseDate + "]";
	}
}
