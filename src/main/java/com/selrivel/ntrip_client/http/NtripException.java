/*
 * An IOException subtype with no state of its own; every constructor hands the message and cause
 * straight to IOException.
 */
package com.selrivel.ntrip_client.http;

import java.io.IOException;

public class NtripException extends IOException {

	public NtripException(String detailMessage) {
		super(detailMessage);
	}

	public NtripException(String message, Throwable cause) {
		super(message, cause);
	}

	public NtripException(Throwable cause) {
		super(cause);
	}
}
