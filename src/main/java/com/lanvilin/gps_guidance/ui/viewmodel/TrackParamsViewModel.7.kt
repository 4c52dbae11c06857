package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.lanvilin.asb_connect.presentation.machinery.extention.CalibrationMandatoryType
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.domain.usecase.u_turn.UTurnAvailabilityResult
import com.lanvilin.gps_guidance.data_mediators.ExceptionLogger
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataReceiver
import com.lanvilin.gps_guidance.data_mediators.TrackParametersDataReceiver
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.FieldParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.ImplementParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.RouteParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.TaskParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.TrackParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.UTurnParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.VehicleParam
import com.lanvilin.gps_guidance.exception.ErrorData
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.nav.route_map_manager.PatternMapper
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.track.TrackUTurnParameters
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * View model holding the parameters of a guidance track: task, field, machinery,
 * U-turn and multi-headland settings.
 */
class TrackParamsViewModel(
    application: Application,
) : BaseAndroidViewModel(application) {

    private val task = MutableLiveData<TaskParam>()
    private val track = MutableLiveData<TrackParam>()
    val field = MutableLiveData<FieldParam>()
    private val newField = MutableLiveData<FieldParam>()
    private val vehicle = MutableStateFlow(VehicleParam())
    private val implement = MutableStateFlow(ImplementParam())
    private val vehicleWidth = MutableLiveData<Double>()
    private val vehicleMinimalTurnRadius = MutableLiveData<Double>()
    private val distanceToImplement = MutableLiveData<Double>()
    private val implementOffset = MutableLiveData<Double>()
    val route = MutableLiveData<RouteParam>()
    private val multiHeadland = MutableLiveData<MultiHeadlandParam>()
    private val newMultiHeadland = MutableLiveData<MultiHeadlandParam>()
    private val isContinueTrack = MutableLiveData<Boolean>()
    val uTurnParameters = MutableStateFlow(UTurnParam())

    val errorLiveData = MutableLiveData<ErrorData?>()

    private lateinit var isUTurnAvailableLiveData: MutableLiveData<UTurnAvailabilityResult>

    lateinit var calibrationStateLiveData: MutableLiveData<CalibrationMandatoryType?>

    private lateinit var isTramLineUseLiveData: MutableLiveData<Boolean>

    private lateinit var sectionsStateFlow: MutableStateFlow<List<SectionEntity>>

    private lateinit var asbActiveProfile: MutableStateFlow<ASBInstallationEntity?>

    private var newMultiHeadlandsNumber = 0
    private var isNewMultiHeadlandRoundedCorners = false
    private lateinit var newMultiHeadlandInnerPattern: NavPattern

    private var loadTaskDisposable: Disposable? = null
    private var loadFieldDisposable: Disposable? = null
    private var loadVehicleDisposable: Disposable? = null
    private var loadTrackDisposable: Disposable? = null
    private var loadLocationFieldDisposable: Disposable? = null
    private lateinit var requestSwitchToInnerPatternUri: String

    private lateinit var passesBuildingRequestDataObservable: PassesBuildingRequestDataObservable
    private lateinit var passesBuildingRequestResultDataReceiver: PassesBuildingRequestResultDataReceiver
    private lateinit var trackParametersDataReceiver: TrackParametersDataReceiver

    /**
     * Fits U-turn settings restored for a continued track to what the current device supports. A
     * null availability result falls to the else branch and returns the settings unchanged.
     */
    private fun checkAndUpdateUTurnParamsInContinueTrack(uTurnParam: UTurnParam): UTurnParam {
        val isUTurnAvailableResult: UTurnAvailabilityResult? = isUTurnAvailableLiveData.value
        val vehicleTurnRadius = vehicle.value.vehicle?.minTurnRadius
        val turnSpeed = vehicle.value.vehicle?.turnSpeed
        val angleCoefficient = vehicle.value.vehicle?.angleCoefficient
        return when (isUTurnAvailableResult) {
            is UTurnAvailabilityResult.NotSupportedFirmware,
            is UTurnAvailabilityResult.NotSupportedDevice,
            is UTurnAvailabilityResult.EcuDevice -> {
                // проверяем выключение U-turn
                return uTurnParam.copy(isEnabled = false)
            }
            is UTurnAvailabilityResult.AlgoV2 -> {
                // Fills in the vehicle's turn radius only while U-turn is off, so the radius of an
                // enabled track is kept.
                if (!uTurnParam.isEnabled && vehicleTurnRadius != null) {
                    return uTurnParam.copy(
                        vehicleTurnRadius = vehicleTurnRadius,
                    )
                }
                return uTurnParam
            }
            is UTurnAvailabilityResult.AlgoPurePursuit -> {
                // Only an exact 0.0 disables U-turn here. A null coefficient (no vehicle) is not
                // equal to 0.0, so the setting stays enabled.
                if (uTurnParam.isEnabled && angleCoefficient == 0.0) {
                    return uTurnParam.copy(
                        isEnabled = false,
                    )
                }
                // Both radius and speed must be known, otherwise the saved values are kept as they
                // are.
                if (!uTurnParam.isEnabled && vehicleTurnRadius != null && turnSpeed != null) {
                    return uTurnParam.copy(
                        vehicleTurnRadius = vehicleTurnRadius,
                        turnSpeedCoefficient = turnSpeed,
                    )
                }
                return uTurnParam
            }
            else -> uTurnParam
        }
    }

    /**
     * Enabled is stored as the integer 1. Any other value, or a null row, gives a disabled
     * parameter with defaults. A null turn side maps to "UNDEFINED", and valueOf throws for any
     * name TurnSide does not define.
     */
    private fun mapTrackUTurnParameters(trackUTurnParameters: TrackUTurnParameters?): UTurnParam =
        if (trackUTurnParameters?.isEnabled == 1) {
            UTurnParam(
                isEnabled = true,
                vehicleTurnRadius = trackUTurnParameters.vehicleTurnRadius,
                initialPassIndex = trackUTurnParameters.initialPassIndex,
                initialTurnSide = TurnSide.valueOf(trackUTurnParameters.initialTurnSide ?: "UNDEFINED"),
                skipPassesCount = trackUTurnParameters.skipPasses,
                isFieldParallelTurnsEnabled = trackUTurnParameters.isUTurnOnField == 1,
                turnTimeSeconds = trackUTurnParameters.minWheelTurnTime,
                turnSpeedCoefficient = trackUTurnParameters.maxTurnSpeed,
            )
        } else {
            UTurnParam(isEnabled = false)
        }

    fun postIsContinueTrack(isContinue: Boolean) {
        isContinueTrack.postValue(isContinue)
    }

    /**
     * Pending loads are disposed first, so a late result cannot overwrite the values reset below.
     * The lateinit holders used here must already be set, or this throws
     * UninitializedPropertyAccessException.
     */
    fun clearParams() {
        loadTaskDisposable?.dispose()
        loadFieldDisposable?.dispose()
        loadVehicleDisposable?.dispose()
        loadTrackDisposable?.dispose()
        loadLocationFieldDisposable?.dispose()
        task.postValue(TaskParam())
        track.postValue(TrackParam())
        field.postValue(FieldParam())
        route.postValue(RouteParam())
        vehicle.update { VehicleParam() }
        implement.update { ImplementParam() }
        asbActiveProfile.update { null }
        vehicleWidth.postValue(lanviLinSettings.getDefaultTrackWidth())
        // NaN marks that no minimal turn radius is known yet.
        vehicleMinimalTurnRadius.postValue(Double.NaN)
        uTurnParameters.update { UTurnParam(isEnabled = false, initialTurnSide = TurnSide.RIGHT) }
        postSelectedHeadland(null)
        distanceToImplement.postValue(lanviLinSettings.getDefaultDistanceToImplement())
        implementOffset.postValue(lanviLinSettings.getDefaultImplementOffset())
        isTramLineUseLiveData.postValue(false)
        // Set synchronously, unlike the posted values around it, so this must run on the main
        // thread.
        multiHeadland.value = MultiHeadlandParam()
        trackParametersDataReceiver.receiveMultiHeadlandTrackParameters(MultiHeadlandParam())
        clearNewMultiHeadland()
        postNavPattern(NavPattern.AB_STRAIGHT)
        postIsContinueTrack(false)
        // Runs after the vehicle and implement were reset, so the saved machinery is posted onto
        // the cleared state.
        loadLastSavedMachinery()
        loadTaskFieldLayers(taskId = null)
        sectionsStateFlow.update { emptyList() }
        trackParamsRepository.clearParams()
    }

    private fun loadLastSavedMachinery() {
        // -1 means no machinery id was saved.
        val prefVehicleId = lanviLinSettings.getPref("TRACK_VEHICLE_ID", -1L)
        val prefImplementId = lanviLinSettings.getPref("TRACK_IMPLEMENT_ID", -1L)
        if (prefVehicleId != -1L)
            // The vehicle sets the width only when no implement id is saved.
            postVehicleId(prefVehicleId, updateVehicleWidth = prefImplementId == -1L)
        if (prefImplementId != -1L)
            postImplementId(prefImplementId)
    }

    fun clearNewMultiHeadland() {
        // A new multi-headland starts with one headland, not zero.
        newMultiHeadlandsNumber = 1
        newMultiHeadlandInnerPattern = NavPattern.AB_STRAIGHT
        isNewMultiHeadlandRoundedCorners = false
        newMultiHeadland.postValue(MultiHeadlandParam())
    }

    fun clearNewParams() {
        newField.postValue(FieldParam(null, null))
        postNavPattern(NavPattern.AB_STRAIGHT)
    }

    fun loadVehicleAndParamsFromTrack(trackId: Long) {
        // Both loads are cancelled even when trackId is -1, so an earlier pending track load never
        // completes.
        loadTrackDisposable?.dispose()
        loadVehicleDisposable?.dispose()
        if (trackId != -1L) {
            loadTrackDisposable = DBHelper.TRACK_DB_HELPER
                .getEntitySingle(getApplication<Application>().contentResolver, trackId)
                .subscribe(
                    { trackEntity ->
                        postVehicleId(trackEntity.vehicleId, false)
                        postImplementId(trackEntity.implementId, false)
                        postVehicleWidth(trackEntity.coverageWidth)
                        postDistanceToImplement(trackEntity.distanceToImplement)
                        postImplementOffset(trackEntity.implementOffset)
                        // Runs synchronously inside the callback. The pair holds segment ids first
                        // and the track second, and both are attached before postTrack so
                        // observers receive them.
                        DBHelper.TRACK_SEGMENT_DB_HELPER.getTrackSegmentsIdis(
                            getApplication<Application>().contentResolver,
                            trackId
                        ).also {
                            trackEntity.track = it.second
                            trackEntity.segmentsId = it.first
                        }
                        postTrack(trackEntity)
                    },
                    { error ->
                        CrashlyticsUtils.logThrowable(error)
                    }
                ).also {
                    // Also held by the shared container, so it is disposed when the view model is
                    // cleared.
                    disposables.add(it)
                }
        }
    }

    fun generateTrackName(context: Context): String {
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        // Without a task the number is always 1. With a task it is the task's current track count,
        // for example 3 at 14:05 gives "<track> 3 (14:05)", where <track> is the R.string.track
        // text.
        var res = context.getString(R.string.track) + " 1 (" + timeFormat.format(Date()) + ")"
        task.value?.task?.let {
            val nTrack = DBHelper.TRACK_DB_HELPER.getTaskTracksCount(context.contentResolver, it.foId)
            res = context.getString(R.string.track) + " " + nTrack + " (" + timeFormat.format(Date()) + ")"
        }
        return res
    }

    fun getFieldByLocation() {
        // A field already chosen is kept. With no last known location nothing happens.
        if (field.value?.field != null) return
        val location = LocationService.getLastKnownLocation()
        if (location != null) {
            loadLocationFieldDisposable?.dispose()
            loadLocationFieldDisposable = DBHelper.FIELD_DB_HELPER.getFieldsInLocation(getApplication<Application>(), location)
                .subscribe(
                    { fields ->
                        fields.firstOrNull()?.let { field.postValue(FieldParam(it, null)) }
                    },
                    { error ->
                        CrashlyticsUtils.logThrowable(error)
                    }
                )
                .also {
                    disposables.add(it)
                }
        }
    }

    fun sendResetInnerPatternEvent(pattern: NavPattern) {
        // A pattern PatternMapper cannot map sends nothing and leaves the multi-headland as it is.
        PatternMapper.map(pattern)?.let {
            passesBuildingRequestResultDataReceiver.receiveInnerPatternResetValue(it)
            // Keeps the current headland count, or 1 if none is set.
            multiHeadland.postValue(MultiHeadlandParam(pattern, multiHeadland.value?.headlandsNumber ?: 1))
        }
    }

    private fun subscribeToPassesData() {
        disposables.add(
            passesBuildingRequestDataObservable
                .observeRequestSwitchToInnerPattern()
                .subscribe({
                    // Held until onSwitchToInnerPattern consumes it.
                    requestSwitchToInnerPatternUri = it
                }, {
                    ExceptionLogger.logException(
                        javaClass.simpleName,
                        "passesBuildingRequestDataObservable.observeRequestSwitchToInnerPattern()",
                        it,
                    )
                })
        )
    }

    fun onSwitchToInnerPattern() {
        // Throws if no request has arrived yet, because the field is lateinit. Blank means there
        // is no pending request.
        if (requestSwitchToInnerPatternUri.isNotBlank()) {
            passesBuildingRequestResultDataReceiver.receiveSwitchToInnerPatternEvent(
                Pair(requestSwitchToInnerPatternUri, true)
            )
            // Cleared after sending, so repeated calls send the event only once per request.
            requestSwitchToInnerPatternUri = ""
        }
    }

    fun resetMultiHeadland() {
        multiHeadland.postValue(MultiHeadlandParam())
    }

    fun cleanErrorData() {
        errorLiveData.postValue(null)
    }

    fun cleanCalibrationState() {
        calibrationStateLiveData.postValue(null)
    }
}
