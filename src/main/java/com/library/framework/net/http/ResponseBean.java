/*
 * Gson fills RetCode and RetMsg from the response JSON; a request counts as successful only when
 * RetCode matches CODE_OK.
 */
package com.library.framework.net.http;

import com.library.framework.util.StringUtils;

/**
 * 响应的基类
 */
public class ResponseBean {
	public static final String CODE_OK = "0000";

	public String RetCode;
	public String RetMsg;

	/**
	 * 是否正常
	 */
	public  boolean isResuletCode(){
		return StringUtils.equals(CODE_OK, RetCode, true);
	}
}
