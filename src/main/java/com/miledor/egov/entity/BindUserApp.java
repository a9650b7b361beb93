/*
 * Holds the four service-binding flags that come with a login result; LoginModel turns each flag
 * into a permission status of 1 when it is above 0, otherwise 0.
 */
package com.miledor.egov.entity;

public class BindUserApp {
	private int post;//邮政社保标志 1:表示已绑定，0:未绑定
    private int med;//医疗标志  1:表示已绑定，0:未绑定
    private int culture;//去文化标志  1:表示已绑定，0:未绑定
    private int social;//人社标志 1:表示已绑定，0:未绑定
  
    
	public int getPost() {
		return post;
	}
	public void setPost(int post) {
		this.post = post;
	}
	public int getMed() {
		return med;
	}
	public void setMed(int med) {
		this.med = med;
	}
	public int getCulture() {
		return culture;
	}
	public void setCulture(int culture) {
		this.culture = culture;
	}
	public int getSocial() {
		return social;
	}
	public void setSocial(int social) {
		this.social = social;
	}
}
