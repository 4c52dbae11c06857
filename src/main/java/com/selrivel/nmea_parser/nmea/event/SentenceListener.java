package com.selrivel.nmea_parser.nmea.event;

import java.util.EventListener;

/**
 * Readers may call readingPaused and later readingStarted again, without readingStopped in
 * between.
 */
public interface SentenceListener extends EventListener {
	/**
	 * Invoked when reading from the source is started, paused, stopped
	 */
	void readingStarted();
	void readingStopped();
	void readingPaused();
	/**
	 * Fired when a sentence was read from the source.
	 * @param event The sentence containing the underlying NMEA sentence and 
	 * data model
	 */
	void sentenceRead(SentenceEvent event);
}
