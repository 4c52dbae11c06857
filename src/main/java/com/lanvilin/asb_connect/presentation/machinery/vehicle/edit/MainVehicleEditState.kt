package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.DriveType
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleRefbookEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.entity.vehicle.VehicleValidationEntity
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class MainVehicleEditState : IViewState {

    /** Number of implement sections; 0 until the vehicle is loaded. */
    val sectionSize: Int
        get() = (this as? Loaded)?.sectionState?.sections?.size ?: 0

    object Loading : MainVehicleEditState()

    object Failed : MainVehicleEditState()

    data class Loaded(
        val vehicleDetailsEntity: VehicleDetailsEntity,
        /** The entity as loaded, to tell on close whether anything was changed. */
        val snapshotEntity: VehicleDetailsEntity? = null,
        val vehicleValidationEntity: VehicleValidationEntity = VehicleValidationEntity.AllDataValid,
        val shouldAvoidClick: Boolean = false,
        val powersteerProfiles: List<ASBInstallationEntity> = emptyList(),
        val selectedMeasurementType: MeasurementType? = null,
        val sectionState: EditSectionState = EditSectionState(),
        val refBooksList: List<VehicleRefbookEntity> = emptyList(),
        val isPowerSteerConnected: Boolean = false,
        val receiverId: String? = null,
        val installationType: InstallationType = InstallationType.ONE_DEVICE,
        val steeringAlgorithmType: AlgorithmType? = null,
        val implementType: ImplementType? = null,
    ) : MainVehicleEditState() {

        val validationResult: VehicleValidationEntity get() = vehicleValidationEntity

        /** Save is in flight while clicks are blocked. */
        val isSaving: Boolean get() = shouldAvoidClick

        val isPowersteerDeviceExist: Boolean get() = isPowerSteerConnected

        /** Powersteer profiles belong to vehicles and combines, not to implements. */
        val showPowerSteerTab: Boolean
            get() = vehicleDetailsEntity.type != VehicleType.TRAILER

        val showSectionTab: Boolean
            get() = vehicleDetailsEntity.type == VehicleType.TRAILER &&
                    vehicleDetailsEntity.hasSections.asBoolean()

        /** A reversible implement can not have its offset in the center. */
        val isCenterOffsetInactive: Boolean
            get() = vehicleDetailsEntity.type == VehicleType.TRAILER &&
                    vehicleDetailsEntity.isReversible.asBoolean()

        /** Rows of the measurements tab; each row decides its own visibility. */
        val measurementItems: List<MeasurementType> get() = MeasurementType.entries

        /** Value of the selected measurement for the keyboard; 0.0 without a selection. */
        val selectedValue: Double
            get() = when (selectedMeasurementType) {
                MeasurementType.WHEEL_BASE -> vehicleDetailsEntity.wheelBase
                MeasurementType.WHEEL_ANGLE -> vehicleDetailsEntity.averageWheelAngle
                MeasurementType.WORK_WIDTH -> vehicleDetailsEntity.coverageWidth
                MeasurementType.DISTANCE -> vehicleDetailsEntity.distance
                MeasurementType.OFFSET -> vehicleDetailsEntity.offset.value
                MeasurementType.OVERLAP -> vehicleDetailsEntity.overlapValue.value
                MeasurementType.PASS_WIDTH -> vehicleDetailsEntity.passWidth
                MeasurementType.NUMBER_OF_SECTIONS -> sectionState.sections.size.toDouble()
                null -> 0.0
            }

        @get:StringRes
        val vehicleDriveTypeName: Int
            get() = when (vehicleDetailsEntity.driveType) {
                DriveType.FULL_WD -> VehicleDriveTypeUI.FULL_WD.stringRes
                else -> VehicleDriveTypeUI.SINGLE_WD.stringRes
            }

        @get:StringRes
        val isReversibleName: Int
            get() = if (vehicleDetailsEntity.isReversible.asBoolean()) {
                ReversibleTypeUI.REVERSE.stringRes
            } else {
                ReversibleTypeUI.STANDARD.stringRes
            }

        @get:StringRes
        val hitchTypeName: Int
            get() = when (vehicleDetailsEntity.hitchType) {
                HitchType.DRAWBAR -> HitchTypeUI.DRAWBAR.stringRes
                HitchType.THREE_POINT -> HitchTypeUI.THREEPOINTED.stringRes
                HitchType.OTHER -> HitchTypeUI.OTHER.stringRes
                null -> R.string.common_empty
            }

        @get:StringRes
        val isobusName: Int
            get() = if (vehicleDetailsEntity.isobus.asBoolean()) IsobusUI.Yes.stringRes else IsobusUI.No.stringRes

        /** Brand names mapped to their distinct models; CAN vehicles only get entries with a handshake. */
        private val brandToModelsMap: Map<String, List<String>>
            get() = refBooksList
                .filter { !vehicleDetailsEntity.isCan.asBoolean() || it.handshake != null }
                .groupBy { it.brand }
                .mapValues { (_, models) -> models.map { it.model }.distinct() }

        val brands: List<String> get() = brandToModelsMap.keys.toList()

        val models: List<String> get() = brandToModelsMap[vehicleDetailsEntity.brand].orEmpty()

        /** Any section of a sectioned implement whose width lies outside the allowed range. */
        fun isSectionsInvalid(): Boolean =
            vehicleDetailsEntity.hasSections.asBoolean() &&
                    sectionState.sections.any {
                        it.sectionWidth !in getSectionWidthRange(vehicleDetailsEntity.lengthUnits)
                    }
    }

    companion object {
        fun getSectionWidthRange(lengthUnits: LengthUnits): ClosedFloatingPointRange<Double> =
            when (lengthUnits) {
                LengthUnits.CENTIMETERS -> 10.0..1600.0
                LengthUnits.INCHES -> 4.0..630.0
            }

        fun getSectionAmountRange(): ClosedFloatingPointRange<Double> = 2.0..32.0

        fun getPercentageRange(): ClosedFloatingPointRange<Double> = 0.0..100.0
    }
}
