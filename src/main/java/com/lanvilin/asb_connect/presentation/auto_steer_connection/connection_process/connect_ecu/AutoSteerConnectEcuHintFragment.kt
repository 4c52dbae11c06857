/*
 * Shows the hint screen for the step that connects to the auto-steer ECU: a fixed pair of text
 * tips plus display flags that follow the shared connection flow. The fragment takes its
 * ConnectionViewModel from the view model store of the parent connection state owner. Because of
 * that, it sees the same connection state as the other screens under that owner. Once the view
 * exists, it collects that state and sets the second DisplayParams flag whenever the current step
 * is the ECU step in an ERROR state.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.connect_ecu

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbBaseFaqAndTipsHintBinding
import com.lanvilin.asb_connect.presentation.connection.ConnectionStateOwner
import com.lanvilin.asb_connect.presentation.connection.ConnectionViewModel
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionState
import com.lanvilin.asb_connect.presentation.connection.contract.DeviceConnectionStep
import com.lanvilin.asb_connect.presentation.connection.contract.StepProgress
import com.lanvilin.asb_connect.presentation.connection.hint.BaseFaqAndTipsHintFragment
import com.lanvilin.asb_connect.presentation.connection.hint.Tip
import com.lanvilin.ui.android_components.StateOwner
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class AutoSteerConnectEcuHintFragment : BaseFaqAndTipsHintFragment() {

    companion object {
        /**
         * Kept in the companion so the list can be read without a fragment instance; the tips
         * override below returns this same list.
         */
        val tips = listOf(
            Tip.TextTip(R.string.auto_steer_tip_wrong_wifi),
            Tip.TextTip(R.string.auto_steer_tip_autosteer_turned_off),
        )
    }

    override val tips: List<Tip> = Companion.tips

    // The view model lives in the view model store of the parent connection state owner
    private val connectionViewModel: ConnectionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Resolving against the owner's store instead of this fragment's makes every screen under
        // the same owner share one ConnectionViewModel instance. The first access happens in
        // onViewCreated, so the fragment must already be attached under such an owner by then.
        val stateOwner: StateOwner = ConnectionStateOwner.findParentAsConnectionStateOwner(this)
        val viewModelStore = stateOwner.stateViewModelStoreOwner.viewModelStore
        // Falls back to this fragment's default creation extras when the owner supplies none.
        val extras = stateOwner.creationExtras ?: defaultViewModelCreationExtras
        resolveViewModel(
            ConnectionViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection runs in the view lifecycle scope, so it stops when the view is destroyed and
        // starts again with each new view.
        observeMainConnectionState()
    }

    override fun initialUISetup(
        binding: FragmentAsbBaseFaqAndTipsHintBinding,
        savedInstanceState: Bundle?,
    ) {
        super.initialUISetup(binding, savedInstanceState)
        // All flags start false; handleParentState replaces these values as soon as the first
        // connection state arrives.
        applyDisplayParams(DisplayParams(false, false, false))
    }

    private fun observeMainConnectionState() {
        connectionViewModel.state
            .onEach(::handleParentState)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun handleParentState(state: ConnectionState) {
        // For example, step AutoSteerConnectEcuStep with ERROR gives true, while the same step
        // with any other progress, or any other step, gives false.
        val hasError = state.step is DeviceConnectionStep.AutoSteerConnectEcuStep
                && (state.step as DeviceConnectionStep.AutoSteerConnectEcuStep).stepProgress == StepProgress.ERROR
        // Only the second flag depends on state; the other two stay false, as in the initial
        // setup.
        applyDisplayParams(DisplayParams(false, hasError, false))
    }
}
