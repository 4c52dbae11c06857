/*
 * Interpolates between two LatLng positions for Android animators, since a TypeEvaluator can be
 * handed to a ValueAnimator. Linear blends latitude and longitude degrees directly. LinearFixed
 * first turns the longitude gap into the shorter way round. Spherical blends along the great
 * circle on a unit sphere. All three build a new LatLng, except that Spherical returns the start
 * point itself when the two points nearly coincide.
 */
package com.alvorix.lanvilin.maps;

import android.animation.TypeEvaluator;

import com.google.android.gms.maps.model.LatLng;

/**
 * Point between two positions at a fraction (0 gives a, 1 gives b), for animating markers and
 * replaying tracks.
 */
public interface LatLngInterpolator extends TypeEvaluator<LatLng> {

    @Override
    LatLng evaluate(float fraction, LatLng a, LatLng b);

    /** Straight in latitude and longitude. */
    class Linear implements LatLngInterpolator {
        @Override
        public LatLng evaluate(float fraction, LatLng a, LatLng b) {
            // A fraction outside 0..1 extrapolates past a or b. LatLng clamps latitude to ±90 and
            // wraps longitude.
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lng = (b.longitude - a.longitude) * fraction + a.longitude;
            return new LatLng(lat, lng);
        }
    }

    /** Straight, but across the 180th meridian the short way round. */
    class LinearFixed implements LatLngInterpolator {
        @Override
        public LatLng evaluate(float fraction, LatLng a, LatLng b) {
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lngDelta = b.longitude - a.longitude;
            if (Math.abs(lngDelta) > 180) {
                // Example: a at 170 and b at -170 give a delta of -340, which becomes +20. At
                // fraction 0.5 the longitude is 180, which LatLng wraps to -180.
                lngDelta -= Math.signum(lngDelta) * 360;
            }
            double lng = lngDelta * fraction + a.longitude;
            return new LatLng(lat, lng);
        }
    }

    /** Along the great circle through both points. */
    class Spherical implements LatLngInterpolator {
        @Override
        public LatLng evaluate(float fraction, LatLng from, LatLng to) {
            double fromLat = Math.toRadians(from.latitude);
            double fromLng = Math.toRadians(from.longitude);
            double toLat = Math.toRadians(to.latitude);
            double toLng = Math.toRadians(to.longitude);
            double cosFromLat = Math.cos(fromLat);
            double cosToLat = Math.cos(toLat);

            double angle = computeAngleBetween(fromLat, fromLng, toLat, toLng);
            double sinAngle = Math.sin(angle);
            // A sine near zero means the points coincide or are antipodal. The weights below would
            // then divide by almost zero, so the start point is returned instead.
            if (sinAngle < 1E-6) {
                return from;
            }
            // These are the slerp weights. At fraction 0 they are a=1 and b=0, giving from. At
            // fraction 1 they give to.
            double a = Math.sin((1 - fraction) * angle) / sinAngle;
            double b = Math.sin(fraction * angle) / sinAngle;

            // Each point is turned into unit-sphere Cartesian coordinates, and the two are blended
            // with the weights.
            double x = a * cosFromLat * Math.cos(fromLng) + b * cosToLat * Math.cos(toLng);
            double y = a * cosFromLat * Math.sin(fromLng) + b * cosToLat * Math.sin(toLng);
            double z = a * Math.sin(fromLat) + b * Math.sin(toLat);

            // The blended vector is turned back into spherical angles. atan2 keeps the longitude
            // in the range -π..π, so it needs no wrapping.
            double lat = Math.atan2(z, Math.sqrt(x * x + y * y));
            double lng = Math.atan2(y, x);
            return new LatLng(Math.toDegrees(lat), Math.toDegrees(lng));
        }

        private double computeAngleBetween(double fromLat, double fromLng, double toLat, double toLng) {
            double dLat = fromLat - toLat;
            double dLng = fromLng - toLng;
            // This is the haversine formula for the central angle in radians. Identical points
            // give 0, and antipodal points give π.
            return 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(fromLat) * Math.cos(toLat) * Math.pow(Math.sin(dLng / 2), 2)));
        }
    }
}
