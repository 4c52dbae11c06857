/*
 * Reads text lines from an input stream, decoding bytes with the platform default charset through
 * a buffered reader.
 */
package com.selrivel.nmea_parser.nmea.io;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

class DefaultDataReader extends AbstractDataReader {
	private final BufferedReader buffer;
	
	DefaultDataReader(InputStream is, SentenceReader parent) {
		super(parent);
		this.buffer = new BufferedReader(new InputStreamReader(is));
	}
	
	@Override
	public String read() throws Exception {
		// A null result means the stream has ended.
		return buffer.readLine();
	}
}
