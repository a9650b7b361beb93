/*
 * Holds one status-list item whose fields carry the server's bs_item_ key names, including two
 * separate applicant names. The accessors keep the underscores, as in getBs_item_code. No field is
 * checked or converted.
 */
package com.miledor.egov.entity;

public class HandleStatusBean {

	private String bs_item_code;//事务编号
	private String bs_item_pjtname;//项目名称
	private String bs_item_applyname1;//申请人1
	private String bs_item_applyname2;//申请人2
	/**
	 * The status is kept as raw text; this class attaches no meaning to its values.
	 */
	private String bs_item_status;//状态
	private String bs_item_date;//申请时间
	
	public String getBs_item_code() {
		return bs_item_code;
	}
	public void setBs_item_code(String bs_item_code) {
		this.bs_item_code = bs_item_code;
	}
	public String getBs_item_pjtname() {
		return bs_item_pjtname;
	}
	public void setBs_item_pjtname(String bs_item_pjtname) {
		this.bs_item_pjtname = bs_item_pjtname;
	}
	public String getBs_item_applyname1() {
		return bs_item_applyname1;
	}
	public void setBs_item_applyname1(String bs_item_applyname1) {
		this.bs_item_applyname1 = bs_item_applyname1;
	}
	public String getBs_item_applyname2() {
		return bs_item_applyname2;
	}
	public void setBs_item_applyname2(String bs_item_applyname2) {
		this.bs_item_applyname2 = bs_item_applyname2;
	}
	public String getBs_item_status() {
		return bs_item_status;
	}
	public void setBs_item_status(String bs_item_status) {
		this.bs_item_status = bs_item_status;
	}
	public String getBs_item_date() {
		return bs_item_date;
	}
	public void setBs_item_date(String bs_item_date) {
		this.bs_item_date = bs_item_date;
	}
	
	
}
