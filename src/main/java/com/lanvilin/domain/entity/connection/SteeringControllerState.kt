/*
 * Models the steering controller's status as a closed set of states, so a when over them needs no
 * else branch. Connected carries the GPS fix quality and an optional serial number; Disconnected
 * lists the controllers that cannot be reached.
 */
package com.lanvilin.domain.entity.connection

import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality

sealed class SteeringControllerState {

    object Idle : SteeringControllerState()

    object Connecting : SteeringControllerState()

    data class Connected(
        val gpsFixQuality: GpsFixQuality,
        val serialNumber: String = "",
    ) : SteeringControllerState()

    /**
     * Carries the controllers that are not reachable.
     */
    data class Disconnected(
        val controllerEntities: List<ControllerEntity>,
    ) : SteeringControllerState() {
        companion object {
            /**
             * Marks every controller of the device as unreachable.
             */
            fun fromDevice(deviceEntity: DeviceEntity) = Disconnected(deviceEntity.controllers)
        }
    }
}

/**
 * A fix with RTK corrections (fixed or float).
 */
fun GpsFixQuality.isGoodQuality(): Boolean = this == GpsFixQuality.RTK || this == GpsFixQuality.FRTK
