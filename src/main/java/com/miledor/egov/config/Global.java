package com.miledor.egov.config;

/**
 * 应用的全局变量
 * 
 */
public class Global {
	
	/**
	 * Both versions start at 0 and are plain mutable statics shared by every caller in the
	 * process.
	 */
	public static int LOCAL_VERSION = 0;
	public static int SERVER_VERSION = 0;
	// 下载的目录
	public static String DOWNLOAD_DIR = "app/download/";

}
