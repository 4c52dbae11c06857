/*
 * Fluent builder that keeps styling for a track's line in polyline options and for its coverage in
 * polygon options, plus the track and a buffer-only flag. Each setter changes the held options and
 * returns this for chaining, and the getters read the values back from the same options. The
 * package-private accessors hand out these live options objects, so changes made through them show
 * up in the getters too.
 */
package com.alvorix.lanvilin.maps.model;

import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.alvorix.lanvilin.db.entity.TrackEntity;

public class TrackOverlayOptions
{
    private final PolylineOptions polylineOptions;
    private final PolygonOptions polygonOptions;

    /**
     * Null until track is called.
     */
    private TrackEntity track; // Track model

    /**
     * Defaults to false; this class only stores it.
     */
    private boolean bufferOnly;

    public TrackOverlayOptions()
    {
        // Starting styles come from the factory; setters then override single properties.
        this.polylineOptions = MapOptionsFactory.newTrackLineOptions();
        this.polygonOptions = MapOptionsFactory.newTrackCoverageOptions();
    }

    /**
     * Stored by reference with no check, so null is accepted.
     */
    public TrackOverlayOptions track(TrackEntity track)
    {
        this.track = track;
        return this;
    }

    public TrackOverlayOptions trackLineWidth(float width)
    {
        polylineOptions.width(width);
        return this;
    }

    public TrackOverlayOptions trackLineColor(int color)
    {
        polylineOptions.color(color);
        return this;
    }

    public TrackOverlayOptions trackCoverageStrokeWidth(float width)
    {
        polygonOptions.strokeWidth(width);
        return this;
    }

    public TrackOverlayOptions trackCoverageStrokeColor(int color)
    {
        polygonOptions.strokeColor(color);
        return this;
    }

    public TrackOverlayOptions trackCoverageColor(int color)
    {
        polygonOptions.fillColor(color);
        return this;
    }

    public TrackOverlayOptions zIndex(float zIndex)
    {
        // zIndex(5) puts the coverage at 5 and the line at 6.
        polylineOptions.zIndex(zIndex + 1); // track line is drawn above the coverage
        polygonOptions.zIndex(zIndex);
        return this;
    }

    public TrackOverlayOptions trackLineVisible(boolean visible)
    {
        polylineOptions.visible(visible);
        return this;
    }

    public TrackOverlayOptions trackCoverageVisible(boolean visible)
    {
        polygonOptions.visible(visible);
        return this;
    }

    /**
     * If true, the ends of the segments will be connected using an arc of the Earth's
     * curvature.
     *
     * @param geodesic
     */
    public TrackOverlayOptions geodesic(boolean geodesic)
    {
        // Both options get the flag, which lets isGeodesic read only the line's value.
        polylineOptions.geodesic(geodesic);
        polygonOptions.geodesic(geodesic);
        return this;
    }

    public TrackOverlayOptions bufferOnly(boolean bufferOnly)
    {
        this.bufferOnly = bufferOnly;
        return this;
    }

    public TrackEntity getTrack()
    {
        return track;
    }

    public float getTrackLineWidth()
    {
        return polylineOptions.getWidth();
    }

    public int getTrackLineColor()
    {
        return polylineOptions.getColor();
    }

    public float getTrackCoverageStrokeWidth()
    {
        return polygonOptions.getStrokeWidth();
    }

    public int getTrackCoverageStrokeColor()
    {
        return polygonOptions.getStrokeColor();
    }

    public int getTrackCoverageColor()
    {
        return polygonOptions.getFillColor();
    }

    public float getZIndex()
    {
        // This reads the coverage's value, which is the value passed: zIndex(5) then
        // getZIndex() returns 5.
        return polygonOptions.getZIndex();
    }

    public boolean isTrackLineVisible()
    {
        return polylineOptions.isVisible();
    }

    public boolean isTrackCoverageVisible()
    {
        return polygonOptions.isVisible();
    }

    public boolean isVisible()
    {
        // True if either part is visible; false only when both are hidden.
        return isTrackCoverageVisible() || isTrackLineVisible();
    }

    public boolean isGeodesic()
    { // polygon geodesic set by the same way
        return polylineOptions.isGeodesic();
    }

    public boolean isBufferOnly()
    {
        return bufferOnly;
    }

    /**
     * Returns the held instance, not a copy, so callers style the same line this object reports
     * on.
     */
    PolylineOptions getTrackLineOptions()
    {
        return polylineOptions;
    }

    PolygonOptions getTrackCoverageOptions()
    {
        return polygonOptions;
    }
}
