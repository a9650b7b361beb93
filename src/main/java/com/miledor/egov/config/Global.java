/*
 * Holds static settings. SERVER and WEATHER are read from system properties once, when the class
 * loads, and fall back to built-in defaults.
 */
package com.miledor.egov.config;

/**
 * 应用的全局变量
 * 
 */
public class Global {
	
	public static int LOCAL_VERSION = 0;
	public static int SERVER_VERSION = 0;
	// 下载的目录
	public static String DOWNLOAD_DIR = "app/download/";
	// 服务器地址，可由系统属性 egov.server 指定
	public static String SERVER = System.getProperty("egov.server", "http://203.0.113.10:9000/");
	// 天气服务地址，可由系统属性 egov.weather 指定
	public static String WEATHER = System.getProperty("egov.weather", "http://m.weather.com.cn/");

}
