package com.lanvilin.passbuilder.pass_builder

import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point
import java.util.HashMap
import java.util.TreeMap

/**
 * Input of a pass builder, filled further while it runs (points A/B, movement, base route).
 *
 * [distance] is the spacing between neighbouring passes (the implement width), [offset] the
 * implement's sideways offset applied to the base route. [passes] may hold ready passes that the
 * builder takes instead of building. [side] is the side (1 / -1) headland passes are displaced
 * to; 0 means not yet detected. The lengthen fields describe a request to lengthen a pass of a
 * dynamic builder; [newPassIndex] a request to add passes up to that index.
 */
data class PassParameters(
    var pattern: NavigationPattern,
    var areaGeometry: Geometry?,
    var angle: Double = 0.0,
    var patternGroupSize: Int = 0,
    var distance: Double = 0.0,
    var offset: Double = 0.0,
    var headlandPasses: Int = 0,
    var innerPattern: NavigationPattern? = null,
    var baseRoute: Geometry? = null,
    var pointA: Point? = null,
    var pointB: Point? = null,
    var currentLocation: Point? = null,
    var uTurnParameters: UTurnParameters? = null,
    var passes: HashMap<PassType, TreeMap<Int, LineString>> = HashMap(),
    var isMovementStarted: Boolean = false,
    var isGeometryStarted: Boolean = false,
    var isReversibleImplement: Boolean = false,
    var isBaseRouteCopySideOfField: Boolean = false,
    var isRoundedMultiHeadland: Boolean = false,
    var isBackAndForth: Boolean = false,
    var side: Int = 0,
    var newPassIndex: Int = 0,
    var lengthenPassIndex: Int = 0,
    var lengthenPassPoint: Coordinate? = null,
    var lengthenDistance: Double = 0.0,
    var sourceType: String? = "ORIGINAL",
    var routeName: String? = null
)
