package com.lanvilin.udp_sniffer

import android.os.Looper
import com.lanvilin.udp_sniffer.entity.DeviceNtripConfig
import com.lanvilin.udp_sniffer.entity.NtripStatus
import com.lanvilin.udp_sniffer.repository.DeviceConfigCallback
import com.lanvilin.udp_sniffer.repository.NtripConfigRepository
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import org.koin.core.context.stopKoin

/** Job 136: GET and PUT of the NTRIP settings of an L2 receiver, against a stand-in device on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class NtripConfigRepositoryTest {

    /**
     * Volatile, so a value stored by one request's handler thread is seen by later requests.
     */
    @Volatile
    private var stored = """{"device_id":"L2-1","device_mode":"00","status_flags":"3","ntrip_cl_ip":"caster.example"}"""
    /**
     * Port 0 lets the system pick a free port, read back through server.address.port; a backlog of
     * 0 takes the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            if (exchange.requestMethod == "PUT") stored = exchange.requestBody.readBytes().decodeToString()
            val body = stored.toByteArray()
            // The length sent is the byte count of the body, so the header matches what is
            // written.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    /**
     * Each answer pairs the config with its updateView flag, which the test expects to be true for
     * the GET and false for the PUT.
     */
    private val answers = mutableListOf<Pair<DeviceNtripConfig, Boolean>>()
    private val repository = NtripConfigRepository(object : DeviceConfigCallback<DeviceNtripConfig> {
        override fun onDeviceResponse(t: DeviceNtripConfig, updateView: Boolean) {
            answers += t to updateView
        }

        // Any error throws IllegalStateException carrying the message.
        override fun onError(exception: String?) = error(exception.toString())
    })

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty("udp_sniffer.device.address")
    }

    private fun awaitAnswer(send: () -> Unit): Pair<DeviceNtripConfig, Boolean> {
        answers.clear()
        send()
        val end = System.currentTimeMillis() + 5000
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            // Idling lets callbacks posted to the main looper run, in case the answer is delivered
            // there.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // single() fails if no answer arrived before the deadline or if more than one did.
        return answers.single()
    }

    @Test
    fun readsAndWritesNtripConfig() {
        // The port is known only after the server starts, so the property is set inside the test.
        System.setProperty("udp_sniffer.device.address", "127.0.0.1:${server.address.port}")

        val (read, isGet) = awaitAnswer { repository.sendRequest("192.168.0.1", "00") }
        assertEquals("caster.example", read.ntripClIp)
        assertEquals(true, isGet)
        // flags 0b11: satellites seen and caster authorised; the rover bit is clear
        assertEquals(NtripStatus.OK, read.getNtripStatus())

        // Changing a field before the write means the echoed answer shows the PUT body was stored.
        read.ntripClMp = "MP1"
        val (written, isGetAfterPut) = awaitAnswer { repository.putSettings("192.168.0.1", read) }
        assertEquals("MP1", written.ntripClMp)
        // false marks the answer to the PUT.
        assertEquals(false, isGetAfterPut)
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()
}
