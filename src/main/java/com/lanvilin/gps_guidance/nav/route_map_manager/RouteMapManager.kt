/*
 * Declares the shared state and operations of the pass navigator. This covers passes grouped by
 * type, the current pass and its deviation, two deviation detectors, shift settings, and the
 * observables and receivers that exchange pass data on the bus. initialize takes the pattern,
 * implement width and offset, and optional field, route, track, U-turn and headland inputs.
 * resetPattern swaps the pattern and base route, clear and reset drop state, and the closest-pass
 * lookups return a nullable Int.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager

import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataObserver
import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataReceiver
import com.lanvilin.gps_guidance.data_mediators.CurrentPassImplementDataObserver
import com.lanvilin.gps_guidance.data_mediators.CurrentPassImplementDataReceiver
import com.lanvilin.gps_guidance.data_mediators.NavigationCurrentDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataObserver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.data_mediators.TrackParametersDataObservable
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.nav.MovementRecognition
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifter
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.RouteDirection
import com.lanvilin.passbuilder.pass_builder.HeadlandParameters
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.UTurnParameters
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point
import com.vividsolutions.jts.geom.Polygon
import com.vividsolutions.jts.linearref.LocationIndexedLine
import java.util.TreeMap

/**
 * Builds the passes of a pattern (through the pass builder), follows the position along them and
 * publishes passes, current pass, deviation and distances on the DataHub bus.
 */
interface RouteMapManager {

    val routeMapParameters: RouteMapParameters
    /**
     * Each TreeMap keeps its passes sorted by Int key, so iterating a pass type visits them in key
     * order.
     */
    val passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>
    var passParameters: PassParameters?
    var moveType: MovementRecognition.MoveType

    /**
     * These positions are all nullable and may be unset when read.
     */
    var currentRawPoint: LatLng?
    var prevPointOnPass: LatLng?
    var prevPointOnTrack: LatLng?
    var baseRouteCandidate: LineString?
    var isAnyPassesOfCurrentType: Boolean
    var hasAnyPasses: Boolean
    var isMovementStarted: Boolean
    var lengtheningPassIndex: Int?
    var passShifter: PassShifter?
    var maxDistanceToCurrentPass: Double
    var isDynamicalAddingAllowed: Boolean
    var isImplementReversible: Boolean
    var acceptCandidatesRightAway: Boolean
    var hasTramLines: Boolean
    var isInitialized: Boolean
    var pointA: Point?
    var pointB: Point?
    var implementLine: LineString?
    var isMultiHeadlandRoundedCorners: Boolean
    var multiHeadlandInnerPolygon: Polygon?
    var currentDirection: RouteDirection?
    var currentPassType: PassType
    /**
     * Values are Int?, so a pass type can be absent or map to null; a plain get returns null in
     * both cases.
     */
    var currentRouteMapIndex: HashMap<PassType, Int?>
    var currentIndexedRoute: LocationIndexedLine?
    var currentPassDeviation: Float
    var currentPassDeviationSide: Int
    var currentPassBearing: Double
    var isReturnToPass: Boolean
    var passShiftDistance: Double
    /**
     * Uses the pass shifter's Side, whose opposite swaps LEFT and RIGHT, not the deviation Side
     * that carries sign values.
     */
    var passShiftSide: Side
    var isUseDeviationDetector: Boolean
    /**
     * Two separate detectors share one interface; each holds its own line, coordinate and bearing.
     */
    var deviationDetector: DeviationDetector
    var distanceDetector: DeviationDetector
    var hasAsymmetricFeature: Boolean

    /**
     * Observables and receivers come in matching pairs for request results, current pass, passes
     * and the current pass implement.
     */
    val requestResultObservable: PassesBuildingRequestResultDataObservable
    val navigationCurrentDataObservable: NavigationCurrentDataObservable
    val trackParametersDataObservable: TrackParametersDataObservable
    val currentPassDataObserver: CurrentPassDataObserver
    val passesDataObservable: PassesDataObserver
    val currentPassImplementDataObserver: CurrentPassImplementDataObserver
    val passesDataReceiver: PassesDataReceiver
    val currentPassesDataReceiver: CurrentPassDataReceiver
    val requestResultReceiver: PassesBuildingRequestResultDataReceiver
    val currentPassImplementDataReceiver: CurrentPassImplementDataReceiver

    fun setInitialPoint(point: LatLng)

    /**
     * The nullable parameters let a pattern start without field geometry, a stored route or track,
     * or U-turn and headland parameters.
     */
    fun initialize(
        pattern: NavigationPattern,
        implementWidth: Double,
        implementOffset: Double,
        fieldGeometry: Geometry?,
        routeEntity: RouteEntity?,
        trackEntity: TrackEntity?,
        uTurnParameters: UTurnParameters?,
        headlandParameters: HeadlandParameters?,
        isRoundedMultiHeadland: Boolean,
        isImplementReversible: Boolean
    )

    /**
     * multiHeadlandParameters is nullable, so patterns other than multi-headland can pass null.
     */
    fun resetPattern(
        pattern: NavigationPattern,
        baseRoute: Geometry?,
        routeEntity: RouteEntity?,
        multiHeadlandParameters: MultiHeadlandParam?
    )

    fun clear()

    fun reset()

    /**
     * Both overloads return Int?; this one leaves the pass type to the implementation, the other
     * takes it explicitly.
     */
    fun findClosestRouteMapIndex(point: LatLng?): Int?

    fun findClosestRouteMapIndex(passType: PassType, point: LatLng?): Int?
}
