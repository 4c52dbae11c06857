/*
 * Tracks a latitude and longitude rectangle through two corners: topLeft holds the larger latitude
 * and smaller longitude, and bottomRight holds the smaller latitude and larger longitude. A box is
 * built from explicit edges, copied from another box, or derived from the extremes of a list of
 * points. addPoint and addRecBound then only push edges outward. getCenter recomputes the midpoint
 * from the corners on each call, and inBound compares longitudes directly, reading the box as
 * running from the left longitude up to the right one.
 */
package com.alvorix.lanvilin.map;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class RecBounds {

    private LatLng topLeft;
    private LatLng bottomRight;
    private LatLng center;

    public RecBounds() {
        reset();
    }

    public RecBounds(RecBounds rec) {
        // Each corner is copied into a new LatLng, and the center comes from getCenter, the
        // midpoint of the source's corners.
        this.topLeft = new LatLng(rec.getTopLeft().latitude, rec.getTopLeft().longitude);
        this.bottomRight = new LatLng(rec.getBottomRight().latitude, rec.getBottomRight().longitude);
        this.center = new LatLng(rec.getCenter().latitude, rec.getCenter().longitude);
    }

    public RecBounds(int latTop, int longLeft, int latBottom, int longRight) {

        this.topLeft = new LatLng(latTop, longLeft);
        this.bottomRight = new LatLng(latBottom, longRight);
        // Midpoint of the edges: latTop 10, latBottom 2, longLeft 20 and longRight 30 give a
        // center of (6, 25).
        this.center = new LatLng(this.bottomRight.latitude + ((this.topLeft.latitude - bottomRight.latitude) / 2),
                this.topLeft.longitude + ((this.bottomRight.longitude - topLeft.longitude) / 2));
    }

    public RecBounds(ArrayList<LatLng> contour) {

        // borderTop collects the minimum latitude, borderBottom the maximum
        double borderTop   = 80000000;
        double borderBottom= -80000000;
        double borderLeft  = 180000000;
        double borderRight = -180000000;

        double lat_center = 0.0;
        double long_center = 0.0;
        for (LatLng recBound : contour) {
            borderLeft = (borderLeft > recBound.longitude) ? recBound.longitude : borderLeft;
            borderRight = (borderRight < recBound.longitude) ? recBound.longitude : borderRight;

            borderTop = (borderTop > recBound.latitude) ? recBound.latitude : borderTop;
            borderBottom = (borderBottom < recBound.latitude) ? recBound.latitude : borderBottom;

            // Scaling each coordinate down by 1E6 before summing and back up afterwards still
            // yields the plain mean of the latitudes and longitudes, which is truncated toward
            // zero when the center is built.
            lat_center  += (recBound.latitude/(1E6));
            long_center += (recBound.longitude/(1E6));
        }

        // An empty contour divides zero by zero here, and the resulting NaN becomes 0 in the int
        // cast.
        lat_center = (lat_center * (1E6)) / (double) contour.size();
        long_center = (long_center * (1E6)) / (double) contour.size();

        // The largest latitude and smallest longitude form topLeft; the smallest latitude and
        // largest longitude form bottomRight.
        this.topLeft = new LatLng(borderBottom, borderLeft);
        this.bottomRight = new LatLng(borderTop, borderRight);
        this.center = new LatLng((int) lat_center, (int) long_center);
    }

    public void addPoint(LatLng point) {
        // A smaller longitude moves the left edge, a larger latitude the top edge, a larger
        // longitude the right edge and a smaller latitude the bottom edge. With top 10, left 20,
        // bottom 2 and right 30, the point (12, 35) gives top 12 and right 35.
        topLeft = (point.longitude < topLeft.longitude) ? new LatLng(topLeft.latitude, point.longitude) : topLeft;
        topLeft = (point.latitude > topLeft.latitude) ? new LatLng(point.latitude, topLeft.longitude) : topLeft;

        bottomRight = (point.longitude > bottomRight.longitude) ? new LatLng(bottomRight.latitude, point.longitude) : bottomRight;
        bottomRight = (point.latitude < bottomRight.latitude) ? new LatLng(point.latitude, bottomRight.longitude) : bottomRight;
    }

    public void addRecBound(RecBounds rec) {
        // Same widening as addPoint, using the other box's corners.
        topLeft = (rec.getTopLeft().longitude < topLeft.longitude) ? new LatLng(topLeft.latitude, rec.getTopLeft().longitude) : topLeft;
        topLeft = (rec.getTopLeft().latitude > topLeft.latitude) ? new LatLng(rec.getTopLeft().latitude, topLeft.longitude) : topLeft;

        bottomRight = (rec.getBottomRight().longitude > bottomRight.longitude) ? new LatLng(bottomRight.latitude, rec.getBottomRight().longitude): bottomRight;
        bottomRight = (rec.getBottomRight().latitude < bottomRight.latitude) ? new LatLng(rec.getBottomRight().latitude, bottomRight.longitude): bottomRight;
    }

    public LatLng getTopLeft() {
        return topLeft;
    }

    public LatLng getBottomRight() {
        return bottomRight;
    }

    public LatLng getCenter(){
        return new LatLng(this.bottomRight.latitude + ((this.topLeft.latitude - bottomRight.latitude) / 2),
                this.topLeft.longitude + ((this.bottomRight.longitude - topLeft.longitude) / 2));
    }

    public void reset(){
        // Builds an inverted box, with LatLng clamping these latitudes to -90 and 90, so topLeft
        // sits lowest and bottomRight highest. The first addPoint or addRecBound therefore
        // replaces every edge, and until then inBound is false for any point.
        final int borderTop   = -80000000;
        final int borderBottom= 80000000;
        final int borderLeft  = -180;
        // Kept just below 180 because LatLng normalizes longitudes into [-180, 180), where 180
        // itself would become -180.
        final double borderRight = Math.nextDown(180.0);

        this.topLeft = new LatLng(borderTop, borderRight);
        this.bottomRight = new LatLng(borderBottom, borderLeft);
        this.center = new LatLng(0, 0);
    }

    public boolean inBound(LatLng point){
        // All four edges are inclusive, so a point exactly on an edge or corner counts as inside.
        return ((topLeft.latitude >= point.latitude) && (point.latitude >= bottomRight.latitude))
                && ((bottomRight.longitude >= point.longitude) && (point.longitude >= topLeft.longitude));
    }
}
