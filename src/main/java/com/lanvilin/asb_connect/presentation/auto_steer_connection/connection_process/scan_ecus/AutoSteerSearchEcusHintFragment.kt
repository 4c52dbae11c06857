/*
 * Shows the hint panel for the auto-steer ECU search step and switches it between FAQ entries and
 * troubleshooting tips. The title, tips and FAQ lists are passed to the base hint fragment. The
 * connection view model comes from the parent connection state owner's store, so this panel reads
 * the same state as the connection flow. Once the view exists, each emitted connection state is
 * turned into new display parameters.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.scan_ecus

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
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.connection.hint.Tip
import com.lanvilin.ui.android_components.StateOwner
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class AutoSteerSearchEcusHintFragment : BaseFaqAndTipsHintFragment() {

    override val title: String get() = getString(R.string.auto_steer_tip_select_ecu)
    /**
     * Both lists come from the companion, so every instance of this fragment shares the same two
     * tips and two FAQ entries.
     */
    override val tips: List<Tip> = Companion.tips
    override val faqItems: List<FaqItem> = Companion.faqItems

    // The view model lives in the store of the parent connection state owner
    private val connectionViewModel: ConnectionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val activityStateOwner: StateOwner =
            ConnectionStateOwner.findParentAsConnectionStateOwner(this@AutoSteerSearchEcusHintFragment)
        // The lazy value is not synchronised and is first read from onViewCreated. The extras fall
        // back to this fragment's defaults when the owner supplies none.
        resolveViewModel(
            ConnectionViewModel::class,
            activityStateOwner.stateViewModelStoreOwner.viewModelStore,
            extras = activityStateOwner.creationExtras ?: defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super so that the view lifecycle owner exists. Collection stops when the
        // view is destroyed and starts again in the next onViewCreated.
        observeMainConnectionState()
    }

    override fun initialUISetup(
        binding: FragmentAsbBaseFaqAndTipsHintBinding,
        savedInstanceState: Bundle?
    ) {
        // The panel starts with the FAQ and title visible and the tips hidden, and these settings
        // are applied before the base setup runs.
        applyDisplayParams(
            DisplayParams(
                showFaq = true,
                showTips = false,
                showTitle = true
            )
        )
        super.initialUISetup(binding, savedInstanceState)
    }

    private fun observeMainConnectionState() {
        connectionViewModel.state
            .onEach { state -> handleParentState(state) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun handleParentState(state: ConnectionState) {
        // Only the search step counts. Any other step type casts to null, and null never equals
        // ERROR, so that step shows the FAQ.
        val isAnyError =
            (state.step as? DeviceConnectionStep.AutoSteerSearchEcuStep)?.stepProgress == StepProgress.ERROR
        val isStepCompleted =
            (state.step as? DeviceConnectionStep.AutoSteerSearchEcuStep)?.stepProgress == StepProgress.SUCCESS

        // An error switches the panel to tips only. Every other state, including success or
        // another step, shows the title and FAQ.
        applyDisplayParams(
            DisplayParams(
                showFaq = !isAnyError,
                showTips = isAnyError,
                showTitle = !isAnyError
            )
        )
    }

    companion object {
        val tips = listOf(
            Tip.TextTip(R.string.auto_steer_tip_wrong_wifi),
            Tip.TextTip(R.string.auto_steer_tip_autosteer_turned_off),
        )
        /**
         * Each entry reuses its list title string as its dialog title, and both entries use the
         * same ECU dialog icon.
         */
        val faqItems = listOf(
            FaqItem.SimpleFaqItem(
                faqItemTitleRes = R.string.auto_steer_scan_ecus_faq_title_how_to_recognize_device,
                dialogIconRes = R.drawable.ic_ecu_dialog_icon,
                dialogTitleRes = R.string.auto_steer_scan_ecus_faq_title_how_to_recognize_device,
                dialogMessageRes = R.string.auto_steer_scan_ecus_faq_message_how_to_recognize_device
            ),
            FaqItem.SimpleFaqItem(
                faqItemTitleRes = R.string.auto_steer_scan_ecus_faq_title_dont_see_receiver,
                dialogIconRes = R.drawable.ic_ecu_dialog_icon,
                dialogTitleRes = R.string.auto_steer_scan_ecus_faq_title_dont_see_receiver,
                dialogMessageRes = R.string.auto_steer_scan_ecus_faq_message_dont_see_receiver
            ),
        )
    }
}
