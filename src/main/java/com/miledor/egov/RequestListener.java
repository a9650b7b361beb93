package com.miledor.egov;

/**
 * 异步请求的回调。两个方法都在后台线程上调用，界面的更新要交给Handler。
 */
public interface RequestListener<T> {

	/**
	 * 请求开始
	 */
	void onStart();

	/**
	 * 请求完成
	 */
	void onComplete(T bean);
}
