/*
 * Two-state switch whose lowercased names are sent by NmeaOutput.asAsbDeviceDto.
 */
package com.selrivel.selrivel_sdk.model

enum class NmeaOutputMode {
    ON, OFF
}
