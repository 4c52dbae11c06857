/*
 * Evaluates an angle as start plus fraction times Utils.angleDelta(end, start); for example, start
 * 10, delta 20 and fraction 0.5 gives 20.
 */
package com.lanvilin.gps_guidance.maps;

import android.animation.TypeEvaluator;

import com.alvorix.lanvilin.maps.Utils;

public class BearingInterpolator implements TypeEvaluator<Float> {

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        return startValue + (float) Utils.angleDelta(endValue, startValue) * fraction;
    }
}
