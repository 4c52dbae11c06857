/*
 * Collects the two ends of a guidance line and hands them to a subclass, which builds a
 * NavRouteConfiguration from the track's coverage width and the chosen pattern. The ends come
 * either as indices into the track's recorded point sequence or as manually entered positions; a
 * subclass may instead use a selected track. Callers check canSetA or canSetB, then call setA or
 * setB, which record the index of the last point currently in the sequence. getPointA and
 * getPointB prefer manual points over indexed ones. reset clears the points and the selected track
 * but keeps the pattern and coverage width.
 */
package com.lanvilin.gps_guidance.nav.configurator;

import com.lanvilin.gps_guidance.nav.NavPattern;
import com.lanvilin.gps_guidance.nav.NavRouteConfiguration;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.spatial.DisplaceOp;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.vividsolutions.jts.geom.LineString;

public abstract class NavRouteConfigurator {
    /**
     * Minimum separation, measured with Utils.distanceBetween, between point A and the newest
     * track point before B may be set.
     */
    protected static final double MIN_POINT_DISTANCE = 10;
    protected LatLngSequence latLngSequence;
    protected NavPattern pattern;

    /**
     * -1 means unset; isASet, isBSet and the subclasses test for this value.
     */
    protected int pointAindex = -1;
    protected int pointBindex = -1;
    protected LatLng pointAManual;
    protected LatLng pointBManual;
    protected LineString selectedTrack;
    protected double coverageWidth;

    public NavRouteConfigurator(TrackEntity track) {
        // The cast requires the track geometry to be backed by a LatLngSequence; otherwise a
        // ClassCastException is thrown.
        this.latLngSequence = (LatLngSequence) track.getTrack().getCoordinateSequence();
        this.coverageWidth = track.getCoverageWidth();
    }

    public void setA() {
        pointAindex = latLngSequence.size() - 1;
    }

    public void setB() {
        pointBindex = latLngSequence.size() - 1;
    }


    public void setAManual(LatLng latLng) {
        pointAManual = latLng;
    }

    public void setBManual(LatLng latLng) {
        pointBManual = latLng;
    }

    public boolean canSetA() {
        return latLngSequence.size() > 0;
    }

    public boolean canSetB() {
        return canSetA()
                && pointAindex != -1
                && Utils.distanceBetween(latLngSequence.get(pointAindex), latLngSequence.get(latLngSequence.size() - 1)) >= MIN_POINT_DISTANCE;
    }

    public boolean isASet() {
        return pointAindex != -1;
    }

    public boolean isBSet() {
        return pointBindex != -1;
    }

    public boolean isAManualSet() {
        return pointAManual != null;
    }

    public boolean isBManualSet() {
        return pointBManual != null;
    }

    public abstract NavRouteConfiguration createConfiguration();

    public int getPointAindex() {
        return pointAindex;
    }

    public void setPointAindex(int pointAindex) {
        this.pointAindex = pointAindex;
    }

    public int getPointBindex() {
        return pointBindex;
    }

    public void setPointBindex(int pointBindex) {
        this.pointBindex = pointBindex;
    }

    public LatLng getPointA() {
        if (pointAManual != null)
            return pointAManual;
        else
            return isASet() ? latLngSequence.get(pointAindex) : null;
    }

    public LatLng getPointB() {
        if (pointBManual != null)
            return pointBManual;
        else
            return isBSet() ? latLngSequence.get(pointBindex) : null;
    }

    public void setPattern(NavPattern pattern) {
        this.pattern = pattern;
    }

    public void reset() {
        pointAindex = -1;
        pointBindex = -1;
        pointAManual = null;
        pointBManual = null;
        selectedTrack = null;
    }

    public LineString getSelectedTrack() {
        return selectedTrack;
    }

    public void setSelectedTrack(LineString selectedTrack) {
        this.selectedTrack = selectedTrack;
    }

    /**
     * Returns p1 moved by length further along the direction from p0 to p1.
     */
    protected LatLng extendSegment(LatLng p0, LatLng p1, double length) {
        // Element 1 of the returned array is taken as the bearing, and the new point lies length
        // beyond p1 on it, so it ends up roughly length plus the p0-p1 distance from p0.
        double bearing = Utils.distanceBearingBetween(p0, p1)[1];
        return DisplaceOp.displacePoint(p1, bearing, length);
    }
}
