/*
 * Builds the styling objects for the polygons, polylines and markers that the map overlays draw.
 * Widths scale with screen density, and shapes are layered by z-index. The Z_ constants are shared
 * z-index values. Drawing shapes sit at Z_FOREGROUND, with the dotted drawing line two above it so
 * it stays over the polygon.
 */
package com.alvorix.lanvilin.maps.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper;

import java.util.Arrays;

public class MapOptionsFactory {

    public static final float Z_TASK_TRACK = 1;
    public static final float Z_BACKGROUND = 10;
    public static final float Z_FOREGROUND = 100;
    public static final float Z_LESS = -1;
    public static final float Z_MORE = 2;

    /**
     * A cropFoId of -1 skips the database lookup and passes color -1, which newFieldPolygonOptions
     * takes as the default field color.
     */
    public static PolygonOptions newFieldPolygonOptionsFromCrop(Context context, long cropFoId, boolean hasFill) {
        return newFieldPolygonOptions(context, cropFoId == -1 ? -1 : CropDBHelper.getCropByFoId(context.getContentResolver(), (int) cropFoId)
                .getColor(), hasFill);
    }

    public static PolygonOptions newFieldPolygonOptions(Context context, int color, boolean hasFill) {
        if (hasFill) {
            // The crop color keeps its RGB bits, but its alpha is replaced with 0xb8, so
            // 0xFF336699 becomes 0xB8336699. The stroke width is 1.5 times the density, with
            // density floored at 1: 0.75 gives 1.5 and 3 gives 4.5.
            return new PolygonOptions()
                    .fillColor(color == -1 ? context.getResources().getColor(R.color.default_field_color) : (0xff000000 & 0xb8000000) | (0x00ffffff & color))
                    .strokeColor(0x52000000).strokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density) * 1.5f);
        } else {
            // Without fill, the interior is fully transparent and only the outline shows.
            return new PolygonOptions().fillColor(0x00000000)
                    .strokeColor(context.getResources().getColor(R.color.drawing_field_stroke))
                    .strokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density) * 1.5f);
        }
    }

    public static PolylineOptions newRecordingFieldOptions(Context context) {
        Resources r = context.getResources();
        return new PolylineOptions().color(r.getColor(R.color.white)).width(r.getDisplayMetrics().density * 2).zIndex(Z_FOREGROUND);
    }

    public static PolygonOptions newDrawingFieldPolygonOptions(Context context) {
        Resources r = context.getResources();
        return new PolygonOptions().fillColor(r.getColor(R.color.drawing_field_fill)).strokeColor(r.getColor(R.color.white))
                .strokeWidth(r.getDisplayMetrics().density * 2).zIndex(Z_FOREGROUND);
    }

    public static PolylineOptions newDrawingFieldDottedLineOptions(Context context) {
        Resources r = context.getResources();
        // The width stays at least 1 pixel even on low-density screens.
        return new PolylineOptions().color(r.getColor(R.color.white)).width(Math.max(1, r.getDisplayMetrics().density)).zIndex(Z_FOREGROUND + 2);
    }

    public static MarkerOptions newDrawingFieldPrimaryMarker() {
        return new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_drop_small_n1));
    }

    public static MarkerOptions newDrawingFieldSecondaryMarker() {
        // Anchored at the icon centre so the dot sits exactly on the edge midpoint.
        return new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.point_n1));
    }

    public static PolylineOptions newTrackLineOptions() {
        // The track layers stack as history coverage at z 1, coverage at z 2 and this line at z 3,
        // all below Z_FOREGROUND.
        return new PolylineOptions().color(Color.parseColor("#8CCCFF")).width(6).zIndex(3);
    }

    /**
     * Options for the track coverage
     */
    public static PolygonOptions newTrackCoverageOptions() {
        return new PolygonOptions().fillColor(-1202154518).strokeColor(0).strokeWidth(0).zIndex(2);
    }

    /**
     * Options for the track history coverage
     */
    public static PolygonOptions trackHistoryCoverageOptions() {
        return new PolygonOptions().fillColor(Color.parseColor("#681E88E5")).strokeColor(0).strokeWidth(0).zIndex(1);
    }

    public static MarkerOptions newNavMarkerOptions(final LatLng point, final int resourceId) {
        return new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(resourceId));
    }

    public static PolylineOptions newRecordingFieldUserPathOptions(Context context) {
        Resources r = context.getResources();
        // A dashed pattern whose dash and gap lengths come from dimension resources, so they scale
        // with the screen.
        return new PolylineOptions().color(r.getColor(R.color.fill_track)).width(r.getDisplayMetrics().density * 2).zIndex(Z_FOREGROUND)
                .pattern(Arrays.<PatternItem>asList(new Dash(r.getDimension(R.dimen.asb_small_margin)), new Gap(r.getDimension(R.dimen.asb_xxsmall_margin))));
    }
}
