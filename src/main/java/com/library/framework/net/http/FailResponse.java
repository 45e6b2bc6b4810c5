/*
 * Immutable pair of a FailType and the Throwable behind it, handed to
 * RequestListener.onLoadingFailed when a load does not complete.
 */
package com.library.framework.net.http;

/**
 * 请求执行失败的响应，包含失败类型和异常原因
 */
public class FailResponse {
	private final FailType type;
	private final Throwable cause;

	public FailResponse(FailType type, Throwable cause) {
		this.type = type;
		this.cause = cause;
	}

	public Throwable getCause() {
		return cause;
	}

	public FailType getType() {
		return type;
	}

	public enum FailType {
		DECODING_ERROR, IO_ERROR, NETWORK_DENIED, OUT_OF_MEMORY, UNKNOWN
	}
}
