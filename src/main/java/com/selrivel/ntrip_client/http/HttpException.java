/*
 * An IOException that also carries the HTTP response code; each constructor stores the code once,
 * and getCode returns it unchanged.
 */
package com.selrivel.ntrip_client.http;

import java.io.IOException;

public class HttpException extends IOException {

	private final int code;

	public HttpException(int responseCode, String responseMessage) {
		super(responseMessage);
		this.code = responseCode;
	}

	public HttpException(int responseCode, String responseMessage, Throwable cause) {
		super(responseMessage, cause);
		this.code = responseCode;
	}

	public int getCode() {
		return code;
	}
}
