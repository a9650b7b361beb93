/*
 * Process-wide static lists shared between screens and response parsing. A change or a replacement
 * is seen by every reader until the process ends. Every list starts as an empty ArrayList rather
 * than null, and nothing here synchronises access between threads.
 */
package com.miledor.egov;

import com.miledor.egov.entity.NewsBean;
import com.miledor.egov.entity.SocialResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 各界面与响应解析共用的数据列表。每个列表一开始就是空的ArrayList，解析时可整个替换。
 */
public class EgovData {

	// 新闻/搜索结果
	public static List<NewsBean> newsAllData = new ArrayList<NewsBean>();

	// 专题页的六个子列表（Table … Table5）
	public static List<NewsBean> newsLifeData = new ArrayList<NewsBean>();
	public static List<NewsBean> newsLife1Data = new ArrayList<NewsBean>();
	public static List<NewsBean> newsLife2Data = new ArrayList<NewsBean>();
	public static List<NewsBean> newsLife3Data = new ArrayList<NewsBean>();
	public static List<NewsBean> newsLife4Data = new ArrayList<NewsBean>();
	public static List<NewsBean> newsLife5Data = new ArrayList<NewsBean>();

	// 社保预约查询结果
	public static List<SocialResultBean> socialResultBeanAllData = new ArrayList<SocialResultBean>();
}
