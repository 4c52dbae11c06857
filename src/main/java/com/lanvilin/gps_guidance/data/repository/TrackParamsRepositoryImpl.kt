/*
 * Keeps the current track-setup state (task, track, field, vehicle, implement, pattern, route,
 * headlands, U-turn, tram line and availability flags) in separate MutableStateFlows held in
 * memory. Each value is written through its own setter and read through a matching read-only
 * StateFlow, so callers learn of changes by collecting rather than polling. Nothing here checks or
 * derives values: a setter stores what it receives and collectors see it if it differs from the
 * current value. clearParams puts most flows back to defaults, three of them taken from
 * lanviLinSettings, and leaves field layer data and task field layers as they are.
 */
package com.lanvilin.gps_guidance.data.repository

import com.lanvilin.asb_connect.presentation.machinery.extention.CalibrationMandatoryType
import com.lanvilin.datastore.model.track.TramLine
import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.entity.layer.TaskFieldLayerEntity
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.domain.usecase.multi_headland.MultiHeadlandAvailabilityResult
import com.lanvilin.domain.usecase.u_turn.UTurnAvailabilityResult
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.FieldParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.ImplementParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.RouteParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.TaskParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.TrackParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.UTurnParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.VehicleParam
import com.lanvilin.gps_guidance.domain.repository.TrackParamsRepository
import com.lanvilin.gps_guidance.exception.ErrorData
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.lanvilin.gps_guidance.ui.viewmodel.Event
import com.alvorix.lanvilin.lanviLinSettings
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * All state lives in instance fields and nothing is written out, so two instances hold separate
 * values and a new instance starts from the initial defaults below.
 */
class TrackParamsRepositoryImpl : TrackParamsRepository {

    /**
     * A SupervisorJob lets one failing child coroutine in repoScope end without cancelling its
     * siblings or the scope.
     */
    private val repoJob: CompletableJob = SupervisorJob()
    /**
     * Coroutines started in this scope run on the main dispatcher, and cancelling repoJob cancels
     * every one of them.
     */
    private val repoScope = CoroutineScope(Dispatchers.Main + repoJob)

    /**
     * Each private mutable flow has exactly one public read-only counterpart and one setter. A
     * MutableStateFlow holds one current value, gives it to each new collector, and skips an
     * emission when the new value equals the current one.
     */
    private val _taskStateFlow = MutableStateFlow(TaskParam())
    private val _trackStateFlow = MutableStateFlow(TrackParam())

    private val _fieldStateFlow = MutableStateFlow(FieldParam())
    /**
     * No method here copies between _fieldStateFlow and this flow, so the two change
     * independently.
     */
    private val _newFieldStateFlow = MutableStateFlow(FieldParam())

    private val _vehicleStateFlow = MutableStateFlow(VehicleParam())
    private val _implementStateFlow = MutableStateFlow(ImplementParam())
    /**
     * Independent of _vehicleStateFlow and _temporaryVehicleStateFlow; no method here copies one
     * into another.
     */
    private val _newVehicleStateFlow = MutableStateFlow(VehicleParam())

    /**
     * Starts at 0.0, but clearParams resets it to lanviLinSettings.getDefaultTrackWidth(). For
     * example, with a default of 3.0 a collector reads 0.0 until the first clearParams and 3.0
     * after it.
     */
    private val _vehicleWidthStateFlow = MutableStateFlow(0.0)
    /**
     * Unlike the width, distance and offset flows, this radius goes back to plain 0.0 in
     * clearParams rather than to a settings default.
     */
    private val _temporaryVehicleMinimalTurnRadiusStateFlow = MutableStateFlow(0.0)
    /**
     * Same split as the width: 0.0 at construction, then the settings defaults for distance and
     * offset after clearParams.
     */
    private val _distanceToImplementStateFlow = MutableStateFlow(0.0)
    private val _implementOffsetStateFlow = MutableStateFlow(0.0)

    /**
     * AB_STRAIGHT is both the starting pattern and the one clearParams restores.
     */
    private val _patternStateFlow = MutableStateFlow(Pattern(NavPattern.AB_STRAIGHT))
    /**
     * Typed as Event<Boolean> rather than Boolean. StateFlow compares values with equals, so
     * whether storing another Event with the same content emits again depends on Event's own
     * equality.
     */
    private val _trackParamsConfirmedStateFlow = MutableStateFlow<Event<Boolean>>(Event(false))

    private val _routeStateFlow = MutableStateFlow(RouteParam())
    /**
     * null means no tram line is stored; both setTramLine(null) and clearParams produce it.
     */
    private val _tramLineStateFlow = MutableStateFlow<TramLine?>(null)

    private val _multiHeadlandStateFlow = MutableStateFlow(MultiHeadlandParam())
    /**
     * Kept apart from _multiHeadlandStateFlow; the two are set and reset separately.
     */
    private val _newMultiHeadlandStateFlow = MutableStateFlow(MultiHeadlandParam())

    private val _gpsSourceDeviceStateFlow = MutableStateFlow("")
    private val _isContinueTrackStateFlow = MutableStateFlow(false)
    private val _routeParametersInfoStateFlow = MutableStateFlow("")

    private val _uTurnParametersStateFlow = MutableStateFlow(UTurnParam())
    private val _temporaryVehicleStateFlow = MutableStateFlow(VehicleParam())
    private val _temporaryImplementStateFlow = MutableStateFlow(ImplementParam())
    /**
     * These three temporary values start as null, and their setters take a non-null Double. Only
     * clearParams puts them back to null, so null marks a value not set since construction or the
     * last reset.
     */
    private val _temporaryVehicleWidthStateFlow = MutableStateFlow<Double?>(null)
    private val _temporaryDistanceStateFlow = MutableStateFlow<Double?>(null)
    private val _temporaryOffsetStateFlow = MutableStateFlow<Double?>(null)
    /**
     * A stored flag only: nothing here compares the offset with the width, so whoever calls the
     * setter decides when the alert holds.
     */
    private val _offsetMoreThenWidthAlertStateFlow = MutableStateFlow(false)

    private val _asbInstallationErrorStateFlow = MutableStateFlow<ErrorData?>(null)
    private val _isDualKitStateFlow = MutableStateFlow(false)
    private val _isCurveAvailableStateFlow = MutableStateFlow(false)
    /**
     * null until a caller stores a result, and null again after clearParams. The calibration,
     * algorithm, selected headland and multi-headland availability flows below behave the same
     * way.
     */
    private val _isUTurnAvailableStateFlow = MutableStateFlow<UTurnAvailabilityResult?>(null)

    private val _calibrationStateStateFlow = MutableStateFlow<CalibrationMandatoryType?>(null)
    private val _algorithmTypeStateFlow = MutableStateFlow<AlgorithmType?>(null)
    private val _selectedHeadlandStateFlow = MutableStateFlow<SelectedHeadland?>(null)
    private val _isMultiHeadlandAvailableStateFlow =
        MutableStateFlow<MultiHeadlandAvailabilityResult?>(null)

    private val _isTramLineUseStateFlow = MutableStateFlow(false)

    /**
     * clearParams does not touch this flow, so the last field layer data stays visible to
     * collectors across a reset until setFieldLayerData replaces it.
     */
    private val _fieldLayerDataStateFlow = MutableStateFlow<FieldLayerData?>(null)

    /**
     * Also left alone by clearParams. The list type allows null entries, and they are stored as
     * given.
     */
    private val _taskFieldLayersStateFlow = MutableStateFlow<List<TaskFieldLayerEntity?>>(emptyList())

    /**
     * Reset to an empty list by clearParams, unlike the two field layer flows above.
     */
    private val _sectionsStateFlow = MutableStateFlow<List<SectionEntity>>(emptyList())

    /**
     * Each public property is the same flow object as its private one, exposed under the read-only
     * type, so consumers can collect but all writes go through the setters.
     */
    override val taskStateFlow: StateFlow<TaskParam> = _taskStateFlow
    override val trackStateFlow: StateFlow<TrackParam> = _trackStateFlow

    override val fieldStateFlow: StateFlow<FieldParam> = _fieldStateFlow
    override val newFieldStateFlow: StateFlow<FieldParam> = _newFieldStateFlow

    override val vehicleStateFlow: StateFlow<VehicleParam> = _vehicleStateFlow
    override val implementStateFlow: StateFlow<ImplementParam> = _implementStateFlow
    override val newVehicleStateFlow: StateFlow<VehicleParam> = _newVehicleStateFlow

    override val vehicleWidthStateFlow: StateFlow<Double> = _vehicleWidthStateFlow
    override val temporaryVehicleMinimalTurnRadiusStateFlow: StateFlow<Double> =
        _temporaryVehicleMinimalTurnRadiusStateFlow
    override val distanceToImplementStateFlow: StateFlow<Double> = _distanceToImplementStateFlow
    override val implementOffsetStateFlow: StateFlow<Double> = _implementOffsetStateFlow
    override val patternStateFlow: StateFlow<Pattern> = _patternStateFlow
    override val trackParamsConfirmedStateFlow: StateFlow<Event<Boolean>> = _trackParamsConfirmedStateFlow

    override val routeStateFlow: StateFlow<RouteParam> = _routeStateFlow
    override val tramLineStateFlow: StateFlow<TramLine?> = _tramLineStateFlow

    override val multiHeadlandStateFlow: StateFlow<MultiHeadlandParam> = _multiHeadlandStateFlow
    override val newMultiHeadlandStateFlow: StateFlow<MultiHeadlandParam> = _newMultiHeadlandStateFlow

    override val gpsSourceDeviceStateFlow: StateFlow<String> = _gpsSourceDeviceStateFlow
    override val isContinueTrackStateFlow: StateFlow<Boolean> = _isContinueTrackStateFlow
    override val routeParametersInfoStateFlow: StateFlow<String> = _routeParametersInfoStateFlow

    override val uTurnParametersStateFlow: StateFlow<UTurnParam> = _uTurnParametersStateFlow
    override val temporaryVehicleStateFlow: StateFlow<VehicleParam> = _temporaryVehicleStateFlow
    override val temporaryImplementStateFlow: StateFlow<ImplementParam> = _temporaryImplementStateFlow
    override val temporaryVehicleWidthStateFlow: StateFlow<Double?> = _temporaryVehicleWidthStateFlow
    override val temporaryDistanceStateFlow: StateFlow<Double?> = _temporaryDistanceStateFlow
    override val temporaryOffsetStateFlow: StateFlow<Double?> = _temporaryOffsetStateFlow
    override val offsetMoreThenWidthAlertStateFlow: StateFlow<Boolean> = _offsetMoreThenWidthAlertStateFlow

    override val asbInstallationErrorStateFlow: StateFlow<ErrorData?> = _asbInstallationErrorStateFlow
    override val isDualKitStateFlow: StateFlow<Boolean> = _isDualKitStateFlow
    override val isCurveAvailableStateFlow: StateFlow<Boolean> = _isCurveAvailableStateFlow
    override val isUTurnAvailableStateFlow: StateFlow<UTurnAvailabilityResult?> = _isUTurnAvailableStateFlow

    override val calibrationStateStateFlow: StateFlow<CalibrationMandatoryType?> = _calibrationStateStateFlow
    override val algorithmTypeStateFlow: StateFlow<AlgorithmType?> = _algorithmTypeStateFlow
    override val selectedHeadlandStateFlow: StateFlow<SelectedHeadland?> = _selectedHeadlandStateFlow
    override val isMultiHeadlandAvailableStateFlow: StateFlow<MultiHeadlandAvailabilityResult?> =
        _isMultiHeadlandAvailableStateFlow

    override val isTramLineUseStateFlow: StateFlow<Boolean> = _isTramLineUseStateFlow
    override val fieldLayerDataStateFlow: StateFlow<FieldLayerData?> = _fieldLayerDataStateFlow
    override val taskFieldLayerDataStateFlow: StateFlow<List<TaskFieldLayerEntity?>> =
        _taskFieldLayersStateFlow
    override val sectionsStateFlow: StateFlow<List<SectionEntity>> = _sectionsStateFlow


    /**
     * Every setter calls update with a lambda that ignores the current value. The result is the
     * same as assigning value directly: the new object replaces the old one whole, with no merging
     * of fields.
     */
    override fun setTask(taskParam: TaskParam) {
        _taskStateFlow.update { taskParam }
    }

    override fun setTrack(trackParam: TrackParam) {
        _trackStateFlow.update { trackParam }
    }

    override fun setField(fieldParam: FieldParam) {
        _fieldStateFlow.update { fieldParam }
    }

    override fun setNewField(fieldParam: FieldParam) {
        _newFieldStateFlow.update { fieldParam }
    }

    override fun setVehicle(vehicleParam: VehicleParam) {
        _vehicleStateFlow.update { vehicleParam }
    }

    override fun setImplement(implementParam: ImplementParam) {
        _implementStateFlow.update { implementParam }
    }

    override fun setNewVehicle(vehicleParam: VehicleParam) {
        _newVehicleStateFlow.update { vehicleParam }
    }

    /**
     * Any Double is stored as given, including zero or negative values; no range check is made
     * here.
     */
    override fun setVehicleWidth(width: Double) {
        _vehicleWidthStateFlow.update { width }
    }

    override fun setTemporaryVehicleMinimalTurnRadius(radius: Double) {
        _temporaryVehicleMinimalTurnRadiusStateFlow.update { radius }
    }

    override fun setDistanceToImplement(distance: Double) {
        _distanceToImplementStateFlow.update { distance }
    }

    override fun setImplementOffset(offset: Double) {
        _implementOffsetStateFlow.update { offset }
    }

    /**
     * The whole Pattern is replaced; collectors see no change if the new Pattern equals the
     * current one.
     */
    override fun setPattern(pattern: Pattern) {
        _patternStateFlow.update { pattern }
    }

    /**
     * The event is stored as passed; clearParams later replaces it with a fresh Event(false).
     */
    override fun setTrackParamsConfirmed(event: Event<Boolean>) {
        _trackParamsConfirmedStateFlow.update { event }
    }

    override fun setRoute(routeParam: RouteParam) {
        _routeStateFlow.update { routeParam }
    }

    /**
     * Passing null clears the stored tram line.
     */
    override fun setTramLine(tramLine: TramLine?) {
        _tramLineStateFlow.update { tramLine }
    }

    override fun setMultiHeadland(multiHeadlandParam: MultiHeadlandParam) {
        _multiHeadlandStateFlow.update { multiHeadlandParam }
    }

    override fun setNewMultiHeadland(multiHeadlandParam: MultiHeadlandParam) {
        _newMultiHeadlandStateFlow.update { multiHeadlandParam }
    }

    override fun setGpsSourceDevice(source: String) {
        _gpsSourceDeviceStateFlow.update { source }
    }

    override fun setIsContinueTrack(isContinue: Boolean) {
        _isContinueTrackStateFlow.update { isContinue }
    }

    override fun setRouteParametersInfo(info: String) {
        _routeParametersInfoStateFlow.update { info }
    }

    override fun setUTurnParameters(uTurnParam: UTurnParam) {
        _uTurnParametersStateFlow.update { uTurnParam }
    }

    override fun setTemporaryVehicle(vehicleParam: VehicleParam) {
        _temporaryVehicleStateFlow.update { vehicleParam }
    }

    override fun setTemporaryImplement(implementParam: ImplementParam) {
        _temporaryImplementStateFlow.update { implementParam }
    }

    /**
     * Once this runs the flow is no longer null, and it stays non-null until clearParams.
     */
    override fun setTemporaryVehicleWidth(width: Double) {
        _temporaryVehicleWidthStateFlow.update { width }
    }

    override fun setTemporaryDistance(distance: Double) {
        _temporaryDistanceStateFlow.update { distance }
    }

    override fun setTemporaryOffset(offset: Double) {
        _temporaryOffsetStateFlow.update { offset }
    }

    /**
     * Only stores the flag; it is not recomputed when the width or offset setters run.
     */
    override fun setOffsetMoreThenWidthAlert(isAlert: Boolean) {
        _offsetMoreThenWidthAlertStateFlow.update { isAlert }
    }

    /**
     * Passing null clears a previously stored error.
     */
    override fun setAsbInstallationError(errorData: ErrorData?) {
        _asbInstallationErrorStateFlow.update { errorData }
    }

    /**
     * Calling setIsDualKit(true) twice emits once: the second call finds an equal value, and
     * StateFlow skips it.
     */
    override fun setIsDualKit(isDual: Boolean) {
        _isDualKitStateFlow.update { isDual }
    }

    override fun setIsCurveAvailable(isAvailable: Boolean) {
        _isCurveAvailableStateFlow.update { isAvailable }
    }

    /**
     * null is accepted and turns the flow back to its starting state without a full clearParams.
     */
    override fun setIsUTurnAvailable(result: UTurnAvailabilityResult?) {
        _isUTurnAvailableStateFlow.update { result }
    }

    override fun setCalibrationState(state: CalibrationMandatoryType?) {
        _calibrationStateStateFlow.update { state }
    }

    override fun setAlgorithmType(algorithmType: AlgorithmType?) {
        _algorithmTypeStateFlow.update { algorithmType }
    }

    override fun setSelectedHeadland(selectedHeadland: SelectedHeadland?) {
        _selectedHeadlandStateFlow.update { selectedHeadland }
    }

    override fun setIsMultiHeadlandAvailable(result: MultiHeadlandAvailabilityResult?) {
        _isMultiHeadlandAvailableStateFlow.update { result }
    }

    override fun setIsTramLineUse(isUse: Boolean) {
        _isTramLineUseStateFlow.update { isUse }
    }

    override fun setFieldLayerData(fieldLayerData: FieldLayerData?) {
        _fieldLayerDataStateFlow.update { fieldLayerData }
    }

    /**
     * The list is stored as the caller passes it, and clearParams never replaces it.
     */
    override fun setTaskFieldLayerData(taskFieldLayerData: List<TaskFieldLayerEntity?>) {
        _taskFieldLayersStateFlow.update { taskFieldLayerData }
    }

    /**
     * The list is stored as the caller passes it, and clearParams later resets it to emptyList().
     */
    override fun setSections(sections: List<SectionEntity>) {
        _sectionsStateFlow.update { sections }
    }

    /**
     * Resets flows one after another rather than all at once, so a collector running at the same
     * time may see some flows reset while others still hold old values. Field layer data and task
     * field layers are not reset.
     */
    override fun clearParams() {
        _taskStateFlow.update { TaskParam() }
        _trackStateFlow.update { TrackParam() }

        _fieldStateFlow.update { FieldParam() }
        _newFieldStateFlow.update { FieldParam() }

        _vehicleStateFlow.update { VehicleParam() }
        _implementStateFlow.update { ImplementParam() }
        _newVehicleStateFlow.update { VehicleParam() }

        // The settings getters are called on every clearParams, so a changed default takes effect
        // at the next reset rather than at construction.
        _vehicleWidthStateFlow.update { lanviLinSettings.getDefaultTrackWidth() }
        _temporaryVehicleMinimalTurnRadiusStateFlow.update { 0.0 }
        _distanceToImplementStateFlow.update { lanviLinSettings.getDefaultDistanceToImplement() }
        _implementOffsetStateFlow.update { lanviLinSettings.getDefaultImplementOffset() }

        // Matches the starting pattern, so after a reset the pattern reads the same as on a new
        // instance.
        _patternStateFlow.update { Pattern(NavPattern.AB_STRAIGHT) }
        _trackParamsConfirmedStateFlow.update { Event(false) }

        _routeStateFlow.update { RouteParam() }
        _tramLineStateFlow.update { null }

        _multiHeadlandStateFlow.update { MultiHeadlandParam() }
        _newMultiHeadlandStateFlow.update { MultiHeadlandParam() }

        _gpsSourceDeviceStateFlow.update { "" }
        _isContinueTrackStateFlow.update { false }
        _routeParametersInfoStateFlow.update { "" }

        _uTurnParametersStateFlow.update { UTurnParam() }
        _temporaryVehicleStateFlow.update { VehicleParam() }
        _temporaryImplementStateFlow.update { ImplementParam() }
        // Back to null, the only way these three flows return to their starting state.
        _temporaryVehicleWidthStateFlow.update { null }
        _temporaryDistanceStateFlow.update { null }
        _temporaryOffsetStateFlow.update { null }
        _offsetMoreThenWidthAlertStateFlow.update { false }

        _asbInstallationErrorStateFlow.update { null }
        _isDualKitStateFlow.update { false }
        _isCurveAvailableStateFlow.update { false }
        _isUTurnAvailableStateFlow.update { null }

        _calibrationStateStateFlow.update { null }
        _algorithmTypeStateFlow.update { null }
        _selectedHeadlandStateFlow.update { null }
        _isMultiHeadlandAvailableStateFlow.update { null }

        _isTramLineUseStateFlow.update { false }
        // Sections end empty here, but the field layer flows keep whatever they held before the
        // reset.
        _sectionsStateFlow.update { emptyList() }
    }

}
