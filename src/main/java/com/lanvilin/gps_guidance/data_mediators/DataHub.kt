/*
 * Relays guidance values between producers and consumers through one process-wide object holding
 * one private RxJava subject per channel. Each receive or emit method calls onNext on its subject.
 * The matching observe method returns that subject through hide(), so consumers can subscribe but
 * cannot push values or cast back to the subject. Unless a subscriber switches threads with
 * observeOn, onNext runs every subscriber's callback on the producer's thread before it returns.
 * The passes-building receivers also record the latest event in lastBuildingEvent, which
 * getCurrentBuildingData wraps for late readers. Some channel methods are declared only on
 * DataHub, so callers of those need the object itself.
 */
package com.lanvilin.gps_guidance.data_mediators

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.gps_guidance.data_mediators.entity.ABPointEntity
import com.lanvilin.gps_guidance.data_mediators.entity.FieldWorkAreaEntity
import com.lanvilin.gps_guidance.domain.entity.SwitchRouteMapManagerEntity
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.track_builder.TrackCoverageChange
import com.lanvilin.gps_guidance.maps.model.track_builder.TrackPointChange
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.gps_guidance.recorder.TrackRecordingState
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.CurrentBuildingData
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.EventData
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import com.selrivel.selrivel_sdk.model.SegmentType
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point
import java.util.TreeMap

/**
 * The in-process event bus of the guidance engine. Producers (route map manager, track manager,
 * recorder, view models) push values through the Receiver/Emitter interfaces; consumers subscribe
 * through the Observable/Observer interfaces. Each channel is an Rx subject, so every value is
 * dispatched to every current subscriber. State-like channels (positions, flags, passes) replay
 * their latest value to new subscribers; event channels (clicks, requests, shifts) do not.
 */
object DataHub :
    CurrentPassDataObserver,
    CurrentPassDataReceiver,
    CurrentPassImplementDataObserver,
    CurrentPassImplementDataReceiver,
    FieldBoundaryDataObserver,
    FieldBoundaryDataReceiver,
    FieldWorkAreaDataObserver,
    NavigationCurrentDataObservable,
    NavigationCurrentDataReceiver,
    NavigationOpenGLDataObservable,
    NavigationOpenGLDataReceiver,
    NavigationParametersDataReceiver,
    NavigationStateDataObservable,
    NavigationStateDataReceiver,
    PassesBuildingDataObservable,
    PassesBuildingDataReceiver,
    PassesBuildingRequestDataObservable,
    PassesBuildingRequestDataReceiver,
    PassesBuildingRequestResultDataObservable,
    PassesBuildingRequestResultDataReceiver,
    PassesDataObserver,
    PassesDataReceiver,
    SectionControlDataEmitter,
    SectionControlDataObservable,
    TrackGeometryDataEmitter,
    TrackGeometryDataObservable,
    TrackParametersDataObservable,
    TrackParametersDataReceiver,
    TrackParametersFilterEmitter,
    TrackParametersFilterObservable {

    /**
     * BehaviorSubject.create() starts empty. A subscriber gets nothing until the first receive
     * call; after that, every new subscription gets the latest value at once. Rx expects onNext
     * calls on one subject not to overlap, so each channel should be fed from one thread at a
     * time.
     */
    private val asbSteerState = BehaviorSubject.create<SteeringStateEvent>()
    private val baseRouteShiftValues = BehaviorSubject.create<Pair<Side, Double>>()
    private val currentBearing = BehaviorSubject.create<Float>()
    /**
     * Each new subscriber gets the latest CurrentPointData. The raw LatLng point on the next
     * channel is kept separately.
     */
    private val currentPointData = BehaviorSubject.create<CurrentPointData>()
    private val currentRawPoint = BehaviorSubject.create<LatLng>()
    private val distanceToBoundary = BehaviorSubject.create<Double>()
    private val distanceToEndOfCurrentRoute = BehaviorSubject.create<Double>()
    /**
     * A PublishSubject: a segment type change reaches only the subscribers attached at that
     * moment. A later subscriber waits for the next change instead of getting the current one.
     */
    private val segmentTypeEvent = PublishSubject.create<SegmentType>()
    private val uTurnBoundaryDistance = BehaviorSubject.create<Double>()
    /**
     * The array is stored and replayed by reference, so the producer and every subscriber share
     * one instance.
     */
    private val additionalPointDisplacement = BehaviorSubject.create<Array<Double>>()
    private val cancelBackwardsEvent = PublishSubject.create<Boolean>()
    /**
     * These four flags replay their last Boolean, so a new subscriber learns the mode at once
     * instead of waiting for the next change.
     */
    private val isAutosteerEnabled = BehaviorSubject.create<Boolean>()
    private val isMovesBackwards = BehaviorSubject.create<Boolean>()
    private val isNavigating = BehaviorSubject.create<Boolean>()
    private val isReturnToPass = BehaviorSubject.create<Boolean>()
    private val coverageWidth = BehaviorSubject.create<Double>()
    private val currentImplementStatus = BehaviorSubject.create<Boolean>()
    /**
     * Carries Unit, so subscribers learn only that a switch happened.
     */
    private val implementSwitchEvent = PublishSubject.create<Unit>()
    private val resetPattern = PublishSubject.create<Pair<NavPattern, MultiHeadlandParam>>()
    private val switchRouteMapManagerEvent = PublishSubject.create<SwitchRouteMapManagerEntity>()
    /**
     * An event stream: a subscriber that attaches after a status change misses it.
     * trackRecordingState, by contrast, replays its latest state.
     */
    private val trackRecordStatus = PublishSubject.create<Boolean>()
    private val cancelTrackRecording = PublishSubject.create<Unit>()
    private val saveTrack = PublishSubject.create<String>()
    /**
     * The current pass and the navigation pass are separate subjects, and nothing here copies a
     * value from one to the other.
     */
    private val currentNavigationPass = BehaviorSubject.create<RouteMapEntity>()
    private val currentPass = BehaviorSubject.create<RouteMapEntity>()
    private val currentPassBearing = BehaviorSubject.create<Double>()
    private val currentPassData = BehaviorSubject.create<CurrentPassData>()
    private val currentPassDeviation = BehaviorSubject.create<Float>()
    private val currentPassTypeEvent = PublishSubject.create<CurrentPassTypeEvent>()
    /**
     * Replays whether passes of the current type exist, so a late subscriber gets the present
     * answer at once.
     */
    private val isAnyPassesOfCurrentType = BehaviorSubject.create<Boolean>()
    private val passesShifted = PublishSubject.create<Pair<Boolean, PassParameters?>>()
    private val closestPointOnPass = BehaviorSubject.create<LatLng>()
    private val implementPass = BehaviorSubject.create<LineString>()
    private val fieldBoundary = BehaviorSubject.create<Geometry>()
    /**
     * Seeded with FieldWorkAreaEntity(), so every subscriber gets an entity at once, even before
     * any area has been received. workLazyArea starts the same way.
     */
    private val workArea = BehaviorSubject.createDefault<FieldWorkAreaEntity>(FieldWorkAreaEntity())
    private val workLazyArea = BehaviorSubject.createDefault<FieldWorkAreaEntity>(FieldWorkAreaEntity())
    private val isDynamicPasses = BehaviorSubject.create<Boolean>()
    /**
     * Each emission here is followed by one on passChanged. Both are sent only from
     * receiveLengthenedPass.
     */
    private val lengthenedPass = PublishSubject.create<RouteMapEntity>()
    private val passChanged = PublishSubject.create<Pair<Int, RouteMapEntity>>()
    /**
     * Passes are grouped by PassType, and within a type the TreeMap keeps them in ascending order
     * of their Int key. Both maps are passed on by reference, and the last one is replayed.
     */
    private val passes = BehaviorSubject.create<HashMap<PassType, TreeMap<Int, RouteMapEntity>>>()
    private val passesCandidates = BehaviorSubject.create<HashMap<PassType, TreeMap<Int, RouteMapEntity>>>()
    private val passesShiftApproved = PublishSubject.create<Boolean>()
    /**
     * The shift request is an event, but the processing flag and the shift values replay. A late
     * subscriber therefore still learns the current shift state.
     */
    private val passesShiftEvent = PublishSubject.create<PassShiftEvent>()
    private val passesShiftProcessing = BehaviorSubject.create<Boolean>()
    private val passesShiftResetEvent = PublishSubject.create<Boolean>()
    private val passesShiftValues = BehaviorSubject.create<Pair<Side, Double>>()
    /**
     * Build progress flags. They replay, so a subscriber that attaches mid-build reads the present
     * state at once.
     */
    private val anyPassesBuilt = BehaviorSubject.create<Boolean>()
    private val arePassesBuilding = BehaviorSubject.create<Boolean>()
    private val arePassesBuilt = BehaviorSubject.create<Boolean>()
    private val geometryStartPoint = BehaviorSubject.create<Point>()
    private val isEnoughDistanceToA = BehaviorSubject.create<Boolean>()
    /**
     * Pairs a Double with the flag. receiveIsEnoughDistanceToB also unpacks both into
     * EventData.EnablePointB.
     */
    private val isEnoughDistanceToB = BehaviorSubject.create<Pair<Double, Boolean>>()
    private val isInnerPatternReset = BehaviorSubject.create<Boolean>()
    /**
     * The pattern reset flags replay. The reset pattern itself, on innerPatternReset below, is an
     * event.
     */
    private val isPatternReset = BehaviorSubject.create<Boolean>()
    private val savedTrackToRestore = PublishSubject.create<LineString>()
    /**
     * Each request channel carries one String per request. As PublishSubjects, they drop a request
     * when nobody is subscribed, so the handler must subscribe before any request is sent.
     */
    private val requestGeometryEnded = PublishSubject.create<String>()
    private val requestGeometryStarted = PublishSubject.create<String>()
    private val requestMovementStarted = PublishSubject.create<String>()
    private val requestSwitchToInnerPattern = PublishSubject.create<String>()
    private val requestBaseRoute = PublishSubject.create<String>()
    private val requestPointAManual = PublishSubject.create<String>()
    private val requestPointA = PublishSubject.create<String>()
    private val requestPointBManual = PublishSubject.create<String>()
    private val requestPointB = PublishSubject.create<String>()
    private val requestPointCurrentPosition = PublishSubject.create<String>()
    private val requestResetInnerPattern = PublishSubject.create<String>()
    /**
     * Build failures are events too: an exception sent while no one listens is lost.
     */
    private val passesBuildingExceptionEvent = PublishSubject.create<ExceptionEvent>()
    /**
     * Seeded with ABPointEntity(). New subscribers receive it until receiveABPointEntity replaces
     * it.
     */
    private val abPoint = BehaviorSubject.createDefault<ABPointEntity>(ABPointEntity())
    /**
     * The click, result and set-point channels from here down are all PublishSubjects. Several
     * pair a String with the geometry, point or flag they report.
     */
    private val areaGeometry = PublishSubject.create<Pair<String, Geometry>>()
    private val baseRoute = PublishSubject.create<Pair<String, LineString>>()
    private val geometryEndClickEvent = PublishSubject.create<String>()
    private val geometryStartedResult = PublishSubject.create<Pair<String, Boolean>>()
    private val innerPatternReset = PublishSubject.create<NavigationPattern>()
    private val invalidPointAClickEvent = PublishSubject.create<String>()
    private val invalidPointBClickEvent = PublishSubject.create<String>()
    private val movementStartedResult = PublishSubject.create<Pair<String, Boolean>>()
    private val pointAClickEvent = PublishSubject.create<String>()
    private val pointAResult = PublishSubject.create<Pair<String, Point>>()
    private val pointASetEvent = PublishSubject.create<Pair<String, Point>>()
    private val pointBClickEvent = PublishSubject.create<String>()
    private val pointBResult = PublishSubject.create<Pair<String, Point>>()
    private val pointBSetEvent = PublishSubject.create<Pair<String, Point>>()
    private val pointCurrentPositionSetEvent = PublishSubject.create<Pair<String, Point>>()
    private val switchToInnerPatternResult = PublishSubject.create<Pair<String, Boolean>>()
    /**
     * New subscribers get the last matrix file String.
     */
    private val matrixFile = BehaviorSubject.create<String>()
    /**
     * Section geometry keyed by Int: a coordinate list per key here, and a pair of coordinates per
     * key on the next channel. Both replay the last map instance.
     */
    private val sectionControlState = BehaviorSubject.create<HashMap<Int, ArrayList<Coordinate>>>()
    private val sectionLineCoordinates = BehaviorSubject.create<HashMap<Int, Pair<Coordinate, Coordinate>>>()
    private val centerPoints = PublishSubject.create<Coordinate>()
    /**
     * Each emission is the whole list of sections, so subscribers replace their state rather than
     * patch one section. The last list replays.
     */
    private val sectionControlChange = BehaviorSubject.create<List<NavigationSectionControl>>()
    /**
     * The track building events are PublishSubjects and are not replayed. The two point-list
     * channels among them do replay, so they are how a late subscriber rebuilds the track.
     */
    private val trackCoverageChange = PublishSubject.create<TrackCoverageChange>()
    private val trackCoverageFinished = PublishSubject.create<Int>()
    private val trackCoveragePointList = BehaviorSubject.create<ArrayList<Coordinate>>()
    /**
     * trackFinished, trackSignificantlyChanged and trackPause are Boolean events that only current
     * subscribers see.
     */
    private val trackFinished = PublishSubject.create<Boolean>()
    private val trackPointAdded = PublishSubject.create<TrackPointChange>()
    private val trackPointsList = BehaviorSubject.create<ArrayList<Coordinate>>()
    private val trackSegmentAdd = PublishSubject.create<Int>()
    private val trackSignificantlyChanged = PublishSubject.create<Boolean>()
    private val trackStopAdd = PublishSubject.create<Int>()
    private val trackPause = PublishSubject.create<Boolean>()
    /**
     * The headland settings replay; the recent A-B route and the U-turn parameter events do not.
     */
    private val multiHeadlandRoundedCornerFlag = BehaviorSubject.create<Boolean>()
    private val multiHeadlandTrackParameters = BehaviorSubject.create<MultiHeadlandParam>()
    private val recentRouteABEvent = PublishSubject.create<Pair<Point, Point>>()
    private val trackUTurnParametersEvent = PublishSubject.create<TrackUTurnParametersEvent>()
    private val lowSpeedModeStatus = BehaviorSubject.create<Boolean>()
    private val trackRecordingState = BehaviorSubject.create<TrackRecordingState>()
    /**
     * Reset is a bare event. receiveResetEvent also records it as the last building event.
     */
    private val resetEvent = PublishSubject.create<Unit>()

    /**
     * The receiver is an interface override, but observeASBSteerState is declared on DataHub only,
     * so a consumer of the steering state must reference DataHub directly.
     */
    override fun receiveASBSteerState(aSBSteerState: SteeringStateEvent) {
        this.asbSteerState.onNext(aSBSteerState)
    }
    fun observeASBSteerState(): Observable<SteeringStateEvent> = asbSteerState.hide()
    /**
     * Side and shift travel as one new Pair per call, so subscribers always see them together.
     * This value replays, while the base route itself is an event on baseRoute.
     */
    override fun receiveBaseRouteShiftValues(side: Side, shift: Double) {
        this.baseRouteShiftValues.onNext(Pair(side, shift))
    }
    override fun observeBaseRouteShiftValues(): Observable<Pair<Side, Double>> = baseRouteShiftValues.hide()
    override fun receiveCurrentBearing(currentBearing: Float) {
        this.currentBearing.onNext(currentBearing)
    }
    override fun observeCurrentBearing(): Observable<Float> = currentBearing.hide()
    /**
     * Each position update overwrites the replayed value. A consumer that subscribes late gets
     * only the latest point, not the history.
     */
    override fun receiveCurrentPointData(currentPointData: CurrentPointData) {
        this.currentPointData.onNext(currentPointData)
    }
    override fun observeCurrentPointData(): Observable<CurrentPointData> = currentPointData.hide()
    override fun receiveCurrentRawPoint(currentRawPoint: LatLng) {
        this.currentRawPoint.onNext(currentRawPoint)
    }
    override fun observeCurrentRawPoint(): Observable<LatLng> = currentRawPoint.hide()
    override fun receiveDistanceToBoundary(distanceToBoundary: Double) {
        this.distanceToBoundary.onNext(distanceToBoundary)
    }
    override fun observeDistanceToBoundary(): Observable<Double> = distanceToBoundary.hide()
    override fun receiveDistanceToEndOfCurrentRoute(distanceToEndOfCurrentRoute: Double) {
        this.distanceToEndOfCurrentRoute.onNext(distanceToEndOfCurrentRoute)
    }
    override fun observeDistanceToEndOfCurrentRoute(): Observable<Double> = distanceToEndOfCurrentRoute.hide()
    /**
     * The receiver is an interface override, but the observer is DataHub-only, and the channel
     * does not replay.
     */
    override fun receiveSegmentTypeEvent(segmentTypeEvent: SegmentType) {
        this.segmentTypeEvent.onNext(segmentTypeEvent)
    }
    fun observeSegmentTypeEvent(): Observable<SegmentType> = segmentTypeEvent.hide()
    override fun receiveUTurnBoundaryDistance(uTurnBoundaryDistance: Double) {
        this.uTurnBoundaryDistance.onNext(uTurnBoundaryDistance)
    }
    override fun observeUTurnBoundaryDistance(): Observable<Double> = uTurnBoundaryDistance.hide()
    override fun receiveAdditionalPointDisplacement(additionalPointDisplacement: Array<Double>) {
        this.additionalPointDisplacement.onNext(additionalPointDisplacement)
    }
    override fun observeAdditionalPointDisplacement(): Observable<Array<Double>> = additionalPointDisplacement.hide()
    /**
     * A cancel signal reaches only current subscribers. The replayed direction flag is kept on
     * isMovesBackwards.
     */
    override fun receiveCancelBackwardsEvent(cancelBackwardsEvent: Boolean) {
        this.cancelBackwardsEvent.onNext(cancelBackwardsEvent)
    }
    override fun observeCancelBackwardsEvent(): Observable<Boolean> = cancelBackwardsEvent.hide()
    override fun receiveIsAutosteerEnabled(isAutosteerEnabled: Boolean) {
        this.isAutosteerEnabled.onNext(isAutosteerEnabled)
    }
    override fun observeIsAutosteerEnabled(): Observable<Boolean> = isAutosteerEnabled.hide()
    /**
     * Unlike the cancel event above, the backwards-motion flag replays.
     */
    override fun receiveIsMovesBackwards(isMovesBackwards: Boolean) {
        this.isMovesBackwards.onNext(isMovesBackwards)
    }
    override fun observeIsMovesBackwards(): Observable<Boolean> = isMovesBackwards.hide()
    override fun receiveIsNavigating(isNavigating: Boolean) {
        this.isNavigating.onNext(isNavigating)
    }
    override fun observeIsNavigating(): Observable<Boolean> = isNavigating.hide()
    override fun receiveIsReturnToPass(isReturnToPass: Boolean) {
        this.isReturnToPass.onNext(isReturnToPass)
    }
    override fun observeIsReturnToPass(): Observable<Boolean> = isReturnToPass.hide()
    override fun receiveCoverageWidth(coverageWidth: Double) {
        this.coverageWidth.onNext(coverageWidth)
    }
    override fun receiveCurrentImplementStatus(currentImplementStatus: Boolean) {
        this.currentImplementStatus.onNext(currentImplementStatus)
    }
    override fun observeCurrentImplementStatus(): Observable<Boolean> = currentImplementStatus.hide()
    /**
     * Takes no argument. Each call emits Unit once to every current subscriber, and nothing is
     * kept for later ones.
     */
    override fun receiveImplementSwitchEvent() {
        this.implementSwitchEvent.onNext(Unit)
    }
    override fun observeImplementSwitchEvent(): Observable<Unit> = implementSwitchEvent.hide()
    /**
     * The pattern and the headland parameters arrive as one Pair. The reset is not replayed, so a
     * later subscriber does not see it.
     */
    override fun receiveResetPattern(resetPattern: Pair<NavPattern, MultiHeadlandParam>) {
        this.resetPattern.onNext(resetPattern)
    }
    override fun observeReceiveResetPattern(): Observable<Pair<NavPattern, MultiHeadlandParam>> = resetPattern.hide()
    /**
     * A switch request reaches only current subscribers.
     */
    override fun receiveSwitchRouteMapManagerEvent(switchRouteMapManagerEvent: SwitchRouteMapManagerEntity) {
        this.switchRouteMapManagerEvent.onNext(switchRouteMapManagerEvent)
    }
    override fun observeSwitchRouteMapManagerEvent(): Observable<SwitchRouteMapManagerEntity> = switchRouteMapManagerEvent.hide()
    override fun receiveTrackRecordStatus(trackRecordStatus: Boolean) {
        this.trackRecordStatus.onNext(trackRecordStatus)
    }
    override fun observeTrackRecordStatus(): Observable<Boolean> = trackRecordStatus.hide()
    override fun observeCancelTrackRecording(): Observable<Unit> = cancelTrackRecording.hide()
    override fun observeReceiveSaveTrack(): Observable<String> = saveTrack.hide()
    /**
     * Replays the latest navigation pass. receiveCurrentPass below feeds a separate subject.
     */
    override fun receiveCurrentNavigationPass(currentNavigationPass: RouteMapEntity) {
        this.currentNavigationPass.onNext(currentNavigationPass)
    }
    override fun observeCurrentNavigationPass(): Observable<RouteMapEntity> = currentNavigationPass.hide()
    override fun receiveCurrentPass(currentPass: RouteMapEntity) {
        this.currentPass.onNext(currentPass)
    }
    override fun observeCurrentPass(): Observable<RouteMapEntity> = currentPass.hide()
    override fun receiveCurrentPassBearing(currentPassBearing: Double) {
        this.currentPassBearing.onNext(currentPassBearing)
    }
    override fun observeCurrentPassBearing(): Observable<Double> = currentPassBearing.hide()
    override fun receiveCurrentPassData(currentPassData: CurrentPassData) {
        this.currentPassData.onNext(currentPassData)
    }
    override fun observeCurrentPassData(): Observable<CurrentPassData> = currentPassData.hide()
    override fun receiveCurrentPassDeviation(currentPassDeviation: Float) {
        this.currentPassDeviation.onNext(currentPassDeviation)
    }
    override fun observeCurrentPassDeviation(): Observable<Float> = currentPassDeviation.hide()
    /**
     * A pass-type switch is an event: with no subscriber attached it is discarded, and it is never
     * replayed.
     */
    override fun receiveCurrentPassTypeEvent(currentPassTypeEvent: CurrentPassTypeEvent) {
        this.currentPassTypeEvent.onNext(currentPassTypeEvent)
    }
    override fun observeCurrentPassTypeEvent(): Observable<CurrentPassTypeEvent> = currentPassTypeEvent.hide()
    override fun receiveIsAnyPassesOfCurrentType(isAnyPassesOfCurrentType: Boolean) {
        this.isAnyPassesOfCurrentType.onNext(isAnyPassesOfCurrentType)
    }
    override fun observeIsAnyPassesOfCurrentType(): Observable<Boolean> = isAnyPassesOfCurrentType.hide()
    /**
     * The flag and the nullable parameters are packed into one Pair, so a shift with no parameters
     * arrives as (flag, null).
     */
    override fun receivePassesShifted(isShifted: Boolean, passParameters: PassParameters?) {
        this.passesShifted.onNext(Pair(isShifted, passParameters))
    }
    override fun observePassesShifted(): Observable<Pair<Boolean, PassParameters?>> = passesShifted.hide()
    override fun receiveClosestPointOnPass(closestPointOnPass: LatLng) {
        this.closestPointOnPass.onNext(closestPointOnPass)
    }
    override fun observeClosestPointOnPass(): Observable<LatLng> = closestPointOnPass.hide()
    /**
     * New subscribers get the last implement pass LineString.
     */
    override fun receiveImplementPass(implementPass: LineString) {
        this.implementPass.onNext(implementPass)
    }
    override fun observeImplementPass(): Observable<LineString> = implementPass.hide()
    /**
     * The boundary replays, so a subscriber that attaches later still gets the last boundary.
     */
    override fun receiveFieldBoundary(fieldBoundary: Geometry) {
        this.fieldBoundary.onNext(fieldBoundary)
    }
    override fun observeFieldBoundary(): Observable<Geometry> = fieldBoundary.hide()
    /**
     * receiveWorkArea and receiveWorkLazyArea are declared on DataHub only, not on an interface.
     * Each replaces the default entity its subject started with.
     */
    fun receiveWorkArea(workArea: FieldWorkAreaEntity) {
        this.workArea.onNext(workArea)
    }
    override fun observeWorkArea(): Observable<FieldWorkAreaEntity> = workArea.hide()
    fun receiveWorkLazyArea(workLazyArea: FieldWorkAreaEntity) {
        this.workLazyArea.onNext(workLazyArea)
    }
    override fun receiveIsDynamicPasses(isDynamicPasses: Boolean) {
        this.isDynamicPasses.onNext(isDynamicPasses)
    }
    override fun observeIsDynamicPasses(): Observable<Boolean> = isDynamicPasses.hide()
    /**
     * Order matters here. lengthenedPass subscribers run before lastBuildingEvent changes, so if
     * they call getCurrentBuildingData they still see the previous event. passChanged subscribers
     * run afterwards and see EventData.PassChanged for this pass. Example: a pass with passIndex 3
     * goes out on lengthenedPass, is then recorded, and then goes out as (3, pass).
     */
    override fun receiveLengthenedPass(pass: RouteMapEntity) {
        this.lengthenedPass.onNext(pass)
        lastBuildingEvent = EventData.PassChanged(pass.passIndex, pass)
        passChanged.onNext(Pair(pass.passIndex, pass))
    }
    override fun observeLengthenedPass(): Observable<RouteMapEntity> = lengthenedPass.hide()
    override fun observePassChanged(): Observable<Pair<Int, RouteMapEntity>> = passChanged.hide()
    /**
     * Recording before emitting lets a subscriber that calls getCurrentBuildingData from its
     * callback see CompletePasses for the same map it was given.
     */
    override fun receivePasses(passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>) {
        lastBuildingEvent = EventData.CompletePasses(passes)
        this.passes.onNext(passes)
    }
    override fun observePasses(): Observable<HashMap<PassType, TreeMap<Int, RouteMapEntity>>> = passes.hide()
    /**
     * Same order as receivePasses, recorded as CandidatePasses. Candidates and completed passes
     * use separate channels.
     */
    override fun receivePassesCandidates(passesCandidates: HashMap<PassType, TreeMap<Int, RouteMapEntity>>) {
        lastBuildingEvent = EventData.CandidatePasses(passesCandidates)
        this.passesCandidates.onNext(passesCandidates)
    }
    override fun observePassesCandidates(): Observable<HashMap<PassType, TreeMap<Int, RouteMapEntity>>> = passesCandidates.hide()
    /**
     * The approval is an event and is not recorded as a building event.
     */
    override fun receivePassesShiftApprovedValues(passesShiftApprovedValues: Boolean) {
        this.passesShiftApproved.onNext(passesShiftApprovedValues)
    }
    override fun observePassesShiftApprovedEvent(): Observable<Boolean> = passesShiftApproved.hide()
    /**
     * Recorded as PassShiftData, then emitted. The shift request itself does not replay.
     */
    override fun receivePassesShiftEvent(passesShiftEvent: PassShiftEvent) {
        lastBuildingEvent = EventData.PassShiftData(passesShiftEvent)
        this.passesShiftEvent.onNext(passesShiftEvent)
    }
    override fun observePassesShiftEvent(): Observable<PassShiftEvent> = passesShiftEvent.hide()
    override fun receivePassesShiftProcessing(passesShiftProcessing: Boolean) {
        this.passesShiftProcessing.onNext(passesShiftProcessing)
    }
    override fun observePassesShiftProcessing(): Observable<Boolean> = passesShiftProcessing.hide()
    override fun receivePassesShiftResetEvent(passesShiftResetEvent: Boolean) {
        this.passesShiftResetEvent.onNext(passesShiftResetEvent)
    }
    override fun observePassesShiftResetEvent(): Observable<Boolean> = passesShiftResetEvent.hide()
    /**
     * The Pair is built once, so the recorded PassShiftValues and the emitted value are one
     * instance. Example: a side with 0.5 becomes one Pair, saved as the last building event and
     * replayed to later subscribers.
     */
    override fun receivePassesShiftValues(side: Side, shift: Double) {
        val v = Pair(side, shift)
        lastBuildingEvent = EventData.PassShiftValues(v)
        this.passesShiftValues.onNext(v)
    }
    override fun observePassesShiftValues(): Observable<Pair<Side, Double>> = passesShiftValues.hide()
    /**
     * anyPassesBuilt and arePassesBuilt replay their flags without touching lastBuildingEvent.
     */
    override fun receiveAnyPassesBuilt(anyPassesBuilt: Boolean) {
        this.anyPassesBuilt.onNext(anyPassesBuilt)
    }
    override fun observeAnyPassesBuilt(): Observable<Boolean> = anyPassesBuilt.hide()
    /**
     * Both true and false are recorded as PassesAreBuilding, so the snapshot tells whether a build
     * is running.
     */
    override fun receiveArePassesBuilding(arePassesBuilding: Boolean) {
        lastBuildingEvent = EventData.PassesAreBuilding(arePassesBuilding)
        this.arePassesBuilding.onNext(arePassesBuilding)
    }
    override fun observeArePassesBuilding(): Observable<Boolean> = arePassesBuilding.hide()
    override fun receiveArePassesBuilt(arePassesBuilt: Boolean) {
        this.arePassesBuilt.onNext(arePassesBuilt)
    }
    override fun observeArePassesBuilt(): Observable<Boolean> = arePassesBuilt.hide()
    /**
     * The geometry start point replays, so a subscriber that attaches after it was set still
     * receives it.
     */
    override fun receiveGeometryStartPoint(geometryStartPoint: Point) {
        this.geometryStartPoint.onNext(geometryStartPoint)
    }
    override fun observeGeometryStartPoint(): Observable<Point> = geometryStartPoint.hide()
    /**
     * The distance-to-A flag replays and, unlike the B channel, is not recorded as a building
     * event.
     */
    override fun receiveIsEnoughDistanceToA(isEnoughDistanceToA: Boolean) {
        this.isEnoughDistanceToA.onNext(isEnoughDistanceToA)
    }
    override fun observeIsEnoughDistanceToA(): Observable<Boolean> = isEnoughDistanceToA.hide()
    /**
     * The pair is split into EventData.EnablePointB(first, second) for the snapshot, then emitted
     * whole.
     */
    override fun receiveIsEnoughDistanceToB(isEnoughDistanceToB: Pair<Double, Boolean>) {
        lastBuildingEvent = EventData.EnablePointB(isEnoughDistanceToB.first, isEnoughDistanceToB.second)
        this.isEnoughDistanceToB.onNext(isEnoughDistanceToB)
    }
    /**
     * DataHub-only observer for the channel above.
     */
    fun observeIsEnoughDistanceToB(): Observable<Pair<Double, Boolean>> = isEnoughDistanceToB.hide()
    override fun receiveIsInnerPatternReset(isInnerPatternReset: Boolean) {
        this.isInnerPatternReset.onNext(isInnerPatternReset)
    }
    override fun observeIsInnerPatternReset(): Observable<Boolean> = isInnerPatternReset.hide()
    override fun receiveIsPatternReset(isPatternReset: Boolean) {
        this.isPatternReset.onNext(isPatternReset)
    }
    override fun observeIsPatternReset(): Observable<Boolean> = isPatternReset.hide()
    /**
     * A saved track to restore is delivered once to current subscribers and is not replayed.
     */
    override fun receiveSavedTrackToRestore(savedTrackToRestore: LineString) {
        this.savedTrackToRestore.onNext(savedTrackToRestore)
    }
    override fun observeSavedTrackToRestore(): Observable<LineString> = savedTrackToRestore.hide()
    /**
     * The Await receivers feed channels whose observe names omit Await. None of these four
     * requests changes lastBuildingEvent.
     */
    override fun receiveRequestAwaitGeometryEnded(requestAwaitGeometryEnded: String) {
        this.requestGeometryEnded.onNext(requestAwaitGeometryEnded)
    }
    override fun observeRequestGeometryEnded(): Observable<String> = requestGeometryEnded.hide()
    override fun receiveRequestAwaitGeometryStarted(requestAwaitGeometryStarted: String) {
        this.requestGeometryStarted.onNext(requestAwaitGeometryStarted)
    }
    override fun observeRequestGeometryStarted(): Observable<String> = requestGeometryStarted.hide()
    override fun receiveRequestAwaitMovementStarted(requestAwaitMovementStarted: String) {
        this.requestMovementStarted.onNext(requestAwaitMovementStarted)
    }
    override fun observeRequestMovementStarted(): Observable<String> = requestMovementStarted.hide()
    override fun receiveRequestAwaitSwitchToInnerPattern(requestAwaitSwitchToInnerPattern: String) {
        this.requestSwitchToInnerPattern.onNext(requestAwaitSwitchToInnerPattern)
    }
    override fun observeRequestSwitchToInnerPattern(): Observable<String> = requestSwitchToInnerPattern.hide()
    /**
     * Base route requests also leave lastBuildingEvent unchanged.
     */
    override fun receiveRequestBaseRouteValue(requestBaseRouteValue: String) {
        this.requestBaseRoute.onNext(requestBaseRouteValue)
    }
    override fun observeRequestBaseRoute(): Observable<String> = requestBaseRoute.hide()
    /**
     * Each of the four A/B point requests records its String in lastBuildingEvent (ManualPointA,
     * PointA, ManualPointB, PointB) before emitting it, so the latest request survives for late
     * readers.
     */
    override fun receiveRequestPointAManualValue(requestPointAManualValue: String) {
        lastBuildingEvent = EventData.ManualPointA(requestPointAManualValue)
        this.requestPointAManual.onNext(requestPointAManualValue)
    }
    override fun observeRequestPointAManual(): Observable<String> = requestPointAManual.hide()
    override fun receiveRequestPointAValue(requestPointAValue: String) {
        lastBuildingEvent = EventData.PointA(requestPointAValue)
        this.requestPointA.onNext(requestPointAValue)
    }
    override fun observeRequestPointA(): Observable<String> = requestPointA.hide()
    override fun receiveRequestPointBManualValue(requestPointBManualValue: String) {
        lastBuildingEvent = EventData.ManualPointB(requestPointBManualValue)
        this.requestPointBManual.onNext(requestPointBManualValue)
    }
    override fun observeRequestPointBManual(): Observable<String> = requestPointBManual.hide()
    override fun receiveRequestPointBValue(requestPointBValue: String) {
        lastBuildingEvent = EventData.PointB(requestPointBValue)
        this.requestPointB.onNext(requestPointBValue)
    }
    override fun observeRequestPointB(): Observable<String> = requestPointB.hide()
    /**
     * Unlike the A/B requests, a current-position request is not recorded. Its observer is
     * observeRequestPointCurrentPositionManual, despite the Manual in that name.
     */
    override fun receiveRequestPointCurrentPositionValue(requestPointCurrentPositionValue: String) {
        this.requestPointCurrentPosition.onNext(requestPointCurrentPositionValue)
    }
    override fun observeRequestPointCurrentPositionManual(): Observable<String> = requestPointCurrentPosition.hide()
    /**
     * Emits on requestResetInnerPattern without recording a building event.
     */
    override fun receiveRequestResetInnerPattern(requestResetInnerPattern: String) {
        this.requestResetInnerPattern.onNext(requestResetInnerPattern)
    }
    /**
     * Exceptions pass through as events and are not recorded in lastBuildingEvent.
     */
    override fun receivePassesBuildingExceptionEvent(passesBuildingExceptionEvent: ExceptionEvent) {
        this.passesBuildingExceptionEvent.onNext(passesBuildingExceptionEvent)
    }
    override fun observePassesBuildingExceptionEvent(): Observable<ExceptionEvent> = passesBuildingExceptionEvent.hide()
    /**
     * Replaces the seeded default. Its observer, observeABPoint, is DataHub-only.
     */
    override fun receiveABPointEntity(aBPointEntity: ABPointEntity) {
        this.abPoint.onNext(aBPointEntity)
    }
    fun observeABPoint(): Observable<ABPointEntity> = abPoint.hide()
    override fun receiveAreaGeometryEvent(areaGeometryEvent: Pair<String, Geometry>) {
        this.areaGeometry.onNext(areaGeometryEvent)
    }
    override fun observeAreaGeometry(): Observable<Pair<String, Geometry>> = areaGeometry.hide()
    /**
     * The base route geometry arrives paired with a String and is delivered once, not replayed.
     */
    override fun receiveBaseRouteValue(baseRouteValue: Pair<String, LineString>) {
        this.baseRoute.onNext(baseRouteValue)
    }
    override fun observeBaseRoute(): Observable<Pair<String, LineString>> = baseRoute.hide()
    override fun receiveGeometryEndClickEvent(geometryEndClickEvent: String) {
        this.geometryEndClickEvent.onNext(geometryEndClickEvent)
    }
    override fun observeGeometryEndClickEvent(): Observable<String> = geometryEndClickEvent.hide()
    override fun receiveGeometryStartedEvent(geometryStartedEvent: Pair<String, Boolean>) {
        this.geometryStartedResult.onNext(geometryStartedEvent)
    }
    override fun observeGeometryStartedResult(): Observable<Pair<String, Boolean>> = geometryStartedResult.hide()
    /**
     * The reset NavigationPattern is an event; only isInnerPatternReset above keeps a replayed
     * flag.
     */
    override fun receiveInnerPatternResetValue(innerPatternResetValue: NavigationPattern) {
        this.innerPatternReset.onNext(innerPatternResetValue)
    }
    override fun observeInnerPatternReset(): Observable<NavigationPattern> = innerPatternReset.hide()
    /**
     * Invalid click events, like the valid ones, carry only a String.
     */
    override fun receiveInvalidPointAClickEvent(invalidPointAClickEvent: String) {
        this.invalidPointAClickEvent.onNext(invalidPointAClickEvent)
    }
    override fun observeInvalidPointAClickEvent(): Observable<String> = invalidPointAClickEvent.hide()
    override fun receiveInvalidPointBClickEvent(invalidPointBClickEvent: String) {
        this.invalidPointBClickEvent.onNext(invalidPointBClickEvent)
    }
    override fun observeInvalidPointBClickEvent(): Observable<String> = invalidPointBClickEvent.hide()
    override fun receiveMovementStartedEvent(movementStartedEvent: Pair<String, Boolean>) {
        this.movementStartedResult.onNext(movementStartedEvent)
    }
    override fun observeMovementStartedResult(): Observable<Pair<String, Boolean>> = movementStartedResult.hide()
    /**
     * The String received as requestUri is emitted unchanged to point A click subscribers.
     */
    override fun receivePointAClickEvent(requestUri: String) {
        this.pointAClickEvent.onNext(requestUri)
    }
    override fun observePointAClickEvent(): Observable<String> = pointAClickEvent.hide()
    override fun receivePointAResultValue(pointAResultValue: Pair<String, Point>) {
        this.pointAResult.onNext(pointAResultValue)
    }
    override fun observePointAResult(): Observable<Pair<String, Point>> = pointAResult.hide()
    /**
     * Set-point events pass the Pair through unchanged and are not recorded in lastBuildingEvent.
     */
    override fun receivePointASetEvent(pointASetEvent: Pair<String, Point>) {
        this.pointASetEvent.onNext(pointASetEvent)
    }
    override fun observePointASetEvent(): Observable<Pair<String, Point>> = pointASetEvent.hide()
    override fun receivePointBClickEvent(requestUri: String) {
        this.pointBClickEvent.onNext(requestUri)
    }
    override fun observePointBClickEvent(): Observable<String> = pointBClickEvent.hide()
    /**
     * Point B results mirror point A: a String and Point pair, delivered once.
     */
    override fun receivePointBResultValue(pointBResultValue: Pair<String, Point>) {
        this.pointBResult.onNext(pointBResultValue)
    }
    override fun observePointBResult(): Observable<Pair<String, Point>> = pointBResult.hide()
    override fun receivePointBSetEvent(pointBSetEvent: Pair<String, Point>) {
        this.pointBSetEvent.onNext(pointBSetEvent)
    }
    override fun observePointBSetEvent(): Observable<Pair<String, Point>> = pointBSetEvent.hide()
    override fun receivePointCurrentPositionSetEvent(pointCurrentPositionSetEvent: Pair<String, Point>) {
        this.pointCurrentPositionSetEvent.onNext(pointCurrentPositionSetEvent)
    }
    override fun observePointCurrentPositionSetEvent(): Observable<Pair<String, Point>> = pointCurrentPositionSetEvent.hide()
    override fun receiveSwitchToInnerPatternEvent(switchToInnerPatternEvent: Pair<String, Boolean>) {
        this.switchToInnerPatternResult.onNext(switchToInnerPatternEvent)
    }
    override fun observeSwitchToInnerPatternResult(): Observable<Pair<String, Boolean>> = switchToInnerPatternResult.hide()
    /**
     * The emitter methods work like the receivers above: one onNext on the named subject.
     */
    override fun emitMatrixFile(matrixFile: String) {
        this.matrixFile.onNext(matrixFile)
    }
    override fun observeMatrixFile(): Observable<String> = matrixFile.hide()
    /**
     * The map is emitted by reference and replayed, so later changes the producer makes to it are
     * visible to anyone holding it.
     */
    override fun emitSectionControlState(sectionControlState: HashMap<Int, ArrayList<Coordinate>>) {
        this.sectionControlState.onNext(sectionControlState)
    }
    override fun observeSectionControlState(): Observable<HashMap<Int, ArrayList<Coordinate>>> = sectionControlState.hide()
    /**
     * Replays the last map of coordinate pairs per Int key.
     */
    override fun emitSectionLineCoordinates(sectionLineCoordinates: HashMap<Int, Pair<Coordinate, Coordinate>>) {
        this.sectionLineCoordinates.onNext(sectionLineCoordinates)
    }
    override fun observeSectionLineCoordinates(): Observable<HashMap<Int, Pair<Coordinate, Coordinate>>> = sectionLineCoordinates.hide()
    /**
     * Subscribers get centre points only after subscribing; nothing replays.
     */
    override fun observeCenterPoints(): Observable<Coordinate> = centerPoints.hide()
    /**
     * Emits the list into sectionControlChange, whose observer is observeSectionControlChange.
     */
    override fun emitNavigationSectionControlEvent(navigationSectionControlEvent: List<NavigationSectionControl>) {
        this.sectionControlChange.onNext(navigationSectionControlEvent)
    }
    override fun observeSectionControlChange(): Observable<List<NavigationSectionControl>> = sectionControlChange.hide()
    /**
     * Each coverage change goes out once. A subscriber that needs the whole coverage reads
     * trackCoveragePointList instead.
     */
    override fun emitTrackCoverageChange(trackCoverageChange: TrackCoverageChange) {
        this.trackCoverageChange.onNext(trackCoverageChange)
    }
    override fun observeTrackCoverageChange(): Observable<TrackCoverageChange> = trackCoverageChange.hide()
    override fun observeTrackCoverageFinished(): Observable<Int> = trackCoverageFinished.hide()
    /**
     * Replays the last coverage point list. Its observer is DataHub-only.
     */
    override fun emitTrackCoveragePointList(trackCoveragePointList: ArrayList<Coordinate>) {
        this.trackCoveragePointList.onNext(trackCoveragePointList)
    }
    fun observeTrackCoveragePointList(): Observable<ArrayList<Coordinate>> = trackCoveragePointList.hide()
    override fun emitTrackFinished(trackFinished: Boolean) {
        this.trackFinished.onNext(trackFinished)
    }
    override fun observeTrackFinished(): Observable<Boolean> = trackFinished.hide()
    /**
     * Each added point is one event; the full list replays on trackPointsList.
     */
    override fun emitTrackPointAdded(trackPointAdded: TrackPointChange) {
        this.trackPointAdded.onNext(trackPointAdded)
    }
    override fun observeTrackPointAdded(): Observable<TrackPointChange> = trackPointAdded.hide()
    /**
     * The recorded track points work the same way: the list replays, and its observer is
     * DataHub-only.
     */
    override fun emitTrackPointsList(trackPointsList: ArrayList<Coordinate>) {
        this.trackPointsList.onNext(trackPointsList)
    }
    fun observeTrackPointsList(): Observable<ArrayList<Coordinate>> = trackPointsList.hide()
    /**
     * Segment and stop additions carry an Int and are delivered once.
     */
    override fun emitTrackSegmentAdd(trackSegmentAdd: Int) {
        this.trackSegmentAdd.onNext(trackSegmentAdd)
    }
    override fun observeTrackSegmentAdd(): Observable<Int> = trackSegmentAdd.hide()
    override fun emitTrackSignificantlyChanged(trackSignificantlyChanged: Boolean) {
        this.trackSignificantlyChanged.onNext(trackSignificantlyChanged)
    }
    override fun observeTrackSignificantlyChanged(): Observable<Boolean> = trackSignificantlyChanged.hide()
    override fun emitTrackStopAdd(trackStopAdd: Int) {
        this.trackStopAdd.onNext(trackStopAdd)
    }
    override fun observeTrackStopAdd(): Observable<Int> = trackStopAdd.hide()
    /**
     * emitTrackPause is DataHub-only, while its observer is an interface override. Pauses are
     * events and do not replay.
     */
    fun emitTrackPause(trackPause: Boolean) {
        this.trackPause.onNext(trackPause)
    }
    override fun observeTrackPause(): Observable<Boolean> = trackPause.hide()
    /**
     * Both headland channels replay their last value.
     */
    override fun receiveMultiHeadlandRoundedCornerFlag(multiHeadlandRoundedCornerFlag: Boolean) {
        this.multiHeadlandRoundedCornerFlag.onNext(multiHeadlandRoundedCornerFlag)
    }
    override fun observeMultiHeadlandRoundedCornerFlag(): Observable<Boolean> = multiHeadlandRoundedCornerFlag.hide()
    override fun receiveMultiHeadlandTrackParameters(multiHeadlandTrackParameters: MultiHeadlandParam) {
        this.multiHeadlandTrackParameters.onNext(multiHeadlandTrackParameters)
    }
    override fun observeMultiHeadlandTrackParameters(): Observable<MultiHeadlandParam> = multiHeadlandTrackParameters.hide()
    /**
     * The A and B points travel as one Pair and are not replayed.
     */
    override fun receiveRecentRouteABEvent(recentRouteABEvent: Pair<Point, Point>) {
        this.recentRouteABEvent.onNext(recentRouteABEvent)
    }
    override fun observeRecentRouteABEvent(): Observable<Pair<Point, Point>> = recentRouteABEvent.hide()
    /**
     * U-turn parameter events reach only current subscribers.
     */
    override fun receiveTrackUTurnParametersEvent(trackUTurnParametersEvent: TrackUTurnParametersEvent) {
        this.trackUTurnParametersEvent.onNext(trackUTurnParametersEvent)
    }
    override fun observeTrackUTurnParametersEvents(): Observable<TrackUTurnParametersEvent> = trackUTurnParametersEvent.hide()
    /**
     * Low-speed mode status replays its last value.
     */
    override fun emitLowSpeedModeStatus(lowSpeedModeStatus: Boolean) {
        this.lowSpeedModeStatus.onNext(lowSpeedModeStatus)
    }
    override fun observeLowSpeedModeStatus(): Observable<Boolean> = lowSpeedModeStatus.hide()
    /**
     * Both sides are DataHub-only. The state replays, unlike trackRecordStatus.
     */
    fun receiveTrackRecordingState(trackRecordingState: TrackRecordingState) {
        this.trackRecordingState.onNext(trackRecordingState)
    }
    fun observeTrackRecordingState(): Observable<TrackRecordingState> = trackRecordingState.hide()
    /**
     * Callers pass Unit explicitly. The reset is recorded as EventData.ResetEvent before emitting,
     * replacing whatever building event came last.
     */
    fun receiveResetEvent(resetEvent: Unit) {
        lastBuildingEvent = EventData.ResetEvent
        this.resetEvent.onNext(resetEvent)
    }
    /**
     * DataHub-only observer; a reset sent before subscribing is not seen.
     */
    fun observeResetEvent(): Observable<Unit> = resetEvent.hide()

    /**
     * The last event of the passes-building channels (point requests, passes, candidates, shift,
     * reset). Null until one of them has fired.
     */
    @Volatile
    private var lastBuildingEvent: EventData? = null

    /**
     * Wraps one read of the volatile field, which may be null. Each receiver writes the field and
     * emits in two separate steps, so a reader on another thread may see a value whose emission
     * has not reached its own subscribers yet.
     */
    fun getCurrentBuildingData(): CurrentBuildingData = CurrentBuildingData(lastBuildingEvent)

    /**
     * Withdraws the pending point requests: an empty uri means no request is open.
     */
    override fun clearAllRequests() {
        // Sends the same String on the four point request channels in this order, recording each
        // as it goes. lastBuildingEvent therefore ends as ManualPointB, and subscribers of all
        // four channels get one emission each.
        receiveRequestPointAValue("")
        receiveRequestPointBValue("")
        receiveRequestPointAManualValue("")
        receiveRequestPointBManualValue("")
    }
}
