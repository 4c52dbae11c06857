/*
 * Splits a growing line into map polylines of at most segmentLength points, drawing only what was
 * appended since the last update. Consecutive segments share their boundary point, so the line has
 * no gaps. A short trailing segment is drawn and then replaced in place on the next update until
 * it fills. position marks where the next full segment begins, needReplaceLastSegment says whether
 * the last polyline is that provisional tail, and add stores the map and triggers the first draw.
 */
package com.alvorix.lanvilin.maps.model;

import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.vividsolutions.jts.geom.LineString;

import java.util.LinkedList;

/**
 * Draws polyline as a sequence of polylines
 *
 * @see com.alvorix.lanvilin.maps.model.RecordingFieldOverlay
 */
public class SegmentedPolylineOverlay implements MapOverlay
{

    protected static final int DEFAULT_SEGMENT_LENGTH = 100; // LatLng sequence length for single polyline

    protected LinkedList<Polyline> segments;
    protected LatLngSequence lineSequence;
    protected PolylineOptions polylineOptions;
    /**
     * Index of the first point of the next full segment; only full segments advance it.
     */
    protected int position;
    protected int segmentLength;
    protected GoogleMap gMap;
    protected boolean needReplaceLastSegment;

    public SegmentedPolylineOverlay(LineString line, PolylineOptions polylineOptions, int segmentLength)
    {
        this.segments = new LinkedList<>();

        // The loop steps by segmentLength - 1, so a length of 1 would never advance.
        if(segmentLength < 2)
        {
            throw new IllegalArgumentException("Segment length must be >= 2");
        }

        this.lineSequence = (LatLngSequence) line.getCoordinateSequence();
        this.polylineOptions = polylineOptions;
        this.segmentLength = segmentLength;
    }

    public SegmentedPolylineOverlay(LineString line, PolylineOptions polylineOptions)
    {
        this(line, polylineOptions, DEFAULT_SEGMENT_LENGTH);
    }

    @Override
    public void add(GoogleMap gMap)
    {
        this.gMap = gMap;
        notifyChanged();
    }

    @Override
    public void remove()
    {
        for(Polyline segment : segments)
        {
            segment.remove();
        }
        segments.clear();
        // The map is kept, so a later notifyChanged redraws the whole line from index 0.
        position = 0;
        needReplaceLastSegment = false;
    }

    @Override
    public void setVisible(boolean visible)
    {
        // The options carry the visibility to segments added later; drawn ones are set here.
        polylineOptions.visible(visible);
        for(Polyline segment : segments)
        {
            segment.setVisible(visible);
        }
    }

    @Override
    public boolean isVisible()
    {
        return polylineOptions.isVisible();
    }

    @Override
    public LatLngBounds getBounds()
    {
        return null;
    }

    @Override
    public void onCameraIdle() { }

    /**
     * Adds only new segments to the map.
     */
    public void notifyChanged()
    {
        final int nonRingSize = getNonRingSize();

        // Returns early before add, or when the last full segment already ends on the last point.
        if(gMap == null || (nonRingSize) - 1 == position)
        {
            return;
        }

        // With segmentLength 100 and 250 points, segments 0-99 and 99-198 are added, position
        // becomes 198, and the tail 198-249 is drawn provisionally. At 300 points the tail is
        // replaced by 198-297, and a new tail 297-299 is added.
        for(int i = position; i + segmentLength <= nonRingSize; i += segmentLength - 1)
        {
            if(needReplaceLastSegment)
            {
                needReplaceLastSegment = false;
                updateLastSegment(i, i + segmentLength);
            }
            else
            {
                addSegment(i, i + segmentLength);
            }
            position = i + segmentLength - 1;
        }

        // Draw remainder
        if(nonRingSize - position > 1)
        {
            if(needReplaceLastSegment)
            {
                updateLastSegment(position, nonRingSize);
            }
            else
            {
                addSegment(position, nonRingSize);
            }
            needReplaceLastSegment = true;
        }
    }

    protected void addSegment(int begin, int end)
    {
        polylineOptions.getPoints().clear();
        polylineOptions.addAll(lineSequence.subList(begin, end));

        Polyline polyline = gMap.addPolyline(polylineOptions);
        segments.add(polyline);
    }

    protected void updateLastSegment(int begin, int end)
    {
        try
        {
            // An empty segment list makes getLast throw; that and any other failure is only
            // logged.
            segments.getLast().setPoints(lineSequence.subList(begin, end));
        }
        catch(Exception e)
        {
            Log.e("updateLastSegment", e.toString());
        }
    }

    public int getNonRingSize()
    {
        // A closed line drops its repeated closing point, so five points with first equal to last
        // count as four.
        if(lineSequence.size() > 1 && lineSequence.get(0).equals(lineSequence.get(lineSequence.size() - 1)))
        {
            return lineSequence.size() - 1;
        }
        else
        {
            return lineSequence.size();
        }
    }

}
