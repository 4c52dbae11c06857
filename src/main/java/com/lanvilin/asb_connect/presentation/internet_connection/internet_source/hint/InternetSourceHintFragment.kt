/*
 * Hint fragment built on BaseFaqAndTipsHintFragment that supplies a fixed one-entry FAQ list and a
 * styled title naming the receiver type. The title reads the equipment type from the
 * ConnectionViewModel held in the parent connection state owner's ViewModelStore, so this fragment
 * sees the same state as that owner.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.internet_source.hint

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.connection.ConnectionStateOwner
import com.lanvilin.asb_connect.presentation.connection.ConnectionViewModel
import com.lanvilin.asb_connect.presentation.connection.hint.BaseFaqAndTipsHintFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.ui.android_components.StateOwner
import com.lanvilin.ui.extensions.getStyledText
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

class InternetSourceHintFragment() : BaseFaqAndTipsHintFragment() {
    companion object {
        /**
         * Built once in the companion and shared by every instance. The FAQ button and the dialog
         * title use the same string.
         */
        val faqItems = listOf(
            FaqItem.SimpleFaqItem(
                faqItemTitleRes = R.string.asb_stable_internet_hint_faq_btn,
                dialogIconRes = R.drawable.ic_stable_internet_faq_dialog_icon,
                dialogTitleRes = R.string.asb_stable_internet_hint_faq_btn,
                dialogMessageRes = R.string.asb_stable_internet_faq_dialog_message,
            )
        )
    }

    // The view model is shared with the parent connection state owner.
    @OptIn(KoinInternalApi::class)
    private val connectionViewModel: ConnectionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val stateOwner: StateOwner = ConnectionStateOwner.findParentAsConnectionStateOwner(this)
        // The cast throws if the owner that was found is not a ViewModelStoreOwner.
        val viewModelStore = (stateOwner as ViewModelStoreOwner).viewModelStore
        // Uses the owner's creation extras when it provides a default factory, and falls back to
        // this fragment's own extras otherwise.
        val extras = (stateOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: defaultViewModelCreationExtras
        resolveViewModel(
            ConnectionViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null,
        )
    }
    override val faqItems: List<FaqItem> get() = Companion.faqItems

    /**
     * Built on first read, which must happen while the fragment is attached, because
     * requireContext throws otherwise. Later reads return the cached text even if the equipment
     * type changes.
     */
    override val title: CharSequence by lazy {
        val currentDeviceConnectionType = connectionViewModel.currentState.equipmentType
        // Only L2 and ASB_L2 get their own receiver names. Every other type uses
        // common_power_steer_name.
        val receiverNameRes = when (currentDeviceConnectionType) {
            EquipmentType.L2 -> R.string.asb_connect_l2_receiver
            EquipmentType.ASB_L2 -> R.string.asb_connect_asb_receiver
            else -> R.string.common_power_steer_name
        }
        requireContext().getStyledText(
            R.string.asb_internet_source_hint_html_styled,
            requireContext().getText(receiverNameRes)
        )
    }
}
