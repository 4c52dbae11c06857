/*
 * Keyboard dialog for entering one vehicle measurement while a vehicle is being created. It reads
 * the creation flow's state from a view model taken from the parent state owner's store and
 * renders the current step's title, value and length units through the base class's updateViews.
 * Each value the user confirms goes back as a VehicleMeasurementsValues event. Because of this,
 * the dialog edits the same state as the screen that opened it rather than a copy of its own.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create.measurement

import android.view.View
import androidx.fragment.app.FragmentManager
import com.lanvilin.asb_connect.databinding.DialogAsbVehicleCustomKeyboardBinding
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.asb_connect.presentation.machinery.base.BaseKeyboardDialogFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainShortVehicleStateOwner
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.ShortVehicleStep
import com.lanvilin.ui.extensions.showIfNotPresent
import kotlinx.coroutines.flow.StateFlow

@Suppress("CanBeParameter", "MemberVisibilityCanBePrivate")
class CreateKeyboardDialogFragment :
    BaseKeyboardDialogFragment<MainCreateVehicleState>() {

    // Shares the view model of the parent vehicle creation flow
    private val viewModel: MainCreateVehicleViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ParentMainCreateVehicleViewModelProvider(
            stateOwnerProvider = {
                MainShortVehicleStateOwner.findParentMainShortVehicleStateOwner(this)
            },
            parentViewModel = this,
        )
    )

    override val state: StateFlow<MainCreateVehicleState>
        get() = viewModel.state

    override fun onSetValuesClick(value: Double) {
        viewModel.sendEvent(
            event = MainCreateVehicleEvent.UpdateDetails.VehicleMeasurementsValues(value)
        )
    }

    override fun render(state: MainCreateVehicleState) {
        val titleResId = state.step.titleId
        // A step with no current value yet shows 0.0 rather than an empty field.
        val value = state.currentValue ?: 0.0
        updateViews(
            titleId = titleResId,
            value = value,
            lengthUnits = state.lengthUnits,
            showDefaultValue = false,
            valueType = when (state.step) {
                // The wheel angle step is entered as a percentage. Every other step, including
                // steps that are not measurements, is entered as a length in state.lengthUnits.
                ShortVehicleStep.VehicleMeasurements.WheelAngle -> MeasurementsInputView.ValueType.PERCENTAGE
                else -> MeasurementsInputView.ValueType.LENGTH
            }
        )
    }

    override fun bind(view: View): DialogAsbVehicleCustomKeyboardBinding = DialogAsbVehicleCustomKeyboardBinding.bind(view)

    companion object {
        const val TAG = "CreateKeyboardDialogFragment"

        // TAG is the fragment tag passed to showIfNotPresent, so the same tag identifies this
        // dialog in fragmentManager.
        fun show(fragmentManager: FragmentManager) {
            CreateKeyboardDialogFragment().showIfNotPresent(
                fragmentManager,
                TAG
            )
        }
    }

}
