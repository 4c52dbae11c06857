/*
 * Carries five float steering readings from a tractor as a provider event: movement curvature,
 * wheels angle, steering wheel angle, target wheels curvature and target wheels angle. The
 * constructor copies them after handing source to ProviderEvent. The getters return them, and
 * toString prints them in the same order.
 */
package com.selrivel.nmea_parser.provider.event.steer_ready;

import com.selrivel.nmea_parser.provider.event.ProviderEvent;

import java.io.Serializable;

public class TractorParametersEvent extends ProviderEvent implements Serializable {


    /**
     * All five fields are final primitive floats, so none can be null and none changes once the
     * event is built.
     */
    private final float tractorMovementCurvature;
    private final float tractorWheelsAngle;
    private final float tractorSteeringWheelAngle;
    private final float tractorTargetWheelsCurvature;
    private final float tractorTargetWheelsAngle;

    /**
     * All five parameters are floats in a row, so swapping two arguments compiles silently. Keep
     * call sites in this order: movement curvature, wheels angle, steering wheel angle, target
     * curvature, target angle.
     */
    public TractorParametersEvent(Object source,
                                  float tractorMovementCurvature,
                                  float tractorWheelsAngle,
                                  float tractorSteeringWheelAngle,
                                  float tractorTargetWheelsCurvature,
                                  float tractorTargetWheelsAngle) {
        super(source);
        this.tractorMovementCurvature = tractorMovementCurvature;
        this.tractorWheelsAngle = tractorWheelsAngle;
        this.tractorSteeringWheelAngle = tractorSteeringWheelAngle;
        this.tractorTargetWheelsCurvature = tractorTargetWheelsCurvature;
        this.tractorTargetWheelsAngle=tractorTargetWheelsAngle;
    }

    public float getTractorMovementCurvature() {
        return tractorMovementCurvature;
    }

    public float getTractorWheelsAngle() {
        return tractorWheelsAngle;
    }

    public float getTractorSteeringWheelAngle() {
        return tractorSteeringWheelAngle;
    }

    public float getTractorTargetWheelsCurvature() {
        return tractorTargetWheelsCurvature;
    }

    public float getTractorTargetWheelsAngle() {
        return tractorTargetWheelsAngle;
    }

    @Override
    public String toString() {
        return "TractorParametersEvent{" +
                "tractorMovementCurvature=" + tractorMovementCurvature +
                ", tractorWheelsAngle=" + tractorWheelsAngle +
                ", tractorSteeringWheelAngle=" + tractorSteeringWheelAngle +
                ", tractorTargetWheelsCurvature=" + tractorTargetWheelsCurvature +
                ", tractorTargetWheelsAngle=" + tractorTargetWheelsAngle +
                '}';
    }
}
