package com.selrivel.ntrip_client.record.parser;

/**
 * A source table line that could not be parsed; carries the line.
 */
public class RecordParseException extends Exception {

	private final String line;

	public RecordParseException(String message, String line) {
		super(message);
		this.line = line;
	}

	public RecordParseException(String message, String line, Throwable cause) {
		super(message, cause);
		this.line = line;
	}

	public String getLine() {
		return line;
	}
}
