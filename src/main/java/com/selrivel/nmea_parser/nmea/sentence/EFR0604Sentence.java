/*
 * Gives read-only access to the EFR0604 values. It extends Sentence rather than EFRSentence, so
 * there is no EFR header. It carries its own working time, float attitude, heading, correction and
 * GPS values, and three calibration qualities.
 */
package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.Time;
import com.selrivel.nmea_parser.nmea.model.efr.asb.CalibrationQuality;

/**
 * Fields of the EFR0604 sentence; EFR0604Parser gives their layout.
 */
public interface EFR0604Sentence extends Sentence {

    Time getWorkingTime();
    float getPitch();
    float getRoll();
    float getHeading();
    float getRawPitch();
    float getRawRoll();
    float getRawYaw();
    float getImuHeading();
    float getMagnetometerCorrection();
    float getGpsCorrection();
    float getGpsCourseFiltered();
    float getGpsLatitude();
    float getGpsLongitude();
    CalibrationQuality getMagnetometerCalibrationQuality();
    CalibrationQuality getAccelerometerCalibrationQuality();
    CalibrationQuality getGyroscopeCalibrationQuality();
}
