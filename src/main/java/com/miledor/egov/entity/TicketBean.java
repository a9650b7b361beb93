/*
 * Holds one film listing as twelve strings, each exposed through a plain getter and setter. The
 * fields are code, name, theater, fare, begin and end times, starring cast, event info, status,
 * picture URL, synopsis and fadr. Fare and times are kept as text, so any parsing or arithmetic
 * falls to callers. It is Serializable with a fixed serialVersionUID, and TicketListBean groups
 * instances of it into a page.
 */
package com.miledor.egov.entity;

import java.io.Serializable;

/**
 * 实体
 * 
 */
public class TicketBean implements Serializable {

	/**
	 * Changing this value makes previously serialized instances unreadable by this class.
	 */
	private static final long serialVersionUID = 581980338185326231L;
	//影片代码
	private String filmCode;
	//影片名字
	private String filmName;
	//影院
	private String theater;
	//票价
	private String fare;
	//开始时间
	private String beginTime;
	//结束时间
	private String endTime;
	//主演
	private String starring;
	//影展信息
	private String eventInfo;
	//影片状态
	private String status;
	//影片图片Url
	private String pictureAdd;
	//影片简介
	private String filmIntro;
	
	private String fadr;
	
	public String getFilmCode() {
		return filmCode;
	}
	public void setFilmCode(String filmCode) {
		this.filmCode = filmCode;
	}
	public String getFilmName() {
		return filmName;
	}
	public void setFilmName(String filmName) {
		this.filmName = filmName;
	}
	public String getTheater() {
		return theater;
	}
	public void setTheater(String theater) {
		this.theater = theater;
	}
	/**
	 * Returned exactly as stored; no numeric format is checked.
	 */
	public String getFare() {
		return fare;
	}
	public void setFare(String fare) {
		this.fare = fare;
	}
	public String getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getStarring() {
		return starring;
	}
	public void setStarring(String starring) {
		this.starring = starring;
	}
	public String getEventInfo() {
		return eventInfo;
	}
	public void setEventInfo(String eventInfo) {
		this.eventInfo = eventInfo;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getPictureAdd() {
		return pictureAdd;
	}
	public void setPictureAdd(String pictureAdd) {
		this.pictureAdd = pictureAdd;
	}
	public String getFilmIntro() {
		return filmIntro;
	}
	public void setFilmIntro(String filmIntro) {
		this.filmIntro = filmIntro;
	}
	public String getFadr() {
		return fadr;
	}
	public void setFadr(String fadr) {
		this.fadr = fadr;
	}
}
