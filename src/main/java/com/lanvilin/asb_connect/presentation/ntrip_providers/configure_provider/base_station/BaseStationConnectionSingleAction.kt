/*
 * One-shot action set whose only case, FailedToSaveProvider, carries no data.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class BaseStationConnectionSingleAction : ISingleAction {
    object FailedToSaveProvider : BaseStationConnectionSingleAction()
}
