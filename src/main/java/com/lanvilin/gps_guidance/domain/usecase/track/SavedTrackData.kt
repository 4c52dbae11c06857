/*
 * Holds one saved track's preview bitmap, buffer envelope and line. Every field is optional and
 * defaults to null.
 */
package com.lanvilin.gps_guidance.domain.usecase.track

import android.graphics.Bitmap
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString

data class SavedTrackData(val buffer: Bitmap? = null, val bufferBounds: Geometry? = null, val track: LineString? = null)
