/*
 * Unchecked exception carrying a message and an optional cause; because it extends
 * RuntimeException, callers need not declare it.
 */
package com.selrivel.nmea_parser.nmea.parser;

public class DataNotAvailableException extends RuntimeException {

	private static final long serialVersionUID = -3672061046826633631L;
	
	public DataNotAvailableException(String msg) {
		super(msg);
	}
	
	public DataNotAvailableException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
