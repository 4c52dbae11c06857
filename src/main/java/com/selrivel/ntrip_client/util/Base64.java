/*
 * Maps android.util.Base64-style flags onto java.util.Base64: NO_WRAP gives one unbroken line,
 * otherwise MIME lines of at most 76 characters; NO_PADDING drops the trailing '=' characters.
 */
package com.selrivel.ntrip_client.util;

/**
 * Base64 encoding for the basic authentication header, with the flags of android.util.Base64.
 */
public final class Base64 {

	public static final int DEFAULT = 0;
	public static final int NO_PADDING = 1;
	public static final int NO_WRAP = 2;

	private Base64() {
	}

	public static String encodeToString(byte[] input, int flags) {
		java.util.Base64.Encoder encoder = (flags & NO_WRAP) != 0
				? java.util.Base64.getEncoder()
				: java.util.Base64.getMimeEncoder(76, new byte[]{'\n'});
		if ((flags & NO_PADDING) != 0) {
			encoder = encoder.withoutPadding();
		}
		String encoded = encoder.encodeToString(input);
		// The MIME encoder puts no newline after its last line, so one is appended here.
		return (flags & NO_WRAP) != 0 ? encoded : encoded + "\n";
	}
}
