/*
 * Holds a single NmeaOutputMode setting named estimationAllowed.
 */
package com.selrivel.selrivel_sdk.model

data class RtkBridgeMode(
    val estimationAllowed: NmeaOutputMode
)
