/*
 * Steering on or off state with integer codes; valueOf(Int) maps 0 and 1 back and throws for any
 * other code.
 */
package com.selrivel.selrivel_sdk.model

enum class SteeringState(val state: Int) {
    DISABLED(0),
    ENABLED(1);

    companion object {
        fun valueOf(value: Int): SteeringState {
            return entries.find { it.state == value }
                ?: throw IllegalArgumentException("Unknown steering state: $value")
        }
    }
}
