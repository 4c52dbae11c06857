package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.tafe.TF07Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

/**
 * TAFE vehicle sensors: fuel level, oil temperature and battery voltage.
 * Fields from index 0, in the order the provider hands them to its event.
 */
class TF07Parser extends SentenceParser implements TF07Sentence {

    private static final int FUEL_LEVEL = 0;
    private static final int OIL_TEMPERATURE = 1;
    private static final int BATTERY_VOLTAGE = 2;

    public TF07Parser(String nmea) {
        super(nmea, SentenceId.TF07);
    }

    public TF07Parser(TalkerId tid) {
        super(tid, SentenceId.TF07, 3);
    }

    @Override
    public int getFuelLevel() {
        return getIntValue(FUEL_LEVEL);
    }

    @Override
    public int getOilTemperature() {
        return getIntValue(OIL_TEMPERATURE);
    }

    @Override
    public double getBatteryVoltage() {
        return getDoubleValue(BATTERY_VOLTAGE);
    }
}
