/*
 * Starts ObjectAnimators on map polylines and markers with custom evaluators. Each method starts
 * its animation at once and returns it so the caller can cancel it. Property.of reaches the
 * "points", "rotation" and "position" properties through their getters and setters by reflection.
 */
package com.lanvilin.gps_guidance.maps;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Property;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.alvorix.lanvilin.maps.LatLngInterpolator;

import java.util.List;

public class AnimUtils {

    private static final LatLngInterpolator INTERPOLATOR = new LatLngInterpolator.Linear();
    private static final LatLngListInterpolator LIST_MOVE_INTERPOLATOR = new LatLngListInterpolator.LatLngListMoveInterpolator(new LatLngInterpolator.Spherical());
    private static final BearingInterpolator BEARING_INTERPOLATOR = new BearingInterpolator();

    /**
     * Only the end value is given, so the start list comes from the polyline's getter. endPoints
     * must have at least as many points as the polyline has.
     */
    public static ObjectAnimator animatePolyline(Polyline polyline, List<LatLng> endPoints, long duration) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofObject(polyline, Property.of(Polyline.class, List.class, "points")
                        , LIST_MOVE_INTERPOLATOR, endPoints);
        objectAnimator.setDuration(duration);
        objectAnimator.start();
        return objectAnimator;
    }

    public static AnimatorSet animateMarker(Marker marker, LatLng point, float bearing, long duration) {
        AnimatorSet anim = new AnimatorSet();
        // Rotation is stepped by BearingInterpolator and position linearly; playTogether runs both
        // with the same duration.
        ObjectAnimator rotateAnim = ObjectAnimator.ofObject(marker, Property.of(Marker.class, float.class, "rotation")
                , BEARING_INTERPOLATOR, bearing);
        ObjectAnimator positionAnim = ObjectAnimator.ofObject(marker, Property.of(Marker.class, LatLng.class, "position")
                , INTERPOLATOR, point);
        anim.playTogether(rotateAnim, positionAnim);
        anim.setDuration(duration);
        anim.start();
        return anim;
    }
}
