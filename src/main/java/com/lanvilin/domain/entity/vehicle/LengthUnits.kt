package com.lanvilin.domain.entity.vehicle

enum class LengthUnits {
    CENTIMETERS,
    INCHES
}
