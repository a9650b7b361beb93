/*
 * Weather report text fields. Temperature, weather and wind each come in three numbered fields,
 * and a dressing index with its explanation comes in two versions. The date, week and both index
 * values can only be set; their explanations and the numbered fields have getters.
 */
package com.miledor.egov.entity;

/**
 * 天气
 */
public class Weather {

	/**
	 * datey and week have setters only.
	 */
	private String datey;//日期
	private String week;//星期
	private String temp1;
	private String temp2;
	private String temp3;
	private String weather1;
	private String weather2;
	private String weather3;
	private String wind1;
	private String wind2;
	private String wind3;
	/**
	 * index and index48 can only be set; only their explanation fields indexd and index48d can be
	 * read.
	 */
	private String index;//穿衣指数
	private String indexd;//穿衣指数说明
	private String index48;//48小时穿衣指数
	private String index48d;//48小时穿衣指数说明

	public void setDatey(String datey) {
		this.datey = datey;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getTemp1() {
		return temp1;
	}

	public void setTemp1(String temp1) {
		this.temp1 = temp1;
	}

	public String getTemp2() {
		return temp2;
	}

	public void setTemp2(String temp2) {
		this.temp2 = temp2;
	}

	public String getTemp3() {
		return temp3;
	}

	public void setTemp3(String temp3) {
		this.temp3 = temp3;
	}

	public String getWeather1() {
		return weather1;
	}

	public void setWeather1(String weather1) {
		this.weather1 = weather1;
	}

	public String getWeather2() {
		return weather2;
	}

	public void setWeather2(String weather2) {
		this.weather2 = weather2;
	}

	public String getWeather3() {
		return weather3;
	}

	public void setWeather3(String weather3) {
		this.weather3 = weather3;
	}

	public String getWind1() {
		return wind1;
	}

	public void setWind1(String wind1) {
		this.wind1 = wind1;
	}

	public String getWind2() {
		return wind2;
	}

	public void setWind2(String wind2) {
		this.wind2 = wind2;
	}

	public String getWind3() {
		return wind3;
	}

	public void setWind3(String wind3) {
		this.wind3 = wind3;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getIndexd() {
		return indexd;
	}

	public void setIndexd(String indexd) {
		this.indexd = indexd;
	}

	public void setIndex48(String index48) {
		this.index48 = index48;
	}

	public String getIndex48d() {
		return index48d;
	}

	public void setIndex48d(String index48d) {
		this.index48d = index48d;
	}

}
