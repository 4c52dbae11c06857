/*
 * Reads the seven fields of a TF03 sentence by fixed index as int or double values. The text
 * constructor also rejects any sentence whose id is not TF03. Every getter throws
 * DataNotAvailableException for an empty field and ParseException for text of the wrong number
 * type.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.tafe.TF03Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

/**
 * TAFE vehicle parameters: WD status, gear (VehicleGear ordinal), engine rpm, slip, mode,
 * wheel angle and speed.
 * Fields from index 0, in the order the provider hands them to its event.
 */
class TF03Parser extends SentenceParser implements TF03Sentence {

    /**
     * In a body TF03,2,3,1500,0,1,-4.5,7.2 the gear field (1) reads 3 and the wheel angle field
     * (5) reads -4.5.
     */
    private static final int WD_STATUS = 0;
    private static final int GEAR = 1;
    private static final int ENGINE_RPM = 2;
    private static final int VEHICLE_SLIP = 3;
    private static final int VEHICLE_MODE = 4;
    private static final int CURRENT_WHEEL_ANGLE = 5;
    private static final int CURRENT_VEHICLE_SPEED = 6;

    public TF03Parser(String nmea) {
        super(nmea, SentenceId.TF03);
    }

    /**
     * Every field is empty here, so each getter throws DataNotAvailableException until a field
     * gets a value.
     */
    public TF03Parser(TalkerId tid) {
        super(tid, SentenceId.TF03, 7);
    }

    @Override
    public int getWdStatus() {
        // Integer.parseInt turns "1500" into 1500, but "1500.0" into a ParseException.
        return getIntValue(WD_STATUS);
    }

    @Override
    public int getGear() {
        return getIntValue(GEAR);
    }

    @Override
    public int getEngineRpm() {
        return getIntValue(ENGINE_RPM);
    }

    @Override
    public int getVehicleSlip() {
        return getIntValue(VEHICLE_SLIP);
    }

    @Override
    public int getVehicleMode() {
        return getIntValue(VEHICLE_MODE);
    }

    @Override
    public double getCurrentWheelAngle() {
        // Double.parseDouble accepts both "-4.5" and "1e2".
        return getDoubleValue(CURRENT_WHEEL_ANGLE);
    }

    @Override
    public double getCurrentVehicleSpee() {
        return getDoubleValue(CURRENT_VEHICLE_SPEED);
    }
}
