/*
 * A serializable base holding the identity fields sent with requests: app, city, user-app,
 * signature and user ids. It has plain accessors, and each field is null until set.
 */
package com.miledor.egov.entity;

import java.io.Serializable;

public class BaseEntity implements Serializable{
	
	/**
	 * Objects serialized earlier read back only while this value and the field layout stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String appID; //应用ID
	private String cID; //市级ID
	private String appUserID; //用户应用ID
	private String cKey; //签名
	private String userID;//用户id
	public String getAppID() {
		return appID;
	}
	public void setAppID(String appID) {
		this.appID = appID;
	}
	public String getCID() {
		return cID;
	}
	public void setCID(String cID) {
		this.cID = cID;
	}
	public String getAppUserID() {
		return appUserID;
	}
	public void setAppUserID(String appUserID) {
		this.appUserID = appUserID;
	}
	public String getCKey() {
		return cKey;
	}
	public void setCKey(String cKey) {
		this.cKey = cKey;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	
	
}
