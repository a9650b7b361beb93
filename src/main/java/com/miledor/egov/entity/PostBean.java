/*
 * Plain holder for one mailbox letter: the sender's name and contacts, the subject, the body, the
 * address and whether the letter may be published. Each field has a getter and a setter. The ids
 * and the signature sit in BaseEntity.
 */
package com.miledor.egov.entity;

/**
 * 区长信箱信件；应用ID、用户应用ID、市级ID和签名在BaseEntity中
 */
public class PostBean extends BaseEntity {

	/**
	 * Fixed version id for Java serialization of this class.
	 */
	private static final long serialVersionUID = 1L;
	private String userName;//姓名
	private String phone;//联系电话
	private String email;//邮箱
	private String subject;//主题
	private String content;//内容
	private String contactAddr;//联系地址
	/**
	 * Because an int field defaults to 0, a new letter counts as public until this is set to 1.
	 */
	private int isPublic;//是否公开 0:是 1:否

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContactAddr() {
		return contactAddr;
	}

	public void setContactAddr(String contactAddr) {
		this.contactAddr = contactAddr;
	}

	public int getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(int isPublic) {
		this.isPublic = isPublic;
	}

}
