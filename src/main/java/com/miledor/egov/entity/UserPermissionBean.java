/*
 * Holds four integer status flags, for culture, medicine, post and social, as public fields with
 * matching accessors. Both the no-argument constructor and Java's defaults start each flag at 0.
 * The four-argument constructor takes them in that same order.
 */
package com.miledor.egov.entity;

/**
 * 用户权限实体
 * 
 */
public class UserPermissionBean  {
	/**
	 * Public, so code may read or write these fields directly as well as through the accessors.
	 */
	public int cultureStatus;
	public int medicineStatus;
	public int postStatus;
	public int socialStatus;
	
	public UserPermissionBean() {
		cultureStatus = 0;
		medicineStatus = 0;
		postStatus = 0;
		socialStatus = 0;
	}
	public UserPermissionBean(int cultureStatus ,int medicineStatus ,int postStatus ,int socialStatus ) {
		this.cultureStatus = cultureStatus;
		this.medicineStatus = medicineStatus;
		this.postStatus = postStatus;
		this.socialStatus = socialStatus; 
	}
	
	public int getCultureStatus() {
		return cultureStatus;
	}

	public void setCultureStatus(int cultureStatus) {
		this.cultureStatus = cultureStatus;
	}

	public int getMedicineStatus() {
		return medicineStatus;
	}

	public void setMedicineStatus(int medicineStatus) {
		this.medicineStatus = medicineStatus;
	}

	public int getPostStatus() {
		return postStatus;
	}

	public void setPostStatus(int postStatus) {
		this.postStatus = postStatus;
	}

	public int getSocialStatus() {
		return socialStatus;
	}

	public void setSocialStatus(int socialStatus) {
		this.socialStatus = socialStatus;
	}

}
