/*
 * Draws one route pass from a RouteMapEntity on a GoogleMap as a polyline, with optional numbered
 * start and end markers. add creates the polyline and loads its points, and it adds markers only
 * when hasMarkers is set and implementWidth exceeds 2.5. updatePass re-reads the route and moves
 * the markers, setPassStyle restyles through setPassWidthAndColor, and remove deletes and clears
 * everything so add can run again. Both marker icons come from the shared iconGenerator, so its
 * text appearance must be set before makeMarkerIcon is called. Headland passes get a start marker
 * on the first coordinate, and inner passes get markers just inside both ends.
 */
package com.lanvilin.gps_guidance.maps.model

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.annotation.StyleRes
import com.lanvilin.passbuilder.extention.getFirstCoordinate
import com.lanvilin.passbuilder.pass_builder.PassType
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.ui.IconGenerator
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.maps.model.MapOverlay
import com.vividsolutions.jts.geom.LineSegment

class RouteMapOverlayItem(
    private val context: Context,
    private val routeMapEntity: RouteMapEntity,
    private val passColor: Int,
    private val passColorCurrent: Int,
    private val passColorInactive: Int,
    private val passColorUTurn: Int,
    private val passColorSingleLine: Int,
    private val passWidth: Int,
    private val passWidthCurrent: Int,
    private val hasMarkers: Boolean,
    private val iconGenerator: IconGenerator,
    private val implementWidth: Double

) : MapOverlay {

    /**
     * Null before add and after remove, so the style and visibility calls do nothing on it at
     * those times.
     */
    private var pass: Polyline? = null
    private var startMarker: Marker? = null
    private var endMarker: Marker? = null
    /**
     * Written by addMarkers for inner passes only; marker text is taken from
     * routeMapEntity.passIndex instead.
     */
    private var passIndex: Int = 0


    /**
     * Maps each style to a normal or current width, a colour and an optional dash pattern. Dashed
     * styles use a dash and a gap of five times the width, so a passWidth of 4 gives 20-pixel
     * dashes and 20-pixel gaps.
     */
    fun setPassStyle(passStyle: PassStyle) {
        pass?.apply {

            when (passStyle) {
                PassStyle.CURRENT -> setPassWidthAndColor(
                    this,
                    passWidthCurrent,
                    passColorCurrent,
                    null
                )

                PassStyle.DEFAULT -> setPassWidthAndColor(this, passWidth, passColor, null)
                PassStyle.REQUESTED -> setPassWidthAndColor(
                    this,
                    passWidthCurrent,
                    passColorCurrent,
                    listOf(
                        Dash((passWidthCurrent * 5).toFloat()),
                        Gap((passWidthCurrent * 5).toFloat())
                    )
                )

                PassStyle.ADDITIONAL -> setPassWidthAndColor(
                    this,
                    passWidth,
                    passColor,
                    listOf(Dash((passWidth * 5).toFloat()), Gap((passWidth * 5).toFloat()))
                )

                PassStyle.INACTIVE -> setPassWidthAndColor(
                    this,
                    passWidth,
                    passColorInactive,
                    null
                )

                PassStyle.INACTIVE_ADDITIONAL -> setPassWidthAndColor(
                    this,
                    passWidth,
                    passColorInactive,
                    listOf(Dash((passWidth * 5).toFloat()), Gap((passWidth * 5).toFloat()))
                )

                PassStyle.U_TURN -> setPassWidthAndColor(
                    this,
                    passWidth,
                    passColorUTurn,
                    null
                )

                PassStyle.CURRENT_U_TURN -> setPassWidthAndColor(
                    this,
                    passWidthCurrent,
                    passColorUTurn,
                    null
                )

                PassStyle.INACTIVE_U_TURN -> setPassWidthAndColor(
                    this,
                    passWidth,
                    passColorUTurn,
                    null
                )

                PassStyle.U_TURN_MANUAL -> setPassWidthAndColor(
                    this,
                    passWidth,
                    passColorUTurn,
                    listOf(Dash((passWidth * 5).toFloat()), Gap((passWidth * 5).toFloat()))
                )

                PassStyle.INACTIVE_U_TURN_MANUAL -> setPassWidthAndColor(
                    this,
                    passWidth,
                    passColorUTurn,
                    listOf(Dash((passWidth * 5).toFloat()), Gap((passWidth * 5).toFloat()))
                )

                PassStyle.SINGLE_LINE -> setPassWidthAndColor(
                    this,
                    passWidthCurrent,
                    passColorSingleLine,
                    null
                )
            }
        }
        // Markers are restyled only under the same condition that created them; CURRENT gets the
        // highlighted text style and every other style gets the normal one.
        if (hasMarkers && implementWidth > 2.5) {
            setMarkerStyle(if (passStyle == PassStyle.CURRENT) R.style.CurrentPassMarkerText else R.style.PassMarkerText)
        }

    }

    /**
     * If the entity yields no point sequence, the polyline keeps its old points, but the markers
     * are still repositioned.
     */
    fun updatePass() {
        routeMapEntity.getRouteAsLatLngSequence()?.apply {
            pass?.setPoints(this)
        }
        if (hasMarkers && implementWidth > 2.5)
            updateMarkers()
    }

    /**
     * The end marker is shown only for an open route, because a closed JTS line ends on its start
     * point; with no route, the end marker is hidden.
     */
    fun setMarkersVisible(visible: Boolean) {
        startMarker?.isVisible = visible
        val route = routeMapEntity.route
        if (route != null && !route.isClosed) {
            endMarker?.isVisible = visible
        } else endMarker?.isVisible = false

    }

    /**
     * A single icon is rendered and set on both markers, and its bitmap is recycled after the
     * descriptor is made.
     */
    private fun setMarkerStyle(@StyleRes style: Int) {
        iconGenerator.setTextAppearance(context, style)
        val bitmap = makeMarkerIcon()
        val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
        startMarker?.setIcon(bitmapDescriptor)
        endMarker?.setIcon(bitmapDescriptor)
        bitmap.recycle()
    }

    private fun makeMarkerIcon(): Bitmap {
        return iconGenerator.makeIcon(
            routeMapEntity.passIndex.toString()
        )
    }

    /**
     * Returns the route's first coordinate, or null when the route is missing or empty.
     */
    private fun calcHeadlandStartMarkerPosition(): LatLng? {
        if (routeMapEntity.route == null) return null
        routeMapEntity.route!!.run {
            if (this.isEmpty) {
                return null
            } else {
                return Utils.toLatLng(getFirstCoordinate())
            }


        }
    }

    /**
     * Places the marker 1% along the first segment, so it sits just inside the pass start; a
     * segment from (0,0) to (100,0) gives (1,0). Assumes the route has at least two coordinates.
     */
    private fun calcStartMarkerPosition(): LatLng? {
        if (routeMapEntity.route == null) return null

        routeMapEntity.route!!.run {
            if (this.isEmpty) {
                return null
            } else {
                return Utils.toLatLng(
                    LineSegment(getCoordinateN(0), getCoordinateN(1))
                        .pointAlong(0.01)
                )
            }
        }
    }

    /**
     * Places the marker 99% along the last segment; a segment from (0,0) to (100,0) gives (99,0).
     */
    private fun calcEndMarkerPosition(): LatLng? {
        if (routeMapEntity.route == null) return null
        routeMapEntity.route!!.run {
            if (this.isEmpty) {
                return null
            } else {
                return Utils.toLatLng(
                    LineSegment(
                        getCoordinateN(numPoints - 2),
                        getCoordinateN(numPoints - 1)
                    ).pointAlong(0.99)
                )
            }
        }
    }

    /**
     * The early return keeps repeated calls from creating duplicate markers. One MarkerOptions
     * object is reused, with its position overwritten before each addMarker. Pass types other than
     * headland and inner get no markers.
     */
    fun addMarkers(gMap: GoogleMap, passIndex: Int = 0) {
        if (startMarker != null) return
        iconGenerator.setTextAppearance(context, R.style.PassMarkerText)
        val bitmap = makeMarkerIcon()
        val bitmapDescriptor2 = BitmapDescriptorFactory.fromBitmap(bitmap)
        val markerOptions = MarkerOptions().icon(bitmapDescriptor2)
        // passType is stored as the enum ordinal, so it is compared against PassType ordinals.
        if (routeMapEntity.passType == PassType.HEADLAND.ordinal) {
            if (routeMapEntity.route != null && routeMapEntity.route!!.coordinates.isNotEmpty()) {
                calcHeadlandStartMarkerPosition()?.apply {
                    markerOptions.position(this)
                    startMarker = gMap.addMarker(markerOptions)
                }
            }
        } else if (routeMapEntity.passType == PassType.INNER.ordinal) {
            this.passIndex = passIndex
            calcStartMarkerPosition()?.apply {
                markerOptions.position(this)
                startMarker = gMap.addMarker(markerOptions)
            }
            calcEndMarkerPosition()?.apply {
                markerOptions.position(this)
                endMarker = gMap.addMarker(markerOptions)
            }
        }

        // Recycled only after every marker that uses the icon has been added.
        bitmap.recycle()

    }

    /**
     * Reassigns both marker fields. If a position comes back null, the options keep whatever
     * position they held before.
     */
    private fun generateMarkerPair(
        markerOptions: MarkerOptions,
        gMap: GoogleMap
    ): Pair<Marker, Marker> {
        calcStartMarkerPosition()?.apply { markerOptions.position(this) }
        startMarker = gMap.addMarker(markerOptions)
       Log.d("REMOVE_MARKER_add",startMarker?.id.toString())

        calcEndMarkerPosition()?.apply {
            markerOptions.position(this)
        }
        endMarker = gMap.addMarker(markerOptions)
        return Pair(startMarker!!, endMarker!!)

    }

    /**
     * Only moves markers that already exist. Headland passes use the first coordinate for their
     * start, and since they never get an end marker, the end update does nothing for them.
     */
    private fun updateMarkers() {
        (if (routeMapEntity.passType == PassType.HEADLAND.ordinal) calcHeadlandStartMarkerPosition()
        else calcStartMarkerPosition())?.let { startMarker?.position = it }
        calcEndMarkerPosition()?.let { endMarker?.position = it }
    }

    override fun onCameraIdle() {
    }

    /**
     * Returns the shared EMPTY_BOUNDS rather than the route's extent.
     */
    override fun getBounds(): LatLngBounds {
        return MapOverlay.EMPTY_BOUNDS
    }

    /**
     * The polyline starts in the DEFAULT width and colour; markers are added only when the route
     * yields a point sequence.
     */
    override fun add(gMap: GoogleMap) {
        pass = gMap.addPolyline(
            PolylineOptions().color(passColor).width(passWidth.toFloat()).zIndex(PASS_Z_INDEX)
        )

        routeMapEntity.getRouteAsLatLngSequence()?.apply {
            pass?.points = this
            if (hasMarkers && implementWidth > 2.5)
                addMarkers(gMap)
        }
    }

    /**
     * Clearing the fields makes later calls do nothing and lets addMarkers create markers again.
     */
    override fun remove() {
        if (pass != null) {
            pass?.remove()
            pass = null

        }
        if (startMarker != null) {
            startMarker?.remove()
            startMarker = null

        }
        if (endMarker != null) {
            endMarker?.remove()
            endMarker = null
        }
    }

    /**
     * Acts only at or below the 2.5 implementWidth threshold, the range in which add and
     * updatePass skip markers.
     */
    fun removeMarker() {
        if (implementWidth <= 2.5) {
            if (startMarker != null) {
                startMarker?.remove()
                startMarker = null

            }
            if (endMarker != null) {
                endMarker?.remove()
                endMarker = null
            }
        }
    }

    private fun removeMarkerPair(pair: Pair<Marker, Marker>?) {
        pair?.apply {
            this.first.remove()
            this.second.remove()
        }
    }

    /**
     * Marker visibility follows the polyline, subject to the closed-route rule in
     * setMarkersVisible.
     */
    override fun setVisible(visible: Boolean) {
        pass?.isVisible = visible

        setMarkersVisible(visible)
    }

    /**
     * Reports false while the polyline has not been added.
     */
    override fun isVisible(): Boolean = pass?.isVisible ?: false

    /**
     * Z-index given to every pass polyline when it is created in add.
     */
    private val PASS_Z_INDEX = 11.0f


}
