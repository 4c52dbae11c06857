/*
 * Extends the segmented line with a second, two-point polyline joining the first and last points
 * of the line's non-ring part, rebuilt after each segment update. The second line is drawn on the
 * first notifyChanged that sees at least two points, and later calls only move its ends. remove
 * and setVisible handle it alongside the segments.
 */
package com.alvorix.lanvilin.maps.model;

import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.vividsolutions.jts.geom.LineString;

/**
 * Draws field overlay for recording activity. Use {@link #notifyChanged() notifyChanged} to update overlay
 */
@Deprecated
public class RecordingFieldOverlay extends SegmentedPolylineOverlay
{

    private Polyline secondaryPolyline;
    /**
     * Reused holder for the two end points; it is cleared and refilled on every update.
     */
    private LatLngSequence secondaryLineSequence = new LatLngSequence();

    private PolylineOptions secondaryPolylineOptions;

    public RecordingFieldOverlay(LineString line, PolylineOptions primaryPolylineOptions, PolylineOptions secondaryPolylineOptions)
    {
        super(line, primaryPolylineOptions);
        init(secondaryPolylineOptions);
    }

    public RecordingFieldOverlay(LineString line, PolylineOptions primaryPolylineOptions, PolylineOptions secondaryPolylineOptions, int segmentLength)
    {
        super(line, primaryPolylineOptions, segmentLength);
        init(secondaryPolylineOptions);
    }

    private void init(PolylineOptions secondaryPolylineOptions)
    {
        this.secondaryPolylineOptions = secondaryPolylineOptions;
    }

    @Override
    public void remove()
    {
        super.remove();
        if(secondaryPolyline != null)
        {
            secondaryPolyline.remove();
            secondaryPolyline = null;
        }
    }

    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        if(secondaryPolyline != null)
        {
            secondaryPolyline.setVisible(visible);
        }
    }

    @Override
    public void notifyChanged()
    {
        super.notifyChanged();

        int size = getNonRingSize();

        // For a closed line A,B,C,A the non-ring size is 3, so the second line runs from A to C
        // rather than collapsing onto A.
        if(size >= 2)
        {
            secondaryLineSequence.clear();
            secondaryLineSequence.add(lineSequence.get(0));
            secondaryLineSequence.add(lineSequence.get(size - 1));

            if(secondaryPolyline == null)
            {
                // The options may already hold points, so they are cleared before the two ends are
                // added.
                secondaryPolylineOptions.getPoints().clear();
                secondaryPolyline = gMap.addPolyline(secondaryPolylineOptions.addAll(secondaryLineSequence));
            }
            else
            {
                secondaryPolyline.setPoints(secondaryLineSequence);
            }
        }
    }
}
