/*
 * Turns a stream of position fixes into navigation hints that tell how far and on which side the
 * user is from the current pass of a route, and pushes them to listeners. startNav sets the route
 * builder and marks the helper running, and onStatusChanged then does the work for each fix. Each
 * fix is projected onto the pass by the builder and compared with the previous fix to get heading,
 * side, offset and distance to the field edge. The results are stored in fields, and every
 * listener is sent one NavHint snapshot built from them. stopNav clears the state and sends a
 * final hint with running set to false.
 */
package com.lanvilin.gps_guidance.nav;

import com.lanvilin.gps_guidance.nav.MovementRecognition.MoveType;
import com.lanvilin.gps_guidance.nav.MovementRecognition.TurnType;
import com.lanvilin.gps_guidance.nav.map_builder.AbstractRouteMapBuilder;
import com.lanvilin.gps_guidance.recorder.TrackRecorder;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.spatial.MapOp;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Polygon;

import java.util.LinkedList;
import java.util.List;

@Deprecated
public class NavHelper {

    /**
     * Current user's movement type
     */
    private MoveType moveType = MoveType.STILL;

    /**
     * Current user's Turn type (left/straight/right)
     */
    private TurnType turnType = TurnType.STRAIGHT;

    private boolean running;
    private boolean recording;

    private float bearingDelta;
    private int sideFromPass;
    private float displace;
    private float basePointDistance;
    private double distanceToRouteBound;

    private LatLng prevPointOnTrack;
    private LatLng closestPointOnPass;

    private AbstractRouteMapBuilder routeMapBuilder;


    /**
     * 0 - <b>Distance</b> from the projected point on the pass to the current point
     * 1 - <b>Bearing</b> from the projected point on the pass to the current point
     */
    private float[] lastDisplace = new float[2];

    /**
     * Bearing of the current pass
     */
    private float passBearing;

    private List<NavListener> listeners = new LinkedList<>();

    public NavHelper() {
    }

    /**
     * If navigation is already running, the new builder is ignored and the current one stays in
     * use.
     */
    public void startNav(AbstractRouteMapBuilder routeMapBuilder) {
       if (running) return;
       this.routeMapBuilder = routeMapBuilder;
       startNav();
    }

    public void startNav() {
        if (running) return;
        running = true;
        notifyNavHint();
    }

    /**
     * The hint sent after the reset lets listeners see running as false with zeroed values, though
     * passBearing and lastDisplace keep their last values.
     */
    public void stopNav() {
        if (running) {
            this.routeMapBuilder = null;
            running = false;
            resetValues();
            notifyNavHint();
        }
    }

    private void resetValues() {
        bearingDelta = 0;
        sideFromPass = 0;
        displace = 0;
        basePointDistance = 0;
        routeMapBuilder = null;
        closestPointOnPass = null;
        moveType = MoveType.STILL;
        turnType = TurnType.STRAIGHT;
        distanceToRouteBound = 0;
        prevPointOnTrack = null;
    }

    /**
     * The moveType and prevPointOnTrack fields still hold the previous fix's values while this
     * runs, and updateDistanceToRouteBound reads them that way.
     */
    public void onStatusChanged(LatLng pointOnTrack, MoveType moveType, TurnType turnType) {
        if (!running) {
            return;
        }

        // A heading needs two fixes, so the first fix, or any fix while there is no builder, is
        // only stored.
        if (prevPointOnTrack == null || routeMapBuilder == null) {
            prevPointOnTrack = pointOnTrack;
            return;
        }

        LatLng projectedPoint = routeMapBuilder.onStatusChanged(pointOnTrack, moveType, turnType);
        // When the builder cannot project the fix, prevPointOnTrack is left unchanged, so the next
        // heading is measured from the last fix that produced a hint.
        if (projectedPoint == null) return;

        float[] trackPointToPointValues = Utils.distanceBearingBetween(this.prevPointOnTrack, pointOnTrack);

        // The old distance is kept so that it can be put back if the builder is found to be null
        // after the update.
        double distanceToRouteBound = this.distanceToRouteBound;
        updateDistanceToRouteBound(pointOnTrack);

        if (routeMapBuilder == null) {
            this.distanceToRouteBound = distanceToRouteBound;
            return;
        }

        float passBearing = routeMapBuilder.getCurrentPassBearing();
        float reversePassBearing = Utils.normalizeAngle360(passBearing + 180);

        // Deltas are taken against both directions of the pass, because the user may drive the
        // line either way.
        float bearingDelta = (float) Utils.angleDelta(trackPointToPointValues[1], passBearing);
        float reverseBearingDelta = (float) Utils.angleDelta(trackPointToPointValues[1], reversePassBearing);


        // displacement from the pass, used to decide on which side of it the user is
        lastDisplace = Utils.distanceBearingBetween(projectedPoint, pointOnTrack);

        // The smallest angle between pass and heading is used: pass 0 and heading 200 give 160,
        // which selects passBearing.
        float desiredPassBearing = Math.abs(bearingDelta) >= 90 ? passBearing : reversePassBearing;
        // Subtracting the chosen pass bearing from the displacement bearing puts the result in the
        // pass's own frame. With a desired bearing of 0 and a displacement bearing of 90, the sum
        // is 90, which is below 180, so sideFromPass becomes 1.
        boolean isUserAtLeftFromLine = Utils.normalizeAngle360(lastDisplace[1] + (360 - desiredPassBearing)) < 180;

        this.sideFromPass = (isUserAtLeftFromLine ? 1 : -1);
        // Whichever delta is smaller in magnitude is kept, so the stored value is measured against
        // the direction the user is actually driving.
        this.bearingDelta = Math.abs(bearingDelta) < Math.abs(reverseBearingDelta) ? bearingDelta : reverseBearingDelta;

        this.displace = lastDisplace[0];
        Utils.distanceBetween(pointOnTrack, projectedPoint);
        // This is the distance from the previous fix to the current one, not the offset from the
        // pass.
        this.basePointDistance = trackPointToPointValues[0];

        this.closestPointOnPass = projectedPoint;
        this.moveType = moveType;
        this.turnType = turnType;
        this.passBearing = passBearing;

        notifyNavHint();

        // The previous point is updated only after listeners are notified, so the next fix's
        // heading is measured from this one.
        this.prevPointOnTrack = pointOnTrack;
    }

    /**
     * Looks for where the line of travel, extended from the previous fix through the current one,
     * meets the field perimeter, and stores the distance to that point. The value is 0 when the
     * user is outside the field or when no such point is found. If the alert setting is off, or
     * there is no route or perimeter, the old value is left unchanged.
     */
    private void updateDistanceToRouteBound(LatLng currentPosition) {
        if (routeMapBuilder == null) return;
        RouteEntity entity = routeMapBuilder.getRoute();

        if (!lanviLinSettings.getFieldBoundaryAlert() || entity == null) return;

        Polygon fieldBounds = entity.getPerimeter();
        if (fieldBounds == null) return;

        if (!fieldBounds.contains(SpatialUtils.newPoint(currentPosition))) {
            distanceToRouteBound = 0;
            return;
        }

        // When moving backward, the two endpoints are swapped so that the ray points the way the
        // vehicle travels rather than the way it faces.
        Coordinate coordFrom = Utils.toCoordinate(
                moveType == MoveType.MOVE_BACKWARD ? currentPosition : prevPointOnTrack);
        Coordinate coordTo = Utils.toCoordinate(
                moveType == MoveType.MOVE_BACKWARD ? prevPointOnTrack : currentPosition);
        Coordinate coordinate = MapOp.extensionPoint(
                coordFrom,
                coordTo,
                fieldBounds.getExteriorRing().getCoordinates(),
                true);

        if (coordinate != null) {
            LatLng extensionPoint = Utils.toLatLng(coordinate);
            distanceToRouteBound = Utils.distanceBetween(currentPosition, extensionPoint);
        } else {
            distanceToRouteBound = 0;
        }
    }

    /**
     * Copies the current fields into a new immutable snapshot, so listeners never see later
     * changes.
     */
    public NavHint getCurrentHint() {
        return new NavHint(
                isRunning(),
                recording,
                bearingDelta,
                sideFromPass,
                displace,
                basePointDistance,
                routeMapBuilder,
                closestPointOnPass,
                moveType,
                turnType,
                passBearing,
                distanceToRouteBound
        );
    }

    public float[] getLastDisplace() {
        return lastDisplace;
    }

    /**
     * With no builder, the raw point is returned unchanged. Otherwise the point goes through the
     * same builder call that onStatusChanged uses.
     */
    public LatLng getPojectedPoint(LatLng realPoint, MoveType moveType, TurnType turnType) {
        return routeMapBuilder == null ? realPoint :
                routeMapBuilder.onStatusChanged(realPoint, moveType, turnType);
    }

    public AbstractRouteMapBuilder getRouteMapBuilder() {
        return routeMapBuilder;
    }

    /**
     * A single hint object is shared by all listeners. Null entries in the list are skipped.
     */
    protected void notifyNavHint() {
        NavHint hint = getCurrentHint();
        for (int i = 0; i < listeners.size(); i++) {
            NavListener l = listeners.get(i);
            if (l != null) {
                l.onNavHint(hint);
            }
        }
    }


    public boolean isRunning() {
        return running;
    }

    /**
     * The new listener is sent the current hint at once, so it does not have to wait for the next
     * fix.
     */
    public void addListener(NavListener listener) {
        listeners.add(listener);
        listener.onNavHint(getCurrentHint());
    }

    public void removeListener(NavListener listener) {
        listeners.remove(listener);
    }

    /**
     * Copies the recorder's running flag once, and the flag is not refreshed later by this code.
     */
    public void connectRecordingHelper(TrackRecorder trackRecorder) {
        recording = trackRecorder.isRunning();
    }

    /**
     * This is a non-static inner class, so each hint also holds a reference to the NavHelper that
     * created it.
     */
    public class NavHint {

        public final boolean running;
        public final boolean recording;
        public final float bearingDelta;
        public final int sideFromPass;
        public final float displace;
        public final float basePointDistance;
        public final AbstractRouteMapBuilder routeMapBuilder;
        public final LatLng closestPoint;
        public final MoveType moveType;
        public final TurnType turnType;
        public final float passBearing;
        public final double distanceToRouteBound;


        public NavHint(boolean running, boolean recording, float bearingDelta,
                        int sideFromPass, float displace, float basePointDistance,
                        AbstractRouteMapBuilder routeMapBuilder,
                        LatLng closestPoint, MoveType moveType, TurnType turnType,
                        float passBearing, double distanceToRouteBound) {
            this.running = running;
            this.recording = recording;
            this.bearingDelta = bearingDelta;
            this.sideFromPass = sideFromPass;
            this.displace = displace;
            this.basePointDistance = basePointDistance;
            this.routeMapBuilder = routeMapBuilder;
            this.closestPoint = closestPoint;
            this.moveType = moveType;
            this.turnType = turnType;
            this.passBearing = passBearing;
            this.distanceToRouteBound = distanceToRouteBound;
        }
    }


    /**
     * Implement this to get status changes from NavHelper
     */
    public interface NavListener {

        /**
         * Called each time a navigation hint is produced
         *
         */
        void onNavHint(NavHint hint);
    }
}
