package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.SR10Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

/**
 * Steer-ready steering parameters: movement curvature, wheels angle, steering wheel angle,
 * target wheels curvature and target wheels angle.
 * Fields from index 0, in the order the provider hands them to its event.
 */
class SR10Parser extends SentenceParser implements SR10Sentence {

    private static final int MOVEMENT_CURVATURE = 0;
    private static final int WHEELS_ANGLE = 1;
    private static final int STEERING_WHEEL_ANGLE = 2;
    private static final int TARGET_WHEELS_CURVATURE = 3;
    private static final int TARGET_WHEELS_ANGLE = 4;

    public SR10Parser(String nmea) {
        super(nmea, SentenceId.SR10);
    }

    public SR10Parser(TalkerId tid) {
        super(tid, SentenceId.SR10, 5);
    }

    @Override
    public float getMovementCurvature() {
        return getFloatValue(MOVEMENT_CURVATURE);
    }

    @Override
    public float getWheelsAngle() {
        return getFloatValue(WHEELS_ANGLE);
    }

    @Override
    public float getSteeringWheelAngle() {
        return getFloatValue(STEERING_WHEEL_ANGLE);
    }

    @Override
    public float getTargetWheelsCurvature() {
        return getFloatValue(TARGET_WHEELS_CURVATURE);
    }

    @Override
    public float getTargetWheelsAngle() {
        return getFloatValue(TARGET_WHEELS_ANGLE);
    }
}
