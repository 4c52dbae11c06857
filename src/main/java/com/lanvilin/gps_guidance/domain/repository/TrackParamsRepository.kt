/*
 * Declares the guidance session's parameters as read-only StateFlows, each paired with a setter of
 * matching name, plus clearParams. A StateFlow always has a current value that a new collector
 * receives first, and it skips any new value equal to the current one, so setting an equal value
 * again notifies no collector. Several settings appear in more than one flow of the same type,
 * such as field and newField; vehicle, newVehicle and temporaryVehicle; and multiHeadland and
 * newMultiHeadland, so a caller must pick the right flow both to read and to write.
 */
package com.lanvilin.gps_guidance.domain.repository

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
import com.lanvilin.gps_guidance.exception.ErrorData
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.lanvilin.gps_guidance.ui.viewmodel.Event
import kotlinx.coroutines.flow.StateFlow

interface TrackParamsRepository {
    /**
     * These are exposed as StateFlow rather than MutableStateFlow, so through this interface
     * values change only via the set methods.
     */
    val taskStateFlow: StateFlow<TaskParam>
    val trackStateFlow: StateFlow<TrackParam>
    val fieldStateFlow: StateFlow<FieldParam>
    val newFieldStateFlow: StateFlow<FieldParam>
    val vehicleStateFlow: StateFlow<VehicleParam>
    val implementStateFlow: StateFlow<ImplementParam>
    val newVehicleStateFlow: StateFlow<VehicleParam>
    val vehicleWidthStateFlow: StateFlow<Double>
    val temporaryVehicleMinimalTurnRadiusStateFlow: StateFlow<Double>
    val distanceToImplementStateFlow: StateFlow<Double>
    val implementOffsetStateFlow: StateFlow<Double>
    val patternStateFlow: StateFlow<Pattern>
    /**
     * The Boolean is wrapped in Event<Boolean>, so two equal Booleans can still count as distinct
     * values to the StateFlow whenever Event's equals tells them apart.
     */
    val trackParamsConfirmedStateFlow: StateFlow<Event<Boolean>>
    val routeStateFlow: StateFlow<RouteParam>
    /**
     * This flow is nullable and setTramLine accepts null, so a caller can store null again after
     * setting a value.
     */
    val tramLineStateFlow: StateFlow<TramLine?>
    val multiHeadlandStateFlow: StateFlow<MultiHeadlandParam>
    val newMultiHeadlandStateFlow: StateFlow<MultiHeadlandParam>
    val gpsSourceDeviceStateFlow: StateFlow<String>
    val isContinueTrackStateFlow: StateFlow<Boolean>
    val routeParametersInfoStateFlow: StateFlow<String>
    val uTurnParametersStateFlow: StateFlow<UTurnParam>
    val temporaryVehicleStateFlow: StateFlow<VehicleParam>
    val temporaryImplementStateFlow: StateFlow<ImplementParam>
    /**
     * This flow and the two below it are nullable, but their setters take a non-null Double, so
     * null cannot be written through these setters.
     */
    val temporaryVehicleWidthStateFlow: StateFlow<Double?>
    val temporaryDistanceStateFlow: StateFlow<Double?>
    val temporaryOffsetStateFlow: StateFlow<Double?>
    /**
     * This is only a flag: setOffsetMoreThenWidthAlert takes a Boolean, so the comparison of
     * offset and width is made by whoever calls it.
     */
    val offsetMoreThenWidthAlertStateFlow: StateFlow<Boolean>
    val asbInstallationErrorStateFlow: StateFlow<ErrorData?>
    val isDualKitStateFlow: StateFlow<Boolean>
    val isCurveAvailableStateFlow: StateFlow<Boolean>
    /**
     * This result is nullable, and its setter accepts null, as do the setters of the calibration,
     * algorithm, headland and multi-headland availability flows.
     */
    val isUTurnAvailableStateFlow: StateFlow<UTurnAvailabilityResult?>
    val calibrationStateStateFlow: StateFlow<CalibrationMandatoryType?>
    val algorithmTypeStateFlow: StateFlow<AlgorithmType?>
    val selectedHeadlandStateFlow: StateFlow<SelectedHeadland?>
    val isMultiHeadlandAvailableStateFlow: StateFlow<MultiHeadlandAvailabilityResult?>
    val isTramLineUseStateFlow: StateFlow<Boolean>
    val fieldLayerDataStateFlow: StateFlow<FieldLayerData?>
    /**
     * The list itself is non-null but its elements are nullable, so a collector must handle null
     * entries.
     */
    val taskFieldLayerDataStateFlow: StateFlow<List<TaskFieldLayerEntity?>>
    val sectionsStateFlow: StateFlow<List<SectionEntity>>
    fun setTask(taskParam: TaskParam)
    fun setTrack(trackParam: TrackParam)
    fun setField(fieldParam: FieldParam)
    fun setNewField(fieldParam: FieldParam)
    fun setVehicle(vehicleParam: VehicleParam)
    fun setImplement(implementParam: ImplementParam)
    fun setNewVehicle(vehicleParam: VehicleParam)
    /**
     * setVehicleWidth and setTemporaryVehicleWidth write different flows, and only the temporary
     * one is nullable.
     */
    fun setVehicleWidth(width: Double)
    fun setTemporaryVehicleMinimalTurnRadius(radius: Double)
    fun setDistanceToImplement(distance: Double)
    fun setImplementOffset(offset: Double)
    fun setPattern(pattern: Pattern)
    fun setTrackParamsConfirmed(event: Event<Boolean>)
    fun setRoute(routeParam: RouteParam)
    fun setTramLine(tramLine: TramLine?)
    fun setMultiHeadland(multiHeadlandParam: MultiHeadlandParam)
    fun setNewMultiHeadland(multiHeadlandParam: MultiHeadlandParam)
    fun setGpsSourceDevice(source: String)
    fun setIsContinueTrack(isContinue: Boolean)
    fun setRouteParametersInfo(info: String)
    fun setUTurnParameters(uTurnParam: UTurnParam)
    fun setTemporaryVehicle(vehicleParam: VehicleParam)
    fun setTemporaryImplement(implementParam: ImplementParam)
    fun setTemporaryVehicleWidth(width: Double)
    fun setTemporaryDistance(distance: Double)
    fun setTemporaryOffset(offset: Double)
    fun setOffsetMoreThenWidthAlert(isAlert: Boolean)
    fun setAsbInstallationError(errorData: ErrorData?)
    fun setIsDualKit(isDual: Boolean)
    fun setIsCurveAvailable(isAvailable: Boolean)
    fun setIsUTurnAvailable(result: UTurnAvailabilityResult?)
    fun setCalibrationState(state: CalibrationMandatoryType?)
    fun setAlgorithmType(algorithmType: AlgorithmType?)
    fun setSelectedHeadland(selectedHeadland: SelectedHeadland?)
    fun setIsMultiHeadlandAvailable(result: MultiHeadlandAvailabilityResult?)
    fun setIsTramLineUse(isUse: Boolean)
    fun setFieldLayerData(fieldLayerData: FieldLayerData?)
    fun setTaskFieldLayerData(taskFieldLayerData: List<TaskFieldLayerEntity?>)
    fun setSections(sections: List<SectionEntity>)
    /**
     * Takes no argument, so it acts on the repository as a whole; collectors then see whatever
     * value it leaves in each flow.
     */
    fun clearParams()
}
