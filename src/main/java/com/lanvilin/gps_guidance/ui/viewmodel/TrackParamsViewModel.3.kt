package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.track.ImplementVehicleCoefficientEntity
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.domain.usecase.vehicle.GetAsbInstallationUseCase
import com.lanvilin.gps_guidance.data.mapper.toNavigationSectionControl
import com.lanvilin.gps_guidance.data_mediators.TrackGeometryDataEmitter
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.ImplementParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.VehicleParam
import com.lanvilin.gps_guidance.domain.usecase.asb.TaskImplementVehicleParam
import com.lanvilin.gps_guidance.exception.ErrorData
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TrackParamsViewModel : BaseAndroidViewModel() {
    private var loadVehicleDisposable: Disposable? = null
    private val vehicle = MutableStateFlow(VehicleParam())
    private val implement = MutableStateFlow(ImplementParam())
    private val implementVehicleCoefficient = MutableLiveData<ImplementVehicleCoefficientEntity>()
    val errorLiveData = MutableLiveData<ErrorData>()
    private val sectionsStateFlow: MutableStateFlow<List<SectionEntity>>
    private val asbActiveProfile: MutableStateFlow<ASBInstallationEntity>
    private val trackGeometryDataEmitter: TrackGeometryDataEmitter

    fun updateActiveAsbProfile(asbInstallationId: Int) = viewModelScope.launch{
        val getASBInstallationEntity = koin.scopeRegistry.rootScope.get<GetAsbInstallationUseCase>()
        // On failure the active profile keeps its previous value.
        getASBInstallationEntity.invoke(asbInstallationId).getOrNull()?.let { data ->
            asbActiveProfile.update { data }
        }
    }

    private fun isImplementSelected() = implement.value.implement != null && implement.value.implement != null

    private fun postImplement(
        implement: VehicleDataForView,
        updateVehicleWidth: Boolean = true,
    ) {
        this.implement.update { ImplementParam(implement) }
        trackParamsRepository.setImplement(ImplementParam(implement))
        updateSections(implement.rbVehicleId)

        // Width, distance and offset come from the implement only when the caller allows it and
        // its coverage width is positive; otherwise the current values stay.
        if(updateVehicleWidth && implement.coverageWidth > 0.0){
            postVehicleWidth(implement.passWidth)
            postDistanceToImplement(implement.distanceToImplement)
            postImplementOffset(implement.implementOffset)
        }
        loadImplementVehicleCoefficient()
    }

    private fun loadImplementVehicleCoefficient(postCoefficient: Boolean = true){
        val vehicle = vehicle.value.vehicle
        val implement = implement.value.implement
        // Both a vehicle and an implement must be selected; otherwise nothing is loaded and the
        // last coefficient stays in place.
        if(vehicle != null && implement != null){
            viewModelScope.launch {
                getImplementVehicleCoefficientUseCase.invoke(
                    TaskImplementVehicleParam(implement.rbVehicleId, vehicle.rbVehicleId)
                ).onSuccess {
                    if(postCoefficient){
                        implementVehicleCoefficient.postValue(it)
                    }
                    // The coefficient is applied even when postCoefficient is false; the flag only
                    // controls the LiveData update.
                    setImplementCoefficientUseCase.invoke(it.coefficient)
                }
            }
        }
    }

    private fun updateSections(implementId: Int) = viewModelScope.launch {
        // A failed lookup counts as no sections, so the repository, the emitter and the flow are
        // cleared rather than keeping the previous implement's sections.
        val sections = getSectionsByImplementIdUseCase.invoke(implementId).getOrDefault(emptyList())
        trackParamsRepository.setSections(sections)
        trackGeometryDataEmitter.emitNavigationSectionControlEvent(sections.map { it.toNavigationSectionControl(lengthConverter) })
        sectionsStateFlow.update { sections }
    }

    // Loads the vehicle from the database unless it is already the selected one (or the id is -1),
    // in which case the current vehicle is posted again.
    @JvmOverloads
    fun postVehicleId(vehicleId: Long, updateVehicleWidth: Boolean = true) {
        // Cancel any pending load first so that a slower, earlier query cannot post its vehicle
        // after a newer selection.
        loadVehicleDisposable?.dispose()
        if (vehicleId == -1L || (vehicle.value.vehicle!= null && vehicleId == vehicle.value.vehicle!!.rbVehicleId.toLong())) {
            this.vehicle.value.vehicle?.let { postVehicle(it, updateVehicleWidth) }
            return
        }
        loadVehicleDisposable =
            VehicleDBHelper.getVehicleDataByRbVehicleFoIdSingle(getApplication<Application>().contentResolver, vehicleId)
                .subscribe ({
                    postVehicle(it, updateVehicleWidth)
                    sendAsbInstallationToDevice(vehicleId)
                },{
                    CrashlyticsUtils.logThrowable(it)
                })
        // Tracked in disposables so the query is also cancelled together with the view model.
        disposables.add(loadVehicleDisposable!!)
        // The id is stored as soon as the load starts, so it is saved even if the query later
        // fails.
        lanviLinSettings.setPref("TRACK_VEHICLE_ID", vehicleId)
    }


    //#region ErrorData
    // Returns true and posts a dialog error when the device's vehicle profile does not match the selected vehicle.
    internal suspend fun checkProfileNoMatchVehicle(): Boolean {
        // A failed lookup gives a null profile, which counts as a mismatch.
        val checkProfile = getDeviceVehicleProfileElementsUseCase.invoke(Unit).getOrNull()
        val vehicleDetail = checkProfile?.first
        vehicle.value.vehicle?.let { currentVehicle ->
            val isNotMatchCurrentVehicle = vehicleDetail == null || currentVehicle.rbVehicleId != vehicleDetail.id
            if (isNotMatchCurrentVehicle) {
                val deviceName = lanviLinSettings.getPref("wifi_device_id", "")
                errorLiveData.postValue(
                    ErrorData.ShowProfileNoMachVehicleDialog(
                        vehicle = currentVehicle.rbVehicleId,
                        profileVehicle = vehicleDetail!!.id, deviceName = deviceName
                    )
                )
            }
            return isNotMatchCurrentVehicle
        }
        // With no selected vehicle there is nothing to compare, so no dialog is posted.
        return false
    }
}
