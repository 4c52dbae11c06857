/*
 * Shows the hint panel for the controller-scan step, with FAQ entries, tips and a title chosen by
 * the connection's equipment type. The ConnectionViewModel is not owned here: it is fetched from
 * the nearest parent ConnectionStateOwner, so the panel reflects the same state as the scan
 * screen. Setup starts with FAQ and title visible. Once the view exists, each emitted
 * ConnectionState is checked, and a scan that ended in ERROR switches the panel to tips only.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers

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
import com.lanvilin.domain.entity.device.EquipmentType
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.LazyThreadSafetyMode

internal class ScanControllersHintFragment : BaseFaqAndTipsHintFragment() {

    // The view model is shared with the parent connection state owner
    private val connectionViewModel: ConnectionViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ParentConnectionViewModelProvider(
            { ConnectionStateOwner.findParentAsConnectionStateOwner(this) },
            this,
            null
        )
    )

    /**
     * Both lists are built once, on first read, from the equipment type at that moment. A later
     * change of type in the state does not rebuild them.
     */
    override val tips: List<Tip> by lazy { getTips(connectionViewModel.currentState.equipmentType) }
    override val faqItems: List<FaqItem> by lazy { getFaqItems(connectionViewModel.currentState.equipmentType) }

    /**
     * Unlike the lists, the title is rebuilt on every read. DUAL_KIT has its own fixed title.
     * Other types get a device name inserted into a shared template; for example, L2 inserts the
     * L2 receiver string.
     */
    override val title: CharSequence get() {
        val connectionState = connectionViewModel.currentState
        return when (val equipment = connectionState.equipmentType) {
            EquipmentType.DUAL_KIT -> getString(R.string.asb_scan_steering_controller_dual_kit_hint_title)
            else -> {
                // Any type not listed below gets the empty string resource, which leaves the
                // template without a device name.
                val equipmentName = requireContext().getText(
                    when (equipment) {
                        EquipmentType.L2 -> R.string.asb_connect_l2_receiver
                        EquipmentType.ASB_L2 -> R.string.asb_connect_asb_receiver
                        EquipmentType.POWER_STEER -> R.string.asb_power_steer_controller
                        else -> R.string.common_empty
                    }
                )
                getString(R.string.asb_scan_steering_controller_hint_title, equipmentName)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is tied to viewLifecycleOwner, so it stops when the view is destroyed and
        // starts again with each new view.
        observeMainConnectionState()
    }

    override fun initialUISetup(binding: FragmentAsbBaseFaqAndTipsHintBinding, savedInstanceState: Bundle?) {
        // Matches the non-error layout that handleParentState sets, so the panel shows FAQ and
        // title before any state has been handled.
        applyDisplayParams(DisplayParams(showFaq = true, showTips = false, showTitle = true))
        super.initialUISetup(binding, savedInstanceState)
    }

    private fun observeMainConnectionState() {
        connectionViewModel.state.onEach { state ->
            handleParentState(state)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun handleParentState(state: ConnectionState) {
        // True only when the step is ScanControllersStep with ERROR progress. The explicit cast
        // repeats the check because state.step is not smart-cast here. Any other step, including
        // other controller setup steps, counts as no error.
        val isError = state.step is DeviceConnectionStep.ControllerSetupStep.ScanControllersStep &&
                (state.step as DeviceConnectionStep.ControllerSetupStep.ScanControllersStep).stepProgress == StepProgress.ERROR

        // The flags are complementary: an error shows only tips, and otherwise FAQ and title show
        // while tips are hidden.
        applyDisplayParams(
            DisplayParams(
                showFaq = !isError,
                showTips = isError,
                showTitle = !isError
            )
        )
    }

    companion object {

        /**
         * Every equipment type currently receives the same five tips, and the first one carries
         * the hotspot credentials.
         */
        fun getTips(equipmentType: EquipmentType): List<Tip> {
            return when (equipmentType) {
                EquipmentType.DUAL_KIT -> listOf(
                    Tip.HotspotParametersTip(R.string.asb_tip_hotspot_credentials),
                    Tip.TextTip(R.string.asb_tip_network_frequency),
                    Tip.TextTip(R.string.common_hotspot_enabled),
                    Tip.TextTip(R.string.asb_tip_device_turned_off),
                    Tip.TextTip(R.string.asb_tip_cable_switch)
                )
                else -> listOf(
                    Tip.HotspotParametersTip(R.string.asb_tip_hotspot_credentials),
                    Tip.TextTip(R.string.asb_tip_network_frequency),
                    Tip.TextTip(R.string.common_hotspot_enabled),
                    Tip.TextTip(R.string.asb_tip_device_turned_off),
                    Tip.TextTip(R.string.asb_tip_cable_switch)
                )
            }
        }

        /**
         * DUAL_KIT and POWER_STEER each get two entries, one on recognizing the device and one on
         * not seeing it, with dual-kit wording and antenna icons for DUAL_KIT. Any other type,
         * including L2 and ASB_L2, yields an empty list.
         */
        fun getFaqItems(equipmentType: EquipmentType): List<FaqItem.SimpleFaqItem> {
            return when (equipmentType) {
                EquipmentType.DUAL_KIT -> listOf(
                    FaqItem.SimpleFaqItem(
                        faqItemTitleRes = R.string.asb_scan_hint_how_to_recognize_antenna,
                        dialogIconRes = R.drawable.ic_asb_controller_question_recognize_antenna,
                        dialogTitleRes = R.string.asb_recognize_device_hint_dialog_dual_kit_title,
                        dialogMessageRes = R.string.asb_recognize_device_dual_kit_hint_dialog_message
                    ),
                    FaqItem.SimpleFaqItem(
                        faqItemTitleRes = R.string.asb_scan_hint_dont_see_antenna,
                        dialogIconRes = R.drawable.ic_asb_controller_question_find_antenna,
                        dialogTitleRes = R.string.asb_dont_see_controller_dual_kit_hint_dialog_title,
                        dialogMessageRes = R.string.asb_dont_see_controller_dual_kit_hint_dialog_message
                    )
                )
                EquipmentType.POWER_STEER -> listOf(
                    FaqItem.SimpleFaqItem(
                        faqItemTitleRes = R.string.asb_scan_hint_how_to_recognize_device,
                        dialogIconRes = R.drawable.ic_asb_controller_question,
                        dialogTitleRes = R.string.asb_recognize_device_hint_dialog_title,
                        dialogMessageRes = R.string.asb_recognize_device_hint_dialog_message,
                    ),
                    FaqItem.SimpleFaqItem(
                        faqItemTitleRes = R.string.asb_scan_hint_dont_see_device,
                        dialogIconRes = R.drawable.ic_asb_controller_question,
                        dialogTitleRes = R.string.asb_dont_see_controller_hint_dialog_title,
                        dialogMessageRes = R.string.asb_dont_see_controller_hint_dialog_message
                    )
                )
                else -> emptyList()
            }
        }
    }
}
