/*
 * Holds one feedback message: its text, its posting time and the user who sent it.
 */
package com.miledor.egov.entity;

/**
 * 意见反馈
 */
public class Feedback {

	private String content;//反馈内容
	private String postTime;//提交时间
	/**
	 * Can be set, but this class gives no getter for it.
	 */
	private User user;//提交用户

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPostTime() {
		return postTime;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	public void setUser(User user) {
		this.user = user;
	}

}
