package com.selrivel.nmea_parser.provider.event.tf;

import com.selrivel.nmea_parser.provider.event.ProviderEvent;

/**
 * Immutable snapshot of fuel level, oil temperature and battery voltage, read from a TF07 sentence
 * by VehicleSensorParamsProvider.
 */
public class VehicleSensorParamsEvent extends ProviderEvent {

    // Fuel Level
    private final int fuelLevel;

    // Oil Temperature
    private final int oilTemperature;

    // Battery Voltage
    private final double batteryVoltage;

    /**
     * Constructs a prototypical Event.
     *
     * @param source             The object on which the Event initially occurred.
     * @param fuelLevel          Fuel Level
     * @param oilTemperature     Oil Temperature
     * @param batteryVoltage     Battery Voltage
     * @throws IllegalArgumentException if source is null.
     */
    public VehicleSensorParamsEvent(Object source, int fuelLevel, int oilTemperature, double batteryVoltage) {
        // Fuel level and oil temperature are whole-number ints, while battery voltage keeps its
        // fraction as a double. None of them is range-checked.
        super(source);
        this.fuelLevel = fuelLevel;
        this.oilTemperature = oilTemperature;
        this.batteryVoltage = batteryVoltage;
    }

    public int getFuelLevel() {
        return fuelLevel;
    }

    public int getOilTemperature() {
        return oilTemperature;
    }

    public double getBatteryVoltage() {
        return batteryVoltage;
    }

    @Override
    public String toString() {
        return "VehicleSensorParams{" +
                "fuelLevel=" + fuelLevel +
                ", oilTemperature=" + oilTemperature +
                ", batteryVoltage=" + batteryVoltage +
                '}';
    }
}
