/*
 * Request contract: endpoint, parameters and type for sending, plus Resolver overloads that parse
 * a response into this object and return it.
 */
package com.library.framework.net.http;

import java.io.InputStream;
import java.util.Map;

public interface RequestParam {
	String getURL();
	
	Map<String, String> getParams();
	
	int getRequestType();
	
	String getResponseMsg();
	
	boolean isRequestOK();
	
	RequestParam Resolver(InputStream response);
	
	RequestParam Resolver(String response);
	
	ResponseBean getResponse();
}
