/*
 * Discovers devices by three concurrent routes that feed one synchronized set: a DeviceRepository
 * request for a default device, reachability probes of every other host in each local private
 * subnet, and twenty rounds of listening for JSON datagrams on a multicast group. Each route adds
 * to devices and then calls updateDevices, which publishes a snapshot or, when nothing was found,
 * the last socket error. searchDevices resets state before starting the routes, and
 * stopMulticastSniffer closes the socket and cancels running work.
 */
package com.lanvilin.udp_sniffer

import androidx.lifecycle.MutableLiveData

import com.lanvilin.udp_sniffer.entity.Device
import com.lanvilin.udp_sniffer.repository.DeviceConfigCallback
import com.lanvilin.udp_sniffer.repository.DeviceRepository
import com.google.gson.Gson
import com.google.gson.JsonParseException

import java.net.DatagramPacket
import java.net.InetAddress
import java.net.MulticastSocket
import java.net.NetworkInterface
import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.Collections
import java.util.LinkedHashSet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UdpMulticastSniffer(private val udpMulticastListener: UdpMulticastListener) {
    private var socket: MulticastSocket? = null
    private var deviceRepository: DeviceRepository? = null
    /**
     * SupervisorJob keeps one failing probe or listen round from cancelling its siblings; IO suits
     * the blocking socket and reachability calls.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    val devicesLiveData = MutableLiveData<List<Device>?>()
    val defaultDeviceExceptionLiveData = MutableLiveData<String>()
    val udpDeviceExceptionLiveData = MutableLiveData<String>()
    /**
     * Keeps discovery order and drops duplicates by Device equality; every access is under
     * synchronized(devices) because coroutines and repository callbacks add to it concurrently.
     */
    private val devices = LinkedHashSet<Device>()
    private var shouldRestartSocketListen = true
    /**
     * Passed to the listener with each update; only the end of all multicast rounds sets it false.
     */
    private var isSearchRun = true

    fun searchDevices() {
        // Runs first so old results and the previous socket are gone before any route adds
        // devices.
        clearData()
        getDefaultDevice()
        getHotspotDevices()
        getUDPDevices()
    }

    fun clearData() {
        shouldRestartSocketListen = true
        synchronized(devices) { devices.clear() }
        // Observers get null, not an empty list, for the reset.
        devicesLiveData.postValue(null)
        udpMulticastListener.onDevicesUpdate(emptyList(), isSearchRun)
        // Closing makes a receive still blocked from an earlier search throw SocketException,
        // ending that round.
        socket?.close()
        socket = null
    }

    fun getDefaultDevice() {
        deviceRepository = DeviceRepository(object : DeviceConfigCallback<Device> {
            override fun onDeviceResponse(t: Device, updateView: Boolean) {
                // Recorded under a fixed address instead of one from the response.
                t.ip = "192.168.0.1"
                synchronized(devices) { devices.add(t) }
                updateDevices()
            }

            override fun onError(exception: String?) {
                defaultDeviceExceptionLiveData.setValue(exception)
                udpMulticastListener.onDefaultDeviceException(exception.orEmpty())
            }
        })
        deviceRepository?.sendRequest()
    }

    private fun getHotspotDevices() {
        socketExceptionMessage = null
        coroutineScope.launch {
            // Fires once every address is emitted, while launched probes may still be pending;
            // switches to Main because updateDevices uses setValue.
            getHotspotIp().onCompletion {
                withContext(Dispatchers.Main) { updateDevices() }
            }.collect { ip ->
                launch {
                    // One child coroutine per address lets the 2000 ms timeouts overlap instead of
                    // adding up.
                    if (InetAddress.getByName(ip).isReachable(2000)) {
                        checkIsSelriVel(ip)
                    }
                }

            }
        }
    }

    private fun getUDPDevices() {
        socketExceptionMessage = null
        coroutineScope.launch {
            isSearchRun = true
            val broadcastIP = InetAddress.getByName("232.10.11.12")
            // Each round waits up to 10 s for one datagram, then pauses 500 ms, so twenty silent
            // rounds take about 20 × 10.5 = 210 s.
            repeat(20) {
                listenAndWaitAndThrowIntent(broadcastIP, 3333)
                delay(500L)
            }
            isSearchRun = false
            withContext(Dispatchers.Main) { updateDevices() }
        }
    }

    private fun updateDevices() {
        (socketExceptionMessage?.takeIf { devices.size == 0 })?.let {
            udpDeviceExceptionLiveData.postValue(it)
            udpMulticastListener.onUdpDeviceException(it)
        } ?: run {
            devicesLiveData.value = synchronized(devices) { devices.toList() }
            udpMulticastListener.onDevicesUpdate(synchronized(devices) { devices.toList() }, isSearchRun)
            isSearchRun = true
        }
    }

    private var socketExceptionMessage: String? = null
    /**
     * One round: opens a socket if none is open, joins the group, takes at most one datagram, then
     * leaves and closes, so every round reconnects.
     */
    private fun listenAndWaitAndThrowIntent(broadcastIP: InetAddress, port: Int) {
        try {
            isSearchRun = true
            // Longer datagrams are truncated to 1024 bytes, the JSON then fails to parse and the
            // packet is dropped.
            val buffer = ByteArray(1024)
            if (socket == null) {
                connectToSocket(port)
            } else {
                socket?.takeIf { it.isClosed }?.let {
                    connectToSocket(port)
                }
            }
            socket?.soTimeout = 10000
            val group = InetAddress.getByName(broadcastIP.hostAddress)
            socket?.joinGroup(group)
            val packet = DatagramPacket(buffer, buffer.size)
            try {
                socket?.receive(packet)
                val msg = String(packet.data, packet.offset, packet.length, Charsets.UTF_8)
                val device: Device? = try {
                    Gson().fromJson(msg, Device::class.java)
                } catch (ex: JsonParseException) {
                    null
                }
                if (device != null) {
                    // The sender's address replaces any ip carried in the payload.
                    device.ip = packet.address.hostAddress
                    if (device.ip != null) {
                        // add returns false for a duplicate, so a repeated announcement triggers
                        // no update.
                        if (synchronized(devices) { devices.add(device) }) {
                            coroutineScope.launch(Dispatchers.Main) { updateDevices() }
                        }
                    }
                }
            } catch (ex: SocketTimeoutException) {
                // A timeout is stored, not rethrown, so the group is still left and the socket
                // closed.
                socketExceptionMessage = ex.localizedMessage
            }
            socket?.leaveGroup(group)
            socket?.close()
        } catch (ex: SocketException) {
            // Also catches the exception raised when clearData or stopMulticastSniffer closes the
            // socket mid-receive.
            socketExceptionMessage = ex.localizedMessage
        }
    }

    fun stopMulticastSniffer() {
        socket?.close()
        // cancelChildren, unlike cancelling the scope, leaves it usable for the next
        // searchDevices.
        coroutineScope.coroutineContext.cancelChildren()
    }

    private fun connectToSocket(port: Int) {
        socket = MulticastSocket(port)
        socket?.broadcast = true
    }

    private fun checkIsSelriVel(ip: String) {
        val probeDeviceRepository = DeviceRepository(object : DeviceConfigCallback<Device> {
            override fun onDeviceResponse(t: Device, updateView: Boolean) {
                try {
                    t.ip = ip
                    // Probe responses store the id upper-cased, multicast ones as parsed.
                    synchronized(devices) { devices.add(t.apply { id = id?.uppercase() }) }
                    // Publishes directly rather than through updateDevices, so this path never
                    // reports a socket error.
                    devicesLiveData.postValue(synchronized(devices) { devices.toList() })
                    udpMulticastListener.onDevicesUpdate(synchronized(devices) { devices.toList() }, isSearchRun)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            override fun onError(exception: String?) {}
        }, ip)
        probeDeviceRepository.sendRequest()
    }

    private fun getHotspotIp(): Flow<String> {
        // A set so an address shared by several interfaces is swept once.
        val setIps = LinkedHashSet<String>()
        Collections.list(NetworkInterface.getNetworkInterfaces()).forEach { inetInterface ->
            Collections.list(inetInterface.inetAddresses).filter { addr ->
                addr.isLoopbackAddress.not() && addr.isSiteLocalAddress && addr.hostAddress.contains("192.168.")
            }.forEach { inetAddress ->
                setIps.add(inetAddress.hostAddress)
            }
        }
        return flow {
            setIps.forEach { ip ->
                val ipParts = ip.split(".")
                // Emit every other host address of the local 192.168.x.0/24 subnet
                (1..255).filter { IP -> ipParts[3].toInt() != IP }.forEach { i ->
                    delay(50L)
                    emit("192.168.${ipParts[2]}.${i}")
                }
            }
        }
    }
}
