// Stand-in for a Selrivel WiFi device (ASB/L2/CSP): UDP discovery answers, the REST config API, the TCP NMEA + heartbeat stream and the CAN log on 127.0.0.1.
package com.selrivel.standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import org.json.JSONObject

/**
 * A plain device: answers a UDP handshake on [udpPort] with its identity JSON, answers
 * GET /api/device and /api/<ver>/device with the same JSON, and keeps a config store per section:
 * GET /api/<ver>/<SECTION>/config?key1&key2 returns those keys (flat, and once more wrapped under
 * the section's name), PUT /api/<ver>/config merges {"<section>": {...}} into the store and echoes
 * it (a steering calibration command is answered "ok" and starts or cancels a run reported under
 * steering_cal, a tilt calibration step is measured as [tiltCalibrationStep] tells); PUT /api/<ver>/<SECTION>/config merges a flat body into that section (L2, CSP). Section names
 * are matched without case ("ECU" and "ecu" are one section). Firmware: GET <SECTION>/status answers
 * the section, POST <SECTION>/update takes a multipart upload (kept in [uploads]) and POST
 * <SECTION>/factory a return to the factory image; both set the section's "status" to 1 (done).
 *
 * Stream: on [nmeaPort] (the code uses 5555) each client's hello "User-Agent: <info>" is answered
 * with {"device_id":..,"version":{"nmea":..}} and a line break (unless [answersHello] is false),
 * its heartbeats "HB"+4 counter bytes+"." are kept in [heartbeats], and every [nmeaPeriodMs] a fix
 * moving north is sent as GGA, RMC and GST with the vendor sentences PFB1 (steering state), PFB0
 * (steering health) and PEFR0000 (device status), a steer-ready device also PSR00 (CAN status). On [canPort] (the code uses 5554) CAN frames are
 * sent as log lines. [vanish] makes the device go out of range: it stops sending and accepting
 * without closing the open connections.
 */
class SelrivelDeviceStandIn(
    val deviceId: String = "SV00000001",
    val deviceMode: Int = 2,
    val actuatorType: Int = 2,
    val firmware: String = "2.4.1+REL",
    httpPort: Int = 0,
    udpPort: Int? = null,
    nmeaPort: Int? = null,
    canPort: Int? = null,
    val nmeaPeriodMs: Long = 200,
) : AutoCloseable {

    private val store = mutableMapOf<String, JSONObject>()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), httpPort), 0)
    private val udp: DatagramSocket? = udpPort?.let { DatagramSocket(InetSocketAddress(InetAddress.getByName("127.0.0.1"), it)) }

    val httpPort: Int get() = http.address.port

    /** Requests seen, as "METHOD path?query". */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    /** Firmware uploads received, as "<section>: <multipart body>". */
    val uploads: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    /** When false the REST API answers 503, as a device that is rebooting. */
    @Volatile
    var online: Boolean = true

    val identity: String
        get() = JSONObject()
            .put("device_id", deviceId)
            .put("device_mode", deviceMode)
            .put("act_type", actuatorType)
            .put("version", JSONObject().put("fw", firmware).put("rest", "v1.0"))
            .toString()

    init {
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
        udp?.let { socket ->
            thread(isDaemon = true, name = "selrivel-standin-udp") {
                val buffer = ByteArray(512)
                while (!socket.isClosed) {
                    val packet = DatagramPacket(buffer, buffer.size)
                    try {
                        socket.receive(packet)
                    } catch (e: Exception) {
                        break
                    }
                    val answer = identity.toByteArray()
                    socket.send(DatagramPacket(answer, answer.size, packet.address, packet.port))
                }
            }
        }
    }

    private val nmeaServer = nmeaPort?.let { tcpServer(it) }
    private val canServer = canPort?.let { tcpServer(it) }
    private val clients: MutableList<Socket> = java.util.Collections.synchronizedList(mutableListOf())

    /** Client infos of the hellos received on the NMEA port. */
    val hellos: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    /** Heartbeat counters received on the NMEA port, in order. */
    val heartbeats: MutableList<Int> = java.util.Collections.synchronizedList(mutableListOf())

    /** CAN log lines sent. */
    val canLines: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    @Volatile
    var answersHello: Boolean = true

    /** Steering state sent in PFB1: 0 disengaged, 1 engaged (an engage/disengage written to ECU steer_state overrides it). */
    @Volatile
    var steeringState: Int = 1

    /** A steer-ready device (actuator type 4) also sends SR00 with this CAN status word (bit 0 CAN communication, 4 autosteer available, 6 CAN connection). */
    @Volatile
    var canStatus: Int = 0b1010001

    @Volatile
    var latitude: Double = 48.1173

    @Volatile
    var longitude: Double = 11.5167

    @Volatile
    private var streaming = true

    init {
        nmeaServer?.let { server -> accept(server) { serveNmea(it) } }
        canServer?.let { server -> accept(server) { serveCan(it) } }
    }

    private fun tcpServer(port: Int): ServerSocket = ServerSocket().apply {
        reuseAddress = true
        bind(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port))
    }

    private fun accept(server: ServerSocket, serve: (Socket) -> Unit) = thread(isDaemon = true, name = "selrivel-standin-accept") {
        while (!server.isClosed) {
            val socket = try {
                server.accept()
            } catch (e: Exception) {
                break
            }
            clients.add(socket)
            thread(isDaemon = true, name = "selrivel-standin-client") {
                try {
                    serve(socket)
                } catch (e: Exception) {
                    // client gone
                }
            }
        }
    }

    private fun serveNmea(socket: Socket) {
        val helloDone = CountDownLatch(1)
        thread(isDaemon = true, name = "selrivel-standin-heartbeat") {
            val input = socket.getInputStream()
            val buffer = ByteArray(256)
            val pending = java.io.ByteArrayOutputStream()
            try {
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    pending.write(buffer, 0, n)
                    var bytes = pending.toByteArray()
                    if (helloDone.count > 0L) {
                        val text = String(bytes, Charsets.UTF_8)
                        if (!text.startsWith("User-Agent: ")) continue
                        hellos.add(text.removePrefix("User-Agent: ").trim())
                        if (answersHello) {
                            val answer = "{\"device_id\":\"$deviceId\",\"version\":{\"nmea\":\"$firmware\"}}\n"
                            synchronized(socket) { socket.getOutputStream().apply { write(answer.toByteArray()); flush() } }
                        }
                        pending.reset()
                        helloDone.countDown()
                        continue
                    }
                    var i = 0
                    while (bytes.size - i >= 7) {
                        if (bytes[i] == 'H'.code.toByte() && bytes[i + 1] == 'B'.code.toByte() && bytes[i + 6] == '.'.code.toByte()) {
                            heartbeats.add(
                                (bytes[i + 2].toInt() and 0xFF) or ((bytes[i + 3].toInt() and 0xFF) shl 8) or
                                    ((bytes[i + 4].toInt() and 0xFF) shl 16) or ((bytes[i + 5].toInt() and 0xFF) shl 24)
                            )
                            i += 7
                        } else {
                            i++
                        }
                    }
                    pending.reset()
                    pending.write(bytes, i, bytes.size - i)
                }
            } catch (e: Exception) {
                // connection closed
            }
        }
        // The client reads the hello answer with a buffered reader of its own: the stream starts
        // a little later so that the first sentences are not swallowed by it.
        helloDone.await(1500, TimeUnit.MILLISECONDS)
        Thread.sleep(300)
        var tick = 0
        while (streaming && !socket.isClosed) {
            val text = nmeaBlock(tick++).joinToString("") { "$it\r\n" }
            synchronized(socket) { socket.getOutputStream().apply { write(text.toByteArray()); flush() } }
            latitude += 0.00001
            Thread.sleep(nmeaPeriodMs)
        }
    }

    private fun serveCan(socket: Socket) {
        var tick = 0
        while (streaming && !socket.isClosed) {
            val line = String.format(
                java.util.Locale.ROOT, "(%.6f) can0 18FEF1%02X#%016X", System.currentTimeMillis() / 1000.0, tick % 256, tick.toLong()
            )
            canLines.add(line)
            socket.getOutputStream().apply { write("$line\n".toByteArray()); flush() }
            tick++
            Thread.sleep(100)
        }
    }

    /** The sentences of one epoch, with checksums. */
    fun nmeaBlock(tick: Int): List<String> {
        val millis = 12 * 3600_000L + 35 * 60_000L + tick * nmeaPeriodMs
        val time = String.format(
            java.util.Locale.ROOT, "%02d%02d%05.2f", millis / 3600_000, millis / 60_000 % 60, millis % 60_000 / 1000.0
        )
        val lat = nmeaAngle(latitude, 2)
        val lon = nmeaAngle(longitude, 3)
        return listOf(
            "GPGGA,$time,$lat,N,$lon,E,4,12,0.8,545.4,M,46.9,M,1.2,0031",
            "GPRMC,$time,A,$lat,N,$lon,E,3.9,0.0,230394,,,R",
            "GPGST,$time,0.9,0.02,0.01,12.5,0.012,0.015,0.030",
            "PFB1,${synchronized(store) { section("ECU").optInt("steer_state", steeringState) }},2,7,0.42,0,0,0",
            "PFB0,$time,$deviceId,-60,0,0,1",
            "PEFR0000,$time,1,1A,2B,1,87,64,1,4,1,-71,9,2,55,100,100,90,100,100",
        ).plus(if (actuatorType == 4) listOf("PSR00,$canStatus,0") else emptyList()).map { body -> "$" + body + "*" + String.format("%02X", body.fold(0) { sum, c -> sum xor c.code }) }
    }

    private fun nmeaAngle(degrees: Double, width: Int): String {
        val whole = degrees.toInt()
        return String.format(java.util.Locale.ROOT, "%0${width}d%07.4f", whole, (degrees - whole) * 60)
    }

    /** The device goes out of range: nothing more is sent or accepted, open connections stay open. */
    fun vanish() {
        streaming = false
        nmeaServer?.close()
        canServer?.close()
    }

    /** How the receiver sits on the cab (degrees): what tilt calibration measures. */
    @Volatile
    var mountRoll: Double = 1.5

    @Volatile
    var mountPitch: Double = -0.75

    /** The slope of the ground the vehicle stands on (degrees); it reads the other way round after the 180 degree turn. */
    @Volatile
    var groundRoll: Double = 2.0

    @Volatile
    var groundPitch: Double = 0.5

    private var firstTiltReading: Pair<Double, Double>? = null

    /**
     * A tilt calibration step (ECU tilt_cal_step): 1 reads the IMU where the vehicle stands, 2 reads it again with the
     * vehicle turned round and keeps the mean of both readings (the ground's slope cancels out) as dev_roll and
     * dev_pitch; 0 stops. The state is reported under tilt_cal_state (0 off, 2 step 1 done, 4 done).
     */
    private fun tiltCalibrationStep(step: Int) = synchronized(store) {
        val ecu = section("ECU")
        val first = firstTiltReading
        when {
            step == 1 -> {
                firstTiltReading = (mountRoll + groundRoll) to (mountPitch + groundPitch)
                ecu.put("tilt_cal_state", 2)
            }
            step == 2 && first != null -> ecu.put("dev_roll", (first.first + mountRoll - groundRoll) / 2)
                .put("dev_pitch", (first.second + mountPitch - groundPitch) / 2).put("dev_yaw", ecu.optDouble("dev_yaw", 0.0))
                .put("tilt_cal_state", 4)
            else -> ecu.put("tilt_cal_state", 0)
        }
    }

    fun section(name: String): JSONObject = synchronized(store) { store.getOrPut(name.lowercase()) { JSONObject() } }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/')
        val query = exchange.requestURI.rawQuery
        requests.add("${exchange.requestMethod} $path${query?.let { "?$it" } ?: ""}")
        if (!online) return reply(exchange, 503, "{}")
        val parts = path.split('/')
        when {
            parts.lastOrNull() == "device" -> reply(exchange, 200, identity)
            // an L2 receiver's identity (udp_sniffer DeviceConfigApi): mode "00" rover, "01" base
            exchange.requestMethod == "GET" && path == "config" -> reply(
                exchange, 200,
                JSONObject().put("device_id", deviceId).put("device_mode", "%02d".format(deviceMode))
                    .put("status_flags", "0").toString()
            )
            exchange.requestMethod == "GET" && parts.size >= 2 && parts.last() == "config" -> {
                val sectionName = parts[parts.size - 2]
                val keys = query?.split('&')?.map { it.substringBefore('=') }?.filter { it.isNotEmpty() }.orEmpty()
                val section = section(sectionName)
                val answer = JSONObject()
                val wrapped = JSONObject()
                synchronized(store) {
                    for (key in keys) if (section.has(key)) {
                        answer.put(key, section.get(key)); wrapped.put(key, section.get(key))
                    }
                }
                answer.put(sectionName, wrapped)
                reply(exchange, 200, answer.toString())
            }
            exchange.requestMethod == "PUT" && parts.last() == "config" && parts.size >= 4 -> {
                val body = JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
                val section = section(parts[parts.size - 2])
                synchronized(store) { for (key in body.keys()) section.put(key, body.get(key)) }
                reply(exchange, 200, body.toString())
            }
            exchange.requestMethod == "GET" && parts.size >= 2 && parts.last() == "status" ->
                reply(exchange, 200, synchronized(store) { section(parts[parts.size - 2]).toString() })
            exchange.requestMethod == "POST" && parts.size >= 2 && parts.last() in setOf("update", "factory") -> {
                val sectionName = parts[parts.size - 2]
                if (parts.last() == "update") {
                    uploads.add("$sectionName: " + exchange.requestBody.readBytes().toString(Charsets.ISO_8859_1))
                }
                synchronized(store) { section(sectionName).put("status", 1) }
                reply(exchange, 200, "{}")
            }
            exchange.requestMethod == "PUT" && parts.last() == "config" -> {
                val body = JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
                synchronized(store) {
                    for (name in body.keys()) {
                        val values = body.optJSONObject(name) ?: continue
                        val section = section(name)
                        for (key in values.keys()) section.put(key, values.get(key))
                    }
                }
                // A steering calibration command: 0 cancels the run, any other starts one that
                // reports its state and turns under steering_cal; the device answers "ok".
                val calibration = body.optJSONObject("ecu")?.optJSONObject("steering_cal")
                if (calibration != null && calibration.has("command")) {
                    synchronized(store) {
                        section("steering_cal").put("state", if (calibration.getInt("command") == 0) 0 else 1)
                            .put("error", 0).put("Lturns", 0).put("Rturns", 0)
                    }
                    return reply(exchange, 200, JSONObject().put("ecu", JSONObject().put("steering_cal", "ok")).toString())
                }
                body.optJSONObject("ecu")?.optInt("tilt_cal_step", -1)?.takeIf { it >= 0 }?.let { tiltCalibrationStep(it) }
                reply(exchange, 200, body.toString())
            }
            else -> reply(exchange, 404, "{}")
        }
    }

    private fun reply(exchange: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    override fun close() {
        http.stop(0)
        udp?.close()
        vanish()
        synchronized(clients) { clients.forEach { runCatching { it.close() } } }
    }
}
