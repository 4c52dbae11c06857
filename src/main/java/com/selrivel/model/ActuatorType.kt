/*
 * Maps integer actuator codes to entries, rejecting unknown codes.
 */
package com.selrivel.model

import com.selrivel.exception.UnknownDeviceException

enum class ActuatorType(val code: Int) {
    NONE(0),
    KY_SDU(1),
    SDU(2),
    TAFE(3),
    STEER_READY(4),
    MOCKED(10);

    companion object {
        /**
         * Codes are not contiguous, so 5 through 9 match nothing and throw UnknownDeviceException
         * instead of returning null.
         */
        fun valueOf(value: Int) = entries.firstOrNull { it.code == value }
            ?: throw UnknownDeviceException(value)
    }
}
