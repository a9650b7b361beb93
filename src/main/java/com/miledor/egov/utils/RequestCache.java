/*
 * Both methods lock this instance, so threads can share one cache; an unknown URL gives null.
 */
package com.miledor.egov.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * GET请求的响应缓存，以完整URL为键（HttpUtil.doGet使用；可在多个线程中调用）。
 */
public class RequestCache {

	private final Map<String, String> cache = new HashMap<String, String>();

	public synchronized String get(String url) {
		return cache.get(url);
	}

	public synchronized void put(String url, String data) {
		cache.put(url, data);
	}
}
