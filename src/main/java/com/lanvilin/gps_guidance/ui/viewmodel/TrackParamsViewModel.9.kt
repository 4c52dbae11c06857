package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.domain.usecase.implement.GetOperationTypeByIdUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleDetailsEntityUseCase
import com.lanvilin.gps_guidance.domain.entity.LogAsymmetricImplementStatus
import com.lanvilin.gps_guidance.domain.entity.LogHeadlandStatus
import com.lanvilin.gps_guidance.domain.entity.LogPremiumFeatureInfoEntity
import com.lanvilin.gps_guidance.domain.entity.LogReversibleImplement
import com.lanvilin.gps_guidance.domain.entity.LogUTurnStatus
import com.lanvilin.gps_guidance.domain.entity.LogVehicleParamEntity
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.FieldParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.ImplementParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.UTurnParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.VehicleParam
import com.lanvilin.gps_guidance.domain.usecase.logger.LogPremiumFeatureInfoUseCase
import com.lanvilin.gps_guidance.domain.usecase.logger.LogVehicleParamUseCase
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.selrivel.selrivel_sdk.model.MotorMode
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.location.LocationService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import org.koin.core.component.get

class TrackParamsViewModel : BaseAndroidViewModel() {

    private val vehicle = MutableStateFlow(VehicleParam())
    private val implement = MutableStateFlow(ImplementParam())
    internal val field = MutableLiveData<FieldParam>()
    private val implementOffset = MutableLiveData<Double>()

    private val pattern = MutableLiveData<Pattern>()
    internal val uTurnParameters = MutableStateFlow(UTurnParam())
    internal val algorithmTypeLiveData = MutableLiveData<AlgorithmType>()
    internal val motorModeLiveData = MutableLiveData<MotorMode>()
    private val selectedHeadlandLiveData = MutableLiveData<SelectedHeadland>()


    private fun logStartTrackInfo() {
        AppboyHelper.GUIDANCE.selectPattern(getApplication<Application>(), pattern.value?.navPattern)
        val quickStartMode = lanviLinSettings.getPref("quick_start_mode", false)
        val autosteerDisengagementMode =
            lanviLinSettings.getPref("AUTOSTEER_DISENGAGE_MODE", false)
        if (quickStartMode) {
            AppboyHelper.GUIDANCE.quickStart(getApplication<Application>())
        }
        if (autosteerDisengagementMode) {
            AppboyHelper.GUIDANCE.autosteerDisengageMode(getApplication<Application>())
        }
        logAdvancedTrackParams()
    }

    private fun logAdvancedTrackParams() {
        // Advanced parameters are logged only for the ASB, MOVING_ROVER and STEER_READY provider
        // types; every other provider returns before any coroutine starts.
        if(lanviLinSettings.getProviderType() != LocationProvider.ProviderType.ASB &&
            lanviLinSettings.getProviderType() != LocationProvider.ProviderType.MOVING_ROVER &&
            lanviLinSettings.getProviderType() != LocationProvider.ProviderType.STEER_READY){
            return
        }
        viewModelScope.launch {
            val vehicleId = lanviLinSettings.getPref("TRACK_VEHICLE_ID", -1L)
            // -1 is the default when no track vehicle is stored; nothing is logged in that case.
            if(vehicleId == -1L) return@launch
            // A failed lookup ends the coroutine silently. In the returned pair, first supplies
            // wheel base and wheel angle, and second supplies the front/back offset.
            val vehicle = getGetVehicleWithActiveInstallationByVehicleIdUseCase().invoke(vehicleId.toInt()).getOrNull()
                ?: return@launch
            val logVehicleParamUseCase =  getApplication<Application>().getKoinScope()
                .get<LogVehicleParamUseCase>()
            logVehicleParamUseCase.invoke(LogVehicleParamEntity(
                wheelBase = vehicle.first.wheelBase,
                turnAngle = vehicle.first.averageWheelAngle,
                frontInstantOffset = vehicle.second.frontBackOffsetValue
            ))

            // Vehicle parameters above are logged for every matching provider. The premium feature
            // summary below is sent only when AUTOMATIC_TURN is an active premium feature.
            if (ActiveFeaturesManagerBase.hasPremium(PackageFeature.AUTOMATIC_TURN).not()){
                return@launch
            }
            val automaticTurnSelected = if (uTurnParameters.value.isEnabled) LogUTurnStatus.ON else LogUTurnStatus.OFF
            val selectedHeadland = selectedHeadlandLiveData.value
            val isFieldSelected = field.value?.field != null
            // Branch order matters: with no field selected, NO_FIELD wins over any headland
            // choice. A null or unlisted selection falls back to WHOLE_FIELD.
            val headLandMode = when {
                isFieldSelected.not() -> LogHeadlandStatus.NO_FIELD
                selectedHeadland is SelectedHeadland.FullWorkArea -> LogHeadlandStatus.WHOLE_FIELD
                selectedHeadland is SelectedHeadland.SingleSelectHeadland -> LogHeadlandStatus.HEADLAND
                selectedHeadland is SelectedHeadland.RoundWorkArea ||
                        selectedHeadland is SelectedHeadland.MultiSelectWorkArea -> LogHeadlandStatus.WORK_AREA
                else -> LogHeadlandStatus.WHOLE_FIELD
            }
            // Any non-zero offset, positive or negative, is logged as ASYMMETRIC.
            val isOffsetApplied = implementOffset.value != 0.0
            val asymmetricMode = if (isOffsetApplied) LogAsymmetricImplementStatus.ASYMMETRIC else LogAsymmetricImplementStatus.SYMMETRIC
            // The status is REVERSIBLE only when an implement is present and reports itself
            // reversible.
            val isReversible = implement.value?.implement?.isReversible() == true
            val reversible = if (isReversible) LogReversibleImplement.REVERSIBLE else LogReversibleImplement.STANDARD
            val logPremiumFeatureUseCase = get<LogPremiumFeatureInfoUseCase>()
            logPremiumFeatureUseCase.invoke(LogPremiumFeatureInfoEntity(
                automaticTurnStatus = automaticTurnSelected,
                headlandStatus = headLandMode,
                asymmetricImplementStatus = asymmetricMode,
                reversibleImplement = reversible
            ))
        }
    }

    fun logStartTrackParams() {
        viewModelScope.launch {
            val vehicleName = vehicle.value?.vehicle?.name
            val trackImplementId = implement.value?.implement?.rbVehicleId

            // A missing or -1 implement id leaves the operation type null, so the parameter is
            // left out. A failed vehicle or operation-type lookup still sends "not_selected".
            val implementVehicle = if (trackImplementId != null && trackImplementId != -1) {
                val implementVehicle = get<GetVehicleDetailsEntityUseCase>().invoke(trackImplementId).getOrNull()
                val operationTypeId = implementVehicle?.operationType

                if (implementVehicle == null || operationTypeId == null) {
                    "not_selected"
                } else {
                    this@TrackParamsViewModel.get<GetOperationTypeByIdUseCase>()
                        .invoke(operationTypeId)
                        .getOrNull()?.name
                        ?: "not_selected"
                }
            } else null

            // blockingFirst suspends nothing; it holds the current thread until the provider
            // status emits its first value.
            val gpsProviderType = LocationService.getProviderStatusCheckManager().providerType.blockingFirst()
            val algorithmType = algorithmTypeLiveData.value?.name
            val motorMode = motorModeLiveData.value?.name

            // Optional entries are added only when their value is non-null, so the event carries a
            // varying number of parameters.
            val parameters = buildList<Pair<String, Any>> {
                add("GPS source" to gpsProviderType)
                // The fallback is the text "null", so the parameter is always present.
                add("GPS device" to lanviLinSettings.getPref("wifi_device_id", "null"))
                // The backslash keeps the dollar sign literal, so the key is "$vehicle_name"
                // rather than a string template.
                vehicleName?.let { "\$vehicle_name" to it }?.let(::add)
                implementVehicle?.let { "\$operation_type" to it }?.let(::add)
                // Algorithm type and motor mode are reported only when isAsb() holds, even if they
                // are set.
                if (isAsb()) {
                    algorithmType?.let { "\$algorithm_type" to it }?.let(::add)
                    motorMode?.let { "\$motor_mode" to it }?.let(::add)
                }
            }.toTypedArray()

            AppboyHelper.logParamEventsWithFirebase(
                getApplication<Application>().applicationContext, "eFP start track",
                *parameters
            )
        }
    }

    // trackId -1 means there is no existing track to attach the headland pattern to
    fun postSelectedHeadland(selectedHeadland: SelectedHeadland, trackId: Int = -1) {
        // The LiveData value is set before the pattern logic so that later logging reads this
        // selection. setValue must run on the main thread.
        selectedHeadlandLiveData.value = selectedHeadland
        getTrackParamsRepository().setSelectedHeadland(selectedHeadland)
        // Only a single selected headland changes the pattern; other selections are just stored.
        if (selectedHeadland is SelectedHeadland.SingleSelectHeadland) {
            when (selectedHeadland.onlyOneHeadland.headLandType) {
                // SIDE_LINE only switches the pattern. RING and SIDE_FIELD also post a route.
                HeadLandType.SIDE_LINE -> when (trackId) {
                    -1 -> postNavPattern(NavPattern.HEADLAND_SEGMENT)
                    else -> postHeadlandPattern(NavPattern.HEADLAND_SEGMENT)
                }

                HeadLandType.RING -> {
                    when (trackId) {
                        -1 -> postNavPattern(NavPattern.HEADLAND_RING)
                        else -> postHeadlandPattern(NavPattern.HEADLAND_RING)
                    }
                    postRoute(-1, true)
                }

                HeadLandType.SIDE_FIELD -> {
                    when (trackId) {
                        -1 -> postNavPattern(NavPattern.HEADLAND_SEGMENT)
                        else -> postHeadlandPattern(NavPattern.HEADLAND_SEGMENT)
                    }
                    postRoute(-1, true)
                }
            }
        }
    }
}
