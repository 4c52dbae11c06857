/*
 * Keyboard dialog for entering the value of the current vehicle setup step. It reads
 * MainVehicleState from the view model held by the parent state owner and renders the step title,
 * value and units. It sends the confirmed number back as an UpdateMeasurements.Parameter event.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.measurements

import android.view.View

import androidx.fragment.app.FragmentManager

import com.lanvilin.asb_connect.databinding.DialogAsbVehicleCustomKeyboardBinding
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.asb_connect.presentation.machinery.base.BaseKeyboardDialogFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleStateOwner
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.VehicleStep
import com.lanvilin.ui.extensions.showIfNotPresent

import kotlin.LazyThreadSafetyMode

import kotlinx.coroutines.flow.StateFlow

class SetupKeyboardDialogFragment : BaseKeyboardDialogFragment<MainVehicleState>() {

    /**
     * With LazyThreadSafetyMode.NONE there is no synchronisation. The parent lookup runs on first
     * access, such as reading state, and that access must stay on one thread.
     */
    private val viewModel: MainVehicleViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ParentViewModelProvider(
            stateOwnerProvider = { MainVehicleStateOwner.findParentAsMainVehicleStateOwner(this) },
            fragment = this,
        ),
    )

    override val state: StateFlow<MainVehicleState>
        get() = viewModel.state

    override fun onSetValuesClick(value: Double) {
        viewModel.sendEvent(MainVehicleEvent.UpdateMeasurements.Parameter(value))
    }

    /**
     * Only the wheel angle step uses the ANGLE input type. Every other step is treated as a
     * length, shown in the installation's length units rather than the vehicle's.
     */
    override fun render(state: MainVehicleState) {
        updateViews(
            titleId = state.vehicleStep.titleId,
            value = state.currentStepValue,
            lengthUnits = state.asbInstallationEntity.lengthUnits,
            showDefaultValue = state.showDefaultValue,
            valueType = when (state.vehicleStep) {
                is VehicleStep.Parameters.WheelAngle -> MeasurementsInputView.ValueType.ANGLE
                else -> MeasurementsInputView.ValueType.LENGTH
            }
        )
    }

    companion object {

        const val TAG = "CustomKeyboardDialogFragment"

        /**
         * A new dialog is created on every call, and showIfNotPresent receives TAG to register it
         * with the fragment manager.
         */
        fun show(fragmentManager: FragmentManager) {
            SetupKeyboardDialogFragment().showIfNotPresent(
                fragmentManager = fragmentManager,
                tag = TAG
            )
        }
    }

    override fun bind(view: View): DialogAsbVehicleCustomKeyboardBinding {
        return DialogAsbVehicleCustomKeyboardBinding.bind(view)
    }
}
