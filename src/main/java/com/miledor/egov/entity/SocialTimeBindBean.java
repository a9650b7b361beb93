/*
 * Carries a morning time string and an afternoon time string, each paired with an integer status.
 * It is filled either through the four-argument constructor or through setters after the empty
 * one. The class is Serializable with a fixed serialVersionUID.
 */
package com.miledor.egov.entity;

import java.io.Serializable;

/**
 * 社保Bean
 * 
 */
public class SocialTimeBindBean implements Serializable {

	private static final long serialVersionUID = 1L;

	 private String amTime;
	 private int amTimeStatus;
	 private String pmTime;
	private int pmTimeStatus;


	/**
	 * Leaves both times null and both statuses 0.
	 */
	public SocialTimeBindBean() {
		super();
	}

	/**
	 * Arguments go in this order: am time, am status, pm time, pm status.
	 */
	public SocialTimeBindBean(String amTime, int amTimeStatus, String pmTime,int pmTimeStatus) {
		super();
		this.amTime = amTime;
		this.amTimeStatus = amTimeStatus;
		this.pmTime = pmTime;
		this.pmTimeStatus = pmTimeStatus;
	}
	public String getAmTime() {
		return amTime;
	}
	public void setAmTime(String amTime) {
		this.amTime = amTime;
	}
	
	public int getAmTimeStatus() {
		return amTimeStatus;
	}

	public void setAmTimeStatus(int amTimeStatus) {
		this.amTimeStatus = amTimeStatus;
	}

	public String getPmTime() {
		return pmTime;
	}
	public void setPmTime(String pmTime) {
		this.pmTime = pmTime;
	}
	public int getPmTimeStatus() {
		return pmTimeStatus;
	}

	public void setPmTimeStatus(int pmTimeStatus) {
		this.pmTimeStatus = pmTimeStatus;
	}
	 
}
