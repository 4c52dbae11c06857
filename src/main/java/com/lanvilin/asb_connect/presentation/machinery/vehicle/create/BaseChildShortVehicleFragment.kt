/*
 * Child steps of the short vehicle creation flow share one MainCreateVehicleViewModel with their
 * enclosing state owner, so every step reads and writes the same creation state. The view model is
 * resolved through Koin from that owner's ViewModelStore on first use. Once the view exists, the
 * fragment collects the view model's shared actions and turns continue and back clicks into step
 * navigation events. Subclasses override the two click hooks to change what a step does before
 * moving on.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.lanvilin.asb_connect.presentation.machinery.vehicle.create

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.lanvilin.asb_connect.presentation.machinery.base.MainVehicleSharedAction
import com.lanvilin.ui.android_components.StateOwner
import com.lanvilin.ui.android_components.mvi.BaseMviStateFragment
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

/**
 * A base [BaseMviStateFragment] for child fragments of short vehicle creation screen.
 *
 * @param contentLayoutId The layout identifier of content view.
 */
abstract class BaseChildShortVehicleFragment<Binding : ViewBinding>(
    @LayoutRes contentLayoutId: Int = 0,
) : BaseMviStateFragment<
        Binding,
        MainCreateVehicleState,
        MainCreateVehicleEvent,
        MainCreateVehicleAction,
        MainCreateVehicleViewModel,
        >(contentLayoutId) {

    // The view model is shared with the parent state owner and resolved from its store.
    override val sharedViewModel: MainCreateVehicleViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The lazy has no locking, so the first read has to happen on a single thread; here that
        // read is in onViewCreated.
        val stateOwner: StateOwner = MainShortVehicleStateOwner.findParentMainShortVehicleStateOwner(this)
        // The owner must implement ViewModelStoreOwner, or this cast throws ClassCastException.
        val viewModelStore = (stateOwner as ViewModelStoreOwner).viewModelStore
        // If the owner supplies no creation extras, this fragment's own extras are used instead.
        val extras = (stateOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: defaultViewModelCreationExtras
        resolveViewModel(
            MainCreateVehicleViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null,
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        observeMainVehicleSharedAction()
    }

    private fun observeMainVehicleSharedAction() {
        // Collection is scoped to the view lifecycle, so it stops when the view is destroyed and
        // starts again on each onViewCreated without leaving duplicate collectors.
        sharedViewModel.sharedAction.onEach { action ->
            when (action) {
                is MainVehicleSharedAction.OnContinueClicked -> onContinueClick()
                is MainVehicleSharedAction.OnGoBackClicked -> onGoBackClick()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * By default, a back click moves to the previous step; an override may skip this or do extra
     * work first.
     */
    protected open fun onGoBackClick() {
        sendEvent(MainCreateVehicleEvent.MoveTo.PreviousStep)
    }

    protected open fun onContinueClick() {
        sendEvent(MainCreateVehicleEvent.MoveTo.NextStep)
    }
}
