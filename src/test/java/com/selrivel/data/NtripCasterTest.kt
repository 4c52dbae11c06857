package com.selrivel.data

import com.selrivel.data.model.NtripConnectionStatus
import com.selrivel.data.ntrip_client.MountpointNtripDataSource
import com.selrivel.data.ntrip_client.SourcetableNtripDataSource
import com.selrivel.data.repository.impl.NtripMountpointRepositoryImpl
import com.selrivel.data.repository.impl.NtripSourcetableRepositoryImpl
import com.selrivel.ntrip_client.NtripClient
import com.selrivel.ntrip_client.http.HttpException
import com.selrivel.ntrip_client.record.Authentication
import com.selrivel.ntrip_client.record.NavSystem
import com.selrivel.ntrip_client.record.PhaseInfo
import com.selrivel.ntrip_client.record.StreamSpecificationRecord
import com.selrivel.ntrip_client.record.parser.DefaultRecordFactory
import com.selrivel.ntrip_client.record.parser.RecordParseException
import com.selrivel.ntrip_client.record.parser.RecordParser
import com.selrivel.standin.NtripCasterStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.koin.core.context.stopKoin

/**
 * Job 142: source table and mountpoint check against a caster stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class NtripCasterTest {

    /**
     * The CAS line describes the caster. The STR lines are an RTCM 2.3 stream, an RTCM 3.2 stream,
     * and a stream whose latitude field is not a number.
     */
    private val caster = NtripCasterStandIn(
        sourcetableLines = listOf(
            "CAS;caster.example;2101;Test;Op;0;DEU;50.00;8.00;;0",
            "STR;RTCM2;Old;RTCM 2.3;1(1);1;GPS;Net;DEU;50.00;8.00;0;0;sNTRIP;none;B;N;2400;",
            "STR;MOUNT1;Main;RTCM 3.2;1004(1),1012(1);2;GPS+GLO;Net;DEU;50.10;8.20;1;1;sNTRIP;none;B;N;9600;misc;x",
            "STR;BROKEN;Bad;RTCM 3.2;;2;GPS;Net;DEU;not-a-number;8.20;1;1;sNTRIP;none;B;N;9600;",
        ),
        login = "user",
        password = "secret",
    )

    @After
    fun close() = caster.close()

    @Test
    fun sourcetableListsRtcm3StreamsFirstAndSkipsBrokenLines() = runBlocking {
        val repository = NtripSourcetableRepositoryImpl(SourcetableNtripDataSource())
        val list = repository.getSourcetableList("127.0.0.1", caster.port).getOrThrow()
        // MOUNT1 (RTCM 3.2) is listed before RTCM2 although it comes later in the table. BROKEN is
        // missing, so its bad line does not fail the whole list.
        assertEquals(listOf("MOUNT1", "RTCM2"), list.map { it.mountpoint })
        // GPS+GLO is split into separate entries, and the nmea field of MOUNT1 is 1, which gives
        // nmeaRequired true.
        assertEquals(listOf("GPS", "GLO"), list.first().navSystems)
        assertTrue(list.first().nmeaRequired)
    }

    @Test
    fun mountpointCheckSeesTheCorrectionStream() = runBlocking {
        val repository = NtripMountpointRepositoryImpl(MountpointNtripDataSource())
        // first suspends until an emission reports the RTCM stream; withTimeout turns a stream
        // that never appears into a failure after 10 seconds.
        val status = withTimeout(10_000) {
            repository.checkCorrectionStream("127.0.0.1", caster.port, "MOUNT1", "user", "secret")
                .first { it.rtcmStreamAvailable }
        }
        assertEquals(NtripConnectionStatus.CONNECTED, status.connectionStatus)
    }

    @Test
    fun wrongPasswordEndsDisconnected() = runBlocking {
        val repository = NtripMountpointRepositoryImpl(MountpointNtripDataSource())
        val status = withTimeout(10_000) {
            repository.checkCorrectionStream("127.0.0.1", caster.port, "MOUNT1", "user", "wrong")
                .first { it.connectionStatus == NtripConnectionStatus.DISCONNECTED }
        }
        // The flow reports only a DISCONNECTED status, so NtripClient is called directly below to
        // expose the HTTP status behind it.
        assertFalse(status.rtcmStreamAvailable)
        val client = NtripClient("127.0.0.1", caster.port).apply {
            setCredentials("user", "wrong"); setMountpoint("MOUNT1")
        }
        val error = runCatching { client.connectDataStream() }.exceptionOrNull()
        assertEquals(401, (error as HttpException).code)
    }

    @Test
    fun streamRecordFieldsParseByPosition() {
        // Carrier 2 maps to L1_L2, authentication B to BASIC, and fee Y to hasFee. Nav systems are
        // split on +, / and spaces, and the fields past the fixed ones are joined back with ; into
        // misc.
        val record = RecordParser(DefaultRecordFactory())
            .parse("STR;M;Id;RTCM 3.2;1004(1);2;GPS + GLO/GAL;Net;DEU;50.10;8.20;1;1;gen;none;B;Y;9600;a;b") as StreamSpecificationRecord
        assertArrayEquals(arrayOf(NavSystem.GPS, NavSystem.GLO, NavSystem.GAL), record.navSystems)
        assertEquals(PhaseInfo.L1_L2, record.phaseInfo)
        assertEquals(Authentication.BASIC, record.authentication)
        assertEquals(true, record.hasFee())
        assertEquals("a;b", record.misc)
        // The unknown record type XYZ throws RecordParseException instead of yielding a record.
        assertTrue(runCatching { RecordParser(DefaultRecordFactory()).parse("XYZ;1") }.exceptionOrNull() is RecordParseException)
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()
}
