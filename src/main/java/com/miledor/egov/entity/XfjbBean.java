/*
 * Holds a report form as fifteen strings with plain accessors. These are the r-prefixed fields
 * (rselect, rname, rpcard, rphone, rspace, raddress), shuming, and the b-prefixed fields (bname,
 * bunit, bpost, barea, blevel, btype, btitle, bcontent). It extends BaseEntity with a fixed
 * serialVersionUID and has only the default constructor, so every field starts null until set.
 */
package com.miledor.egov.entity;

/**
 * 举报信息实体
 * 
 */
public class XfjbBean extends BaseEntity {

	private static final long serialVersionUID = 1L;
	/**
	 * No field is checked for format or length; any such rules must be applied by the code that
	 * fills or reads this bean.
	 */
	private String rselect;
	private String shuming;
	private String rname;
	private String rpcard;
	private String rphone;
	private String rspace;
	private String raddress;
	private String bname;
	private String bunit;
	private String bpost;
	private String barea;
	private String blevel;
	private String btype;
	private String btitle;
	private String bcontent;

	/**
	 * Each getter returns the stored string unchanged, with no trimming, validation or default, so
	 * it returns null for any field never set.
	 */
	public String getRselect() {
		return rselect;
	}

	public void setRselect(String rselect) {
		this.rselect = rselect;
	}

	public String getShuming() {
		return shuming;
	}

	public void setShuming(String shuming) {
		this.shuming = shuming;
	}

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public String getRpcard() {
		return rpcard;
	}

	public void setRpcard(String rpcard) {
		this.rpcard = rpcard;
	}

	public String getRphone() {
		return rphone;
	}

	public void setRphone(String rphone) {
		this.rphone = rphone;
	}

	public String getRspace() {
		return rspace;
	}

	public void setRspace(String rspace) {
		this.rspace = rspace;
	}

	public String getRaddress() {
		return raddress;
	}

	public void setRaddress(String raddress) {
		this.raddress = raddress;
	}

	public String getBname() {
		return bname;
	}

	public void setBname(String bname) {
		this.bname = bname;
	}

	public String getBunit() {
		return bunit;
	}

	public void setBunit(String bunit) {
		this.bunit = bunit;
	}

	public String getBpost() {
		return bpost;
	}

	public void setBpost(String bpost) {
		this.bpost = bpost;
	}

	public String getBarea() {
		return barea;
	}

	public void setBarea(String barea) {
		this.barea = barea;
	}

	public String getBlevel() {
		return blevel;
	}

	public void setBlevel(String blevel) {
		this.blevel = blevel;
	}

	public String getBtype() {
		return btype;
	}

	public void setBtype(String btype) {
		this.btype = btype;
	}

	public String getBtitle() {
		return btitle;
	}

	public void setBtitle(String btitle) {
		this.btitle = btitle;
	}

	public String getBcontent() {
		return bcontent;
	}

	public void setBcontent(String bcontent) {
		this.bcontent = bcontent;
	}

}
