/*
 * Models the base-station connection screen as four states, each of which exposes a UiData that
 * sets the title, the positive button and the toolbar visibility.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.UiData
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class BaseStationConnectionState : IViewState {

    /**
     * Idle, InProgress and Success all use this default, which hides the toolbar and the positive
     * button and sets no positive text.
     */
    open val uiData: UiData = UiData(
        titleId = R.string.asb_base_station_toolbar_title,
        positiveVisible = false,
        toolbarVisible = false
    )

    object Error : BaseStationConnectionState() {

        // Error is the only state that overrides uiData: it shows the toolbar and a positive
        // button labelled with the try-again string.
        override val uiData: UiData = UiData(
            titleId = R.string.asb_base_station_toolbar_title,
            positiveTextId = R.string.common_try_again,
            positiveVisible = true,
            toolbarVisible = true
        )

    }

    object Idle : BaseStationConnectionState()
    object InProgress : BaseStationConnectionState()
    /**
     * The only state that carries data: the NtripProviderEntity it was created with.
     */
    data class Success(
        val providerEntity: NtripProviderEntity
    ) : BaseStationConnectionState()

}
