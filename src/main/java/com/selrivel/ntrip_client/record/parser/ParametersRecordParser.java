/*
 * Holds the factory and the field readers that each record-type parser uses to turn the split
 * fields into typed values. RecordParser chooses a parser by getRecordType and passes it fields
 * already cut to getParameterCount; parse then reads them by index. Each typed reader first goes
 * through getStringParam, so a missing index or empty text gives null. Text that does not convert
 * throws ParseException, whose error offset is the field index.
 */
package com.selrivel.ntrip_client.record.parser;

import com.selrivel.ntrip_client.record.Authentication;
import com.selrivel.ntrip_client.record.Record;
import com.selrivel.ntrip_client.record.RecordType;

import java.text.ParseException;

/**
 * Base of the parsers of one record type. The fields come without the leading type name; an empty
 * or missing field reads as null.
 */
public abstract class ParametersRecordParser<T extends Record> {

	private final RecordFactory factory;

	protected ParametersRecordParser(RecordFactory factory) {
		this.factory = factory;
	}

	public RecordFactory getFactory() {
		return factory;
	}

	public abstract int getParameterCount();

	public abstract RecordType getRecordType();

	public abstract T parse(String[] params) throws ParseException;

	protected String getStringParam(String[] params, int index) {
		// An index past the end means the field is absent, not an error, so a short line such as
		// "CAS;host;2101" leaves all later fields null.
		if (index >= params.length) {
			return null;
		}
		String value = params[index];
		// Whitespace-only text is not empty, so it is returned as is; the number readers trim it
		// to "" and then throw ParseException.
		return value == null || value.isEmpty() ? null : value;
	}

	protected Integer getIntegerParam(String[] params, int index) throws ParseException {
		String value = getStringParam(params, index);
		if (value == null) {
			return null;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw new ParseException("Field " + index + " is not an integer: " + value, index);
		}
	}

	protected Double getDoubleParam(String[] params, int index) throws ParseException {
		String value = getStringParam(params, index);
		if (value == null) {
			return null;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			throw new ParseException("Field " + index + " is not a number: " + value, index);
		}
	}

	/**
	 * 1/Y is true and 0/N is false.
	 */
	protected Boolean getBooleanParam(String[] params, int index) throws ParseException {
		String value = getStringParam(params, index);
		if (value == null) {
			return null;
		}
		// Trimmed and upper-cased first, so " y " reads as true.
		switch (value.trim().toUpperCase()) {
			case "1":
			case "Y":
				return Boolean.TRUE;
			case "0":
			case "N":
				return Boolean.FALSE;
			default:
				throw new ParseException("Field " + index + " is not a flag: " + value, index);
		}
	}

	protected Authentication getAuthenticationParam(String[] params, int index) throws ParseException {
		String value = getStringParam(params, index);
		if (value == null) {
			return null;
		}
		Authentication authentication = Authentication.findByCode(value.trim().toUpperCase());
		if (authentication == null) {
			throw new ParseException("Field " + index + " is not an authentication: " + value, index);
		}
		return authentication;
	}
}
