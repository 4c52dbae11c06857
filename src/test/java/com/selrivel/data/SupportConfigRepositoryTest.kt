/*
 * Reads the support-config/configuration Firestore document through SupportConfigRepository and
 * checks the state offered to serial numbers. The document is first absent, then written OPEN with
 * rollout and ban lists, then rewritten CLOSED. state() takes the first emission for a serial
 * within five seconds, and tearDown deletes the document.
 */
package com.selrivel.data

import com.google.firebase.firestore.FirebaseFirestore
import com.selrivel.data.model.SupportConfigState
import com.selrivel.data.repository.SelrivelDataFactory
import com.selrivel.data.repository.SupportConfigRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.koin.core.context.stopKoin

/**
 * Job 141, support config: offered to serial numbers starting with a rollout entry while the
 * document is OPEN; a ban wins over the rollout.
 */
@RunWith(RobolectricTestRunner::class)
class SupportConfigRepositoryTest {

    private val document = FirebaseFirestore.getInstance().collection("support-config").document("configuration")

    private val repository: SupportConfigRepository =
        SelrivelDataFactory.create(SupportConfigRepository::class.java, Dispatchers.IO)

    @After
    fun tearDown() {
        document.delete()
    }

    private fun state(serial: String) = runBlocking { withTimeout(5_000) { repository.getSupportConfig(serial).first() } }

    @Test
    fun rolloutBanAndStatus() {
        // With no document written yet, nothing is available.
        assertEquals(SupportConfigState.NotAvailable, state("ASB-1"))

        // The rollout entry asb- admits ASB-1 despite the case difference. The ban ASB-9 blocks
        // ASB-90, so bans match by prefix. The blank rollout entry does not admit L2-1.
        document.set(mapOf("rolloutList" to listOf("asb-", ""), "bannedList" to listOf("ASB-9"), "status" to "OPEN", "jsonConfig" to "{\"a\":1}"))

        assertEquals(SupportConfigState.Available("{\"a\":1}"), state("ASB-1"))
        assertEquals(SupportConfigState.NotAvailable, state("ASB-90"))
        assertEquals(SupportConfigState.NotAvailable, state("L2-1"))

        // The document is replaced without a bannedList, and the CLOSED status alone makes ASB-1
        // NotAvailable.
        document.set(mapOf("rolloutList" to listOf("ASB-"), "status" to "CLOSED", "jsonConfig" to "{}"))

        assertEquals(SupportConfigState.NotAvailable, state("ASB-1"))
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()
}
