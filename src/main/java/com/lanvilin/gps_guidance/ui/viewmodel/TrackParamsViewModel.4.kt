package com.lanvilin.gps_guidance.ui.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.mapper.toTiltVehicleAngular
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.repository.PreciseSteeringRepositoryProvider
import com.lanvilin.domain.repository.tilt.TiltRepositoryProvider
import com.lanvilin.domain.repository.wheel_angle.WheelCalibrationRepositoryProvider
import com.lanvilin.domain.usecase.tilt_calibration.TurnOnOffCalibrationTiltUseCase
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.exception.ErrorData
import com.lanvilin.gps_guidance.nav.NavPattern
import com.selrivel.selrivel_sdk.data.repository.TiltRepository
import com.selrivel.selrivel_sdk.data.repository.WheelCalibrationRepository
import com.selrivel.selrivel_sdk.model.DeviceAngularOffset
import com.selrivel.selrivel_sdk.model.TiltState
import com.selrivel.selrivel_sdk.model.WheelCalibration
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.location.LocationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Pushes vehicle installation settings to the connected device and reports failures through
 * errorLiveData, never by throwing to the caller.
 */
class TrackParamsViewModel : BaseAndroidViewModel(), KoinComponent {

    private val errorLiveData = MutableLiveData<ErrorData>()

    companion object {
        fun getMhlParametersAsString(context: Context, multiHeadlandParam: MultiHeadlandParam): String {
            return getMhlParametersAsString(context, multiHeadlandParam.headlandsNumber,
                    multiHeadlandParam.innerPattern)
        }

        // Builds "<count> • <pattern name>"; for example, 3 headlands gives "3 • " followed by the
        // localized name of the inner pattern.
        fun getMhlParametersAsString(context: Context, headlandsNumber: Int, innerPattern: NavPattern): String {
            return headlandsNumber.toString() + " • " + context.getText(
                    PatternDisplayValues.getDisplayValues(innerPattern).nameResId)
        }
    }

    fun sendAsbInstallationToDevice(vehicleId: Long) {
        // Only these provider types receive the installation. Any other provider returns without
        // doing anything or posting an error.
        when (lanviLinSettings.getProviderType()) {
            LocationProvider.ProviderType.ASB, LocationProvider.ProviderType.MOVING_ROVER,
            LocationProvider.ProviderType.STEER_READY, LocationProvider.ProviderType.ASB_L2 -> {
                viewModelScope.launch {
                    try {
                        // Device writes run on the IO dispatcher so that they stay off the main
                        // thread.
                        withContext(Dispatchers.IO) {
                            sendAsbInstallationOnIo(vehicleId)
                        }
                    } catch (throwable: Throwable) {
                        // Every failure, whatever its cause, is shown to the user as the same
                        // check-connection dialog.
                        errorLiveData.postValue(ErrorData.ShowCheckConnectionWithControllerDialog)
                    }
                }
            }
            else -> {
            }
        }
    }

    fun turnOffTilt() {
        viewModelScope.launch {
            // Only a failure posts anything. Success leaves errorLiveData unchanged.
            get<TurnOnOffCalibrationTiltUseCase>()(TiltState.DISABLED)
                    .onFailure {errorLiveData.postValue(ErrorData.ErrorMessage(R.string.asb_installation_turn_oof_tilt_error))}
        }
    }

    /**
     * Returns true only when the device write itself succeeds. A failed lookup, a null entity or a
     * missing tilt repository all give false without an error.
     */
    private suspend fun setTiltToDevice(asbInstallationEntity: ASBInstallationEntity): Boolean {
        var isWriteSuccess = false
        val compensationParamsResult = this@TrackParamsViewModel.get<ASBInstallationRepository>()
                .getTiltCompensationEntity(asbInstallationEntity.id)
        if (compensationParamsResult.isSuccess) {
            val repositoryProvider = this@TrackParamsViewModel.get<TiltRepositoryProvider>()
            val tiltRepository: TiltRepository? = repositoryProvider.getTiltRepository()
            val compensationParamsEntity = compensationParamsResult.getOrNull()
            if (tiltRepository != null && compensationParamsEntity != null) {
                val tiltVehicleParams: DeviceAngularOffset = compensationParamsEntity.toTiltVehicleAngular()
                val result = tiltRepository.setDeviceAngularOffset(tiltVehicleParams)
                isWriteSuccess = result.isSuccess
            }
        }
        return isWriteSuccess
    }

    /**
     * Returns false when no wheel calibration repository is available. Otherwise it returns the
     * result of the write.
     */
    private suspend fun setWheelAngleToDevice(data: VehicleDetailsEntity): Boolean {
        var isWriteSuccess = false
        val repositoryProvider = this@TrackParamsViewModel.get<WheelCalibrationRepositoryProvider>()
        val wheelCalibrationRepository: WheelCalibrationRepository? =
            repositoryProvider.getWheelCalibrationRepository()
        if (wheelCalibrationRepository != null) {
            // The maximum steer angle and the angle coefficient are always sent together in a
            // single calibration write.
            val pair = WheelCalibration(data.maxSteerAngle, data.angleCoefficient)
            val result = wheelCalibrationRepository.setCalibration(pair)
            isWriteSuccess = result.isSuccess
        }
        return isWriteSuccess
    }

    private suspend fun setSteeringCoeffToDevice(data: VehicleDetailsEntity): Boolean {
        val repositoryProvider = this@TrackParamsViewModel.get<PreciseSteeringRepositoryProvider>()
        val preciseSteeringRepository = repositoryProvider.getPreciseSteeringRepositoryForActiveDevice()
        val result = preciseSteeringRepository.setSteeringAsymmetry(data.assymetricCoef)
        return result.isSuccess
    }
}
