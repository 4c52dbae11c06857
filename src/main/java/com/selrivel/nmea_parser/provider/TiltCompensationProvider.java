/*
 * Builds a TiltCompensationEvent from sentences the base provider gathers for the EFR0604 id. The
 * constructor passes that id to AbstractProvider, and createProviderEvent scans getSentences for
 * the first EFR0604Sentence. It copies that sentence's attitude, raw IMU, correction, GPS and
 * calibration-quality fields into one event. isValid and isReady both return true, so neither adds
 * a check of its own on the collected data.
 */
package com.selrivel.nmea_parser.provider;

import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.model.Time;
import com.selrivel.nmea_parser.nmea.model.efr.asb.CalibrationQuality;
import com.selrivel.nmea_parser.nmea.sentence.EFR0604Sentence;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.provider.event.efr.TiltCompensationEvent;

public class TiltCompensationProvider extends AbstractProvider<TiltCompensationEvent> {
    public TiltCompensationProvider(SentenceReader sentenceReader) {
        // The id given here is the only sentence type this provider names to its base class.
        super(sentenceReader, SentenceId.EFR0604);
    }

    @Override
    protected boolean isValid() {
        // Unconditional: no field of the sentence is range-checked before an event is built.
        return true;
    }

    @Override
    protected boolean isReady() {
        return true;
    }

    @Override
    protected TiltCompensationEvent createProviderEvent() {
        // Returns on the first match, so when several EFR0604Sentence objects are present only the
        // earliest in iteration order is used. An empty list, or one with no match, falls through
        // to null.
        for (Sentence sentence : getSentences()) {
            if (sentence instanceof EFR0604Sentence) {
                EFR0604Sentence lastSentence = (EFR0604Sentence) sentence;
                Time workingTime = lastSentence.getWorkingTime();
                float pitch = lastSentence.getPitch();
                float roll = lastSentence.getRoll();
                float heading = lastSentence.getHeading();
                float rawPitch = lastSentence.getRawPitch();
                float rawRoll = lastSentence.getRawRoll();
                float rawYaw = lastSentence.getRawYaw();
                float imuHeading = lastSentence.getImuHeading();
                float magnetometerCorrection = lastSentence.getMagnetometerCorrection();
                float gpsCorrection = lastSentence.getGpsCorrection();
                float gpsCourseFiltered = lastSentence.getGpsCourseFiltered();
                float gpsLatitude = lastSentence.getGpsLatitude();
                float gpsLongitude = lastSentence.getGpsLongitude();
                CalibrationQuality magnetometerCalibrationQuality = lastSentence.getMagnetometerCalibrationQuality();
                CalibrationQuality accelerometerCalibrationQuality = lastSentence.getAccelerometerCalibrationQuality();
                CalibrationQuality gyroscopeCalibrationQuality = lastSentence.getGyroscopeCalibrationQuality();
                // Argument order must match the TiltCompensationEvent constructor exactly; with
                // this many adjacent float parameters, a swapped pair would still compile.
                return new TiltCompensationEvent(this, workingTime, pitch, roll, heading, rawPitch, rawRoll, rawYaw, imuHeading, magnetometerCorrection, gpsCorrection, gpsCourseFiltered, gpsLatitude, gpsLongitude, magnetometerCalibrationQuality, accelerometerCalibrationQuality, gyroscopeCalibrationQuality);
            }
        }
        return null;
    }
}
