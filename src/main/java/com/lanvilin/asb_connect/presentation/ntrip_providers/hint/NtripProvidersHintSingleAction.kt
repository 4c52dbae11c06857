/*
 * Declares the one-shot actions the hint view model can emit: a request to update the item source,
 * or an NTRIP status to show as an error.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.hint

import com.lanvilin.asb_connect.presentation.common.model.NtripConnectionResultUIModel
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class NtripProvidersHintSingleAction : ISingleAction {
    object UpdateItemSource : NtripProvidersHintSingleAction()
    data class ShowNtripError(val ntripStatus: NtripConnectionResultUIModel) : NtripProvidersHintSingleAction()
}
