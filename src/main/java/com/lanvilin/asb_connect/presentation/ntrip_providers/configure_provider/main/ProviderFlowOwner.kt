package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

/**
 * The host of the provider flow. Its children share the host's view models through
 * [viewModelStoreOwner].
 */
interface ProviderFlowOwner {
    val viewModelStoreOwner: ViewModelStoreOwner

    companion object {
        /** The nearest parent fragment that hosts the flow. */
        fun findProviderFlowOwner(fragment: Fragment): ProviderFlowOwner {
            var parent: Fragment? = fragment.parentFragment
            while (parent != null) {
                if (parent is ProviderFlowOwner) return parent
                parent = parent.parentFragment
            }
            throw IllegalStateException("${fragment.javaClass.simpleName} is not inside a ProviderFlowOwner")
        }
    }
}
