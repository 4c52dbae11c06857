/*
 * Mutable holder for four float values, a bearing and its reverse plus a delta for each, handed
 * whole to OnBearingEntityListener callbacks; setters do no range checking or normalization, and
 * the reverse values are never derived from the forward ones here.
 */
package com.lanvilin.gps_guidance.fragment;

public class BearingEntity {
    private float bearing;
    private float bearingDelta;
    private float reverseBearing;
    private float reverseBearingDelta;

    /**
     * Callback that receives the whole holder rather than individual values.
     */
    public interface OnBearingEntityListener {
        void onBearingEntity(BearingEntity entity);
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getReverseBearing() {
        return reverseBearing;
    }

    public void setReverseBearing(float reverseBearing) {
        this.reverseBearing = reverseBearing;
    }

    public float getBearingDelta() {
        return bearingDelta;
    }

    public void setBearingDelta(float bearingDelta) {
        this.bearingDelta = bearingDelta;
    }

    public float getReverseBearingDelta() {
        return reverseBearingDelta;
    }

    public void setReverseBearingDelta(float reverseBearingDelta) {
        this.reverseBearingDelta = reverseBearingDelta;
    }
}
