/*
 * Defines the contract that every pass builder implements. A builder holds a current Step, the
 * shared PassParameters and the built passes, and reports progress through an optional callback.
 * External results arrive through handleActionRequestResult, tagged with one of the ActionId
 * values. The companion holds shared distances and empty geometry sentinels that builders return
 * or compare against in place of null.
 */
package com.lanvilin.passbuilder.pass_builder.builder

import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.Step
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineSegment
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiLineString
import com.vividsolutions.jts.geom.Polygon
import java.util.HashMap
import java.util.TreeMap

interface PassBuilder {
    companion object {
        const val EXTEND_LENGTH = 150.0
        const val BASE_ROUTE_EXTEND_DISTANCE = 500.0
        val USE_OFFSET_CORRECTION = false

        @JvmStatic
        val EMPTY_POLYGON: Polygon = GeometryUtils.createEmptyPolygon()
        val EMPTY_LINE: LineString = GeometryUtils.createEmptyLineString()
        val EMPTY_MULTI_LINE_STRING: MultiLineString = GeometryUtils.createEmptyMultiLineString()
        /**
         * An origin point used as a placeholder coordinate; EMPTY_LINE_SEGMENT below is the
         * zero-length segment from it to itself.
         */
        val EMPTY_COORDINATE = Coordinate(0.0,0.0)
        val EMPTY_LINE_SEGMENT = LineSegment(PassBuilder.EMPTY_COORDINATE,PassBuilder.EMPTY_COORDINATE)

        private const val DISTANCE_TO_PERPENDICULAR = 50.0
    }
    
    enum class ActionId {
        ACTION_ID_MOVEMENT,
        ACTION_ID_GEOMETRY_START,
        ACTION_ID_POINT_A,
        ACTION_ID_POINT_B,
        ACTION_ID_POINT_A_MANUAL,
        ACTION_ID_POINT_B_MANUAL,
        ACTION_ID_POINT_CURRENT_LOCATION,
        ACTION_ID_BASE_ROUTE,
        ACTION_ID_NEW_PASS_INDEX,
        ACTION_ID_AREA_GEOMETRY,
        ACTION_ID_HEADLAND_PASSES_NUMBER,
        ACTION_ID_SWITCH_ON_INNER_PATTERN,
        ACTION_ID_SET_INNER_PATTERN,
        ACTION_ID_RESET_INNER_PATTERN,
        ACTION_ID_SAVED_TRACK,
    }

    var idHash: Int
    var step: Step
    var passParameters: PassParameters
    val builderName: String
    /**
     * The outer key is the pass type. The inner TreeMap is sorted by pass index, so iterating it
     * visits passes in index order.
     */
    var passes: HashMap<PassType, TreeMap<Int, LineString>>

    var passBuilderCallback: PassBuilderCallback?
    fun buildPasses()
    fun handleActionRequestResult(actionRequest: ActionRequest)

    /**
     * Only the callback is cleared here, so later notifications sent through it go nowhere; any
     * other state the builder holds is left as it is.
     */
    fun clean() {
        passBuilderCallback = null
    }
}
