/*
 * TypeEvaluators for lists of LatLng, so a polyline's points can be animated. The base class holds
 * a per-point LatLngInterpolator, and the move subclass uses it on each pair of matching start and
 * end points.
 */
package com.lanvilin.gps_guidance.maps;

import android.animation.TypeEvaluator;

import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.maps.LatLngInterpolator;

import java.util.ArrayList;
import java.util.List;

public abstract class LatLngListInterpolator implements TypeEvaluator<List> {

    final protected LatLngInterpolator interpolator;

    public LatLngListInterpolator(LatLngInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public abstract List<LatLng> evaluate(float fraction, List startValue, List endValue);

    public static class LatLngListMoveInterpolator extends LatLngListInterpolator {
        public LatLngListMoveInterpolator(LatLngInterpolator interpolator) {
            super(interpolator);
        }

        @Override
        public List<LatLng> evaluate(float fraction, List startValue, List endValue) {
            // The output has as many points as the start list. A shorter end list throws
            // IndexOutOfBoundsException, and extra end points are ignored. Raw List elements are
            // cast to LatLng.
            List<LatLng> currentList = new ArrayList<>(startValue.size());
            for (int i = 0; i < startValue.size();i++) {
                currentList.add(interpolator.evaluate(fraction, (LatLng)startValue.get(i), (LatLng)endValue.get(i)));
            }
            return currentList;
        }
    }
}
