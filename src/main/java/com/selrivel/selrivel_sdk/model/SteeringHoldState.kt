package com.selrivel.selrivel_sdk.model

/**
 * Whether autosteering stays engaged (ENABLED) or lets go (DISABLED) when the driver turns the wheel.
 */
enum class SteeringHoldState(val state: Int) {
    DISABLED(0),
    ENABLED(1);

    companion object {
        fun valueOf(value: Int): SteeringHoldState = entries.find { it.state == value }
            ?: throw IllegalArgumentException("Unknown steering hold state: $value")
    }
}
