/*
 * Drives the steer-ready tractor use cases through the repository and its data source against an
 * HttpServer on a free loopback port. The server handler stores each record as a JSON string keyed
 * by id: GET returns all of them as a JSON array, POST assigns the next id and writes it into the
 * body, PUT replaces a record, and any other method removes it. For PUT and other id-based
 * requests, an id missing from the store gets a 404, which the test expects to reach the caller as
 * ApiException. After each test the server is stopped and Koin is shut down.
 */
package com.example

import com.example.data.repository.impl.SteerReadyTractorsRepositoryImpl
import com.selrivel.data.network.source.impl.SteerReadyTractorsDataSourceImpl
import com.selrivel.selrivel_domain.models.ApiException
import com.selrivel.selrivel_domain.models.SteerReadyTractorsGroup.TractorsItem
import com.selrivel.selrivel_domain.usecases_impl.AddTractorModelUseCaseImpl
import com.selrivel.selrivel_domain.usecases_impl.DeleteTractorModelUseCaseImpl
import com.selrivel.selrivel_domain.usecases_impl.GetSteerReadyTractorsUseCaseImpl
import com.selrivel.selrivel_domain.usecases_impl.UpdateTractorModelUseCaseImpl
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * Job 152: the steer-ready tractor reference book through the selrivel_domain use cases and the com.example
 * repository. Nothing in the app creates them, so the test plays the REST server (records kept in memory); a
 * refused request reaches the caller as ApiException with the HTTP status.
 */
@RunWith(RobolectricTestRunner::class)
class SteerReadyRefBookTest {

    /**
     * Insertion order is kept, so GET lists records in the order they were added, and the expected
     * lists depend on that order.
     */
    private val records = linkedMapOf<Long, String>()
    /**
     * Port 0 lets the system pick a free port, which is read back through server.address.port to
     * build the base URL.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/api/steer-ready/tractors") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            // "/api/steer-ready/tractors/2" gives 2; the bare collection path gives null.
            val id = exchange.requestURI.path.substringAfter("tractors").trim('/').toLongOrNull()
            val (code, answer) = when {
                exchange.requestMethod == "GET" -> 200 to records.values.joinToString(",", "[", "]")
                // The next id is the largest existing id plus 1: 1 for an empty store, then 2.
                exchange.requestMethod == "POST" -> (records.keys.maxOrNull() ?: 0L).plus(1).let { newId ->
                    records[newId] = body.replaceFirst("{", "{\"id\":$newId,")
                    200 to records.getValue(newId)
                }
                // Checked before PUT and DELETE, so a null id also lands here; that also makes the
                // id!! on the next line non-null.
                id !in records -> 404 to "no tractor $id"
                exchange.requestMethod == "PUT" -> { records[id!!] = body; 200 to body }
                else -> { records.remove(id); 200 to "" }
            }
            val bytes = answer.toByteArray()
            // A length of -1 sends no body, which is what an empty answer after a removal needs;
            // otherwise the exact byte count is declared.
            exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }
    private val repository =
        SteerReadyTractorsRepositoryImpl(SteerReadyTractorsDataSourceImpl("http://127.0.0.1:${server.address.port}/api/"))

    @After
    fun tearDown() {
        server.stop(0)
        stopKoin() // the app's Application starts Koin for each test
    }

    @Test
    fun addListUpdateDeleteAndRefusal() = runBlocking {
        val fendt = AddTractorModelUseCaseImpl(repository)("Fendt", "724", 17, true)
        val claas = AddTractorModelUseCaseImpl(repository)("Claas", "Axion", null, false)
        val list = GetSteerReadyTractorsUseCaseImpl(repository)
        // The add use case takes the number before the flag, while TractorsItem lists the flag
        // before the number.
        assertEquals(listOf(TractorsItem(fendt, "Fendt", "724", true, 17), TractorsItem(claas, "Claas", "Axion", false, null)), list())

        UpdateTractorModelUseCaseImpl(repository)(claas, "Claas", "Axion 870", 21, true)
        DeleteTractorModelUseCaseImpl(repository)(fendt)
        assertEquals(listOf(TractorsItem(claas, "Claas", "Axion 870", true, 21)), list())

        // assertThrows takes a plain lambda, so the suspending call is wrapped in its own
        // runBlocking; the first record is already gone, so the 404 branch answers.
        val refused = assertThrows(ApiException::class.java) { runBlocking { DeleteTractorModelUseCaseImpl(repository)(fendt) } }
        assertEquals(404, refused.statusCode)
    }
}
