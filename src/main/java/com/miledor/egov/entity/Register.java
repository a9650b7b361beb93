/*
 * Holds what the registration form collects. Only some fields can be read back: rePassword and
 * idCard have setters but no getters.
 */
package com.miledor.egov.entity;

/**
 * 用户注册信息
 */
public class Register {

	private String name;//用户名称
	private String userName;//名称
	private String password;//密码
	/**
	 * Only stored; nothing in this class compares it with password.
	 */
	private String rePassword;//确认密码
	/**
	 * Setter only; the id number cannot be read back from this object.
	 */
	private String idCard;//身份证号
	private String mobile;//电话
	private String mail;//邮箱

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setRePassword(String rePassword) {
		this.rePassword = rePassword;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

}
