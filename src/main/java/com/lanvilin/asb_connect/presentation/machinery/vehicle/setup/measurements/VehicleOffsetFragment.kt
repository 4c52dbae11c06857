/*
 * Shows both offset steps of the vehicle setup flow, left/right and front/back, on one screen. On
 * each render it branches on the step to set the illustration, the highlighted position button and
 * the button labels, then configures the measurement input and value field. Afterwards it sets
 * visibility for the centre, left, right and title views from the step. The front/back step reuses
 * the left/right buttons, relabelled Front and Back. Taps on those buttons go through
 * sendOffsetPositionChangeEvent, which reads the view model's current state and may replace the
 * tapped position before sending it; the new selection appears only when render receives the
 * resulting state.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.measurements

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleMeasurementsOffsetBinding
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.asb_connect.presentation.machinery.extention.getFrontBackImage
import com.lanvilin.asb_connect.presentation.machinery.extention.getLeftRightImage
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.VehicleStep
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.base.BaseKeyboardFragment
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.OffsetEntity
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.ui.extensions.postText
import com.lanvilin.ui.extensions.setEnabledWithAlpha

class VehicleOffsetFragment :
    BaseKeyboardFragment<FragmentAsbVehicleMeasurementsOffsetBinding>(R.layout.fragment_asb_vehicle_measurements_offset) {

    override fun bind(view: View): FragmentAsbVehicleMeasurementsOffsetBinding =
        FragmentAsbVehicleMeasurementsOffsetBinding.bind(view)

    override val measurementsInputView: MeasurementsInputView?
        get() = requireBinding().cpivParametrsInput

    /**
     * Branch work runs only for Offset steps, but the visibility, hint and enablement lines after
     * the `if` run for every state.
     */
    override fun render(state: MainVehicleState) = with(requireBinding()) {
        val asbInstallationEntity = state.asbInstallationEntity

        val vehicleStep = state.vehicleStep
        if (vehicleStep is VehicleStep.Offset) {
            when (vehicleStep) {
                is VehicleStep.Offset.LeftRightOffset -> {
                    updateLeftRightViews(
                        state.installationType,
                        asbInstallationEntity.leftOffset,
                        asbInstallationEntity.controllerPlacement,
                        state.vehicleDetailsEntity.type
                    )

                    // isSelectionViewsVisible is always true in this branch, so updateInputView
                    // applies the left/right enablement rules.
                    updateInputView(
                        isSelectionViewsVisible(state),
                        asbInstallationEntity.leftRightOffsetValue,
                        asbInstallationEntity.lengthUnits,
                        asbInstallationEntity.leftOffset.offsetPosition,
                        asbInstallationEntity.controllerPlacement
                    )
                }

                is VehicleStep.Offset.FrontBackOffset -> {
                    updateFrontBackViews(
                        state.installationType,
                        asbInstallationEntity.frontOffset,
                        asbInstallationEntity.controllerPlacement,
                        state.vehicleDetailsEntity.type,
                    )
                    // isSelectionViewsVisible is always false here, so updateInputView leaves both
                    // the keyboard and the measurement view enabled.
                    updateInputView(
                        isSelectionViewsVisible(state),
                        asbInstallationEntity.frontBackOffsetValue,
                        asbInstallationEntity.lengthUnits,
                        asbInstallationEntity.frontBackOffsetPosition,
                        asbInstallationEntity.controllerPlacement
                    )
                }
            }
        }

        // On any step other than the two Offset steps, all four of these views end up hidden.
        imCenter.isVisible = isCenterOffsetBtnVisible(state)
        tvLeft.isVisible = isSelectionViewsVisible(state)
        tvRight.isVisible = isSelectionViewsVisible(state)
        tvTitle.isVisible = isSelectionViewsVisible(state)

        tilValue?.hint = getString(state.vehicleStep.titleId)
        // While isPositionButtonsEnabled is true, Left is forced selected and Centre and Right are
        // disabled, so Left is the only choice. When the flag is false, selection stays as
        // updateLeftRightButtonsSelection set it.
        if (state.isPositionButtonsEnabled) tvLeft.isSelected = state.isPositionButtonsEnabled
        imCenter.setEnabledWithAlpha(!state.isPositionButtonsEnabled)
        tvRight.setEnabledWithAlpha(!state.isPositionButtonsEnabled)
    }

    /**
     * True only on the left/right step; the title and the Left/Right buttons are hidden on
     * front/back.
     */
    private fun isSelectionViewsVisible(state: MainVehicleState) = when {
        state.vehicleStep is VehicleStep.Offset.FrontBackOffset -> false
        state.vehicleStep is VehicleStep.Offset.LeftRightOffset -> true
        else -> false
    }

    /**
     * The centre button appears only on the left/right step, and never for a DUAL_KIT
     * installation.
     */
    private fun isCenterOffsetBtnVisible(state: MainVehicleState) = when {
        state.vehicleStep is VehicleStep.Offset.FrontBackOffset -> false
        state.vehicleStep is VehicleStep.Offset.LeftRightOffset -> state.installationType != InstallationType.DUAL_KIT
        else -> false
    }

    private fun updateFrontBackViews(
        installationType: InstallationType,
        frontOffsetEntity: OffsetEntity,
        controllerPlacement: ControllerPlacement,
        vehicleType: VehicleType
    ) {
        // Front/back reuses the left/right buttons. The stored front/back position is selected and
        // the buttons are relabelled Front and Back.
        updateLeftRightButtonsSelection(frontOffsetEntity.offsetPosition)
        // The front/back image depends on controller placement, installation type and vehicle
        // type.
        requireBinding().imVehicleParams.setImageResource(controllerPlacement.getFrontBackImage(installationType, vehicleType))
        val frontText = getString(R.string.common_front)
        val backText = getString(R.string.common_back)
        updateSelectionButtonsTexts(frontText, backText)
    }

    private fun updateLeftRightViews(
        installationType: InstallationType,
        leftOffsetEntity: OffsetEntity,
        controllerPlacement: ControllerPlacement,
        vehicleType: VehicleType
    ) {
        // For DUAL_KIT, Left is highlighted whatever position is stored. This matches
        // sendOffsetPositionChangeEvent, which always sends LEFT for dual kit.
        updateLeftRightButtonsSelection(
            offsetEntityPosition = when (installationType) {
                InstallationType.DUAL_KIT -> OffsetPosition.LEFT
                else -> leftOffsetEntity.offsetPosition
            }
        )

        // The image uses the stored left offset position even when DUAL_KIT overrides the
        // highlighted button.
        requireBinding().imVehicleParams.setImageResource(
            controllerPlacement.getLeftRightImage(
                installationType = installationType,
                offsetPosition = leftOffsetEntity.offsetPosition,
                vehicleType = vehicleType
            )
        )

        val leftText = getString(R.string.common_left)
        val rightText = getString(R.string.common_right)
        updateSelectionButtonsTexts(leftText, rightText)
    }

    override fun onContinueClick() = sendMainVehicleEvent(MainVehicleEvent.MoveTo.NextStep)

    override fun initialUISetup(binding: FragmentAsbVehicleMeasurementsOffsetBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)

        // These listeners only send events and never change selection themselves; the highlighted
        // button updates when render receives the new state.
        binding.imCenter.setOnClickListener { sendOffsetPositionChangeEvent(OffsetPosition.CENTER) }
        binding.tvLeft.setOnClickListener { sendOffsetPositionChangeEvent(OffsetPosition.LEFT) }
        binding.tvRight.setOnClickListener { sendOffsetPositionChangeEvent(OffsetPosition.RIGHT) }

        binding.etValue?.setOnClickListener {
            SetupKeyboardDialogFragment.show(childFragmentManager)
        }
    }

    /**
     * CENTER, LEFT and RIGHT each select exactly one button. OffsetPosition.UNDEFINE leaves none
     * of the three selected.
     */
    private fun updateLeftRightButtonsSelection(offsetEntityPosition: OffsetPosition) = with(requireBinding()) {
        imCenter.isSelected = offsetEntityPosition == OffsetPosition.CENTER
        tvLeft.isSelected = offsetEntityPosition == OffsetPosition.LEFT
        tvRight.isSelected = offsetEntityPosition == OffsetPosition.RIGHT
    }

    private fun updateSelectionButtonsTexts(leftText: String, rightText: String) = with(requireBinding()) {
        tvLeft.text = leftText
        tvRight.text = rightText
    }

    private fun updateInputView(
        isLeftRightView: Boolean,
        value: Double,
        lengthUnits: LengthUnits,
        offsetPosition: OffsetPosition,
        controllerPlacement: ControllerPlacement
    ) = with(requireBinding()) {
        // On the left/right step, CENTER disables typing. On front/back, typing is always allowed.
        val isKeyboardEnabled = if (isLeftRightView) {
            offsetPosition != OffsetPosition.CENTER
        } else true


        // Installation type is read from the view model's current state, not from a parameter. For
        // ONE_DEVICE on the left/right step, ROOF is always enabled. BONNET or UNDEFINE placement
        // stays disabled while the position is UNDEFINE. For example, one device on the bonnet
        // with no position chosen is disabled until a button is tapped. DUAL_KIT is always
        // enabled.
        val isMeasurementsViewEnabled = if (isLeftRightView) {
            when (viewModel.currentState.installationType) {
                InstallationType.ONE_DEVICE -> when (controllerPlacement) {
                    ControllerPlacement.ROOF -> true
                    ControllerPlacement.BONNET,
                    ControllerPlacement.UNDEFINE -> offsetPosition != OffsetPosition.UNDEFINE
                }

                InstallationType.DUAL_KIT -> true
            }

        } else true
        measurementsInputView?.apply {
            // The default value is shown only for a CENTER offset.
            setNumber(value, units = lengthUnits, showDefaultValue = offsetPosition == OffsetPosition.CENTER)
            this.keyboardEnable = isKeyboardEnabled
            this.setEnabled(isMeasurementsViewEnabled)
        }
        // The field is dimmed unless both flags are true. For example, a CENTER left/right offset
        // disables it through isKeyboardEnabled.
        etValue?.setEnabledWithAlpha(isKeyboardEnabled && isMeasurementsViewEnabled)
        // The text is always formatted in length units, even when the field is disabled.
        etValue?.postText(lengthUnits.toFormattedDisplayValue(value, requireContext()))
    }

    private fun sendOffsetPositionChangeEvent(offsetPosition: OffsetPosition) {
        // The decision uses the view model's current state at tap time, not the state last passed
        // to render.
        val vehicleStep = viewModel.currentState.vehicleStep
        val event = when {
            vehicleStep is VehicleStep.Offset.LeftRightOffset -> {
                // For dual kit, any tap is sent as LEFT, so Centre and Right can never be stored
                // on this step.
                if (viewModel.currentState.installationType == InstallationType.DUAL_KIT) {
                    MainVehicleEvent.UpdateMeasurements.LeftRightOffsetPosition(OffsetPosition.LEFT)
                } else {
                    MainVehicleEvent.UpdateMeasurements.LeftRightOffsetPosition(offsetPosition)
                }
            }

            vehicleStep is VehicleStep.Offset.FrontBackOffset -> {
                // While the flag is set, any front/back tap is sent as LEFT; otherwise the tapped
                // position is passed through.
                if (viewModel.currentState.isPositionButtonsEnabled) {
                    MainVehicleEvent.UpdateMeasurements.FrontBackOffsetPosition(OffsetPosition.LEFT)
                } else {
                    MainVehicleEvent.UpdateMeasurements.FrontBackOffsetPosition(offsetPosition)
                }
            }

            else -> null
        }
        // Steps other than the two Offset steps produce null, so nothing is sent.
        event?.let { sendMainVehicleEvent(it) }
    }


}
