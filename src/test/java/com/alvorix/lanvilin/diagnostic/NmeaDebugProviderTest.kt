/*
 * Writes NMEA sentences with valid checksums into a pipe read by a SentenceReader, lets
 * NmeaDebugProvider report on them, and checks the sentence checklist of each event it emits. The
 * listener pushes events into a blocking queue that the test polls with a 5 second limit, and the
 * 400 ms sleeps between sends split the sentences across periods.
 */
package com.alvorix.lanvilin.diagnostic

import com.selrivel.nmea_parser.nmea.io.SentenceReader
import com.selrivel.nmea_parser.nmea.sentence.SentenceId
import java.io.PipedInputStream
import java.io.PipedOutputStream
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

/** Job 26: NMEA statistics from a receiver stream: which of GGA, GLL, RMC, GSA, GSV came in complete each period. */
class NmeaDebugProviderTest {

    /**
     * Frames a body as $body*XX plus CR LF, XX being the XOR of all body characters as two
     * uppercase hex digits; for body "AB", 0x41 xor 0x42 gives "$AB*03".
     */
    private fun nmea(body: String) = "$" + body + "*" + String.format("%02X", body.fold(0) { sum, c -> sum xor c.code }) + "\r\n"

    @Test
    fun eachPeriodReportsTheSentenceTypesReceivedInFull() {
        val out = PipedOutputStream()
        val reader = SentenceReader(PipedInputStream(out))
        val events = LinkedBlockingQueue<NmeaDebugEvent>()
        // Added before reader.start(), so a listener exists before any sentence is read and the
        // first period's event is not emitted unheard.
        NmeaDebugProvider(reader, 300).addListener { events.add(it) }
        reader.start()
        fun send(vararg bodies: String) {
            bodies.forEach { out.write(nmea(it).toByteArray()) }
            out.flush()
        }

        // A full epoch, the GSV group (2 sentences) completed after the period.
        send(
            "GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,",
            "GPGLL,4807.038,N,01131.000,E,123519,A",
            "GPRMC,123519,A,4807.038,N,01131.000,E,022.4,084.4,230394,003.1,W",
            "GPGSA,A,3,04,05,,09,12,,,24,,,,,2.5,1.3,2.1",
            "GPGSV,2,1,08,01,40,083,46,02,17,308,41,12,07,344,39,14,22,228,45",
        )
        Thread.sleep(400)
        send("GPGSV,2,2,08,15,40,083,46,16,17,308,41,17,07,344,39,18,22,228,45")
        val full = events.poll(5, TimeUnit.SECONDS)
        assertNotNull(full)
        // Every watched type is mapped to true, GSV included, even though its second part came
        // after the sleep.
        assertEquals(SentenceId.entries.filter { it in WATCHED }.associateWith { true }, full!!.sentenceChecklist)

        // Next period: no GLL or GSA, and only one of three GSV sentences.
        send("GPGGA,123520,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,",
            "GPGSV,3,1,11,01,40,083,46,02,17,308,41,12,07,344,39,14,22,228,45")
        Thread.sleep(400)
        send("GPRMC,123520,A,4807.038,N,01131.000,E,022.4,084.4,230394,003.1,W")
        val partial = events.poll(5, TimeUnit.SECONDS)!!.sentenceChecklist
        reader.stop()
        assertEquals(mapOf(SentenceId.GGA to true, SentenceId.GLL to false, SentenceId.RMC to true,
            SentenceId.GSA to false, SentenceId.GSV to false), partial)
    }

    private companion object {
        val WATCHED = setOf(SentenceId.GGA, SentenceId.GLL, SentenceId.RMC, SentenceId.GSA, SentenceId.GSV)
    }
}
