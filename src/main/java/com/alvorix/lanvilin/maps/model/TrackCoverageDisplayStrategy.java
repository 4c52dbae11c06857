/*
 * Base for overlays that show a track's coverage as polygons, which subclasses supply by index and
 * count and refresh in notifyChanged. Visibility lives only in the shared polygon options, and
 * bounds come from the envelope of the track's geometry.
 */
package com.alvorix.lanvilin.maps.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.maps.Utils;
import com.vividsolutions.jts.geom.Polygon;

public abstract class TrackCoverageDisplayStrategy implements MapOverlay
{
    protected PolygonOptions trackCoverageOptions;
    protected TrackEntity track;

    /**
     * The options object is held by reference and gains two points here, so the caller's instance
     * is changed.
     */
    TrackCoverageDisplayStrategy(TrackEntity track, PolygonOptions trackCoverageOptions)
    {
        this.track = track;
        this.trackCoverageOptions = trackCoverageOptions;
        this.trackCoverageOptions.add(new LatLng(0, 0), new LatLng(0, 0)); // add 2 points by default
    }

    protected abstract Polygon getPolygon(int index);

    protected abstract int getPolygonCount();

    public abstract void notifyChanged();

    @Override
    public void setVisible(boolean visible)
    {
        trackCoverageOptions.visible(visible);
    }

    @Override
    public boolean isVisible()
    {
        return trackCoverageOptions.isVisible();
    }

    @Override
    public LatLngBounds getBounds()
    {
        return Utils.envelopeToBounds(track.getTrack());
    }

    @Override
    public void onCameraIdle() { }
}
