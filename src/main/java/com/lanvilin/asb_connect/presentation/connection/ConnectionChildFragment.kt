/*
 * Base for screens shown inside a parent connection flow. Each subclass shares the parent's
 * ConnectionViewModel, found through the nearest ConnectionStateOwner parent. Once the view
 * exists, the parent's one-off actions are routed to onContinueClick or onGoBackClick, and its
 * state goes to an optional handler. Alongside this, per-screen error data is kept in ErrorState:
 * it is reset on each start and cleared on stop unless a subclass opts out.
 */
package com.lanvilin.asb_connect.presentation.connection

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.lanvilin.asb_connect.presentation.connection.ConnectionStateOwner.Companion.findParentAsConnectionStateOwner
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionSharedAction
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionState
import com.lanvilin.statistics.error.ErrorState
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent
import com.lanvilin.ui.android_components.mvi.IViewState
import com.lanvilin.ui.extensions.parentViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject

abstract class ConnectionChildFragment<
    Binding : ViewBinding,
    State : IViewState,
    Event : IViewEvent,
    Action : ISingleAction,
    VM : BaseMviViewModel<State, Event, Action>,
    >(@LayoutRes layoutId: Int = 0) : BaseMviFragment<Binding, State, Event, Action, VM>(layoutId) {
    /**
     * Key under which this screen's error data is registered; it is the runtime subclass name, so
     * each concrete screen gets its own entry.
     */
    private val className = javaClass.simpleName
    protected val errorState: ErrorState by inject()

    /**
     * Resolved through the state owner returned by findParentAsConnectionStateOwner rather than
     * from this fragment itself, so events and actions belong to the parent flow.
     */
    protected val connectionViewModel: ConnectionViewModel by parentViewModel(stateOwnerProvider = { this.findParentAsConnectionStateOwner() })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both collectors run in the view lifecycle scope, so they stop when the view is destroyed
        // and start again if it is recreated; viewLifecycleOwner is only valid from this point on.
        observeMainConnectionSingleActions()
        observeMainConnectionState()
    }

    override fun onStart() {
        super.onStart()
        // Each start overwrites any earlier message for this screen with "No error", whatever
        // isAllowedToChangeErrorState returns.
        clearErrorFromStatistic()
    }

    override fun onStop() {
        // Subclasses returning false keep the recorded error data past onStop.
        if(isAllowedToChangeErrorState()) {
            errorState.clearAsbStatisticData()
        }
        super.onStop()
    }

    /**
     * To register error data for statistic
     */
    protected fun registerErrorForStatistic(errorMessage: String) {
        errorState.registerAsbStatisticData(className, errorMessage)
    }

    /**
     * To reset error when there is no error to register
     */
    protected fun clearErrorFromStatistic() {
        errorState.registerAsbStatisticData(className, "No error")
    }

    protected open fun isAllowedToChangeErrorState(): Boolean {
        return true
    }

    protected open fun onContinueClick() {}

    protected open fun onGoBackClick() {}

    /**
     * Read once in onViewCreated; when left null, the parent state is not collected at all.
     */
    protected open val mainConnectionStateHandler: ((ConnectionState) -> Unit)? = null

    private fun observeMainConnectionSingleActions(): Job =
        connectionViewModel.sharedAction
            .onEach(::handleConnectionSingleActions)
            .launchIn(scope = viewLifecycleOwner.lifecycleScope)

    private fun observeMainConnectionState() {
        mainConnectionStateHandler?.also { stateHandler ->
            connectionViewModel.state
                .onEach { stateHandler(it) }
                .launchIn(scope = viewLifecycleOwner.lifecycleScope)
        }
    }

    /**
     * Both hooks default to doing nothing, so a subclass reacts only to the actions it overrides.
     */
    private fun handleConnectionSingleActions(action: ConnectionSharedAction) {
        when (action) {
            ConnectionSharedAction.Continue -> onContinueClick()
            ConnectionSharedAction.GoBack -> onGoBackClick()
        }
    }

    /**
     * Events go to the shared parent view model, not to this fragment's own VM.
     */
    protected fun sendParentConnectionEvent(event: ConnectionEvent) {
        connectionViewModel.sendEvent(event)
    }

}
