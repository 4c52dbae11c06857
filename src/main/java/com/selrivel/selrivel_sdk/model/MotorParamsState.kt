/*
 * valueOf maps any unknown code to FAILED rather than throwing, so decoding never fails.
 */
package com.selrivel.selrivel_sdk.model

enum class MotorParamsState(internal val value: Int) {
    FAILED(0),
    IN_PROGRESS(1),
    SUCCESS(2);

    companion object {
        fun valueOf(value: Int) =
            MotorParamsState.entries.find { it.value == value } ?: FAILED
    }
}
