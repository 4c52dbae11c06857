/*
 * Draws a JTS multipolygon as one map polygon per part. All parts are styled from a single
 * PolygonOptions object that is cleared and refilled for each part. The list of drawn polygons
 * doubles as the added flag: it is null before add, after remove, and when no geometry was given.
 * Visibility goes to the drawn polygons once they exist and to the options before that, so later
 * drawing picks it up.
 */
package com.alvorix.lanvilin.maps.model;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.vividsolutions.jts.geom.MultiPolygon;

import java.util.ArrayList;

public class MultiPolygonOverlay implements MapOverlay
{
    private PolygonOptions polygonOptions;
    private MultiPolygon multiPolygon;
    /**
     * Non-null means the overlay is on the map, even when every part was skipped and the list is
     * empty.
     */
    private ArrayList<Polygon> polygons;
    private boolean visible;

    public MultiPolygonOverlay(PolygonOptions polygonOptions, MultiPolygon multiPolygon)
    {
        this.polygonOptions = polygonOptions;
        this.multiPolygon = multiPolygon;
        this.visible = polygonOptions.isVisible();
    }

    @Override
    public void add(GoogleMap gMap)
    {
        if(polygons != null)
        {
            throw new IllegalStateException("Overlay already added");
        }

        // A null geometry leaves the list null, so add can run again and remove does nothing.
        if(multiPolygon == null)
        {
            return;
        }

        polygons = new ArrayList<>(multiPolygon.getNumGeometries());

        for(int i = 0; i < multiPolygon.getNumGeometries(); i ++)
        {
            // The options are shared across parts, so the previous part's points and holes must be
            // cleared first; otherwise each polygon would also carry every earlier ring.
            polygonOptions.getPoints().clear();
            polygonOptions.getHoles().clear();
            com.vividsolutions.jts.geom.Polygon polygon = (com.vividsolutions.jts.geom.Polygon) multiPolygon.getGeometryN(i); //Get Polygon

            // Rings must be backed by LatLngSequence, otherwise these casts throw
            // ClassCastException.
            LatLngSequence polygonExterior = (LatLngSequence) polygon.getExteriorRing().getCoordinateSequence(); //Get exterior
            polygonOptions.addAll(polygonExterior);

            for(int j = 0; j < polygon.getNumInteriorRing(); j++) //Get holes
            {
                polygonOptions.addHole((LatLngSequence) polygon.getInteriorRingN(j).getCoordinateSequence());
            }

            // A part with an empty exterior is not drawn, so the list can hold fewer polygons than
            // the geometry has parts.
            if(!polygonOptions.getPoints().isEmpty())
            {
                polygons.add(gMap.addPolygon(polygonOptions)); //add polygon
            }
        }
    }

    public MultiPolygon getGeometry()
    {
        return multiPolygon;
    }


    @Override
    public void remove()
    {
        // Drawn polygons are removed only when the list exists; nulling it afterwards lets add be
        // called again.
        if(!checkOverlayAdded())
        {
            for(Polygon polygon : polygons)
            {
                polygon.remove();
            }
        }
        polygons = null;
    }

    @Override
    public void setVisible(boolean visible)
    {
        if(this.visible != visible)
        {
            this.visible = visible;
            if(polygons != null)
            {
                for(Polygon polygon : polygons)
                {
                    polygon.setVisible(visible);
                }
            }
            else
            {
                polygonOptions.visible(visible);
            }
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
        return Utils.envelopeToBounds(multiPolygon);
    }

    @Override
    public void onCameraIdle() { }

    private boolean checkOverlayAdded()
    {
        return polygons == null;
    }

    public MultiPolygon getMultiPolygon()
    {
        return multiPolygon;
    }
}
