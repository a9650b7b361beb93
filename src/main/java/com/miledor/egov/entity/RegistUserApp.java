/*
 * Holds one binding record as five strings: two login names, a password, a cid and an app ID. The
 * constructor sets all five together, and the class has no no-argument constructor. It extends
 * BaseEntity and overrides that class's app ID accessors, so they read and write the appID field
 * declared here.
 */
package com.miledor.egov.entity;

/**
 * 绑定信息实体
 * 
 */
public class RegistUserApp extends BaseEntity {

	private static final long serialVersionUID = 1L;
	public String userLoginName1;
	public String userLoginName2;
	public String userPassWd;
	public String cid;
	public String appID;
	
	public RegistUserApp(final String userLoginName1, final String userLoginName2, final String userPassWd, final String cid, final String appID) {
		this.userLoginName1 = userLoginName1;
		this.userLoginName2 = userLoginName2;
		this.userPassWd = userPassWd;
		this.cid = cid;
		this.appID = appID;
	}

	public String getUserLoginName1() {
		return userLoginName1;
	}

	public void setUserLoginName1(String userLoginName1) {
		this.userLoginName1 = userLoginName1;
	}

	public String getUserLoginName2() {
		return userLoginName2;
	}

	public void setUserLoginName2(String userLoginName2) {
		this.userLoginName2 = userLoginName2;
	}

	public String getUserPassWd() {
		return userPassWd;
	}

	public void setUserPassWd(String userPassWd) {
		this.userPassWd = userPassWd;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	/**
	 * Overrides the BaseEntity accessor, so callers holding a BaseEntity reference get this
	 * class's appID field.
	 */
	@Override
	public String getAppID() {
		return appID;
	}

	@Override
	public void setAppID(String appID) {
		this.appID = appID;
	}
	
	
	
}
