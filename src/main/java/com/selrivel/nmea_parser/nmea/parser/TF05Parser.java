package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.tafe.TF05Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

/**
 * TAFE wheel calibration: status, then left maximum, zero and right maximum wheel angle.
 * Fields from index 0, in the order the provider hands them to its event.
 */
class TF05Parser extends SentenceParser implements TF05Sentence {

    private static final int CALIBRATION_STATUS = 0;
    private static final int WHEEL_LEFT_MAX = 1;
    private static final int WHEEL_ZERO = 2;
    private static final int WHEEL_RIGHT_MAX = 3;

    public TF05Parser(String nmea) {
        super(nmea, SentenceId.TF05);
    }

    public TF05Parser(TalkerId tid) {
        super(tid, SentenceId.TF05, 4);
    }

    @Override
    public int getCalibrationStatus() {
        return getIntValue(CALIBRATION_STATUS);
    }

    @Override
    public double getWheelLeftMax() {
        return getDoubleValue(WHEEL_LEFT_MAX);
    }

    @Override
    public double getWheelZero() {
        return getDoubleValue(WHEEL_ZERO);
    }

    @Override
    public double getWheelRightMax() {
        return getDoubleValue(WHEEL_RIGHT_MAX);
    }
}
