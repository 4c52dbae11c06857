package com.selrivel.nmea_parser.nmea.event;

import com.selrivel.nmea_parser.nmea.sentence.Sentence;

import java.util.EventObject;

/**
 * A sentence read by a SentenceReader, with the time it was read.
 */
public class SentenceEvent extends EventObject {

	private static final long serialVersionUID = -2756954014186470514L;

	private final long timestamp;
	private final Sentence sentence;

	/**
	 * @param src      the reader that read the sentence
	 * @param sentence the parsed sentence
	 */
	public SentenceEvent(Object src, Sentence sentence) {
		super(src);
		if (sentence == null) {
			throw new IllegalArgumentException("Sentence cannot be null");
		}
		this.sentence = sentence;
		this.timestamp = System.currentTimeMillis();
	}

	public Sentence getSentence() {
		return sentence;
	}

	/**
	 * @return milliseconds since the epoch when the event was created
	 */
	public long getTimeStamp() {
		return timestamp;
	}
}
