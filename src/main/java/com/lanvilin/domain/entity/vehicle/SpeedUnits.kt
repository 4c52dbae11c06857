/*
 * Speed units: kilometres or miles per hour.
 */
package com.lanvilin.domain.entity.vehicle

enum class SpeedUnits {
    KILOMETERS_PER_HOUR,
    MILES_PER_HOUR
}
