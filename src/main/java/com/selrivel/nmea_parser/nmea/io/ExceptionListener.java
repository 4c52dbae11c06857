package com.selrivel.nmea_parser.nmea.io;

/**
 * Allows to receive exceptions encountered by SentenceReader classes.
 */
public interface ExceptionListener {
	/**
	 * Called with each exception a reader reports instead of throwing it.
	 */
	void onException(Exception exception);
}
