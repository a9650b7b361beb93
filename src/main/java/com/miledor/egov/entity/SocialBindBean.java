/*
 * Carries one day's schedule: a date string, a weekday string and, for the morning and the
 * afternoon, a display text with an integer status, all set and read through plain accessors.
 * SocialPageModel and SocialSearchModel hand lists of it to their listeners.
 */
package com.miledor.egov.entity;

import java.io.Serializable;

/**
 * 社保Bean
 * 
 */
public class SocialBindBean implements Serializable {

	private static final long serialVersionUID = 1L;

	 private String date;//	日期
	 private String weekday;//	星期几
	 private String amText;	//上午时段文字表达
	 private int amStatus;	//上午时段状态
	 private String pmText;	//下午时段文字表达
	 /**
	  * Afternoon counterpart of amStatus.
	  */
	 private int pmStatus;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeekday() {
		return weekday;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}

	public String getAmText() {
		return amText;
	}

	public void setAmText(String amText) {
		this.amText = amText;
	}

	public int getAmStatus() {
		return amStatus;
	}

	public void setAmStatus(int amStatus) {
		this.amStatus = amStatus;
	}

	public String getPmText() {
		return pmText;
	}

	public void setPmText(String pmText) {
		this.pmText = pmText;
	}

	public int getPmStatus() {
		return pmStatus;
	}

	public void setPmStatus(int pmStatus) {
		this.pmStatus = pmStatus;
	}

 	 
}
