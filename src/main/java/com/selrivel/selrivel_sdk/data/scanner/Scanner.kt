package com.selrivel.selrivel_sdk.data.scanner

import com.selrivel.model.SelrivelDevice
import kotlinx.coroutines.flow.Flow

/**
 * One way of finding devices (HTTP probe, UDP multicast, UDP broadcast).
 */
interface Scanner {

    fun startScan(): Flow<SelrivelDevice>

    fun stopScan()
}
