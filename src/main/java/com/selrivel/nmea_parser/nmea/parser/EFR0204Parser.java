/*
 * Reads and writes one integer field, the update rate, at index 4 of an EFR0204 sentence, which is
 * either parsed from a string or started empty for a talker.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.EFR0204Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFR0204Parser extends EFRParser implements EFR0204Sentence {
	private static final int UPDATE_RATE = 4;

	public EFR0204Parser(String nmea) {
		super(nmea);
	}

	public EFR0204Parser(TalkerId tid) {
		// The count 1 equals the single index, 4, that this class uses.
		super(tid, SentenceId.EFR0204, 1);
	}

	@Override
	public int getUpdateRate() {
		return getIntValue(UPDATE_RATE);
	}

	@Override
	public void setUpdateRate(int updateRate) {
		setIntValue(UPDATE_RATE, updateRate);
	}
}
