/*
 * Base class for child screens of the add-implement flow, which all work on one
 * MainAddImplementViewModel shared with their parent fragment. The view model's store owner is
 * found through findParentAsImplementStateOwner, so every child under that owner reads and changes
 * the same state. After the view is created, each shared action from the view model is routed to
 * onContinueClick, onBackClick or onScrollEvent. Subclasses may override these. By default they
 * send Next or Previous navigation events, or do nothing for scroll.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementAction
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementEvent
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementSharedAction
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementState
import com.lanvilin.asb_connect.presentation.machinery.implement.MainAddImplementStateOwner.Companion.findParentAsImplementStateOwner
import com.lanvilin.asb_connect.presentation.machinery.implement.MainAddImplementViewModel
import com.lanvilin.ui.android_components.mvi.BaseMviStateFragment
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class BaseImplementChildFragment<Binding : ViewBinding>(
    @LayoutRes layoutId: Int,
) : BaseMviStateFragment<Binding, AddImplementState, AddImplementEvent, AddImplementAction, MainAddImplementViewModel>(layoutId) {
    // Shared with the parent fragment that owns the implement state
    override val sharedViewModel: MainAddImplementViewModel by viewModel(
        ownerProducer = { findParentAsImplementStateOwner().stateViewModelStoreOwner }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super runs first so the base fragment's own setup is done before the shared actions are
        // collected.
        super.onViewCreated(view, savedInstanceState)
        observeSharedSingleAction()
    }

    private fun observeSharedSingleAction() {
        // Collection is tied to the view lifecycle, so it is cancelled when the view is destroyed
        // and started again by the next onViewCreated. Without this, each new view would add
        // another collector and actions would be handled more than once.
        sharedViewModel.sharedAction.onEach {
            when (it) {
                AddImplementSharedAction.OnContinueClicked -> onContinueClick()
                AddImplementSharedAction.OnGoBackClicked -> onBackClick()
                AddImplementSharedAction.OnSmoothScroll -> onScrollEvent()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * An override that neither calls super nor sends its own event stops Continue from advancing
     * the flow.
     */
    protected open fun onContinueClick() {
        sendEvent(AddImplementEvent.Navigation.Next)
    }

    protected open fun onBackClick() {
        sendEvent(AddImplementEvent.Navigation.Previous)
    }

    /**
     * No-op by default; only children that scroll need to react.
     */
    protected open fun onScrollEvent() {}
}
