/*
 * Holds a device's address, id, type, mode, API version and actuator type; equality compares
 * address, id, type and service mode, but ignores API version and actuator type.
 */
package com.selrivel.model

import java.io.Serializable

class SelrivelDevice(
    val deviceIp: String,
    val deviceId: String,
    val type: DeviceType,
    val isServiceMode: Boolean,
    val apiVersion: ApiVersion,
    val actuatorType: ActuatorType
) : Serializable {

    override fun equals(other: Any?): Boolean =
        other is SelrivelDevice && deviceIp == other.deviceIp &&
                deviceId == other.deviceId &&
                type == other.type &&
                isServiceMode == other.isServiceMode

    /**
     * Hashes only deviceId, which equals also checks, so equal devices always share a hash.
     */
    override fun hashCode(): Int = deviceId.hashCode()
}
