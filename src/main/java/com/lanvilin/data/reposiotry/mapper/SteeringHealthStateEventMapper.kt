/*
 * Extension functions map a steering health event to domain values: NTRIP statuses set to "0",
 * connection and radio-link flags, and radio RSSI. Readers that can throw log the error and use a
 * fallback instead of propagating it.
 */
package com.lanvilin.data.reposiotry.mapper

import android.util.Log
import com.lanvilin.data.BuildConfig
import com.lanvilin.domain.common.extention.asIntToBoolean
import com.selrivel.nmea_parser.nmea.model.efr.asb.AsbStatus
import com.selrivel.nmea_parser.provider.event.efr.SteeringHealthStateEvent

fun SteeringHealthStateEvent.toAsbStatusList(): List<AsbStatus> {
    return buildList {
        // Keeps entries whose key name contains ASB_NTRIP and whose value is exactly "0", in
        // statusBits' iteration order.
        statusBits.filter { it.key.name.contains("ASB_NTRIP") && it.value == "0" }.let { ntripStatuses ->
            ntripStatuses.keys.onEach { type ->
                add(type)
            }
        }
    }
}

fun SteeringHealthStateEvent.toIsConnected(): Boolean {
    // Debug builds always report connected, without reading the motor-init bit.
    if (BuildConfig.DEBUG) return true

    return runCatching {
        getStateValue(AsbStatus.HW_MOTOR_INIT)
    }.getOrElse {
        Log.d("listenPowerWheelStateProvider", it.message ?: "Can't get AsbStatus.HW_IMU_INIT")
        ""
    }.asIntToBoolean()
}

fun SteeringHealthStateEvent.toRadioModeAvailable(): Boolean {
    return runCatching {
        getStateValue(AsbStatus.RADIO_LINK_OK)
    }.getOrElse {
        Log.d("listenRadioModeAvailable", it.message ?: "Can't get AsbStatus.RADIO_LINK_OK")
        ""
    }.asIntToBoolean()
}

fun SteeringHealthStateEvent.toRadioRssiSignal(): Int {
    return runCatching {
        radioRSSI
    }.getOrElse {
        Log.d("listenRadioRssi", it.message ?: "Can't get RadioRssi Field")
        0
    }
}
