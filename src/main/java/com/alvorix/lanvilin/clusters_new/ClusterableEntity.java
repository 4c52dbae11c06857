/*
 * Builds a map cluster item from one database cursor row, reading the id and title and decoding
 * WKB blobs for the centroid and the bounding envelope. Subclasses add columns and change the
 * title or icon. The two makeIcon overloads let either a text renderer or a round-icon renderer
 * draw the marker.
 */
package com.alvorix.lanvilin.clusters_new;

import android.database.Cursor;
import android.graphics.Bitmap;

import com.lanvilin.task_manager.maps.RoundIconGenerator;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.ui.IconGenerator;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.vividsolutions.jts.io.ParseException;

public class ClusterableEntity implements ClusterItem {

    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String CENTROID = "centroid";
    public static final String BOUNDS = "bounds";
    private final long id;
    private final String title;
    private final LatLng position;
    private final LatLngBounds bounds;

    /**
     * Reads the current row only, so the cursor must already be positioned and hold the id, title,
     * centroid and bounds columns.
     */
    public ClusterableEntity(Cursor cur) throws ParseException {
        this.id = cur.getLong(cur.getColumnIndex(ID));
        this.title = cur.getString(cur.getColumnIndex(TITLE));
        // The marker position is the first coordinate of the decoded centroid geometry.
        this.position = Utils.toLatLng(SpatialUtils.fromWKB(
                cur.getBlob(cur.getColumnIndex(CENTROID))
        ).getCoordinate());
        this.bounds = Utils.envelopeToBounds(SpatialUtils.fromWKB(
                cur.getBlob(cur.getColumnIndex(BOUNDS))
        ));
    }

    public long getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    @Override
    public Float getZIndex() {
        return null;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public Bitmap makeIcon(IconGenerator iconGenerator) {
        return iconGenerator.makeIcon(getTitle());
    }

    /**
     * The base round icon ignores the entity and uses the generator's current settings.
     */
    public Bitmap makeIcon(RoundIconGenerator iconGenerator) {
        return iconGenerator.makeIcon();
    }
}
