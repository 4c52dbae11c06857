/*
 * Immutable holder for the vehicle, mode source and rear wheel angle source of four-wheel
 * steering, so that ParamProvider.get4WSModeParams can emit all three as one value.
 */
package mobi.lanvilin.device.autosteer;

import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerModeSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerRearWheelAngleSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerVehicle;

/**
 * The three four-wheel-steer settings reported together by the ECU.
 */
public class FourWSParams {

    public final FourWheelSteerVehicle vehicle;
    public final FourWheelSteerModeSource modeSource;
    public final FourWheelSteerRearWheelAngleSource rearWheelAngleSource;

    /**
     * Stores the three settings exactly as given, with no null check, so a field can be null if a
     * caller passes null.
     */
    public FourWSParams(FourWheelSteerVehicle vehicle, FourWheelSteerModeSource modeSource,
                        FourWheelSteerRearWheelAngleSource rearWheelAngleSource) {
        this.vehicle = vehicle;
        this.modeSource = modeSource;
        this.rearWheelAngleSource = rearWheelAngleSource;
    }
}
