package mobi.lanvilin.sync.prescription_map

import com.lanvilin.stubs.server.SyncServerStub
import kotlinx.coroutines.runBlocking
import mobi.lanvilin.sync.oauth.OAuthCredentials
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.koin.core.context.stopKoin

/**
 * Prescription-map upload: the expired token is refreshed once and the upload retried.
 */
@RunWith(RobolectricTestRunner::class)
class ValueRateApiTest {

    private lateinit var server: SyncServerStub

    @Before
    fun setUp() {
        server = SyncServerStub.start()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun uploadRefreshesTokenAndStoresTheZip() = runBlocking {
        // a refresh token from an earlier sign-in, but no access token yet: the first call is a 401
        val signIn = OAuthCredentials.builder().url(server.url()).username("carl@example.org").password("pw").build()
        signIn.authorize()
        val credentials = OAuthCredentials.builder().url(server.url()).refreshToken(signIn.refreshToken).build()
        val zip = byteArrayOf(0x50, 0x4b, 3, 4, 1, 2, 3)

        val api = ValueRateApi(server.url(), credentials)
        val id = api.sendPrescriptionMap(zip, "rx.zip", "docsync://ORGANIZATION_FIELD/1")!!

        assertArrayEquals(zip, server.upload(id))
        assertEquals(1, api.sendIsoXmlFile(zip, "task.zip").size)
    }

    @Test
    fun secondClientUploadsToItsOwnServer() = runBlocking {
        val other = SyncServerStub.start()
        try {
            val zip = byteArrayOf(0x50, 0x4b, 3, 4, 9)
            for (s in listOf(server, other)) {
                val credentials = OAuthCredentials.builder().url(s.url()).username("carl@example.org").password("pw").build()
                credentials.authorize()
                val id = ValueRateApi(s.url(), credentials).sendPrescriptionMap(zip, "rx.zip", "docsync://ORGANIZATION_FIELD/1")!!
                assertArrayEquals(zip, s.upload(id))
            }
        } finally {
            other.stop()
        }
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()
}
