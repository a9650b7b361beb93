/*
 * Common base type; its constructor accepts the response text but stores nothing.
 */
package com.miledor.egov.response;

public class ResponseBean {
	
	public ResponseBean(String response) {
	}
}
