/*
 * Static geodesy and camera helpers for the map screens. Distance and bearing helpers use
 * Location.distanceBetween, where index 0 is meters and index 1 is the initial bearing, and JTS
 * Coordinates carry longitude in x and latitude in y. The camera helpers share two static fields:
 * tempCameraPosition, the last requested target, and isAnimateCamera. Chained requests build on
 * the pending target rather than on the map's mid-animation position, and animation callbacks
 * clear that state. The remaining helpers store GPS fix quality and satellite count in a
 * Location's extras and map fix quality to levels and display names.
 */
package com.alvorix.lanvilin.maps;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.selrivel.nmea_parser.nmea.model.GpsFixQuality;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.spatial.DisplaceOp;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.alvorix.lanvilin.spatial.Projector;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.spatial.buffer.ProjectionBufferBuilder;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.linearref.LocationIndexedLine;

import java.util.Arrays;

public class Utils {
    /**
     * Keys under which fix quality and satellite count are kept in a Location's extras bundle.
     */
    private static final String EXTRA_GPS_QUALITY = "gps_quality";
    private static final String EXTRA_SAT_COUNT = "sat_count";
    /**
     * Low speed processing mode.<br>
     * The camera keeps the current map bearing instead of the requested one.
     */
    public static boolean isLowSpeed = lanviLinSettings.getPref("APP_LOW_SPEED", false);


    public static float distanceBetween(Coordinate p1, Coordinate p2) {
        float[] results = new float[1];
        Location.distanceBetween(p1.y, p1.x, p2.y, p2.x, results);
        return results[0];
    }

    /**
     * The array has room for two values, so the result holds the distance and the initial bearing
     * but not the final bearing.
     */
    public static float[] distanceBearingBetween(Coordinate p1, Coordinate p2) {
        float[] results = new float[2];
        Location.distanceBetween(p1.y, p1.x, p2.y, p2.x, results);
        return results;
    }

    public static float distanceBetween(LatLng p1, LatLng p2) {
        float[] results = new float[1];
        Location.distanceBetween(p1.latitude, p1.longitude, p2.latitude, p2.longitude, results);
        return results[0];
    }

    public static float[] distanceBearingBetween(LatLng p1, LatLng p2) {
        float[] results = new float[2];
        Location.distanceBetween(p1.latitude, p1.longitude, p2.latitude, p2.longitude, results);
        return results;
    }

    /**
     * @param pStart Start point for delta from second segment end.
     * @param pEnd   End point of second segment.
     * @return point that very close to second segment end.
     */
    public static LatLng calcVeryClosePoint(LatLng pStart, LatLng pEnd) {
        // The distance is shortened by this fixed delta, so the displaced point lands just short
        // of pEnd along the initial bearing from pStart.
        double deltaDistance = 5e-7;
        float[] distanceBearing = distanceBearingBetween(pStart, pEnd);
        return DisplaceOp.displacePoint(pStart, distanceBearing[1], distanceBearing[0] - deltaDistance);
    }

    /**
     * b1 is the bearing of s1 taken backwards, from its second point to its first, and b2 is the
     * forward bearing of s2; only the first two points of each line are read. Both lie in [0,
     * 360), so b2 - b1 + 360 is positive. For example, s1 heading east gives b1 about 270 and s2
     * heading north gives b2 0, so the result is 90.
     */
    public static float bearingBetween(LineString s1, LineString s2) {
        float b1 = normalizeAngle360(distanceBearingBetween(s1.getCoordinateN(1), s1.getCoordinateN(0))[1]);
        float b2 = normalizeAngle360(distanceBearingBetween(s2.getCoordinateN(0), s2.getCoordinateN(1))[1]);
        return normalizeAngle360(b2 - b1 + 360);
    }

    public static double distancePointLine(LatLng point, LineString line) {
        Projector p = SpatialUtils.getEqualDistanceProjector();
        CoordinateSequence projectedPoint = p.forward(new LatLngSequence(Arrays.asList(point)));
        // The cast requires the line to be backed by a LatLngSequence; any other sequence throws
        // ClassCastException.
        CoordinateSequence projectedLine = p.forward((LatLngSequence) line.getCoordinateSequence());
        // A two-point line is measured to the infinite line through its ends, so a point beyond an
        // end is not measured to that end. Longer lines use ordinary geometry distance in
        // projected units.
        if (line.getNumPoints() == 2) {
            LineSegment checkLine = new LineSegment(projectedLine.getCoordinate(0), projectedLine.getCoordinate(1));
            return checkLine.distancePerpendicular(projectedPoint.getCoordinate(0));
        }
        GeometryFactory geometryFactory = SpatialUtils.getDefaultGeometryFactory();
        return geometryFactory.createLineString(projectedLine).distance(geometryFactory.createPoint(projectedPoint));
    }

    /**
     * This works directly in longitude and latitude degrees, without a projection.
     * LineSegment.project projects onto the line through the segment, so for a two-point line the
     * result can fall past either end. For longer lines the nearest segment is chosen first.
     */
    public static LatLng projectPointToLine(LatLng p, LineString line) {
        LineSegment segment;
        if (line.getNumPoints() == 2) {
            segment = new LineSegment(line.getCoordinateN(0), line.getCoordinateN(1));
        } else {
            segment = new LocationIndexedLine(line).project(toCoordinate(p)).getSegment(line);
        }
        Coordinate coordinate = segment.project(toCoordinate(p));
        return toLatLng(coordinate);
    }

    /**
     * This returns the signed difference a1 - a2 wrapped into [-180, 180] through atan2. For
     * example, a1 = 10 and a2 = 350 give -340, which comes back as 20.
     */
    public static double angleDelta(float a1, float a2) {
        double deltaRad = Math.toRadians(normalizeAngle360(a1) - normalizeAngle360(a2));

        return Math.toDegrees(Math.atan2(Math.sin(deltaRad), Math.cos(deltaRad)));
    }

    public static LatLng toLatLng(Location loc) {
        return new LatLng(loc.getLatitude(), loc.getLongitude());
    }

    public static LatLng toLatLng(Coordinate coord) {
        return new LatLng(coord.y, coord.x);
    }

    public static Coordinate toCoordinate(LatLng latLng) {
        return new Coordinate(latLng.longitude, latLng.latitude);
    }


    /**
     * Only one turn is subtracted, and only above 180, so 270 becomes -90 while values at or below
     * 180, including negatives, pass through unchanged.
     */
    public static float normalizeAngle180(float angle) {
        if (angle > 180) {
            return angle - 360f;
        }
        return angle;
    }

    /**
     * Java's % keeps the sign of the dividend, so the result lies in [0, 360) only for inputs at
     * or above -360. For example, -30 becomes 330, but -400 becomes -40.
     */
    public static float normalizeAngle360(float angle) {
        return (angle + 360) % 360;
    }

    public static double normalizeAngle180(double angle) {
        if (angle > 180) {
            return angle - 360d;
        }
        return angle;
    }

    public static double normalizeAngle360(double angle) {
        return (angle + 360) % 360;
    }

    /**
     * The envelope of an empty geometry has no coordinates, so the builder throws and this returns
     * null, the same as for a null geometry.
     */
    public static LatLngBounds envelopeToBounds(Geometry geometry) {
        if (geometry == null) {
            return null;
        }
        LatLngBounds.Builder latLngBoundsBuilder = LatLngBounds.builder();
        for (Coordinate coord : geometry.getEnvelope().getCoordinates()) {
            latLngBoundsBuilder.include(toLatLng(coord));
        }
        try {
            return latLngBoundsBuilder.build();
        } catch (IllegalStateException ignore) {
            return null;
        }
    }

    public static Envelope boundsToEnvelope(LatLngBounds latLngBounds) {
        return new Envelope(latLngBounds.southwest.longitude, latLngBounds.northeast.longitude,
                latLngBounds.southwest.latitude, latLngBounds.northeast.latitude);
    }


    /*
     * CameraControl
     * */
    private static CameraPosition tempCameraPosition;
    /**
     * This is true while a callback-tracked animation started here is running. animateCamera sets
     * it false for PiP moves, and the callbacks clear it.
     */
    private static boolean isAnimateCamera = false;

    public static boolean isAnimateCamera() {
        return isAnimateCamera;
    }

    public static CameraPosition animateCameraPosBearing(GoogleMap gMap, LatLng newPos, float bearing, int duration) {
        return animateCamera(gMap, newPos, null, null, bearing, duration, false);
    }

    /**
     * With a target pending, the zoom delta stacks on the pending zoom, so two quick +1 calls from
     * 15 reach 17 rather than a value based on the map's mid-animation zoom.
     */
    public static CameraPosition animateCameraZoom(GoogleMap gMap, float zoom) {
        isAnimateCamera = true;
        if (tempCameraPosition != null) {
            tempCameraPosition = new CameraPosition.Builder(tempCameraPosition)
                    .zoom(tempCameraPosition.zoom + zoom)
                    .build();
            gMap.animateCamera(CameraUpdateFactory.newCameraPosition(tempCameraPosition), callback(tempCameraPosition));
            return tempCameraPosition;
        }
        return animateCamera(gMap, null, gMap.getCameraPosition().zoom + zoom, null, null, null, false);
    }

    public static CameraPosition animateCameraTilt(GoogleMap gMap, float tilt) {
        return animateCamera(gMap, null, null, tilt, null, null, false);
    }

    /**
     * The callback is tied to the target it was created for so that onCancel can tell whether a
     * newer request has replaced it.
     */
    private static GoogleMap.CancelableCallback callback(final CameraPosition target) {
        return new GoogleMap.CancelableCallback() {
            public void onFinish() {
                tempCameraPosition = null;
                isAnimateCamera = false;
            }

            // Cancelling clears the pending target and the flag, as finishing does, unless a newer
            // animation, whose start cancelled this one, has already replaced the target.
            public void onCancel() {
                if (tempCameraPosition == target) {
                    tempCameraPosition = null;
                    isAnimateCamera = false;
                }
            }
        };
    }

    /**
     * Each null argument falls back to the pending target's value, or to the map's current value
     * when nothing is pending. The low-speed mode then forces the map's live bearing and is the
     * only mode that enables rotate gestures.
     */
    public static CameraPosition animateCamera(GoogleMap gMap, LatLng pos, Float zoom, Float tilt, Float bearing, Integer duration, boolean isPipMode) {
        CameraPosition currentCameraPosition = gMap.getCameraPosition();
        if (bearing == null) {
            if (tempCameraPosition == null) {
                bearing = currentCameraPosition.bearing;
            } else {
                bearing = tempCameraPosition.bearing;
            }
        }
        if (isLowSpeed) {
            bearing = gMap.getCameraPosition().bearing;

        }
        gMap.getUiSettings().setRotateGesturesEnabled(isLowSpeed);

        tempCameraPosition = new CameraPosition(
                pos == null ? (tempCameraPosition == null) ? currentCameraPosition.target : tempCameraPosition.target : pos,
                zoom == null ? (tempCameraPosition == null) ? currentCameraPosition.zoom : tempCameraPosition.zoom : zoom,
                tilt == null ? (tempCameraPosition == null) ? currentCameraPosition.tilt : tempCameraPosition.tilt : tilt,
                bearing

        );
        // PiP mode jumps the camera with no callback, so the flag is false while the new target
        // stays pending and later calls build on it.
        isAnimateCamera = !isPipMode;
        if (isPipMode) {
            gMap.moveCamera(CameraUpdateFactory.newCameraPosition(tempCameraPosition));
        } else if (duration == null) {
            gMap.animateCamera(CameraUpdateFactory.newCameraPosition(tempCameraPosition), callback(tempCameraPosition));
        } else {
            gMap.animateCamera(CameraUpdateFactory.newCameraPosition(tempCameraPosition), duration, callback(tempCameraPosition));
        }

        return tempCameraPosition;
    }

    /**
     * The pending target is cleared so later calls start from the map's actual position. No
     * callback is attached here, so isAnimateCamera is left as it was.
     */
    public static void animateCamera(GoogleMap gMap, LatLngBounds bounds, Integer duration) {
        tempCameraPosition = null;
        int padding = lanviLinApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp16_24);
        if (duration == null) {
            gMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
        } else {
            gMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding), duration, null);
        }
    }

    // GpsFixQuality in meta data of loc
    public static void fixQualityToLoc(Location loc, GpsFixQuality fixQuality) {
        // Any existing extras bundle is reused, so other keys in it are kept. setExtras attaches
        // the new bundle when the Location had none.
        Bundle bundle = loc.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putSerializable(EXTRA_GPS_QUALITY, fixQuality);
        loc.setExtras(bundle);
    }

    public static GpsFixQuality fixQualityFromLocation(Location loc) {
        Bundle bundle = loc.getExtras();
        if (bundle != null) {
            if (bundle.containsKey(EXTRA_GPS_QUALITY)) {
                return (GpsFixQuality) bundle.getSerializable(EXTRA_GPS_QUALITY);
            }
        }
        return null;
    }

    // GpsSatCount in meta data of loc
    public static void satCountToLoc(Location loc, int satCount) {
        Bundle bundle = loc.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt(EXTRA_SAT_COUNT, satCount);
        loc.setExtras(bundle);
    }

    /**
     * A missing key yields 0, which cannot be told apart from a stored count of zero.
     */
    public static int satCountFromLocation(Location loc) {
        Bundle bundle = loc.getExtras();
        if (bundle != null) {
            if (bundle.containsKey(EXTRA_SAT_COUNT)) {
                return bundle.getInt(EXTRA_SAT_COUNT);
            }
        }
        return 0;
    }


    /**
     * Null maps to 0, INVALID to 3, the RTK, WAAS and simulated group to 1, and GPS, DGPS and any
     * other value to 2.
     */
    public static int getFixQualityLevel(GpsFixQuality fixQuality) {
        if (fixQuality == null) return 0;
        switch (fixQuality) {
            case INVALID:
                return 3;
            case RTK:
            case FRTK:
            case RTKAGE:
            case WAAS:
            case SIMULATED:
                return 1;
            case DGPS:
            case GPS:
            default:
                return 2;
        }
    }

    /**
     * The switch on a null enum throws NullPointerException, so the argument must be non-null.
     * WAAS is shown under the DGPS name.
     */
    public static String toDisplayName(GpsFixQuality gpsFixQuality) {
        switch (gpsFixQuality) {
            case RTK:
            case FRTK:
            case DGPS:
                return gpsFixQuality.name();
            case RTKAGE:
                return "RTK Age";
            case WAAS:
                return GpsFixQuality.DGPS.name();
            case GPS:
                return "GPS";
            case INVALID:
            case SIMULATED:
            default:
                return "GPS";
        }
    }

    /**
     * The camera first jumps to fit the bounds so that the zoom this produces can be read and used
     * as the minimum zoom. The target is then pinned to the center. The idle listener frees the
     * target to range over the whole bounds only while zoomed in past that level. It replaces any
     * idle listener already set on the map.
     */
    public static void lockCamera(Context context, GoogleMap googleMap, LatLngBounds bounds) {
        LatLngBounds centerBounds = new LatLngBounds(bounds.getCenter(), bounds.getCenter());
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, context.getResources().getDimensionPixelSize(R.dimen.dp32_64)));
        float boundsZoom = googleMap.getCameraPosition().zoom;
        googleMap.setLatLngBoundsForCameraTarget(centerBounds);
        googleMap.setMinZoomPreference(boundsZoom);
        googleMap.setOnCameraIdleListener(() -> googleMap.setLatLngBoundsForCameraTarget(googleMap.getCameraPosition().zoom > boundsZoom ? bounds : centerBounds));
    }


    /**
     * The polygon is shrunk inward by half the width on each side in projected space before its
     * area is taken; a width of 4 buffers by -2.
     */
    public static double calculateArea(Polygon polygon, double widthMeters){
        return new ProjectionBufferBuilder()
                .forward(polygon)
                .buffer(-widthMeters / 2.0)
                .getProjectedBuffer()
                .getArea();
    }

}
