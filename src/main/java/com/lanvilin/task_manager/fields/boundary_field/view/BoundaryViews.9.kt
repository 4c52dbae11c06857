package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMapComposable
import com.google.maps.android.compose.Polygon
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.objects.response.CropEntity

// Picks the colour for the fix quality level; levels outside the palette fall back to red.
@Composable
fun getGpsColor(gpsFixQuality: GpsFixQuality): Color {
    val level = Utils.getFixQualityLevel(gpsFixQuality)
    val gpsColors = LocalContext.current.resources.getIntArray(R.array.gps_accuracy_colors)
    // remember has no key, so the list mapped on first composition is kept for this call site's
    // life; later palette values are not re-read.
    val colors = remember { gpsColors.map { Color(it) } }
    return if (level >= 0 && level < colors.size) colors[level] else androidx.compose.ui.graphics.Color.Red
}

@Composable
@GoogleMapComposable
private fun PolygonDrawer(polygon: List<LatLng>, cropEntity: CropEntity?) {
    val boundaryColor = colorResource(id = R.color.field_boundary)

    // A crop with a colour tints the field; without a crop or colour it falls back to the red
    // resource.
    val fillColor =
        cropEntity?.color?.let { Color(it) } ?: colorResource(id = R.color.color_red)

    // An empty outline draws nothing.
    if (polygon.isNotEmpty())
        // Fill is drawn at half opacity.
        Polygon(
            points = polygon,
            fillColor = fillColor.copy(alpha = 0.5F),
            strokeColor = boundaryColor,
            strokeWidth = 5f
        )
}
