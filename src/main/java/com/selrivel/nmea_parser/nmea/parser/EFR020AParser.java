/*
 * Gives typed access to an EFR020A sentence in which indices 5 to 8 are read through more than one
 * view. Index 5 is read as either a rover or a base function. Indices 6 to 8 are read either as
 * baseline or survey length, standard deviation and runtime survey length, or as a saved latitude,
 * longitude and altitude. The views share slots, so writing through one view changes what the
 * others return, and nothing here checks the receiver mode at index 4 to choose among them.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.Position;
import com.selrivel.nmea_parser.nmea.model.efr.BaseOpFunction;
import com.selrivel.nmea_parser.nmea.model.efr.ReceiverMode;
import com.selrivel.nmea_parser.nmea.model.efr.RoverOpFunction;
import com.selrivel.nmea_parser.nmea.sentence.EFR020ASentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFR020AParser extends EFRParser implements EFR020ASentence {
	protected static int RECEIVER_MODE = 4;
	protected static int OP_FUNCTION = 5;
	/**
	 * BASELINE_LENGTH, SAVED_SURVEY_LENGTH and SAVED_POSITION_LATITUDE all point at index 6, so
	 * whichever of their setters runs last decides what all three getters read.
	 */
	protected static int BASELINE_LENGTH = 6;
	protected static int SAVED_SURVEY_LENGTH = 6;
	protected static int STANDARD_DEVIATION = 7;
	protected static int RUNTIME_SURVEY_LENGTH = 8;
	protected static int SAVED_POSITION_LATITUDE = 6;
	protected static int SAVED_POSITION_LONGITUDE = 7;
	protected static int SAVED_POSITION_ALTITUDE = 8;

	public EFR020AParser(String nmea) {
		super(nmea);
	}

	public EFR020AParser(TalkerId tid) {
		// The count 5 equals the indices 4 through 8 used here, with the overlapping views sharing
		// the same slots.
		super(tid, SentenceId.EFR020A, 5);
	}

	@Override
	public ReceiverMode getReceiverMode() {
		return ReceiverMode.valueOf(getIntValue(RECEIVER_MODE));
	}

	@Override
	public RoverOpFunction getRoverOpFunction() {
		return RoverOpFunction.valueOf(getIntValue(OP_FUNCTION));
	}

	@Override
	public BaseOpFunction getBaseOpFunction() {
		return BaseOpFunction.valueOf(getIntValue(OP_FUNCTION));
	}

	@Override
	public double getBaselineLength() {
		return getDoubleValue(BASELINE_LENGTH);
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
	public int getRuntimeSurveyLength() {
		return getIntValue(RUNTIME_SURVEY_LENGTH);
	}

	@Override
	public Position getSavedPosition() {
		return new Position(getDoubleValue(SAVED_POSITION_LATITUDE), getDoubleValue(SAVED_POSITION_LONGITUDE), getDoubleValue(SAVED_POSITION_ALTITUDE));
	}

	@Override
	public void setReceiverMode(ReceiverMode receiverMode) {
		this.setIntValue(RECEIVER_MODE, receiverMode.toInt());
	}

	@Override
	public void setRoverOpFunction(RoverOpFunction func) {
		this.setIntValue(OP_FUNCTION, func.toInt());
	}

	@Override
	public void setBaseOpFunction(BaseOpFunction func) {
		this.setIntValue(OP_FUNCTION, func.toInt());
	}

	@Override
	public void setBaselineLength(double length) {
		this.setDoubleValue(BASELINE_LENGTH, length);
	}

	@Override
	public void setSavedSurveyLength(int length) {
		this.setIntValue(SAVED_SURVEY_LENGTH, length);
	}

	@Override
	public void setStandardDeviation(int deviation) {
		this.setIntValue(STANDARD_DEVIATION, deviation);
	}

	@Override
	public void setRuntimeSurveyLength(int length) {
		this.setIntValue(RUNTIME_SURVEY_LENGTH, length);
	}

	@Override
	public void setSavedPosition(Position position) {
		// A null position throws at getLatitude() before any index is written. Otherwise the three
		// writes replace whatever the other view had stored at indices 6 to 8.
		this.setDoubleValue(SAVED_POSITION_LATITUDE, position.getLatitude());
		this.setDoubleValue(SAVED_POSITION_LONGITUDE, position.getLongitude());
		this.setDoubleValue(SAVED_POSITION_ALTITUDE, position.getAltitude());
	}
}
