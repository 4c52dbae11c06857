/*
 * Carries one inertial reading as nine doubles: pitch, roll and yaw, then gyro values and
 * accelerometer values for the same three axes. The constructor stores each argument as given, the
 * getters return them unchanged, and toString prints all nine in declaration order.
 */
package com.selrivel.nmea_parser.provider.event.efr;

import com.selrivel.nmea_parser.provider.event.ProviderEvent;

public class DeviceImuEvent extends ProviderEvent {

    private final double pitch;
    private final double roll;
    private final double yaw;
    private final double gyroPitch;
    private final double gyroRoll;
    private final double gyroYaw;
    private final double accPitch;
    private final double accRoll;
    private final double accYaw;

    /**
     * Arguments are taken by position: first orientation, then gyro, then accelerometer, each as
     * pitch, roll, yaw. All nine are double, so swapping two of them still compiles.
     */
    public DeviceImuEvent(Object source, double pitch, double roll, double yaw, double gyroPitch, double gyroRoll, double gyroYaw, double accPitch, double accRoll, double accYaw) {
        super(source);
        this.pitch = pitch;
        this.roll = roll;
        this.yaw = yaw;
        this.gyroPitch = gyroPitch;
        this.gyroRoll = gyroRoll;
        this.gyroYaw = gyroYaw;
        this.accPitch = accPitch;
        this.accRoll = accRoll;
        this.accYaw = accYaw;
    }

    public double getPitch() {
        return pitch;
    }

    public double getRoll() {
        return roll;
    }

    public double getYaw() {
        return yaw;
    }

    public double getGyroPitch() {
        return gyroPitch;
    }

    public double getGyroRoll() {
        return gyroRoll;
    }

    public double getGyroYaw() {
        return gyroYaw;
    }

    public double getAccPitch() {
        return accPitch;
    }

    public double getAccRoll() {
        return accRoll;
    }

    public double getAccYaw() {
        return accYaw;
    }

    /**
     * Values are printed by string concatenation, so NaN or infinity appear as those words.
     */
    @Override
    public String toString() {
        return "DeviceImuEvent{" + "pitch=" + pitch + ", roll=" + roll + ", yaw=" + yaw + ", gyroPitch=" + gyroPitch + ", gyroRoll=" + gyroRoll + ", gyroYaw=" + gyroYaw + ", accPitch=" + accPitch + ", accRoll=" + accRoll + ", accYaw=" + accYaw + '}';
    }
}
