/*
 * Maps update result codes to statuses; valueOf falls back to DEFAULT instead of throwing when a
 * code such as 2 matches no entry.
 */
package com.selrivel.selrivel_sdk.model

enum class FirmwareUpdateStatus(private val value: Int) {
    DEFAULT(0),
    SUCCESS(1),
    FAILED(-1);

    companion object {
        fun valueOf(value: Int): FirmwareUpdateStatus {
            return entries.find { it.value == value } ?: DEFAULT
        }
    }
}
