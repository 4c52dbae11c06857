package com.example

import com.example.data.repository.impl.SteerReadyTractorsRepositoryImpl
import com.selrivel.data.network.source.impl.SteerReadyTractorsDataSourceImpl
import com.selrivel.selrivel_domain.models.ApiException
import com.selrivel.selrivel_domain.usecases_impl.AddTractorModelUseCaseImpl
import com.selrivel.selrivel_domain.usecases_impl.DeleteTractorModelUseCaseImpl
import com.selrivel.selrivel_domain.usecases_impl.GetSteerReadyTractorsUseCaseImpl
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.koin.core.context.stopKoin

/**
 * Job 152: the steer-ready tractor reference book through the use cases and the com.example
 * repository, against a small HTTP server in the test (the sync server stand-in only lists
 * tractors); a refused request reaches the caller as ApiException with the server's text.
 */
@RunWith(RobolectricTestRunner::class)
class SteerReadyTractorsRepositoryTest {

    private lateinit var server: HttpServer
    private val received = mutableListOf<String>()

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/steer-ready/tractors") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            received += "${exchange.requestMethod} ${exchange.requestURI.path} $body".trim()
            val (code, answer) = when {
                exchange.requestMethod == "GET" ->
                    200 to """[{"id":3,"brand":"Fendt","model":"724","handshake":17,"verified":true},{"id":4,"brand":"Claas","model":"Axion"}]"""
                exchange.requestMethod == "POST" -> 200 to body.replaceFirst("{", "{\"id\":7,")
                else -> 404 to "no tractor 5"
            }
            val bytes = answer.toByteArray()
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    private fun repository() =
        SteerReadyTractorsRepositoryImpl(SteerReadyTractorsDataSourceImpl("http://127.0.0.1:${server.address.port}/api/"))

    @Test
    fun listAndAddTractors() = runBlocking {
        val tractors = GetSteerReadyTractorsUseCaseImpl(repository())()

        assertEquals(listOf("Fendt 724", "Claas Axion"), tractors.map { "${it.brand} ${it.model}" })
        assertEquals(17, tractors[0].handshake)
        assertEquals(true, tractors[0].verified)
        assertNull(tractors[1].handshake)

        val id = AddTractorModelUseCaseImpl(repository())("John Deere", "6R", null, false)

        assertEquals(7L, id)
        assertEquals("""POST /api/steer-ready/tractors {"brand":"John Deere","model":"6R"}""", received.last())
    }

    @Test
    fun refusedDeleteBecomesApiException() = runBlocking {
        try {
            DeleteTractorModelUseCaseImpl(repository())(5)
            fail("no exception")
        } catch (e: ApiException) {
            assertEquals(404, e.statusCode)
            assertEquals("no tractor 5", e.message)
        }
        assertEquals("DELETE /api/steer-ready/tractors/5", received.last())
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()
}
