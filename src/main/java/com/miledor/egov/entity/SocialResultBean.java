/*
 * Holds one social-insurance business record as eight strings: insurance number, organization
 * code, revAmount, reservation ID number, revTime, handling status, handling number and business
 * type. The empty constructor leaves every field null for setter-based filling, while the full
 * constructor sets all eight at once in the order shown. The class is Serializable with a fixed
 * serialVersionUID.
 */
package com.miledor.egov.entity;

import java.io.Serializable;

/**
 * 社保Bean
 * 
 */
public class SocialResultBean implements Serializable {

	private static final long serialVersionUID = 1L;

	 private String ssNum;//	社会保险单号 		 
	 private String orgCode;//	组织机构代码 
	 private String revAmount;
	 private String revId;//	预约证件号 
	 private String revTime;
	 private String status;  	//业务办理状态
	 private String handlerNum;//	业务办理单号
	 private String bsType;//	业务办理类型
 
	 
	/**
	 * Leaves all fields null, so values come only from the setters.
	 */
	public SocialResultBean() {
		super();
	}

	/**
	 * All eight parameters are Strings, so swapping two of them still compiles but stores the
	 * values in the wrong fields.
	 */
	public SocialResultBean(String ssNum, String orgCode, String revAmount,String revId,String revTime,String status , String handlerNum, String bsType) {
		super();
		this.ssNum = ssNum;
		this.orgCode = orgCode;
		this.revAmount = revAmount;
		this.revId = revId;
		this.revTime = revTime;
		this.status = status;
		this.handlerNum = handlerNum;
		this.bsType = bsType;
	}
	public String getSsNum() {
		return ssNum;
	}
	public void setSsNum(String ssNum) {
		this.ssNum = ssNum;
	}
	public String getOrgCode() {
		return orgCode;
	}
	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}
	public String getRevAmount() {
		return revAmount;
	}
	public void setRevAmount(String revAmount) {
		this.revAmount = revAmount;
	}
	
	public String getRevId() {
		return revId;
	}

	public void setRevId(String revId) {
		this.revId = revId;
	}

	public String getRevTime() {
		return revTime;
	}

	public void setRevTime(String revTime) {
		this.revTime = revTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getHandlerNum() {
		return handlerNum;
	}
	public void setHandlerNum(String handlerNum) {
		this.handlerNum = handlerNum;
	}
	public String getBsType() {
		return bsType;
	}
	public void setBsType(String bsType) {
		this.bsType = bsType;
	}
	 
}
