/*
 * Reads and writes three fields of an EFR0216 sentence at indices 4 to 6: a mode converted through
 * ElevationCnrMode, and two integer masks kept as raw numbers.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.efr.ElevationCnrMode;
import com.selrivel.nmea_parser.nmea.sentence.EFR0216Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFR0216Parser extends EFRParser implements EFR0216Sentence {
	protected static int MODE = 4;
	protected static int ELEVATION_MASK = 5;
	protected static int CNR_MASK = 6;

	public EFR0216Parser(String nmea) {
		super(nmea);
	}

	public EFR0216Parser(TalkerId tid) {
		// The count 3 equals the indices 4 through 6 declared above.
		super(tid, SentenceId.EFR0216, 3);
	}

	@Override
	public ElevationCnrMode getMode() {
		return ElevationCnrMode.valueOf(getIntValue(MODE));
	}

	@Override
	public int getElevationMask() {
		return getIntValue(ELEVATION_MASK);
	}

	@Override
	public int getCnrMask() {
		return getIntValue(CNR_MASK);
	}

	@Override
	public void setMode(ElevationCnrMode mode) {
		// A null mode throws at toInt() before index 4 is written.
		setIntValue(MODE, mode.toInt());
	}

	@Override
	public void setElevationMask(int mask) {
		setIntValue(ELEVATION_MASK, mask);
	}

	@Override
	public void setCnrMask(int mask) {
		setIntValue(CNR_MASK, mask);
	}
}
