package com.alvorix.lanvilin.maps.model;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.alvorix.lanvilin.maps.Utils;
import com.vividsolutions.jts.geom.Envelope;

import java.util.List;

public class PolygonOverlay implements MapOverlay
{
    /**
     * Fallback corner for the bounds when there are no points: a zero-size box at 0,0.
     */
    private static final LatLng EMPTY_POINT = new LatLng(0, 0);
    private PolygonOptions polygonOptions;
    private Polygon polygon;
    private LatLngBounds bounds;
    private Envelope envelope;
    private boolean visible;


    public PolygonOverlay(PolygonOptions polygonOptions)
    {
        this.polygonOptions = polygonOptions;
        this.visible = polygonOptions.isVisible();
        // Bounds come from the option points now; later only setPoints refreshes them, and
        // setHoles and setPolygon leave them as they are.
        buildBounds(polygonOptions.getPoints());
    }

    @Override
    public void add(GoogleMap gMap)
    {
        if(polygon != null)
        {
            throw new IllegalStateException("Overlay already added");
        }
        // add works once; a second call throws until remove clears the polygon.
        polygon = gMap.addPolygon(polygonOptions);
    }

    /**
     * Replaces the map polygon directly, without the already-added check in add.
     */
    public void setPolygon(Polygon polygon)
    {
        this.polygon = polygon;
    }

    @Override
    public void remove()
    {
        // Throws IllegalStateException if the overlay was never added.
        checkOverlayAdded();
        polygon.remove();
        polygon = null;
    }

    @Override
    public void setVisible(boolean visible)
    {
        if(this.visible == visible)
        {
            return;
        }

        this.visible = visible;
        // Before add, visibility is stored in the options so add draws the polygon with it.
        if(polygon != null)
        {
            polygon.setVisible(visible);
        }
        else
        {
            polygonOptions.visible(visible);
        }
    }

    @Override
    public boolean isVisible()
    {
        return visible;
    }

    @Override
    public LatLngBounds getBounds()
    {
        return bounds;
    }

    public Envelope getEnvelope()
    {
        return envelope;
    }

    @Override
    public void onCameraIdle() { }

    /**
     * Wrapper for Polygon.getPoints()
     *
     * @return The polygon points
     * @throws java.lang.IllegalStateException if this function was called before overlay was added to the map.
     */

    public List<LatLng> getPoints()
    {
        checkOverlayAdded();
        return polygon.getPoints();
    }

    /**
     * Wrapper for Polygon.setPoints(List). Also updates the bounds of this overlay.
     *
     * @param points the point list for this polygon
     * @throws java.lang.IllegalStateException if this function was called before overlay was added to the map.
     */
    public void setPoints(List<LatLng> points)
    {
        checkOverlayAdded();
        polygon.setPoints(points);
        buildBounds(points);
    }

    /**
     * Wrapper for Polygon.setHoles()
     *
     * @param holes the hole list for this polygon
     * @throws java.lang.IllegalStateException if this function was called before overlay was added to the map.
     */
    public void setHoles(List<? extends List<LatLng>> holes)
    {
        checkOverlayAdded();
        polygon.setHoles(holes);
    }

    /**
     * Wrapper for Polygon.getHoles()
     *
     * @return The polygon holes
     * @throws java.lang.IllegalStateException if this function was called before overlay was added to the map.
     */
    public List<List<LatLng>> getHoles()
    {
        checkOverlayAdded();
        return polygon.getHoles();
    }

    private void buildBounds(List<LatLng> latLngs)
    {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for(LatLng latLng : latLngs)
        {
            builder.include(latLng);
        }

        // LatLngBounds.Builder.build throws IllegalStateException when no point was included, so
        // an empty list falls back to the zero-size box.
        try
        {
            bounds = builder.build();
        }
        catch(IllegalStateException | IllegalArgumentException e)
        {
            bounds = new LatLngBounds(EMPTY_POINT, EMPTY_POINT);
        }

        // The envelope is always rebuilt from the bounds, so the two stay in step.
        envelope = Utils.boundsToEnvelope(bounds);
    }

    private void checkOverlayAdded()
    {
        if(polygon == null)
        {
            throw new IllegalStateException("Overlay not added");
        }
    }
}
