package com.selrivel.selrivel_sdk.data.scanner.http

import com.selrivel.model.SelrivelDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.Dispatchers

/**
 * In service mode the phone is joined to the device's own access point, so the device is the
 * first host (the gateway) of the phone's network.
 */
internal class HttpServiceModeScanner(
    private val addressProvider: () -> List<String> = { gatewayCandidates() }
) : HttpScanner() {

    @Volatile
    private var stopped = false

    override fun startScan(): Flow<SelrivelDevice> {
        stopped = false
        return addressProvider().asFlow()
            .mapNotNull { ip -> if (stopped) null else checkIsSelrivel(ip).getOrNull() }
            .flowOn(Dispatchers.IO)
    }

    override fun stopScan() {
        stopped = true
    }

    companion object {
        fun gatewayCandidates(): List<String> = HttpIpScanner.localIpv4Networks().map { (address, prefix) ->
            val bits = address.address.fold(0) { acc, b -> (acc shl 8) or (b.toInt() and 0xff) }
            val first = (bits and (-1 shl (32 - prefix.toInt()))) or 1
            "${first ushr 24 and 0xff}.${first ushr 16 and 0xff}.${first ushr 8 and 0xff}.${first and 0xff}"
        }.distinct()
    }
}
