/*
 * Base fragment for child vehicle-setup screens that share one MainVehicleViewModel with a parent
 * owner. Once the view exists, it collects the view model's state flow and hands every emitted
 * state to the subclass through handleMainVehicleState.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleStateOwner
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleViewModel
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.lanvilin.ui.extensions.parentViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class ChildVehicleHintFragment<Binding : ViewBinding>(
    @LayoutRes contentLayoutId: Int = 0
) : BaseBindingFragment<Binding>(contentLayoutId) {

    /**
     * The view model comes from parentViewModel, scoped to whatever owner
     * findParentAsMainVehicleStateOwner locates for this fragment.
     */
    protected val viewModel by parentViewModel<MainVehicleViewModel> {
        MainVehicleStateOwner.findParentAsMainVehicleStateOwner(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection starts here rather than in onCreate because it depends on viewLifecycleOwner,
        // which exists only once a view has been created.
        observeMainVehicleState()
    }

    private fun observeMainVehicleState() {
        // Because this runs in the view lifecycle scope, collection is cancelled when the view is
        // destroyed and starts again if the view is recreated.
        viewModel.state
            .onEach { state ->
                handleMainVehicleState(state)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    protected abstract fun handleMainVehicleState(state: MainVehicleState)
}
