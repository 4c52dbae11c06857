/*
 * Base for child fragments in a connection flow that share a view model with a parent located as
 * the connection state owner. On view creation it collects the parent's shared actions, routing
 * Continue to onContinueClick, and, when a subclass supplies a handler, the parent's state flow.
 * Subclasses send events upward through sendParentConnectionEvent.
 */
package com.lanvilin.asb_connect.presentation.connection

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionSharedAction
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionState
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.lanvilin.ui.extensions.parentViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class SimpleConnectionChildFragment<Binding : ViewBinding>(
    @LayoutRes
    layoutId: Int = 0
) : BaseBindingFragment<Binding>(layoutId) {

    // Shared view model of the parent fragment acting as the connection state owner
    protected val connectionViewModel by parentViewModel<ConnectionViewModel> {
        ConnectionStateOwner.findParentAsConnectionStateOwner(this)
    }

    /**
     * Null by default, so no state collection starts; override with a lambda to receive each
     * emitted state.
     */
    protected open val mainConnectionStateHandler: (
        (ConnectionState) -> Unit
    )? = null

    /**
     * No-op hook run when the parent emits Continue.
     */
    protected open fun onContinueClick() {}

    /**
     * Both collections use the view lifecycle scope, so they stop when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        observeParentSingleActions()
        observeMainConnectionState()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun observeParentSingleActions() = connectionViewModel.sharedAction.onEach {
        handleConnectionSingleActions(it)
    }.launchIn(viewLifecycleOwner.lifecycleScope)

    protected fun sendParentConnectionEvent(event: ConnectionEvent) {
        connectionViewModel.sendEvent(event)
    }

    private fun handleConnectionSingleActions(
        action: ConnectionSharedAction
    ) {
        // Any action other than Continue is ignored.
        when (action) {
            is ConnectionSharedAction.Continue -> onContinueClick()
            else -> {}
        }
    }

    private fun observeMainConnectionState() {
        // Inside apply the handler is the receiver, so this(it) invokes it with each state.
        mainConnectionStateHandler?.apply {
            connectionViewModel.state.onEach { this(it) }
                .launchIn(viewLifecycleOwner.lifecycleScope)
        }
    }
}
