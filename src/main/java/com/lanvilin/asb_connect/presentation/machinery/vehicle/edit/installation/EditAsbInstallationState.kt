/*
 * Models the edit-installation screen as loading, failed or loaded. The loaded case holds the
 * entity being edited, its validation, the vehicle type, the selected parameter, a saving flag and
 * a snapshot entity. Getters derive the selected parameter's value, position, title resource and
 * which position buttons are shown or enabled. The two copy helpers return a new state instead of
 * mutating this one, so callers must keep the returned state.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.extention.frontBackTitle
import com.lanvilin.asb_connect.presentation.machinery.extention.leftRightTitle
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.ParameterType.FRONT_BACK_OFFSET
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.ParameterType.HEIGHT
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.ParameterType.LEFT_RIGHT_OFFSET
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.AsbInstallationValidation
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class EditAsbInstallationState : IViewState {

    object Loading : EditAsbInstallationState()

    object Failed : EditAsbInstallationState()

    data class Loaded(
        val asbInstallationEntity: ASBInstallationEntity,
        val asbInstallationValidation: AsbInstallationValidation,
        val vehicleType: VehicleType,
        val selectedType: ParameterType?,
        val isSaving: Boolean,
        val snapShotEntity: ASBInstallationEntity
    ) : EditAsbInstallationState() {
        /**
         * Lists every ParameterType in declaration order, built again for each Loaded instance.
         */
        val items = ParameterType.values().toList()
        val installationType get() = asbInstallationEntity.installationType

        /**
         * Gives 0.0 when nothing is selected, through the else branch of getParameterTypeValue.
         */
        val selectedValue get() = getParameterTypeValue(selectedType)

        /**
         * Null for HEIGHT or no selection, because only the two offset parameters have a position.
         */
        val selectOffsetPosition: OffsetPosition? get() {
            return when(selectedType) {
                LEFT_RIGHT_OFFSET -> {
                    asbInstallationEntity.leftRightOffsetPosition
                }
                FRONT_BACK_OFFSET -> {
                    asbInstallationEntity.frontBackOffsetPosition
                }
                else -> null
            }
        }

        /**
         * True only when the selected offset is at CENTER; HEIGHT and no selection give false.
         */
        val showDefaultValue get() = when (selectedType) {
            LEFT_RIGHT_OFFSET -> {
                asbInstallationEntity.leftRightOffsetPosition == OffsetPosition.CENTER
            }
            FRONT_BACK_OFFSET -> {
                asbInstallationEntity.frontBackOffsetPosition == OffsetPosition.CENTER
            }
            else -> false
        }

        val isSelectionButtonsVisible get() = selectedType == LEFT_RIGHT_OFFSET
        /**
         * Even with left/right selected, the center button stays hidden for a DUAL_KIT
         * installation.
         */
        val isCenterOffsetBtnVisible get() = selectedType == LEFT_RIGHT_OFFSET && installationType != InstallationType.DUAL_KIT

        /**
         * An id of 0 marks an entity that has not been saved yet.
         */
        val isNewAsbInstallation get() = asbInstallationEntity.id == 0
        val isActiveAsbInstallation get() = asbInstallationEntity.isActive

        /**
         * All three must hold: a roof controller, a one-device installation and front/back
         * selected.
         */
        val isCenterOffsetPositionEnabled
            get() = asbInstallationEntity.controllerPlacement == ControllerPlacement.ROOF &&
                installationType == InstallationType.ONE_DEVICE &&
                selectedType == FRONT_BACK_OFFSET
        /**
         * Because && binds tighter than ||, this means (left/right selected on a DUAL_KIT) or the
         * center-enabled case. For example, front/back selected on a roof ONE_DEVICE setup also
         * enables the right button.
         */
        val isRightOffsetPositionEnabled
            get() =
                selectedType == LEFT_RIGHT_OFFSET && installationType == InstallationType.DUAL_KIT ||
                    isCenterOffsetPositionEnabled

        /**
         * A null parameter falls into the else branch and gives 0.0.
         */
        fun getParameterTypeValue(parameterType: ParameterType?): Double {
            return when (parameterType) {
                LEFT_RIGHT_OFFSET -> asbInstallationEntity.leftRightOffsetValue
                FRONT_BACK_OFFSET -> asbInstallationEntity.frontBackOffsetValue
                HEIGHT -> asbInstallationEntity.positionHeight
                else -> 0.0
            }
        }

        /**
         * Offset titles come from extension functions that also take the entity; with no
         * selection, a common empty string resource is returned.
         */
        val selectedNameId
            get() =
                when (selectedType) {
                    LEFT_RIGHT_OFFSET -> asbInstallationEntity.leftRightOffsetPosition.leftRightTitle(asbInstallationEntity)
                    FRONT_BACK_OFFSET -> asbInstallationEntity.frontBackOffsetPosition.frontBackTitle(asbInstallationEntity)
                    HEIGHT -> R.string.asb_controller_position_height
                    else -> com.lanvilin.core.ui.R.string.common_empty
                }

        // Changing the position resets the offset value to 0.0
        fun copyLeftRightPosition(position: OffsetPosition): EditAsbInstallationState {
            // If the position is unchanged, this same state is returned, so picking the current
            // position again keeps the entered value. Otherwise the position and 0.0 are passed by
            // position to leftOffset's copy and fill its first two constructor properties.
            return if (position != asbInstallationEntity.leftRightOffsetPosition) {
                copy(
                    asbInstallationEntity = asbInstallationEntity.copy(
                        leftOffset = asbInstallationEntity.leftOffset.copy(position, 0.0)
                    )
                )
            } else {
                this
            }
        }

        // Changing the position resets the offset value to 0.0
        fun copyFrontBackPosition(position: OffsetPosition): EditAsbInstallationState {
            // Same rule as the left/right helper, applied to frontOffset.
            return if (position != asbInstallationEntity.frontBackOffsetPosition) {
                copy(
                    asbInstallationEntity = asbInstallationEntity.copy(
                        frontOffset = asbInstallationEntity.frontOffset.copy(position, 0.0)
                    )
                )
            } else {
                this
            }
        }
    }
}
