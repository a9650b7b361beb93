/*
 * The signed-in user's profile and the user's app bindings. BaseApplication saves and restores
 * most of these fields, but not the password.
 */
package com.miledor.egov.entity;

/**
 * 登录用户
 */
public class User {

	private String loginName;//登录名
	private String memberName;//姓名
	/**
	 * Setter only; it is not read back here, and saveUser does not persist it.
	 */
	private String password;//密码
	private String regDate;//注册日期
	private String email;//邮箱
	private String mobile;//手机
	private String idCard;//身份证号
	/**
	 * Null until set; BaseApplication.saveUser reads it without a null check, so it must be set
	 * before saving.
	 */
	private BindUserApp bindUserApp;//应用账号绑定情况

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRegDate() {
		return regDate;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public BindUserApp getBindUserApp() {
		return bindUserApp;
	}

	public void setBindUserApp(BindUserApp bindUserApp) {
		this.bindUserApp = bindUserApp;
	}

}
