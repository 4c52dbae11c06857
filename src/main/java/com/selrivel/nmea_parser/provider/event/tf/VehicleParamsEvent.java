package com.selrivel.nmea_parser.provider.event.tf;

import com.selrivel.nmea_parser.provider.event.ProviderEvent;

/**
 * Immutable snapshot of driving state, read from a TF03 sentence by VehicleParamsProvider.
 */
public class VehicleParamsEvent extends ProviderEvent {

    // WD Status
    private final int wdStatus;

    // Current Gear, as a VehicleGear name
    private final String gear;

    // Engine Rpm
    private final int engineRpm;

    // Vehicle Slip
    private final int vehicleSlip;

    // Vehicle Mode
    private final int vehicleMode;

    // Current Wheel Angle
    private final double currentWheelAngle;

    // Current Vehicle Speed
    private final double currentVehicleSpeed;

    /**
     * Constructs a prototypical Event.
     *
     * @param source                  The object on which the Event initially occurred.
     * @param wdStatus                WD Status
     * @param gear                    Current Gear
     * @param engineRpm               Engine Rpm
     * @param vehicleSlip             Vehicle Slip
     * @param vehicleMode             Vehicle Mode
     * @param currentWheelAngle       Current Wheel Angle
     * @param currentVehicleSpeed     Current Vehicle Speed
     * @throws IllegalArgumentException if source is null.
     */
    public VehicleParamsEvent(Object source, int wdStatus, String gear, int engineRpm, int vehicleSlip, int vehicleMode, double currentWheelAngle, double currentVehicleSpeed) {
        // Gear is kept as a String rather than a VehicleGear. VehicleParamsProvider always passes
        // a constant's name and falls back to "N" for an unknown code, but this constructor
        // accepts any String, including null.
        super(source);
        this.wdStatus = wdStatus;
        this.gear = gear;
        this.engineRpm = engineRpm;
        this.vehicleSlip = vehicleSlip;
        this.vehicleMode = vehicleMode;
        this.currentWheelAngle = currentWheelAngle;
        this.currentVehicleSpeed = currentVehicleSpeed;
    }

    public int getWdStatus() {
        return wdStatus;
    }

    /**
     * Compare the result with a VehicleGear constant's name(), or convert it back with
     * VehicleGear.valueOf, which throws for a String that is not a constant name.
     */
    public String getGear() {
        return gear;
    }

    public int getEngineRpm() {
        return engineRpm;
    }

    public int getVehicleSlip() {
        return vehicleSlip;
    }

    public int getVehicleMode() {
        return vehicleMode;
    }

    public double getCurrentWheelAngle() {
        return currentWheelAngle;
    }

    public double getCurrentVehicleSpeed() {
        return currentVehicleSpeed;
    }

    @Override
    public String toString() {
        return "VehicleParams{" +
                "wdStatus=" + wdStatus +
                ", gear=" + gear +
                ", engineRpm=" + engineRpm +
                ", vehicleSlip=" + vehicleSlip +
                ", vehicleMode=" + vehicleMode +
                ", currentWheelAngle=" + currentWheelAngle +
                ", currentVehicleSpeed=" + currentVehicleSpeed +
                '}';
    }
}
