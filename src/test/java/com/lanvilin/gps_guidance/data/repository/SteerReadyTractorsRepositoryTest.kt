/*
 * Checks that opening the Machinery screen of AsbConnectActivity fills the steer-ready tractor
 * reference book from the sync server stub, keeping only models with the handshake. start() brings
 * up the app process, the device service and the main organization, and then signs in, which
 * returns the server stub. The test adds two tractors on the server, opens the screen, then polls
 * RefbookRepository on IO until models for the brand appear.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Intent
import com.alvorix.lanvilin.AppCoreTestKit
import com.lanvilin.asb_connect.AsbRealApp
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.repository.RefbookRepository
import com.lanvilin.stubs.server.SyncServerStub
import com.lanvilin.task_manager.AppProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 108's tractor models: the machinery screen finds the steer-ready tractor reference book empty and syncs it from
 * the server (job 112), keeping the models that have the CAN handshake.
 */
@RunWith(RobolectricTestRunner::class)
class SteerReadyTractorsRepositoryTest {

    /**
     * Set in start from the signed-in session and stopped in stop.
     */
    private lateinit var server: SyncServerStub

    @Before
    fun start() {
        AppProcess.start()
        AsbRealApp.deviceService()
        AsbRealApp.mainOrganization()
        // Sign-in comes last, after the process, device service and organization exist, and
        // returns the server that answers the sync.
        server = AppCoreTestKit.signedIn()
    }

    @After
    fun stop() {
        stopKoin()
        // The server is stopped after Koin so that nothing keeps syncing against it between tests.
        server.stop()
    }

    @Test
    fun machineryScreenSyncsTheTractorModels() {
        // Model 3 is verified and has the handshake, so it is expected to be kept.
        server.addTractor(JSONObject().put("id", 3).put("brand", "Fendt").put("model", "724").put("verified", true).put("handshake", true))
        // Model 4 has no handshake, so it is expected to be left out of the reference book.
        server.addTractor(JSONObject().put("id", 4).put("brand", "Fendt").put("model", "516").put("handshake", false))

        // As record keeping opens the vehicle list.
        Robolectric.buildActivity(AsbConnectActivity::class.java, Intent(AppProcess.app, AsbConnectActivity::class.java)
            .putExtra("ACTIVITY_LOCALE", "en").putExtra("type", NavigationGraph.Machinery).putExtra("vehicleType", VehicleType.VEHICLE)).setup()

        val refbook = GlobalContext.get().get<RefbookRepository>()
        // Each call runs a fresh query on IO, so polling sees rows as soon as the sync stores
        // them.
        val models = { runBlocking(Dispatchers.IO) { refbook.getRefbookVehicleModel("Fendt") } }
        // waitFor turns the main looper while polling, so the screen's sync can run; the assertion
        // fails if no models appear in time.
        assertTrue(AppProcess.waitFor { models().isNotEmpty() })
        // Only model 3 remains, with its true flags read back as 1.
        assertEquals(listOf("3 Fendt 724 verified 1 handshake 1"), models().map { "${it.id} ${it.brand} ${it.model} verified ${it.verified} handshake ${it.handshake}" })
    }
}
