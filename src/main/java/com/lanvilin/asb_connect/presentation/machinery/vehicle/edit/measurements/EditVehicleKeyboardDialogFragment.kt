/*
 * Shows a keyboard dialog for entering one vehicle measurement. It shares MainVehicleEditViewModel
 * with the vehicle edit screen that hosts it, rather than creating its own. The view model is
 * resolved lazily through ParentMainVehicleEditViewModelProvider against the nearest
 * VehicleEditStateOwner, and the base class renders from its state. A confirmed value goes back to
 * the view model as an UpdateMeasurement event. The title and input mode come from the measurement
 * currently selected in that shared state.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.measurements

import android.view.View
import androidx.fragment.app.FragmentManager
import com.lanvilin.asb_connect.databinding.DialogAsbVehicleCustomKeyboardBinding
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.asb_connect.presentation.machinery.base.BaseKeyboardDialogFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MeasurementType
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.VehicleEditStateOwner
import com.lanvilin.ui.extensions.showIfNotPresent
import kotlinx.coroutines.flow.StateFlow

class EditVehicleKeyboardDialogFragment :
    BaseKeyboardDialogFragment<MainVehicleEditState>() {

    companion object {
        /**
         * The fixed TAG is the key that showIfNotPresent is given for this dialog in the fragment
         * manager.
         */
        fun show(fragmentManager: FragmentManager) {
            EditVehicleKeyboardDialogFragment().showIfNotPresent(
                fragmentManager, TAG
            )
        }

        const val TAG = "EditVehicleKeyboardDialogFragment"
    }

    /**
     * The view model is resolved on first access, not at construction. The null argument means no
     * Koin qualifier is used.
     */
    private val viewModelDelegate = lazy(LazyThreadSafetyMode.NONE) {
        ParentMainVehicleEditViewModelProvider(
            {
                VehicleEditStateOwner.findParentAsVehicleEditStateOwner(this)
            },
            this,
            null
        ).invoke()
    }
    /**
     * The cast is needed because the provider returns the plain ViewModel supertype.
     */
    private val viewModel: MainVehicleEditViewModel
        get() = viewModelDelegate.value as MainVehicleEditViewModel

    override val state: StateFlow<MainVehicleEditState>
        get() = viewModel.state

    override fun onSetValuesClick(value: Double) {
        viewModel.sendEvent(MainVehicleEditEvent.Measurement.UpdateMeasurement(value))
    }

    /**
     * Only the Loaded state updates the keyboard. Other states leave the views unchanged.
     */
    override fun render(state: MainVehicleEditState) {
        when (state) {
            is MainVehicleEditState.Loaded -> {
                // If no measurement is selected, the title falls back to the empty string
                // resource. WHEEL_ANGLE switches the input to angle mode, and every other type is
                // edited as a length in the vehicle's length units. The default value is never
                // shown here.
                updateViews(
                    titleId = state.selectedMeasurementType?.getNameId(
                        state.vehicleDetailsEntity.type,
                        state.vehicleDetailsEntity.offset.offsetPosition,
                        state.vehicleDetailsEntity.overlap.offsetPosition
                    ) ?: com.lanvilin.core.ui.R.string.common_empty,
                    value = state.selectedValue,
                    lengthUnits = state.vehicleDetailsEntity.lengthUnits,
                    showDefaultValue = false,
                    valueType =
                    if (state.selectedMeasurementType == MeasurementType.WHEEL_ANGLE) MeasurementsInputView.ValueType.ANGLE
                    else MeasurementsInputView.ValueType.LENGTH
                )
            }

            else -> Unit
        }
    }

    override fun bind(view: View): DialogAsbVehicleCustomKeyboardBinding =
        DialogAsbVehicleCustomKeyboardBinding.bind(view)
}
