package com.lanvilin.gps_guidance.nav.route_map_manager

import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataObserver
import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataReceiver
import com.lanvilin.gps_guidance.data_mediators.CurrentPassImplementDataObserver
import com.lanvilin.gps_guidance.data_mediators.CurrentPassImplementDataReceiver
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.FieldBoundaryDataReceiver
import com.lanvilin.gps_guidance.data_mediators.NavigationCurrentDataObservable
import com.lanvilin.gps_guidance.data_mediators.NavigationCurrentDataReceiver
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataObservable
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataObserver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.data_mediators.TrackParametersDataObservable
import com.lanvilin.gps_guidance.nav.MovementRecognition
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DefaultDeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifter
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifterCallback
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.gps_guidance.nav.route_map_manager.u_turn.UTurnNavigation
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.RouteDirection
import com.lanvilin.passbuilder.DefaultPassBuilderManager
import com.lanvilin.passbuilder.PassBuilderManager
import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.util.GeometryUtils
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point
import com.vividsolutions.jts.geom.Polygon
import com.vividsolutions.jts.linearref.LocationIndexedLine
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class DefaultRouteMapManager :
    RouteMapManager, PassShifterCallback {

    override var currentRawPoint: LatLng? = null
    internal var currentBearing = 0.0f
    private var implementBearingCoefficient: Int = 0
    private val routeMapParameters = RouteMapParameters()

    override var prevPointOnPass: LatLng? = null

    /**
     * The outer key is the pass type and the inner key is the pass index. TreeMap keeps indices
     * sorted, so iteration and neighbour lookups follow index order even when passes arrive out of
     * order.
     */
    private val passes = HashMap<PassType, TreeMap<Int, RouteMapEntity>>()

    /**
     * Candidates use the same shape as passes but are kept apart, so unaccepted passes never mix
     * with built ones.
     */
    private val passesCandidates = HashMap<PassType, TreeMap<Int, RouteMapEntity>>()

    private var passParameters: PassParameters? = null
    private var passCandidatesParameters: PassParameters? = null

    override var baseRouteCandidate: LineString? = null
    override var isAnyPassesOfCurrentType: Boolean = false
    override var hasAnyPasses: Boolean = false
    override var isMovementStarted: Boolean = false
    override var lengtheningPassIndex: Int? = null
    override var passShifter: PassShifter? = null
    override var maxDistanceToCurrentPass = 0.0
    override var isDynamicalAddingAllowed: Boolean = false
    override var isImplementReversible: Boolean = false
    override var acceptCandidatesRightAway: Boolean = false
    override var prevPointOnTrack: LatLng? = null
    override var hasTramLines = false
    override var isInitialized: Boolean = false

    override var pointA: Point? = null
    override var pointB: Point? = null
    override var implementLine: LineString? = null
    override var isMultiHeadlandRoundedCorners: Boolean = false
    override var multiHeadlandInnerPolygon: Polygon? = null

    override var currentDirection: RouteDirection? = null

    var uTurnNavigation: UTurnNavigation? = null

    /**
     * Until a movement result arrives, the vehicle is treated as STILL.
     */
    private var moveType: MovementRecognition.MoveType = MovementRecognition.MoveType.STILL

    /**
     * This is held apart from disposables, so field processing can be disposed on its own without
     * clearing the other subscriptions.
     */
    private var fieldGeometryProcessingDisposable: Disposable? = null

    /**
     * PBM
     */
    private val passBuilderManager: PassBuilderManager = DefaultPassBuilderManager()
    private val actionRequestRegister: UniqueRegister<ActionRequest> = ActionRequestRegister()
    private var isPbmPassesBuilding = false
    private var isPbmPassesBuilt = false
    private var isPatternReset = false
    private var newDynamicPassIndexRequestUri = ""
    private var resetInnerPatternRequestUri = ""
    private var mhlHeadlandPassesNumberRequestUri = ""
    private var mhlInnerPatternRequestUri = ""
    private var savedTrackRequestUri = ""
    override var currentPassType: PassType? = PassType.INNER
    /**
     * A pass type with no entry returns null from get, not a default index.
     */
    override var currentRouteMapIndex = HashMap<PassType, Int>()
    override var currentIndexedRoute: LocationIndexedLine? = null

    /**
     * This starts as NaN until a deviation is computed. Every comparison with NaN is false, so
     * checks on this value must use isNaN() rather than comparing it with numbers.
     */
    override var currentPassDeviation: Float = Float.NaN
    override var currentPassDeviationSide: Int = 1
    /**
     * This starts as NaN for the same reason, so it also needs an explicit isNaN() check.
     */
    override var currentPassBearing = Double.NaN

    override var isReturnToPass: Boolean = false

    // values of PassShifter class
    override var passShiftDistance = 0.0
    override var passShiftSide: Side? = Side.RIGHT

    /**
     * Once this container is disposed, anything added to it is disposed at once, so it cannot be
     * reused afterwards.
     */
    private val disposables = CompositeDisposable()

    /**
     * Every field cast from DataHub refers to the same object, viewed through different
     * interfaces. If DataHub stops implementing one of them, building this class throws
     * ClassCastException.
     */
    override val requestResultObservable = DataHub as PassesBuildingRequestResultDataObservable
    override val navigationCurrentDataObservable = DataHub as NavigationCurrentDataObservable
    private val navigationStateDataObservable = DataHub as NavigationStateDataObservable
    override val trackParametersDataObservable = DataHub as TrackParametersDataObservable
    override val currentPassDataObserver = DataHub as CurrentPassDataObserver
    private val passesBuildingDataObservable = DataHub as PassesBuildingDataObservable
    override val passesDataObservable = DataHub as PassesDataObserver
    override val currentPassImplementDataObserver = DataHub as CurrentPassImplementDataObserver

    private val requestReceiver = DataHub as PassesBuildingRequestDataReceiver
    private val passesBuildingDataReceiver = DataHub as PassesBuildingDataReceiver

    private val fieldBoundaryDataReceiver = DataHub as FieldBoundaryDataReceiver
    override val passesDataReceiver = DataHub as PassesDataReceiver
    override val currentPassesDataReceiver = DataHub as CurrentPassDataReceiver
    override val requestResultReceiver = DataHub as PassesBuildingRequestResultDataReceiver
    private val navigationStateDataReceiver = DataHub as NavigationStateDataReceiver
    private val navigationCurrentDataReceiver = DataHub as NavigationCurrentDataReceiver
    override val currentPassImplementDataReceiver =
        DataHub as CurrentPassImplementDataReceiver

    override var isUseDeviationDetector: Boolean = true

    /**
     * Scope for asynchronous deviation calculation
     */
    private val deviationCalculationScope = CoroutineScope(Dispatchers.Default)

    /**
     * Deviation and distance each get their own detector instance, so their state is never shared.
     */
    override var deviationDetector: DeviationDetector =
        DefaultDeviationDetector(0.0, GeometryUtils.defaultFactory)
    override var distanceDetector: DeviationDetector =
        DefaultDeviationDetector(0.0, GeometryUtils.defaultFactory)

    private var implementBearingRecalculation = true

    /**
     * This is read once when the object is built. A later change to the subscription is not seen
     * unless this field is set again.
     */
    override var hasAsymmetricFeature =
        ActiveFeaturesManagerBase.hasPremium(PackageFeature.ASYMMETRIC_IMPLEMENT)

    private val avgXTE: AvgXTE = AvgXTE()

    private val passBuilderCallback = object {
    }

    companion object {
        /**
         * A real distance is never negative, so -1.0 marks "no value".
         */
        const val UTURN_ALERT_DISTANCE_INVALID = -1.0

        private const val UTURN_AB_CURVE_ACCEPTABLE_BEARING_LIMIT = 60
        private const val MIN_DISTANCE_TO_LENGTHEN = 50.0
        private const val LENGTHEN_DISTANCE = 150.0
        private const val DISTANCE_SCALE = 4

        const val INVALID_DISTANCE_TO_END_OF_ROUTE = -1.0

        const val TAG = "DefaultRouteMapManager"
    }

}
