package com.lanvilin.gps_guidance.view.custom.track;

/**
 * An activity that takes the vehicle width entered in {@link VehicleWidthView}.
 */
public interface OnTrackParamChanged {

	void onVehicleWidthChange(double width);
}
