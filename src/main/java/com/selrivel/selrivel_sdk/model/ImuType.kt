package com.selrivel.selrivel_sdk.model

/**
 * IMU module in the device: FB (Selrivel) or WM (Witmotion). INVALID when the device reports none.
 */
enum class ImuType {
    FB, WM, INVALID, UNKNOWN;

    companion object {
        fun fromName(name: String): ImuType = when {
            name.isBlank() -> INVALID
            else -> entries.firstOrNull { it.name.equals(name.trim(), ignoreCase = true) } ?: UNKNOWN
        }
    }
}
