/*
 * Identifies the machine an event concerns by its id, its name and a type string that each case
 * passes to the parent.
 */
package com.lanvilin.dynamic_logger

/**
 * The vehicle or ASB profile an event is about.
 */
sealed class MachineryLogInfo(val type: String) {

    abstract val id: Int

    abstract val name: String

    /**
     * The type string is the vehicle's own vehicleType value.
     */
    data class VehicleLogInfo(
        override val id: Int,
        override val name: String,
        val vehicleType: String,
    ) : MachineryLogInfo(vehicleType)

    /**
     * The type is always the fixed string ASB_PROFILE.
     */
    data class ASBProfileLogInfo(
        override val id: Int,
        override val name: String,
    ) : MachineryLogInfo("ASB_PROFILE")
}
