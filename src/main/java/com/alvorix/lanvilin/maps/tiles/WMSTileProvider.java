package com.alvorix.lanvilin.maps.tiles;

import com.google.android.gms.maps.model.UrlTileProvider;

/**
 * Tile provider for a WMS server in web mercator (EPSG:3857): gives subclasses the bounding box of
 * a tile as {minX, maxX, minY, maxY} in metres.
 */
public abstract class WMSTileProvider extends UrlTileProvider {

    protected static final int MINX = 0;
    protected static final int MAXX = 1;
    protected static final int MINY = 2;
    protected static final int MAXY = 3;

    /** Half the circumference of the earth in web mercator metres: the x and y extent of the map. */
    private static final double HALF_MAP_SIZE = 20037508.34789244;
    private static final double MAP_SIZE = HALF_MAP_SIZE * 2;

    public WMSTileProvider(int width, int height) {
        super(width, height);
    }

    /**
     * Tile x grows eastwards from -HALF_MAP_SIZE, tile y southwards from +HALF_MAP_SIZE.
     */
    protected double[] getBoundingBox(int x, int y, int zoom) {
        double tileSize = MAP_SIZE / Math.pow(2, zoom);
        double[] bbox = new double[4];
        bbox[MINX] = -HALF_MAP_SIZE + x * tileSize;
        bbox[MAXX] = -HALF_MAP_SIZE + (x + 1) * tileSize;
        bbox[MINY] = HALF_MAP_SIZE - (y + 1) * tileSize;
        bbox[MAXY] = HALF_MAP_SIZE - y * tileSize;
        return bbox;
    }
}
