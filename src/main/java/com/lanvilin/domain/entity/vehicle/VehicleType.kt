/*
 * Lists three vehicle kinds and parses a name into one without throwing.
 */
package com.lanvilin.domain.entity.vehicle

/**
 * Enum class to define all possible vehicle types
 */
enum class VehicleType {
    VEHICLE,
    TRAILER,
    COMBINE;

    companion object {
        /**
         * Names must match a constant exactly and case-sensitively, so "trailer", "" or null all
         * yield default, which is VEHICLE unless given.
         */
        fun valueOfOrDefault(value: String?, default: VehicleType = VEHICLE): VehicleType {
            if (value == null) return default
            return try {
                valueOf(value)
            } catch (e: Throwable) {
                default
            }
        }
    }
}
