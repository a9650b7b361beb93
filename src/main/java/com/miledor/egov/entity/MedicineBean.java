/*
 * A serializable holder for one medical notice: its ids, title, content, a list of
 * MedicineItemBean columns and an isOK flag. It has plain accessors, and the flag's accessors are
 * named isOK and setOK.
 */
package com.miledor.egov.entity;

import java.io.Serializable;
import java.util.List;

public class MedicineBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private int noticeID;
	private String appUserID; //用户应用ID
	private String documentID; //当前文档ID
	private String noticeTitle;//新闻标题
	private String  noticeContent;
	/**
	 * Null until set; when it is not null, serializing this bean also requires its list and
	 * MedicineItemBean to be serializable.
	 */
	private List<MedicineItemBean>columnInfo;//对应 MedicineItemBean实体
	/**
	 * Defaults to false until setOK is called.
	 */
	private boolean isOK;
	public int getNoticeID() {
		return noticeID;
	}
	public void setNoticeID(int noticeID) {
		this.noticeID = noticeID;
	}
	public String getAppUserID() {
		return appUserID;
	}
	public void setAppUserID(String appUserID) {
		this.appUserID = appUserID;
	}
	public String getDocumentID() {
		return documentID;
	}
	public void setDocumentID(String documentID) {
		this.documentID = documentID;
	}
	public String getNoticeTitle() {
		return noticeTitle;
	}
	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}
	public String getNoticeContent() {
		return noticeContent;
	}
	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}
	public List<MedicineItemBean> getColumnInfo() {
		return columnInfo;
	}
	public void setColumnInfo(List<MedicineItemBean> columnInfo) {
		this.columnInfo = columnInfo;
	}
	public boolean isOK() {
		return isOK;
	}
	public void setOK(boolean isOK) {
		this.isOK = isOK;
	}
	
	
}
