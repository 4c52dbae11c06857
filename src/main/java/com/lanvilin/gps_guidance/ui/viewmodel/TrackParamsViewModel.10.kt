package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.presentation.machinery.extention.CalibrationMandatoryType
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.entity.layer.TaskFieldLayerEntity
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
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
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TrackParamsViewModel(
    app: Application
) : BaseAndroidViewModel(app) {

    private val _task: MutableLiveData<TaskParam> = MutableLiveData()
    private val _track: MutableLiveData<TrackParam> = MutableLiveData()
    private val _field: MutableLiveData<@JvmSuppressWildcards(suppress = false) FieldParam> = MutableLiveData()
    private val _newField: MutableLiveData<@JvmSuppressWildcards(suppress = false) FieldParam> = MutableLiveData()
    private val _vehicle = MutableStateFlow(VehicleParam())
    private val _implement = MutableStateFlow(ImplementParam())
    private val _vehicleWidth: MutableLiveData<@JvmSuppressWildcards(suppress = false) Double> = MutableLiveData()
    private val _vehicleMinimalTurnRadius: MutableLiveData<@JvmSuppressWildcards(suppress = false) Double> = MutableLiveData()
    private val distanceToImplement: MutableLiveData<@JvmSuppressWildcards(suppress = false) Double> = MutableLiveData()
    private val _implementOffset: MutableLiveData<@JvmSuppressWildcards(suppress = false) Double> = MutableLiveData()
    private val _pattern: MutableLiveData<@JvmSuppressWildcards(suppress = false) Pattern> = MutableLiveData()
    /**
     * The Event wrapper lets the confirmation be handled once and not again when an observer
     * re-subscribes.
     */
    private val _trackParamsConfirmed: MutableLiveData<@JvmSuppressWildcards(suppress = false) Event<Boolean>> = MutableLiveData()
    private val _route: MutableLiveData<@JvmSuppressWildcards(suppress = false) RouteParam> = MutableLiveData()
    private val _multiHeadland: MutableLiveData<@JvmSuppressWildcards(suppress = false) MultiHeadlandParam> = MutableLiveData()
    private val _newMultiHeadland: MutableLiveData<@JvmSuppressWildcards(suppress = false) MultiHeadlandParam> = MutableLiveData()
    private val _gpsSourceDevice: MutableLiveData<@JvmSuppressWildcards(suppress = false) String> = MutableLiveData()
    private val _isContinueTrack: MutableLiveData<@JvmSuppressWildcards(suppress = false) Boolean> = MutableLiveData()
    private val _routeParametersInfo: MutableLiveData<@JvmSuppressWildcards(suppress = false) String> = MutableLiveData()
    private val uTurnParameters: MutableStateFlow<UTurnParam> = MutableStateFlow(UTurnParam())
    private val _offsetMoreThenWidthAlert: MutableLiveData<@JvmSuppressWildcards(suppress = false) Boolean> = MutableLiveData()
    private val errorLiveData: MutableLiveData<@JvmSuppressWildcards(suppress = false) ErrorData> = MutableLiveData()
    private val asbBearingCalibrationLiveData: MutableLiveData<@JvmSuppressWildcards(suppress = false) Int> = MutableLiveData()
    private val _isDualKitLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val isCurveAvailableLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val calibrationStateLiveData: MutableLiveData<CalibrationMandatoryType> = MutableLiveData()
    private val _algorithmTypeLiveData: MutableLiveData<AlgorithmType> = MutableLiveData()
    private val fieldLayerDataStateFlow: MutableStateFlow<FieldLayerData?> = MutableStateFlow(null)
    /**
     * The list starts empty, so readers never get null. setNewFieldLayerData uses emptiness to
     * decide whether to add the layer or replace entries.
     */
    private val taskFieldLayersStateFlow: MutableStateFlow<List<TaskFieldLayerEntity>> =
        MutableStateFlow(
            listOf()
        )

    private fun loadTrackHeadlands(trackId: Int) {
        val id = trackId
        // NO_TRACK_ID means there is no track, so nothing is loaded or posted.
        if (id == NO_TRACK_ID) return
        viewModelScope.launch {
            val headlandsFlow = loadTrackHeadlandsUseCase.invoke(id)
            // An empty list matches no branch and a failed load has no handler, so in both cases
            // no headland is posted.
            headlandsFlow.onSuccess { list ->
                when {
                    list.size > 1 -> {
                        val selectedHeadland =
                            SelectedHeadland.MultiSelectWorkArea(list)
                        // Unlike the single-headland branches, this post does not pass the track
                        // id.
                        postSelectedHeadland(selectedHeadland)
                    }

                    list.size == 1 -> {
                        val fieldHeadLand = list.first()
                        when {
                            // The work-on-headland check comes before the ring check, so a single
                            // headland that matches both is posted as SingleSelectHeadland, not
                            // RoundWorkArea.
                            fieldHeadLand.trackHeadLandType == "WORK_ON_HEADLAND" -> {
                                val selectedHeadland = SelectedHeadland.SingleSelectHeadland(
                                    fieldHeadLand
                                )
                                postSelectedHeadland(selectedHeadland, id)
                            }

                            fieldHeadLand.headLandType == HeadLandType.RING -> {
                                val selectedHeadland =
                                    SelectedHeadland.RoundWorkArea(fieldHeadLand)
                                postSelectedHeadland(selectedHeadland, id)
                            }

                            else -> {
                                // A single headland that is neither work-on-headland nor a ring is
                                // still shown as a one-item multi-select list.
                                val selectedHeadland =
                                    SelectedHeadland.MultiSelectWorkArea(list)
                                postSelectedHeadland(selectedHeadland, id)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun loadTaskFieldLayers(taskId: Int?) {
        // A null task id or a failed load leaves the task layer list empty, so no stale layers
        // from an earlier task remain.
        taskId?.let {
            viewModelScope.launch {
                loadTaskFieldLayerEntityByTaskIdUseCase.invoke(it)
                    .onSuccess { layers ->
                        taskFieldLayersStateFlow.value = layers
                        // This runs only after the layers are stored, so the map layer load sees
                        // the new list.
                        postFieldMapLayerByField()
                    }
                    .onFailure {
                        taskFieldLayersStateFlow.update { listOf() }
                    }
            }
        } ?: taskFieldLayersStateFlow.update { listOf() }
    }

    private fun postFieldMapLayerByField(foId: Int? = null) = viewModelScope.launch {
        loadFieldMapLayer(foId)
    }

    fun setNewFieldLayerData(fieldLayerData: FieldLayerData?) {
        // A null layer clears the field layer data but leaves the task layer list as it is.
        val layer = fieldLayerData ?: kotlin.run {
            setFieldLayerData(null)
            return
        }
        val taskFieldLayers = taskFieldLayersStateFlow.value

        // The current layer is stored before the task list changes, whichever branch follows.
        setFieldLayerData(layer)

        // With no task layers yet, the new layer becomes the only entry.
        if (taskFieldLayers.isEmpty()) {
            val updatedList = listOf(layer.fieldMapLayer.toNewTaskFieldMapLayer(-1))
            taskFieldLayersStateFlow.value = updatedList
            return
        }

        val newFieldIdForFieldMapLayer = layer.fieldMapLayer.fieldId
        // Every entry with the same field id is replaced. If no entry matches, the list stays the
        // same and the new layer is not added.
        val updatedList = taskFieldLayers.map { taskFieldLayer ->
            if (taskFieldLayer.fieldId == newFieldIdForFieldMapLayer) {
                layer.fieldMapLayer.toNewTaskFieldMapLayer(-1)
            } else {
                taskFieldLayer
            }
        }
        taskFieldLayersStateFlow.value = updatedList
    }

    private fun setFieldLayerData(fieldLayerData: FieldLayerData?) {
        // The flow and the repository are always set together so they hold the same value.
        fieldLayerDataStateFlow.update { fieldLayerData }
        trackParamsRepository.setFieldLayerData(fieldLayerData)
    }

    fun fetchVehicleProfileFromActiveAsb() {
        // This runs only on an ASB or moving-rover source when no vehicle is set yet, so a vehicle
        // the user picked is never replaced.
        if (isAsb() && _vehicle.value.vehicle == null) {
            viewModelScope.launch {
                // A failed call or a missing profile is ignored and leaves the vehicle unset.
                getDeviceVehicleProfileElementsUseCase.invoke(Unit).getOrNull()?.first?.let {
                    postVehicleId(it.id.toLong(), true)
                }
            }
        }
    }

    fun isAsb(): Boolean {
        // A moving rover counts as ASB here.
        return lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB ||
                lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER
    }

    /**
     * Only the two headland patterns are handled. Any other pattern leaves every value unchanged.
     */
    private fun postHeadlandPattern(pattern: NavPattern) {
        if (pattern == NavPattern.HEADLAND_SEGMENT) {
            val correctedPattern = Pattern(NavPattern.HEADLAND_SEGMENT)
            _pattern.postValue(correctedPattern)
            trackParamsRepository.setPattern(Pattern(NavPattern.HEADLAND_SEGMENT))
            lanviLinSettings.setLastNavPattern(NavPattern.HEADLAND_SEGMENT)
            // Switching to a headland pattern resets the route to its defaults and clears the
            // offset-over-width alert.
            _route.postValue(RouteParam())
            _offsetMoreThenWidthAlert.postValue(false)
        }
        if (pattern == NavPattern.HEADLAND_RING) {
            val correctedPattern = Pattern(NavPattern.HEADLAND_RING)
            _pattern.postValue(correctedPattern)
            trackParamsRepository.setPattern(Pattern(NavPattern.HEADLAND_RING))
            lanviLinSettings.setLastNavPattern(NavPattern.HEADLAND_RING)
            _route.postValue(RouteParam())
            _offsetMoreThenWidthAlert.postValue(false)
        }
    }


    companion object {
        /**
         * This marks the absence of a track. loadTrackHeadlands returns early when given this id.
         */
        const val NO_TRACK_ID = -1
    }

    val task: LiveData<TaskParam>
        get() = _task

    val track: LiveData<TrackParam>
        get() = _track

    val field: LiveData<FieldParam>
        get() = _field

    val newField: LiveData<FieldParam>
        get() = _newField

    /**
     * Each read wraps the flow in a new LiveData, so observers should keep the instance they get
     * rather than reading this property again.
     */
    val vehicle: LiveData<VehicleParam>
        get() = _vehicle.asLiveData()

    val implement: LiveData<ImplementParam>
        get() = _implement.asLiveData()

    val vehicleWidth: LiveData<Double>
        get() = _vehicleWidth

    val vehicleMinimalTurnRadius: LiveData<Double>
        get() = _vehicleMinimalTurnRadius

    val implementDistance: LiveData<Double>
        get() = distanceToImplement

    val implementOffset: LiveData<Double>
        get() = _implementOffset

    val pattern: LiveData<Pattern>
        get() = _pattern

    val trackParamsConfirmed: LiveData<Event<Boolean>>
        get() = _trackParamsConfirmed

    val route: LiveData<RouteParam>
        get() = _route

    val multiHeadland: LiveData<MultiHeadlandParam>
        get() = _multiHeadland

    val newMultiHeadland: LiveData<MultiHeadlandParam>
        get() = _newMultiHeadland

    val uTurn: StateFlow<UTurnParam>
        get() = uTurnParameters

    val gpsSourceDevice: LiveData<String>
        get() = _gpsSourceDevice

    val isContinueTrack: LiveData<Boolean>
        get() = _isContinueTrack

    val routeParametersInfo: LiveData<String>
        get() = _routeParametersInfo

    val offsetMoreThenWidthAlert: LiveData<Boolean>
        get() = _offsetMoreThenWidthAlert

    val errorLivaData: LiveData<ErrorData>
        get() = errorLiveData

    val bearingCalibrationLiveData: LiveData<Int>
        get() = asbBearingCalibrationLiveData

    val isDualKitLiveData: LiveData<Boolean>
        get() = _isDualKitLiveData

    val isCurveAvailable: LiveData<Boolean>
        get() = isCurveAvailableLiveData

    val calibrationState: LiveData<CalibrationMandatoryType>
        get() = calibrationStateLiveData

    val algorithmTypeLiveData: LiveData<AlgorithmType>
        get() = _algorithmTypeLiveData
}
