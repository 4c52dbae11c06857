package com.selrivel.nmea_parser.nmea.parser;

/**
 * A field has data, but not of the expected form (e.g. "abc" where a number is due). Being a
 * DataNotAvailableException, it is caught where missing data is.
 */
public class ParseException extends DataNotAvailableException {

	private static final long serialVersionUID = 6203761984607303569L;

	public ParseException(String msg) {
		super(msg);
	}

	public ParseException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
