/*
 * Gives each setup step fragment the view model stored in a parent state owner fragment, so the
 * steps share one setup state. Once the view is created, it collects that state into render. It
 * also routes shared continue and back actions to onContinueClick and onGoBackClick. Steps send
 * changes back to the view model through sendMainVehicleEvent.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.base

import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.lanvilin.asb_connect.presentation.machinery.base.MainVehicleSharedAction
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleStateOwner
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleViewModel
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.lanvilin.ui.android_components.StateOwner
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import kotlin.LazyThreadSafetyMode

/**
 * Common part for fragments which will be shown during asb devices setup
 */
abstract class ChildVehicleFragment<Binding : ViewBinding>(@LayoutRes contentLayoutId: Int = 0) :
    BaseBindingFragment<Binding>(contentLayoutId) {

    // The view model is shared with the parent state owner fragment
    @OptIn(KoinInternalApi::class)
    protected val viewModel: MainVehicleViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The view model is resolved lazily, and its first access here is in onViewCreated, so the
        // fragment must already have a MainVehicleStateOwner parent by then. Because the lazy mode
        // is NONE, that first access is not synchronized.
        val stateOwner: StateOwner = MainVehicleStateOwner.findParentAsMainVehicleStateOwner(this)
        // Using the owner's store rather than this fragment's gives every child the same instance.
        // The cast throws if the owner is not a ViewModelStoreOwner.
        val viewModelStore = (stateOwner as ViewModelStoreOwner).viewModelStore
        // If the owner offers no default factory, this fragment's own creation extras are used
        // instead.
        val extras = (stateOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: defaultViewModelCreationExtras
        resolveViewModel(
            MainVehicleViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = getKoinScope()
        )
    }

    protected abstract fun render(state: MainVehicleState)
    protected abstract fun onContinueClick()

    /**
     * By default, back moves the shared setup one step back; subclasses may override this.
     */
    protected open fun onGoBackClick() {
        sendMainVehicleEvent(MainVehicleEvent.MoveTo.PreviousStep)
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both collections run in the view lifecycle scope, so they stop when the view is
        // destroyed and start again on the next onViewCreated.
        observeMainVehicleState()
        observeMainVehicleSharedAction()
    }

    fun sendMainVehicleEvent(event: MainVehicleEvent) {
        viewModel.sendEvent(event)
    }

    private fun observeMainVehicleState() {
        // Each emitted state is passed straight to render, which subclasses implement.
        viewModel.state
            .onEach { render(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun observeMainVehicleSharedAction() {
        // A shared action reaches this step only while its view exists, because collection is tied
        // to the view lifecycle.
        viewModel.sharedAction
            .onEach { mainVehicleSharedAction ->
                when (mainVehicleSharedAction) {
                    is MainVehicleSharedAction.OnContinueClicked -> onContinueClick()
                    is MainVehicleSharedAction.OnGoBackClicked -> onGoBackClick()
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
