package com.lanvilin.gps_guidance.ui.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.domain.usecase.multi_headland.MultiHeadlandAvailabilityResult
import com.lanvilin.domain.usecase.u_turn.UTurnAvailabilityResult
import com.lanvilin.domain.usecase.vehicle.GetVehicleDetailsEntityUseCase
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.FieldParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.VehicleParam
import com.lanvilin.gps_guidance.exception.ErrorData
import com.lanvilin.gps_guidance.nav.NavPattern
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.alvorix.lanvilin.BuildConfig
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.spatial.DisplaceOp
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.LineString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TrackParamsViewModel : BaseAndroidViewModel() {
    
    private val _field = MutableLiveData<FieldParam>()
    
    private val _vehicle = MutableStateFlow(VehicleParam())
    
    private val vehicleWidth = MutableLiveData<Double>()
    
    private val _errorLiveData = MutableLiveData<ErrorData>()
    private val _isUTurnAvailableLiveData = MutableLiveData<UTurnAvailabilityResult?>()
    
    private val _isMultiHeadlandAvailableLiveData = MutableLiveData<MultiHeadlandAvailabilityResult?>()

    
    
    private val _sectionsStateFlow = MutableStateFlow<List<SectionEntity>>(emptyList())
    



    
    /**
     * Widens the route by 100.0 on each side with DisplaceOp (side 1 and -1) so the bounds cover
     * more than the centre line. JTS coordinates hold longitude in x and latitude in y, which is
     * why LatLng takes (y, x).
     */
    fun calculateRouteBounds(route: LineString): LatLngBounds.Builder {
        var boundsBuilder = LatLngBounds.builder()
        val leftLine = DisplaceOp.displaceLineByPoints(route, 1, 100.0)
        val rightLine = DisplaceOp.displaceLineByPoints(route, -1, 100.0)
        leftLine.coordinates.forEach {
            boundsBuilder.include(LatLng(it.y, it.x))
            boundsBuilder.include(LatLng(it.y, it.x))
        }
        rightLine.coordinates.forEach {
            boundsBuilder.include(LatLng(it.y, it.x))
            boundsBuilder.include(LatLng(it.y, it.x))
        }
        // With no last known location only the route is included. An empty route and no location
        // leave the builder with no points, and LatLngBounds.Builder.build() throws on that.
        LocationService.getLastKnownLocation()?.let {
            // Shifts the position 100.0 at bearings 90 and 270 so it gets the same margin as the
            // route. displacePoint returns latitude at index 0 and longitude at index 1.
            val curPos = DisplaceOp.displacePoint(it.latitude, it.longitude, 90.0, 100.0)
            val curPos2 = DisplaceOp.displacePoint(it.latitude, it.longitude, 270.0, 100.0)
            boundsBuilder.include(LatLng(curPos[0], curPos[1]))
            boundsBuilder.include(LatLng(curPos2[0], curPos2[1]))
        }
        return boundsBuilder
    }
    
    fun checkUTurnAvailability() {
        viewModelScope.launch {


            // A demo provider counts only in debug builds. STEER_READY always reports
            // AlgoPurePursuit without calling the use case.
            if ((lanviLinSettings.providerType.isDemo() && BuildConfig.DEBUG) ||
                lanviLinSettings.providerType == LocationProvider.ProviderType.STEER_READY
            ) {
                _isUTurnAvailableLiveData.postValue(UTurnAvailabilityResult.AlgoPurePursuit)
                return@launch
            }

            
            val cutauc = checkUTurnAvailabilityUseCase
            val result = cutauc(Unit)

            result.onSuccess {
                _isUTurnAvailableLiveData.postValue(it)
            }
            // A failure is logged and posts null, so observers can tell a failed check apart from
            // any availability result.
            result.exceptionOrNull()?.let {
                CrashlyticsUtils.logThrowable(it)
                _isUTurnAvailableLiveData.postValue(null)
            }
        }
    }
    
    fun checkMultiHeadlandAvailability() {
        // The INTERNAL provider is reported as Available right away, without calling the use case.
        if (lanviLinSettings.providerType == LocationProvider.ProviderType.INTERNAL) {
            _isMultiHeadlandAvailableLiveData.postValue(MultiHeadlandAvailabilityResult.Available)
            return
        }
        viewModelScope.launch {
            val cmhauc = checkMultiHeadlandAvailableUseCase
            val result = cmhauc(Unit)
            
            result.onSuccess {
                _isMultiHeadlandAvailableLiveData.postValue(it)
            }
            // A failure posts null here too, but unlike the U-turn check it is not logged.
            if (result.isFailure) {
                _isMultiHeadlandAvailableLiveData.postValue(null)
            }
        }
    }




    
    
    
    /**
     * Loads angleCoefficient for the selected vehicle and writes it into the held vehicle object
     * in place. It does nothing if no vehicle is selected or the lookup fails.
     */
    fun checkWheelAngleCalibration() {
        val vehicleParam = _vehicle.value ?: return
        viewModelScope.launch {
            // 1. Отримуємо UseCase з глобального скоупу
            val getVehicleUseCase = getKoin().scopeRegistry.rootScope.get<GetVehicleDetailsEntityUseCase>()

            // 2. Безпечно дістаємо ID. Якщо його null - повертаємося.
            val vehicleData = vehicleParam.vehicle ?: return@launch
            val id = vehicleData.rbVehicleId

            // 3. Викликаємо UseCase
            val result = getVehicleUseCase(id)

            // Отримуємо дані або виходимо, якщо їх немає
            val vehicleDetailsEntity = result.getOrNull() ?: return@launch

            // 4. Записуємо отриманий коефіцієнт кута в об'єкт транспортного засобу
            vehicleData.angleCoefficient = vehicleDetailsEntity.angleCoefficient

            // 5. Оновлюємо StateFlow тим самим об'єктом VehicleParam
            _vehicle.update { vehicleParam }
        }
    }
    
    fun checkRequirementsBeforeNavigation() {
        val isAsb =
            (lanviLinSettings.providerType == LocationProvider.ProviderType.ASB
                    || lanviLinSettings.providerType == LocationProvider.ProviderType.MOVING_ROVER
                    || lanviLinSettings.providerType == LocationProvider.ProviderType.STEER_READY)
        // Vehicle id and width are read once, before any of the checks below.
        val vehicleId = _vehicle.value?.vehicle?.rbVehicleId
        val width = vehicleWidth.value
        
        Log.i("checkProfile_S", "START $vehicleId --> $width")
        
        val isOpenGlSelected =  lanviLinSettings.getPref("gl_map_type_navigation", false)

        // 1. Перевірка сумісності OpenGL-карти з провайдером та вибраним полем
        if (isOpenGlSelected && lanviLinSettings.providerType == LocationProvider.ProviderType.AUTOSTEER) {
            _errorLiveData.postValue(ErrorData.ShowOpenGlNotSupportAutoSteer)
            return
        }
        // The empty-field check applies only when sections are loaded.
        if (_sectionsStateFlow.value.isNotEmpty()) {
            if (_field.value?.field == null && isOpenGlSelected) {
                _errorLiveData.postValue(ErrorData.ShowEmptyFieldOpenGlDialog)
                return
            }
        }
        
        Log.i("checkProfile_", isAsb.toString())
        // Only ASB, MOVING_ROVER and STEER_READY need a nonzero width and a selected profile.
        // Every other provider is confirmed right away.
        if (!isAsb) {
            // Провайдер не ASB-типу - одразу підтверджуємо параметри
            postTrackParamsConfirmed(true)
        } else {
            // Для ASB-провайдерів потрібні коректна ширина та вибраний профіль
        
            if (width == null || width == 0.0) {
                _errorLiveData.postValue(ErrorData.ShowVehicleWidthNotValid)
                return
            }
            if (vehicleId == null) {
                _errorLiveData.postValue(ErrorData.ShowNoSelectedProfileDialog)
                return
            }
        
            // This path posts nothing on success. Any exception from applyVehicleToController
            // becomes the connection dialog.
            viewModelScope.launch {
                runCatching {
                    withContext(Dispatchers.IO) {
                        applyVehicleToController(vehicleId)
                    }
                }.onFailure {
                    _errorLiveData.postValue(ErrorData.ShowCheckConnectionWithControllerDialog)
                }
            }
        }
    }

    companion object {
        
        fun getMhlParametersAsString(context: Context, multiHeadlandParam: MultiHeadlandParam): String {
            return getMhlParametersAsString(
                context,
                multiHeadlandParam.headlandsNumber,
                multiHeadlandParam.innerPattern,
            )
        }
        /**
         * Example: 3 headlands give "3 • " followed by the localized name of the inner pattern.
         */
        fun getMhlParametersAsString(
            context: Context,
            headlandsNumber: Int,
            innerPattern: NavPattern
        ): String = buildString {
            append("$headlandsNumber")
            append(" • ")

            append(context.getText(PatternDisplayValues.getDisplayValues(innerPattern).nameResId))

        }
        
    }
    
    
}
