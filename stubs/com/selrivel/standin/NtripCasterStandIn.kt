// Stand-in for an NTRIP caster (NTRIP 1.0 over TCP): answers the source table and streams bytes on a mountpoint.
package com.selrivel.standin

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.Base64
import kotlin.concurrent.thread

/**
 * Listens on 127.0.0.1 (port 0 = any free port). GET / gives the source table; GET /<mount> with
 * the right basic credentials gives "ICY 200 OK" and [correction] bytes every 100 ms; a wrong
 * password gives 401; an unknown mountpoint gives the source table (as casters do).
 */
class NtripCasterStandIn(
    private val sourcetableLines: List<String>,
    private val login: String,
    private val password: String,
    private val correction: ByteArray = "RTCM3 frame\n".toByteArray(),
    port: Int = 0,
) : AutoCloseable {

    private val server = ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))
    val port: Int get() = server.localPort
    @Volatile
    var requests: Int = 0
        private set

    init {
        thread(isDaemon = true, name = "ntrip-caster-standin") {
            while (!server.isClosed) {
                val socket = try { server.accept() } catch (e: Exception) { break }
                thread(isDaemon = true) { serve(socket) }
            }
        }
    }

    private val mountpoints: Set<String>
        get() = sourcetableLines.filter { it.startsWith("STR;") }.map { it.split(';')[1] }.toSet()

    private fun serve(socket: Socket) = socket.use {
        val reader = BufferedReader(InputStreamReader(it.getInputStream(), Charsets.ISO_8859_1))
        val requestLine = reader.readLine() ?: return
        requests++
        val headers = generateSequence { reader.readLine()?.takeIf { line -> line.isNotEmpty() } }
            .associate { line -> line.substringBefore(':').trim().lowercase() to line.substringAfter(':').trim() }
        val path = requestLine.split(' ').getOrElse(1) { "/" }.removePrefix("/")
        val out = it.getOutputStream()
        if (path.isEmpty() || path !in mountpoints) {
            val body = sourcetableLines.joinToString("") { line -> "$line\r\n" } + "ENDSOURCETABLE\r\n"
            out.write(("SOURCETABLE 200 OK\r\nServer: NTRIP stand-in\r\nContent-Type: text/plain\r\n" +
                "Content-Length: ${body.length}\r\n\r\n$body").toByteArray(Charsets.ISO_8859_1))
            out.flush()
            return
        }
        val expected = "Basic " + Base64.getEncoder().encodeToString("$login:$password".toByteArray())
        if (headers["authorization"] != expected) {
            out.write("HTTP/1.0 401 Unauthorized\r\n\r\n".toByteArray())
            out.flush()
            return
        }
        out.write("ICY 200 OK\r\n\r\n".toByteArray())
        out.flush()
        try {
            while (!server.isClosed) {
                out.write(correction)
                out.flush()
                Thread.sleep(100)
            }
        } catch (_: Exception) {
            // client gone
        }
    }

    override fun close() {
        server.close()
    }
}
