/*
 * Loads everything the vehicle edit screen needs in one pass and publishes it as a single Loaded
 * state. Only the vehicle details request is required. If it fails, the screen moves to Failed and
 * an error is sent once. Every later lookup falls back to null or an empty list when it fails. The
 * vehicle type decides which extra lookups run: the steering algorithm for vehicles and combines,
 * and the implement type and sections for trailers.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

import com.lanvilin.asb_connect.R
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.common.extention.asInt
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.VehicleType

/**
 * Начальная загрузка данных экрана редактирования техники.
 */
internal suspend fun MainVehicleEditViewModel.loadVehicleState() {
    val vehicleDetailsResult = getVehicleDetailsEntityUseCase(vehicleId)
    if (vehicleDetailsResult.isFailure) {
        setState { MainVehicleEditState.Failed }
        sendSingleAction { MainVehicleEditAction.ShowError(R.string.asb_error_couldnt_load_data) }
        // Returning here skips every other lookup, so the state stays Failed.
        return
    }
    // This cannot throw, because failure was handled above.
    val vehicleDetails = vehicleDetailsResult.getOrThrow()

    // Профили PowerSteer  (актуальные для kit-/can-установки)
    val profilesForInstall = getPowersteerProfileListUseCase(vehicleDetails.id).getOrNull()
        ?.filter { it.isCanInstallation.asInt() == vehicleDetails.isCan }
        .orEmpty()

    // A failed lookup and an absent device both give null, which is shown below as not connected.
    val powerSteerDevice = getCurrentDeviceUseCase(Unit).getOrNull()

    val steeringAlgorithmType: AlgorithmType? = when (vehicleDetails.type) {
        VehicleType.VEHICLE, VehicleType.COMBINE -> getAlgorithmTypeUseCase(Unit).getOrNull()
        else -> null
    }
    val implementType: ImplementType? = when (vehicleDetails.type) {
        // A trailer with no implement type id gets no lookup and a null implement type.
        VehicleType.TRAILER ->
            vehicleDetails.implementType?.let { implementTypeId ->
                getImplementTypeByIdUseCase(implementTypeId).getOrNull()
            }
        else -> null
    }
    val sections = when (vehicleDetails.type) {
        // Sections are requested only when the trailer's hasSections flag is set.
        VehicleType.TRAILER -> if (vehicleDetails.hasSections.asBoolean()) {
            getSectionsByImplementIdUseCase(vehicleDetails.id).getOrNull().orEmpty()
        } else {
            emptyList()
        }
        else -> emptyList()
    }
    val steerReadyBrands = getRefBookSteerReadyBrandsUseCase(Unit).getOrNull().orEmpty()
    setState {
        // snapshotEntity and vehicleDetailsEntity receive the same loaded object. DUAL_KIT is
        // chosen only for a DualKitReceiver, and any other device or no device gives ONE_DEVICE.
        // The default section width is set only when all sections share one width. For example,
        // widths 3.0 and 3.0 give 3.0, while 3.0 and 2.5, or no sections at all, give 0.0.
        MainVehicleEditState.Loaded(
            snapshotEntity = vehicleDetails,
            powersteerProfiles = profilesForInstall,
            isPowerSteerConnected = powerSteerDevice != null,
            receiverId = null,
            installationType = if (powerSteerDevice is DeviceEntity.Receiver.DualKitReceiver)
                InstallationType.DUAL_KIT
            else
                InstallationType.ONE_DEVICE,
            steeringAlgorithmType = steeringAlgorithmType,
            implementType = implementType,
            sectionState = EditSectionState(
                sections = sections,
                defaultSectionWidth = sections.map { it.sectionWidth }.distinct().singleOrNull() ?: 0.0
            ),
            vehicleDetailsEntity = vehicleDetails,
            refBooksList = steerReadyBrands
        )
    }
}
