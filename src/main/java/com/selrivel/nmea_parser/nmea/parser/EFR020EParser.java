/*
 * Maps eight fields of an EFR020E sentence, at indices 4 to 11, onto getters and setters for saved
 * and runtime timing settings. Timing modes are stored as integers and converted through
 * TimingMode, and the survey length and deviation are plain integers. The saved position spreads
 * over three double fields, at indices 7 to 9, that are always read and written together.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.Position;
import com.selrivel.nmea_parser.nmea.model.efr.TimingMode;
import com.selrivel.nmea_parser.nmea.sentence.EFR020ESentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFR020EParser extends EFRParser implements EFR020ESentence {
	private static final int SAVED_TIMING_MODE = 4;
	private static final int SAVED_SURVEY_LENGTH = 5;
	private static final int STANDARD_DEVIATION = 6;
	private static final int SAVED_LATITUDE = 7;
	private static final int SAVED_LONGITUDE = 8;
	private static final int SAVED_ALTITUDE = 9;
	private static final int RUNTIME_TIMING_MODE = 10;
	private static final int RUNTIME_SURVEY_LENGTH = 11;

	public EFR020EParser(String nmea) {
		super(nmea);
	}

	public EFR020EParser(TalkerId tid) {
		// The count 8 equals the indices 4 through 11 declared above.
		super(tid, SentenceId.EFR020E, 8);
	}


	@Override
	public TimingMode getSavedTimingMode() {
		// Saved and runtime modes use the same TimingMode conversion on different indices, 4 and
		// 10.
		return TimingMode.valueOf(getIntValue(SAVED_TIMING_MODE));
	}

	@Override
	public int getSavedSurveyLength() {
		return getIntValue(SAVED_SURVEY_LENGTH);
	}

	@Override
	public int getStandardDeviation() {
		return getIntValue(STANDARD_DEVIATION);
	}

	@Override
	public Position getSavedPosition() {
		// Builds a new Position on each call from the three stored doubles, in the order latitude,
		// longitude, altitude.
		return new Position(getDoubleValue(SAVED_LATITUDE), getDoubleValue(SAVED_LONGITUDE), getDoubleValue(SAVED_ALTITUDE));
	}

	@Override
	public TimingMode getRuntimeTimingMode() {
		return TimingMode.valueOf(getIntValue(RUNTIME_TIMING_MODE));
	}

	@Override
	public int getRuntimeSurveyLength() {
		return getIntValue(RUNTIME_SURVEY_LENGTH);
	}

	@Override
	public void setSavedTimingMode(TimingMode mode) {
		setIntValue(SAVED_TIMING_MODE, mode.toInt());
	}

	@Override
	public void setSavedSurveyLength(int surveyLength) {
		setIntValue(SAVED_SURVEY_LENGTH, surveyLength);
	}

	@Override
	public void setStandardDeviation(int deviation) {
		setIntValue(STANDARD_DEVIATION, deviation);
	}

	@Override
	public void setSavedPosition(Position position) {
		// A null position throws at getLatitude() before any write, so no partial position is left
		// behind.
		setDoubleValue(SAVED_LATITUDE, position.getLatitude());
		setDoubleValue(SAVED_LONGITUDE, position.getLongitude());
		setDoubleValue(SAVED_ALTITUDE, position.getAltitude());
	}

	@Override
	public void setRuntimeTimingMode(TimingMode mode) {
		setIntValue(RUNTIME_TIMING_MODE, mode.toInt());
	}

	@Override
	public void setRuntimeSurveyLength(int surveyLength) {
		setIntValue(RUNTIME_SURVEY_LENGTH, surveyLength);
	}
}
