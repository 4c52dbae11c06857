package com.selrivel.selrivel_sdk.status_bit

/**
 * Bits of the control switch panel's status word; the panel reports none the app reads by name.
 */
enum class StatusBitsCsp

