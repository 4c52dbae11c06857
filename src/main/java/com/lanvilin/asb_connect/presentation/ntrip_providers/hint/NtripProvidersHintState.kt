/*
 * Models the hint screen's view states, of which only PositionData carries data. Its derived flags
 * combine the steering controller's GPS fix quality with the NTRIP status so the view can grade
 * the connection.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.hint

import com.lanvilin.asb_connect.presentation.common.model.ConnectionResultUIModel
import com.lanvilin.asb_connect.presentation.common.model.NtripConnectionResultUIModel
import com.lanvilin.asb_connect.presentation.common.model.RadioRssiResultUIModel
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.entity.connection.isGoodQuality
import com.lanvilin.ui.android_components.mvi.IViewState
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality

sealed class NtripProvidersHintState : IViewState {
    object Idle : NtripProvidersHintState()
    object Error : NtripProvidersHintState()
    object Refreshing : NtripProvidersHintState()
    data class PositionData(
        val connectionResult: ConnectionResultUIModel,
        val ntripStatus: NtripConnectionResultUIModel? = null,
        val rssiResultUIModel: RadioRssiResultUIModel? = null,
    ) : NtripProvidersHintState() {
        /**
         * Null unless the controller state is Connected; for example, Disconnected(emptyList())
         * gives null.
         */
        val gpsFixQuality
            get() =
            (connectionResult.steeringControllerState as? SteeringControllerState.Connected)
                ?.gpsFixQuality


        /**
         * A null fix counts as INVALID, so a disconnected controller gives false. A valid fix also
         * needs a non-null ntripStatus whose isConnected is true.
         */
        val isConnected: Boolean get() = (gpsFixQuality ?: GpsFixQuality.INVALID) != GpsFixQuality.INVALID &&
                ntripStatus?.isConnected == true

        /**
         * Stricter than isConnected: it is also false when gpsFixQuality is null or when
         * isGoodQuality returns false.
         */
        val isGoodConnection: Boolean get() = isConnected &&
                gpsFixQuality?.isGoodQuality() == true
    }
}
