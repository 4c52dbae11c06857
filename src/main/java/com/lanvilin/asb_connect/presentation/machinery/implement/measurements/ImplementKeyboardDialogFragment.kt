/*
 * Provides the numeric keyboard dialog for entering an implement measurement. It reads the
 * implement screen's state from a view model shared with a parent, redraws the keyboard when a
 * current value exists, and sends the entered value back to that view model as a measurements
 * update event.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.measurements

import android.view.View
import androidx.fragment.app.FragmentManager
import com.lanvilin.asb_connect.databinding.DialogAsbVehicleCustomKeyboardBinding
import com.lanvilin.asb_connect.presentation.machinery.base.BaseKeyboardDialogFragment
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementEvent
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementState
import com.lanvilin.asb_connect.presentation.machinery.implement.MainAddImplementStateOwner
import com.lanvilin.asb_connect.presentation.machinery.implement.MainAddImplementViewModel
import com.lanvilin.ui.extensions.parentViewModel
import com.lanvilin.ui.extensions.showIfNotPresent
import kotlinx.coroutines.flow.StateFlow

class ImplementKeyboardDialogFragment : BaseKeyboardDialogFragment<AddImplementState>() {

    // Shared with the parent implement state owner
    private val viewModel: MainAddImplementViewModel by parentViewModel {
        MainAddImplementStateOwner.findParentAsImplementStateOwner(this)
    }

    override val state: StateFlow<AddImplementState>
        get() = viewModel.state

    override fun onSetValuesClick(value: Double) {
        // The value is only forwarded; how it changes the state is up to the view model's handling
        // of this event.
        viewModel.sendEvent(AddImplementEvent.Update.Measurements(value))
    }

    override fun render(state: AddImplementState) {
        // When no current value is set, render makes no update call, so the keyboard keeps what it
        // last showed.
        state.currentValue?.let {
            updateViews(
                titleId = state.implementStep.titleId,
                lengthUnits = state.vehicleDetailsEntity.lengthUnits,
                value = it,
                showDefaultValue = false,
            )
        }
    }

    override fun bind(view: View): DialogAsbVehicleCustomKeyboardBinding =
        DialogAsbVehicleCustomKeyboardBinding.bind(view)

    companion object {

        const val TAG = "ImplementKeyboardDialogFragment"

        fun show(fragmentManager: FragmentManager) {
            // The fixed TAG is what showIfNotPresent gets for checking whether this dialog is
            // already present.
            ImplementKeyboardDialogFragment().showIfNotPresent(fragmentManager, TAG)
        }
    }
}
