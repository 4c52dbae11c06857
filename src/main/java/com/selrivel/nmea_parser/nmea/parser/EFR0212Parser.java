/*
 * Maps ten fields of an EFR0212 sentence, at indices 4 to 13, onto one integer rate and nine
 * boolean switches; four of the switches are per satellite system. Each getter reads and each
 * setter writes only its own index through the inherited helpers. The fields are therefore
 * independent and may be set in any order after the talker constructor.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.EFR0212Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFR0212Parser extends EFRParser implements EFR0212Sentence {
	protected static int RATE = 4;
	protected static int TIME_MEASURE = 5;
	protected static int RAW_MEASURE = 6;
	protected static int SVCH_STATUS = 7;
	protected static int RCV_STATE = 8;
	protected static int EXTENDED_RAW_MEASURE = 9;
	protected static int GPS = 10;
	protected static int GLONASS = 11;
	protected static int GALILEO = 12;
	protected static int BEIDOU = 13;

	public EFR0212Parser(String nmea) {
		super(nmea);
	}

	public EFR0212Parser(TalkerId tid) {
		// The count 10 equals the indices 4 through 13 declared above.
		super(tid, SentenceId.EFR0212, 10);
	}

	@Override
	public int getRate() {
		// The rate is returned as stored, with no unit conversion.
		return getIntValue(RATE);
	}

	@Override
	public boolean isTimeMeasure() {
		// Each boolean getter reads through getBooleanValue, so that inherited helper decides how
		// a field's text maps to true or false.
		return getBooleanValue(TIME_MEASURE);
	}

	@Override
	public boolean isRawMeasure() {
		return getBooleanValue(RAW_MEASURE);
	}

	@Override
	public boolean getSvchStatus() {
		return getBooleanValue(SVCH_STATUS);
	}

	@Override
	public boolean getRcvState() {
		return getBooleanValue(RCV_STATE);
	}

	@Override
	public boolean isExtendedRawMeasure() {
		return getBooleanValue(EXTENDED_RAW_MEASURE);
	}

	@Override
	public boolean isGps() {
		return getBooleanValue(GPS);
	}

	@Override
	public boolean isGlonass() {
		return getBooleanValue(GLONASS);
	}

	@Override
	public boolean isGalileo() {
		return getBooleanValue(GALILEO);
	}

	@Override
	public boolean isBeidou() {
		return getBooleanValue(BEIDOU);
	}

	@Override
	public void setRate(int rate) {
		// No range check is made here; the value goes to setIntValue as given.
		setIntValue(RATE, rate);
	}

	@Override
	public void setTimeMeasure(boolean measure) {
		setBooleanValue(TIME_MEASURE, measure);
	}

	@Override
	public void setRawMeasure(boolean measure) {
		setBooleanValue(RAW_MEASURE, measure);
	}

	@Override
	public void setSvchStatus(boolean status) {
		setBooleanValue(SVCH_STATUS, status);
	}

	@Override
	public void setRcvState(boolean state) {
		setBooleanValue(RCV_STATE, state);
	}

	@Override
	public void setExtendedRawMeasure(boolean measure) {
		setBooleanValue(EXTENDED_RAW_MEASURE, measure);
	}

	@Override
	public void setGps(boolean gps) {
		setBooleanValue(GPS, gps);
	}

	@Override
	public void setGlonass(boolean glonass) {
		setBooleanValue(GLONASS, glonass);
	}

	@Override
	public void setGalileo(boolean galileo) {
		setBooleanValue(GALILEO, galileo);
	}

	@Override
	public void setBeidou(boolean beidou) {
		setBooleanValue(BEIDOU, beidou);
	}
}
