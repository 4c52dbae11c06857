/*
 * Shows the shared numeric keyboard dialog for entering the vehicle's U-turn radius. It reads the
 * current radius and length units from the route planning view model's state and sends the entered
 * value back as an event. The view model is resolved lazily from the enclosing route planning
 * state owner, so the dialog edits the same state that the planning screen holds. Pressing save
 * sends the value first and then dismisses the dialog.
 */
package com.lanvilin.gps_guidance.ui.route_planning.uturn

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.lanvilin.asb_connect.databinding.DialogAsbVehicleCustomKeyboardBinding
import com.lanvilin.asb_connect.presentation.machinery.base.BaseKeyboardDialogFragment
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningEvent
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningState
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningViewModel
import com.lanvilin.gps_guidance.ui.route_planning.base_route_planning.RoutPlanningStateOwner
import com.lanvilin.ui.extensions.showIfNotPresent
import com.alvorix.lanvilin.R
import kotlinx.coroutines.flow.StateFlow

class UturnParametersKeyboardDialogFragment : BaseKeyboardDialogFragment<RoutePlanningState>() {

    // The view model is taken from the route planning state owner of this fragment
    private val viewModelDelegate = lazy(
        LazyThreadSafetyMode.NONE,
        RoutePlanningViewModelProvider(
            { RoutPlanningStateOwner.findRoutPlanningStateOwner(this) },
            this,
            null
        )
    )

    /**
     * The provider is typed as returning a plain ViewModel, so the cast recovers the concrete
     * type.
     */
    private val viewModel: RoutePlanningViewModel
        get() = viewModelDelegate.value as RoutePlanningViewModel

    override val state: StateFlow<RoutePlanningState>
        get() = viewModel.state

    override fun onSetValuesClick(value: Double) {
        viewModel.sendEvent(RoutePlanningEvent.UTurnParametersEvent.SetTurnRadius(value))
    }

    /**
     * Shows the radius prompt together with the current radius and its length units taken from the
     * latest state.
     */
    override fun render(state: RoutePlanningState) {
        updateViews(
            R.string.u_turn_enter_radius,
            null,
            state.uturnParams.vehicleTurnRadius,
            state.uturnParams.lengthUnits,
            true
        )
    }

    override fun initialUISetup(binding: DialogAsbVehicleCustomKeyboardBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        // Set after the base setup, so if the base class also sets a listener on this button, this
        // one replaces it.
        binding.btnSave.setOnClickListener {
            onSetValuesClick(binding.cpivParametrsInput.numberValue)
            dismiss()
        }
    }

    override fun bind(view: View): DialogAsbVehicleCustomKeyboardBinding {
        return DialogAsbVehicleCustomKeyboardBinding.bind(view)
    }

    companion object {

        const val TAG = "UturnParametersKeyboardDialogFragment"

        /**
         * The dialog is shown under TAG, so repeated calls can recognise an existing copy by that
         * tag.
         */
        fun show(fragmentManager: FragmentManager) {
            UturnParametersKeyboardDialogFragment()
                .showIfNotPresent(fragmentManager, TAG)
        }
    }
}
