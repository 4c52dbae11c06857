/*
 * Describes one controller together with how it is reached; being Serializable, every field type
 * must serialize too.
 */
package com.lanvilin.domain.entity.device

import com.lanvilin.domain.entity.Endpoint
import com.selrivel.model.ActuatorType
import java.io.Serializable

/**
 * One controller (receiver, ECU, steering controller) as the app knows it.
 */
data class ControllerEntity(
    val id: Int = 0,
    val serialNumber: String = "",
    val endpoint: Endpoint,
    val providerType: EquipmentProviderType,
    val connectionType: ConnectionType,
    val ssid: String? = null,
    val wiredReceiverSerial: String? = null,
    val actuatorType: ActuatorType = ActuatorType.NONE,
) : Serializable {

    /**
     * Read from the endpoint on each access, so it always matches the current endpoint.
     */
    val ipAddress: String get() = endpoint.ipAddress
}
