/*
 * Defines the view events of the base-station connection screen; CheckConnection is the only
 * event, and it carries a BaseStationEntity.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station

import com.lanvilin.domain.entity.BaseStationEntity
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class BaseStationConnectionEvent : IViewEvent {

    data class CheckConnection(
        val baseStation: BaseStationEntity
    ) : BaseStationConnectionEvent()

}
