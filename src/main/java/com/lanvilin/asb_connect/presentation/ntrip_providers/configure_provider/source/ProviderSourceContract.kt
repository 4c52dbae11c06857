/*
 * Defines what the provider source screen receives and emits. Events load the source list, select
 * a source or proceed. One-off actions move on with the chosen source, report a source-type
 * reading error or request a lost-connection dialog.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source

import com.lanvilin.domain.entity.ProviderSource
import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class ProviderSourceEvent : IViewEvent {
    data class LoadProviderSources(val isRadioAvailable: Boolean) : ProviderSourceEvent()
    data class SelectProviderSource(val source: ProviderSource) : ProviderSourceEvent()
    /**
     * Proceed carries no data, so a single shared instance serves every proceed request.
     */
    object Proceed : ProviderSourceEvent()
}

sealed class ProviderSourceAction : ISingleAction {
    data class ProceedToProviderCreation(val selectedSource: ProviderSource) : ProviderSourceAction()
    data class ExceptionReadingSourceType(val message: String) : ProviderSourceAction()
    data class ShowLostConnectionDialog(val isRadioAvailable: Boolean) : ProviderSourceAction()
}
