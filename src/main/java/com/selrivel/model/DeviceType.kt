/*
 * Maps integer device codes to device kinds with readable names, and throws UnknownDeviceException
 * for codes no entry has.
 */
package com.selrivel.model

import com.selrivel.exception.UnknownDeviceException
import java.util.Locale

enum class DeviceType(private val code: Int, val typeName: String) {
    ROVER(0, "L2 RTK Receiver"),
    BASE(1, "L2 Base Station"),
    POWERSTEER(2, "PowerSteer"),
    MOVING_BASE(3, "Secondary (PowerSteer Dual)"),
    MOVING_ROVER(4, "Main (PowerSteer Dual)"),
    CONTROL_SWITCH_PANEL(10, "Control Switch Panel");

    companion object {
        fun valueOf(value: Int) = entries.firstOrNull { it.code == value }
            ?: throw UnknownDeviceException(value)
    }

    fun toInt(): Int = code

    /**
     * Prints the code as two digits rather than the enum name, so BASE gives "01" and
     * CONTROL_SWITCH_PANEL gives "10"; use typeName for display text.
     */
    override fun toString(): String = String.format(Locale.ENGLISH, "%02d", code.toInt())
}
