package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.tafe.TF02Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

/**
 * TAFE driving warnings: emergency stop on warning and on hazard, then obstacle detection
 * front, rear, right and left.
 * Fields from index 0, in the order the provider hands them to its event.
 */
class TF02Parser extends SentenceParser implements TF02Sentence {

    private static final int EMERGENCY_STOP_ON_WARNING = 0;
    private static final int EMERGENCY_STOP_ON_HAZARD = 1;
    private static final int FRONT_OBSTACLE = 2;
    private static final int REAR_OBSTACLE = 3;
    private static final int RIGHT_OBSTACLE = 4;
    private static final int LEFT_OBSTACLE = 5;

    public TF02Parser(String nmea) {
        super(nmea, SentenceId.TF02);
    }

    public TF02Parser(TalkerId tid) {
        super(tid, SentenceId.TF02, 6);
    }

    @Override
    public int getEmergencyStopOnWarning() {
        return getIntValue(EMERGENCY_STOP_ON_WARNING);
    }

    @Override
    public int getEmergencyStopOnHazard() {
        return getIntValue(EMERGENCY_STOP_ON_HAZARD);
    }

    @Override
    public int getFrontObstacle() {
        return getIntValue(FRONT_OBSTACLE);
    }

    @Override
    public int getRearObstacle() {
        return getIntValue(REAR_OBSTACLE);
    }

    @Override
    public int getRightObstacle() {
        return getIntValue(RIGHT_OBSTACLE);
    }

    @Override
    public int getLeftObstacle() {
        return getIntValue(LEFT_OBSTACLE);
    }
}
