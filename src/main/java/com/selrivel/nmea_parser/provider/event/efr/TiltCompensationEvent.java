/*
 * Bundles one tilt-compensation sample into a provider event: a working time, pitch, roll and
 * heading, raw pitch, roll and yaw, an IMU heading, magnetometer and GPS correction values, a
 * filtered GPS course with latitude and longitude, and three calibration qualities. After passing
 * source to ProviderEvent, the constructor only copies its sixteen values. The getters return
 * those values, and toString lists them in declaration order. Nothing is range-checked, so units
 * and validity rest entirely with the caller.
 */
package com.selrivel.nmea_parser.provider.event.efr;

import com.selrivel.nmea_parser.nmea.model.Time;
import com.selrivel.nmea_parser.nmea.model.efr.asb.CalibrationQuality;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

public class TiltCompensationEvent extends ProviderEvent {

    /**
     * The Time object is stored by reference, not copied, and getWorkingTime returns that same
     * reference.
     */
    private final Time workingTime;
    /**
     * No field here is derived from another, so pitch, roll and heading are not computed from the
     * raw values below; the caller must supply both sets consistently.
     */
    private final double pitch;
    private final double roll;
    private final double heading;
    private final double rawPitch;
    private final double rawRoll;
    private final double rawYaw;
    private final double imuHeading;
    /**
     * The magnetometer and GPS correction values are only stored; this class does not apply them
     * to heading or any other field.
     */
    private final double magnetometerCorrection;
    private final double gpsCorrection;
    private final double gpsCourseFiltered;
    private final double gpsLatitude;
    private final double gpsLongitude;
    /**
     * Any of the three calibration quality references may be null; toString then prints "null" for
     * it, because string concatenation accepts null references.
     */
    private final CalibrationQuality magnetometerCalibrationQuality;
    private final CalibrationQuality accelerometerCalibrationQuality;
    private final CalibrationQuality gyroscopeCalibrationQuality;

    /**
     * The parameter order matches the field order. Most parameters are doubles, so the compiler
     * cannot catch two swapped angles or coordinates, and call sites need care.
     */
    public TiltCompensationEvent(
            Object source,
            Time workingTime,
            double pitch,
            double roll,
            double heading,
            double rawPitch,
            double rawRoll,
            double rawYaw,
            double imuHeading,
            double magnetometerCorrection,
            double gpsCorrection,
            double gpsCourseFiltered,
            double gpsLatitude,
            double gpsLongitude,
            CalibrationQuality magnetometerCalibrationQuality,
            CalibrationQuality accelerometerCalibrationQuality,
            CalibrationQuality gyroscopeCalibrationQuality
    )
    {
        super(source);
        this.workingTime=workingTime;
        this.pitch=pitch;
        this.roll=roll;
        this.heading=heading;
        this.rawPitch=rawPitch;
        this.rawRoll=rawRoll;
        this.rawYaw=rawYaw;
        this.imuHeading=imuHeading;
        this.magnetometerCorrection=magnetometerCorrection;
        this.gpsCorrection=gpsCorrection;
        this.gpsCourseFiltered=gpsCourseFiltered;
        this.gpsLatitude=gpsLatitude;
        this.gpsLongitude=gpsLongitude;
        this.magnetometerCalibrationQuality=magnetometerCalibrationQuality;
        this.accelerometerCalibrationQuality=accelerometerCalibrationQuality;
        this.gyroscopeCalibrationQuality=gyroscopeCalibrationQuality;
    }

    public Time getWorkingTime() {
        return workingTime;
    }

    public double getPitch() {
        return pitch;
    }

    public double getRoll() {
        return roll;
    }

    public double getHeading() {
        return heading;
    }

    public double getRawPitch() {
        return rawPitch;
    }

    public double getRawRoll() {
        return rawRoll;
    }

    public double getRawYaw() {
        return rawYaw;
    }

    public double getImuHeading() {
        return imuHeading;
    }

    public double getMagnetometerCorrection() {
        return magnetometerCorrection;
    }

    public double getGpsCorrection() {
        return gpsCorrection;
    }

    public double getGpsCourseFiltered() {
        return gpsCourseFiltered;
    }

    public double getGpsLatitude() {
        return gpsLatitude;
    }

    public double getGpsLongitude() {
        return gpsLongitude;
    }

    public CalibrationQuality getMagnetometerCalibrationQuality() {
        return magnetometerCalibrationQuality;
    }

    public CalibrationQuality getAccelerometerCalibrationQuality() {
        return accelerometerCalibrationQuality;
    }

    public CalibrationQuality getGyroscopeCalibrationQuality() {
        return gyroscopeCalibrationQuality;
    }

    @Override
    public String toString() {
        return "TiltCompensationEvent{" +
                "workingTime=" + workingTime +
                ", pitch=" + pitch +
                ", roll=" + roll +
                ", heading=" + heading +
                ", rawPitch=" + rawPitch +
                ", rawRoll=" + rawRoll +
                ", rawYaw=" + rawYaw +
                ", imuHeading=" + imuHeading +
                ", magnetometerCorrection=" + magnetometerCorrection +
                ", gpsCorrection=" + gpsCorrection +
                ", gpsCourseFiltered=" + gpsCourseFiltered +
                ", gpsLatitude=" + gpsLatitude +
                ", gpsLongitude=" + gpsLongitude +
                ", magnetometerCalibrationQuality=" + magnetometerCalibrationQuality +
                ", accelerometerCalibrationQuality=" + accelerometerCalibrationQuality +
                ", gyroscopeCalibrationQuality=" + gyroscopeCalibrationQuality +
                '}';
    }
}
