/*
 * Base type for request objects. getParams supplies the form fields that the helpers pass to
 * Util.GetJson.
 */
package com.miledor.egov.request;

import java.util.Map;

public abstract class RequestParam {
	public abstract Map<String,String> getParams();
}
