/*
 * Maps a SteeringControllerState onto the text and colour resources of a connection status badge.
 * Each getter runs an exhaustive when over the sealed state on every read, so adding a state
 * subclass forces these mappings to be updated. Only Connected looks further, at its GPS fix
 * quality.
 */
package com.lanvilin.asb_connect.presentation.common.model

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality

/**
 * Прослойка между стэйтом соединения и полями отображения.
 */
data class ConnectionResultUIModel(
    val steeringControllerState: SteeringControllerState
) {

    /**
     * Idle, Connecting and Disconnected show the state's own toString, while Connected shows its
     * gpsFixQuality's toString. This text is built at run time, not taken from a string resource
     * like errorText.
     */
    val title
        get() = when(val state = steeringControllerState) {
            is SteeringControllerState.Idle,
            is SteeringControllerState.Connecting,
            is SteeringControllerState.Disconnected -> "$state"
            is SteeringControllerState.Connected -> "${state.gpsFixQuality}"
        }

    val textColor
        @ColorRes get() = when(val state = steeringControllerState) {
            is SteeringControllerState.Idle,
            is SteeringControllerState.Connecting,
            is SteeringControllerState.Disconnected -> R.color.color_text_light
            is SteeringControllerState.Connected -> when(state.gpsFixQuality) {
                // Only RTK and FRTK fixes keep light text; any other quality, for example DGPS,
                // switches to dark text to match the backgrounds chosen below.
                GpsFixQuality.RTK,
                GpsFixQuality.FRTK -> R.color.color_text_light
                else -> R.color.color_text_dark
            }
        }

    val backgroundColor
        @ColorRes get() = when(val state = steeringControllerState) {
            is SteeringControllerState.Idle,
            is SteeringControllerState.Connecting,
            is SteeringControllerState.Disconnected -> R.color.color_red
            is SteeringControllerState.Connected -> when(state.gpsFixQuality) {
                // Any fix quality other than RTK, FRTK or DGPS uses the GPS colour.
                GpsFixQuality.RTK -> R.color.ntrip_quality_rtk
                GpsFixQuality.FRTK -> R.color.ntrip_quality_frtk
                GpsFixQuality.DGPS -> R.color.ntrip_quality_dgps
                else -> R.color.ntrip_quality_gps
            }
        }

    /**
     * These values depend on no state, so they can be read without building a model.
     */
    companion object {

        val errorText
            @StringRes get() = R.string.common_error

        val errorTextColor
            @ColorRes get() = R.color.color_text_light

        val errorBackgroundColor
            @ColorRes get() = R.color.color_red
    }
}
