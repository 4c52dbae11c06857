package com.selrivel.nmea_parser.provider.event.tf;

import com.selrivel.nmea_parser.provider.event.ProviderEvent;

/**
 * Immutable calibration result from a TF05 sentence: an int status plus three wheel positions as
 * doubles.
 */
public class VehicleCalibrationParamsEvent extends ProviderEvent {

    // Calibration Status
    private final int calibrationStatus;

    // Wheel Left Max
    private final double wheelLeftMax;

    // Wheel Zero
    private final double wheelZero;

    // Wheel Right Max
    private final double wheelRightMax;

    /**
     * Constructs a prototypical Event.
     *
     * @param source        The object on which the Event initially occurred.
     * @param calibrationStatus     Calibration Status
     * @param wheelLeftMax          Wheel Left Max
     * @param wheelZero             Wheel Zero
     * @param wheelRightMax         Wheel Right Max
     * @throws IllegalArgumentException if source is null.
     */
    public VehicleCalibrationParamsEvent(Object source, int calibrationStatus, double wheelLeftMax, double wheelZero, double wheelRightMax) {
        // The wheel values are stored as given. Nothing checks that left max, zero and right max
        // are ordered, or that they agree with the status.
        super(source);
        this.calibrationStatus = calibrationStatus;
        this.wheelLeftMax = wheelLeftMax;
        this.wheelZero = wheelZero;
        this.wheelRightMax = wheelRightMax;
    }

    public int getCalibrationStatus() {
        return calibrationStatus;
    }

    public double getWheelLeftMax() {
        return wheelLeftMax;
    }

    public double getWheelZero() {
        return wheelZero;
    }

    public double getWheelRightMax() {
        return wheelRightMax;
    }

    @Override
    public String toString() {
        // Doubles print in Double.toString form, so 2 shows as "2.0".
        return "VehicleCalibrationParams{" +
                "calibrationStatus=" + calibrationStatus +
                ", wheelLeftMax=" + wheelLeftMax +
                ", wheelZero=" + wheelZero +
                ", wheelRightMax=" + wheelRightMax +
                '}';
    }
}
