/*
 * Checked exception for a failed server call; it carries only the message passed in.
 */
package com.miledor.egov;

/**
 * 访问服务器时的错误（网络、传输错误），消息为底层异常的说明。
 */
public class AppError extends Exception {

	private static final long serialVersionUID = 1L;

	public AppError(String message) {
		super(message);
	}
}
