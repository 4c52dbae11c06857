package com.selrivel.nmea_parser.nmea.io;

/**
 * An object implementing this interface will be invoked when data is read from
 * the underlying source.
 */
public interface DataListener {
	/**
	 * Receives raw text from the source, before any sentence is parsed.
	 */
	void dataRead(String data);
}
