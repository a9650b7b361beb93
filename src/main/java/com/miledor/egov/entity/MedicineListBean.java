/*
 * Holds one page of MedicineBean items, with a page number and a URL for loading more.
 */
package com.miledor.egov.entity;

import java.util.List;

public class MedicineListBean {

	private List<MedicineBean>medicineListBean;
	private String moreUrl;
	/**
	 * Defaults to 0, and the list stays null, until the setters are called.
	 */
	private int page;
	public String getMoreUrl() {
		return moreUrl;
	}
	public void setMoreUrl(String moreUrl) {
		this.moreUrl = moreUrl;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public List<MedicineBean> getMedicineListBean() {
		return medicineListBean;
	}
	public void setMedicineListBean(List<MedicineBean> medicineListBean) {
		this.medicineListBean = medicineListBean;
	}
}
