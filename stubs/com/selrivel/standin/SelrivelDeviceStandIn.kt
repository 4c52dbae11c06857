// Stand-in for a Selrivel WiFi device (ASB/L2/CSP): UDP discovery answers and the REST config API on 127.0.0.1.
package com.selrivel.standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlin.concurrent.thread
import org.json.JSONObject

/**
 * A plain device: answers a UDP handshake on [udpPort] with its identity JSON, answers
 * GET /api/device and /api/<ver>/device with the same JSON, and keeps a config store per section:
 * GET /api/<ver>/<SECTION>/config?key1&key2 returns those keys (flat, and once more wrapped under
 * the section's name), PUT /api/<ver>/config merges {"<section>": {...}} into the store and echoes
 * it; PUT /api/<ver>/<SECTION>/config merges a flat body into that section (L2, CSP). Section names
 * are matched without case ("ECU" and "ecu" are one section). Firmware: GET <SECTION>/status answers
 * the section, POST <SECTION>/update takes a multipart upload (kept in [uploads]) and POST
 * <SECTION>/factory a return to the factory image; both set the section's "status" to 1 (done).
 */
class SelrivelDeviceStandIn(
    val deviceId: String = "SV00000001",
    val deviceMode: Int = 2,
    val actuatorType: Int = 2,
    val firmware: String = "2.4.1+REL",
    httpPort: Int = 0,
    udpPort: Int? = null,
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

    fun section(name: String): JSONObject = synchronized(store) { store.getOrPut(name.lowercase()) { JSONObject() } }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/')
        val query = exchange.requestURI.rawQuery
        requests.add("${exchange.requestMethod} $path${query?.let { "?$it" } ?: ""}")
        if (!online) return reply(exchange, 503, "{}")
        val parts = path.split('/')
        when {
            parts.lastOrNull() == "device" -> reply(exchange, 200, identity)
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
    }
}
