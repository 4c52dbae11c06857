/*
 * Exposes four boolean flags, one per satellite system, stored at indices 4 to 7 of an EFR0206
 * sentence. Each getter and setter pair reads and writes the same index through the inherited
 * boolean helpers. An instance is either parsed from a sentence string or started for a talker and
 * then filled in by the setters.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.EFR0206Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFR0206Parser extends EFRParser implements EFR0206Sentence{
	protected static final int HAS_GPS = 4;
	protected static final int HAS_GLONASS = 5;
	protected static final int HAS_GALILEO = 6;
	protected static final int HAS_BEIDOU = 7;

	public EFR0206Parser(String nmea) {
		super(nmea);
	}

	public EFR0206Parser(TalkerId tid) {
		// The count 4 equals the four indices, 4 through 7, declared above.
		super(tid, SentenceId.EFR0206, 4);
	}

	@Override
	public boolean hasGps() {
		return getBooleanValue(HAS_GPS);
	}

	@Override
	public boolean hasGlonass() {
		return getBooleanValue(HAS_GLONASS);
	}

	@Override
	public boolean hasGalileo() {
		return getBooleanValue(HAS_GALILEO);
	}

	@Override
	public boolean hasBeidou() {
		return getBooleanValue(HAS_BEIDOU);
	}

	@Override
	public void setHasGps(boolean hasGps) {
		setBooleanValue(HAS_GPS, hasGps);
	}

	@Override
	public void setHasGlonass(boolean hasGlonass) {
		setBooleanValue(HAS_GLONASS, hasGlonass);
	}

	@Override
	public void setHasGalileo(boolean hasGalileo) {
		setBooleanValue(HAS_GALILEO, hasGalileo);
	}

	@Override
	public void setHasBeidou(boolean hasBeidou) {
		setBooleanValue(HAS_BEIDOU, hasBeidou);
	}
}
