/*
 * Finds devices by probing addresses in parallel. startScan launches one probe per address from
 * the provider, runs at most 32 at a time, and emits each device that answers. The flow completes
 * once every probe has ended. Probes run in the scanner's coroutineScope, so stopScan stops them
 * by cancelling that scope's children.
 */
package com.selrivel.selrivel_sdk.data.scanner.http

import com.selrivel.model.SelrivelDevice
import java.net.Inet4Address
import java.net.NetworkInterface
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Probes every host of the phone's local IPv4 networks (at most a /24 each) over HTTP.
 * The system property "selrivel.scanner.hosts" (comma-separated), when set, replaces those hosts (a local stand-in device).
 */
internal class HttpIpScanner(
    private val addressProvider: () -> List<String> = { System.getProperty("selrivel.scanner.hosts")?.split(',') ?: localSubnetHosts() }
) : HttpScanner() {

    override fun startScan(): Flow<SelrivelDevice> = channelFlow {
        val parallel = Semaphore(PARALLEL_PROBES)
        val jobs = addressProvider().map { ip ->
            coroutineScope.launch {
                parallel.withPermit {
                    // trySend does not suspend; a device is dropped if the channel is full or
                    // already closed, and a failed probe emits nothing.
                    checkIsSelrivel(ip).onSuccess { trySend(it) }
                }
            }
        }
        // Closes the channel only after every probe job has finished, which ends the flow; without
        // this, awaitClose would wait forever.
        launch {
            jobs.forEach { it.join() }
            close()
        }
        awaitClose()
    }

    override fun stopScan() {
        coroutineScope.coroutineContext.cancelChildren()
    }

    companion object {
        private const val PARALLEL_PROBES = 32

        fun localSubnetHosts(): List<String> = localIpv4Networks().flatMap { (address, prefix) ->
            val bits = address.address.fold(0) { acc, b -> (acc shl 8) or (b.toInt() and 0xff) }
            val hostBits = 32 - maxOf(prefix.toInt(), 24)
            val network = bits and (-1 shl hostBits)
            (1 until (1 shl hostBits) - 1)
                .map { network or it }
                .filter { it != bits }
                .map { "${it ushr 24 and 0xff}.${it ushr 16 and 0xff}.${it ushr 8 and 0xff}.${it and 0xff}" }
        }

        fun localIpv4Networks(): List<Pair<Inet4Address, Short>> =
            NetworkInterface.getNetworkInterfaces().asSequence()
                .filter { it.isUp && !it.isLoopback }
                .flatMap { it.interfaceAddresses }
                .mapNotNull { ia -> (ia.address as? Inet4Address)?.takeIf { it.isSiteLocalAddress }?.let { it to ia.networkPrefixLength } }
                .toList()
    }
}
