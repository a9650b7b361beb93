/*
 * A getter and setter holder for one application record: code, project, department, applicant, and
 * start and end dates. Nothing is validated, and every field is null until it is set.
 */
package com.miledor.egov.entity;

public class BSStatusPostBean {

	private String code;//业务编号 HandleStatusBean对应字段bs_item_code 
	private String pjtName;//项目名称 HandleStatusBean对应字段bs_item_pjtname
	private String dptName;//行政审批
	/**
	 * Holds one applicant string; merging the two HandleStatusBean applicant names into it is left
	 * to whoever fills the bean.
	 */
	private String applyName;//申请人 HandleStatusBean对应字段bs_item_applyname1和bs_item_applyname2
	private String beginDate;//申报日期 HandleStatusBean对应字段bs_item_date
	private String endDate;//办结日期
	
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getPjtName() {
		return pjtName;
	}
	public void setPjtName(String pjtName) {
		this.pjtName = pjtName;
	}
	public String getDptName() {
		return dptName;
	}
	public void setDptName(String dptName) {
		this.dptName = dptName;
	}
	public String getApplyName() {
		return applyName;
	}
	public void setApplyName(String applyName) {
		this.applyName = applyName;
	}
	public String getBeginDate() {
		return beginDate;
	}
	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	
	

}
