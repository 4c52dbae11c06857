/*
 * Builds the hint screen for the connection diagram step, reusing the FAQ and tips layout of
 * BaseFaqAndTipsHintFragment and adding a title and Ethernet warnings picked by the current
 * autosteer connection type. The type is read from the same ConnectionViewModel the parent flow
 * uses, resolved through Koin in the parent's ViewModelStore, which is why the file opts into
 * KoinInternalApi. initialUISetup runs after the base setup and fills the title, FAQ, tips and
 * warning containers from that state once; later state changes are not observed here.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_diagram

import android.os.Bundle
import android.widget.LinearLayout

import androidx.core.view.isVisible

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbBaseFaqAndTipsHintBinding
import com.lanvilin.asb_connect.databinding.ItemHeadingCalibrationWarningBinding
import com.lanvilin.asb_connect.presentation.common.extention.withBoldParts
import com.lanvilin.asb_connect.presentation.connection.ConnectionStateOwner
import com.lanvilin.asb_connect.presentation.connection.ConnectionViewModel
import com.lanvilin.asb_connect.presentation.connection.hint.BaseFaqAndTipsHintFragment
import com.lanvilin.asb_connect.presentation.connection.hint.inflateFaqItems
import com.lanvilin.asb_connect.presentation.connection.hint.inflateTips
import com.lanvilin.domain.entity.device.AutosteerConnectionType
import com.lanvilin.ui.android_components.StateOwner

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class AutoSteerConnectionDiagramHintFragment : BaseFaqAndTipsHintFragment() {

    // Shared with the parent connection flow through its view model store
    private val connectionViewModel: ConnectionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val stateOwner: StateOwner = ConnectionStateOwner.findParentAsConnectionStateOwner(this)
        val viewModelStore = stateOwner.stateViewModelStoreOwner.viewModelStore
        // When the owner supplies no creation extras, this fragment's own defaults are used.
        val extras = stateOwner.creationExtras ?: defaultViewModelCreationExtras
        // Resolving in the parent's store rather than this fragment's gives the parent's instance
        // and its current state. LazyThreadSafetyMode.NONE skips locking, so the first access must
        // stay on one thread.
        resolveViewModel(
            ConnectionViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null,
        )
    }

    /**
     * Computed once on first access; a missing connection type yields an empty title, which
     * initialUISetup uses to hide the title view. Later type changes are not reflected.
     */
    override val title: CharSequence by lazy {
        val autoSteerConnectionType = connectionViewModel.currentState.autoSteerConnectionType
            ?: return@lazy ""
        val resourceId = when (autoSteerConnectionType) {
            AutosteerConnectionType.WI_FI -> R.string.auto_steer_hint_title_connection_diagram_wifi
            AutosteerConnectionType.ROUTER -> R.string.auto_steer_hint_title_connection_diagram_router
            AutosteerConnectionType.ETHERNET -> R.string.auto_steer_hint_title_connection_diagram_ethernet
        }
        requireContext().getString(resourceId)
    }

    private val ethernetWarningStringRes = listOf(
        R.string.asb_autosteer_ensure_turn_off_wifi,
        R.string.asb_autosteer_ensure_turn_off_hotspot,
    )

    override fun initialUISetup(binding: FragmentAsbBaseFaqAndTipsHintBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)

        // A blank title means no connection type was chosen yet, so the header is hidden.
        val visible = title.isNotBlank()
        binding.tvHintTitle.apply {
            isVisible = visible
            // Only the Wi-Fi title gets bold parts, using the asb_my_equipment_autosteer_ecu_s1
            // string; other types show the title unchanged.
            text = when (connectionViewModel.currentState.autoSteerConnectionType) {
                AutosteerConnectionType.WI_FI -> title.toString()
                    .withBoldParts(getString(R.string.asb_my_equipment_autosteer_ecu_s1))
                else -> title
            }
        }
        // Empty FAQ or tips lists hide their containers, but the inflate calls below still run
        // with those empty lists.
        binding.llFaqContainer.isVisible = faqItems.isNotEmpty()
        binding.llTipsContainer.isVisible = tips.isNotEmpty()
        inflateTips(tips, binding.llTipsContainer)
        inflateFaqItems(faqItems, binding.llFaqContainer, true)
        // Ethernet adds the two warning rows to the critical hints container; any other type, or
        // none, clears it.
        if (connectionViewModel.currentState.autoSteerConnectionType == AutosteerConnectionType.ETHERNET) {
            requireBinding().llCriticalHintsContainer.also { warningHost: LinearLayout ->
                inflateAutosteerEthernetWarnings(warningHost)
            }
        } else {
            requireBinding().llCriticalHintsContainer.removeAllViews()
        }
    }

    /**
     * Rows are appended in ethernetWarningStringRes order, one per string.
     */
    private fun inflateAutosteerEthernetWarnings(target: LinearLayout) {
        ethernetWarningStringRes.forEach { strRes ->
            ItemHeadingCalibrationWarningBinding.inflate(layoutInflater, target, true)
                .tvWarning.setText(strRes)
        }
    }

}
