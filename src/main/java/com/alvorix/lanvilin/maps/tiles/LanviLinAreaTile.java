/*
 * Supplies map tiles for the processed field area layer from the server's WMS endpoint. For each
 * tile it turns the tile coordinates into a bounding box. It then joins the server base, the
 * vehicle view parameters for the context, a fixed GetMap query and that box into one URL.
 */
package com.alvorix.lanvilin.maps.tiles;

import android.content.Context;

import com.alvorix.lanvilin.maps.VehicleLayer;
import com.alvorix.lanvilin.synchronize.ServerURLHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class LanviLinAreaTile extends WMSTileProvider {

    /**
     * Fixed query part: the 256 width and height match the tile size, and server errors come back
     * as JSON.
     */
    private String LANVILIN_WMS = "&layers=lanvilin:fo_field_processed_area&EXCEPTIONS=application/json&transparent=true&styles=&format=image/png&projection=EPSG:900913&units=m&service=WMS&version=1.1.1&request=GetMap&srs=EPSG:3857&width=256&height=256";
    private Context ctx;

    public LanviLinAreaTile(int x, int y, Context ctx) {
        super(x, y);
        this.ctx = ctx;
    }
    @Override
    public URL getTileUrl(int x, int y, int zoom) {
        final double[] bbox = getBoundingBox(x, y, zoom);
        String viewParam = VehicleLayer.getUris(ctx);
        String server = String.format(Locale.US, "%s/geoserver/lanvilin/wms", ServerURLHelper.getURL());
        // Locale.US keeps a dot as the decimal separator on any device locale, since a comma would
        // break the list of bbox values.
        String bboxstring = String.format(Locale.US, "&bbox=%f,%f,%f,%f", bbox[0], bbox[2], bbox[1], bbox[3]);
        // LANVILIN_WMS starts with '&', so the '?' that opens the query must come from viewParam.
        String urlString = server + viewParam + LANVILIN_WMS + bboxstring;
        try {
            return new URL(urlString);
        } catch (MalformedURLException e) {
            // A malformed URL is treated as a programming error and thrown unchecked.
            throw new AssertionError(e);
        }
    }
}
