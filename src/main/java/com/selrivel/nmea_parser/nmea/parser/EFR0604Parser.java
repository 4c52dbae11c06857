/*
 * Exposes a read-only sentence of sixteen fields at indexes 0 to 15. The first is a working-time
 * counter and the last three are calibration-quality codes. Between them are twelve floats: pitch,
 * roll, heading, raw pitch, roll and yaw, IMU heading, magnetometer and GPS corrections, filtered
 * GPS course, and GPS latitude and longitude. Getters read each field with the SentenceParser
 * accessors, and the time and calibration fields are converted into model types on the way out. No
 * setters are defined for these fields.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.Time;
import com.selrivel.nmea_parser.nmea.model.efr.asb.CalibrationQuality;
import com.selrivel.nmea_parser.nmea.sentence.EFR0604Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

import java.util.Date;

public class EFR0604Parser extends SentenceParser implements EFR0604Sentence {

    private static final int TIMESTAMP = 0;
    private static final int PITCH = 1;
    private static final int ROLL = 2;
    private static final int HEADING = 3;
    private static final int RAW_PITCH = 4;
    private static final int RAW_ROLL = 5;
    private static final int RAW_YAW = 6;
    private static final int IMU_HEADING = 7;
    private static final int MAG_CORRECTION = 8;
    private static final int GPS_CORRECTION = 9;
    private static final int GPS_COURSE_FILTER = 10;
    private static final int GPS_LATITUDE = 11;
    private static final int GPS_LONGITUDE = 12;
    private static final int MAGNETOMETER_CALIBRATION_QUALITY = 13;
    private static final int ACCELEROMETER_CALIBRATION_QUALITY = 14;
    private static final int GYROSCOPE_CALIBRATION_QUALITY = 15;

    public EFR0604Parser(String nmea) {
        super(nmea);
    }

    public EFR0604Parser(TalkerId tid) {
        super(tid, SentenceId.EFR0604, 16);
    }

    @Override
    public Time getWorkingTime() {
        // The field is read as an int and widened to long milliseconds since the epoch for Date,
        // so 90000 becomes 90 seconds past the epoch. An int reaches at most 2147483647 ms, about
        // 24.8 days.
        int timestamp = getIntValue(TIMESTAMP);
        Date date = new Date(timestamp);
        Time time = new Time();
        time.setTime(date);
        return time;
    }

    @Override
    public float getPitch() {
        return getFloatValue(PITCH);
    }

    @Override
    public float getRoll() {
        return getFloatValue(ROLL);
    }

    @Override
    public float getHeading() {
        return getFloatValue(HEADING);
    }

    @Override
    public float getRawPitch() {
        return getFloatValue(RAW_PITCH);
    }

    @Override
    public float getRawRoll() {
        return getFloatValue(RAW_ROLL);
    }

    @Override
    public float getRawYaw() {
        return getFloatValue(RAW_YAW);
    }

    @Override
    public float getImuHeading() {
        return getFloatValue(IMU_HEADING);
    }

    @Override
    public float getMagnetometerCorrection() {
        return getFloatValue(MAG_CORRECTION);
    }

    @Override
    public float getGpsCorrection() {
        return getFloatValue(GPS_CORRECTION);
    }

    @Override
    public float getGpsCourseFiltered() {
        return getFloatValue(GPS_COURSE_FILTER);
    }

    @Override
    public float getGpsLatitude() {
        return getFloatValue(GPS_LATITUDE);
    }

    @Override
    public float getGpsLongitude() {
        return getFloatValue(GPS_LONGITUDE);
    }

    @Override
    public CalibrationQuality getMagnetometerCalibrationQuality() {
        // The stored integer code is mapped through CalibrationQuality.valueOf; the accelerometer
        // and gyroscope fields below use the same mapping.
        return CalibrationQuality.valueOf(getIntValue(MAGNETOMETER_CALIBRATION_QUALITY));
    }

    @Override
    public CalibrationQuality getAccelerometerCalibrationQuality() {
        return CalibrationQuality.valueOf(getIntValue(ACCELEROMETER_CALIBRATION_QUALITY));
    }

    @Override
    public CalibrationQuality getGyroscopeCalibrationQuality() {
        return CalibrationQuality.valueOf(getIntValue(GYROSCOPE_CALIBRATION_QUALITY));
    }
}
