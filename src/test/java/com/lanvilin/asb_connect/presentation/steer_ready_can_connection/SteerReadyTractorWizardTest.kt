/*
 * Drives the add-equipment wizard for a steer-ready tractor from start to success under
 * Robolectric, against a SelrivelDeviceStandIn receiver and a sync-server stub. Setup opens a
 * local network for the device, starts the app process, signs in, and grants a paid package with
 * the ISO_BUS_INTEGRATION feature before the app refreshes its packages. The test seeds a tractor
 * model on the server, syncs it, and saves a CAN installation for the device. It then clicks
 * through wiring, controller scan, RTK, profile choice and CAN connection, waiting for each step's
 * fragment before acting on it. Teardown stops Koin, the server, the network and the device.
 */
package com.lanvilin.asb_connect.presentation.steer_ready_can_connection

import android.view.View
import androidx.core.view.isVisible
import com.alvorix.lanvilin.AppCoreTestKit
import com.lanvilin.task_manager.AppProcess
import com.alvorix.lanvilin.billing.ServicePackagesUpdate
import com.lanvilin.asb_connect.AsbRealApp
import com.lanvilin.asb_connect.AsbRealApp.connectToRtkStep
import com.lanvilin.asb_connect.AsbRealApp.scanForControllers
import com.lanvilin.asb_connect.AsbRealApp.wizardContinue
import com.lanvilin.asb_connect.AsbRealApp.wizardStep
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentSteerReadyProfileBinding
import com.lanvilin.asb_connect.presentation.connection.success.diagram.ConnectionSuccessDiagramFragment
import com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile.SteerReadyProfileFragment
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersFragment
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.usecase.vehicle.steer_ready.SyncRefbookVehicleUseCase
import com.lanvilin.stubs.server.SyncServerStub
import org.json.JSONObject
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.standin.SelrivelDeviceStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The add-equipment wizard for a steer-ready tractor (behind the steer-ready package). */
@RunWith(RobolectricTestRunner::class)
class SteerReadyTractorWizardTest {

    /**
     * Built when the instance is constructed, and JUnit 4 makes a new instance for each test
     * method, so every test gets its own device with its own state.
     */
    private val device = SelrivelDeviceStandIn(deviceId = "SV00000108", actuatorType = 4, nmeaPort = 5555)
    /**
     * Assigned in start from AppCoreTestKit.signedIn(). The test uses it to add tractor models,
     * and stop uses it to shut the stub down.
     */
    private lateinit var server: SyncServerStub

    /**
     * The handle returned by AsbRealApp.localNetwork(device). Closing it in stop ends the device's
     * network for the next test.
     */
    private lateinit var network: AutoCloseable

    @Before
    fun start() {
        network = AsbRealApp.localNetwork(device)
        AppProcess.start()
        AsbRealApp.deviceService()
        AsbRealApp.mainOrganization()
        // The user has bought the package with the steer-ready (ISOBUS) feature.
        server = AppCoreTestKit.signedIn()
        // The feature and the paid flag go to the server first. The update call below is what
        // brings them into the app.
        server.addPackageFeature("ISO_BUS_INTEGRATION")
        server.setPaid("farmer@example.org", true)
        // Refreshes the app's service packages after the server changes above, so the app reads
        // the new feature and paid state.
        ServicePackagesUpdate.update(AsbRealApp.app)
    }

    @After
    fun stop() {
        // Koin is stopped first, before the server, network and device that the app's graph talks
        // to are closed.
        stopKoin()
        server.stop()
        network.close()
        device.close()
        // SelrivelClient.devicePort is shared global state, so it is set back to 8888 to keep one
        // test's value from leaking into the next.
        SelrivelClient.devicePort = 8888
    }

    /** Job 108: receiver connected -> RTK -> the tractor's CAN profile -> the CAN link to the tractor comes up -> success. */
    @Test
    fun tractorProfileAndCanLinkFinishTheWizard() = AsbRealApp.online().use {
        // The server's steer-ready tractor models (with their CAN handshake), synced as the machinery screen does.
        server.addTractor(JSONObject().put("id", 42).put("brand", "John Deere").put("model", "6R 150").put("verified", true).put("handshake", true))
        // The tractor's CAN profile, saved before.
        val vehicle = VehicleDetailsEntity.empty(VehicleType.VEHICLE, LengthUnits.CENTIMETERS)
            .copy(name = "John Deere 6R", wheelBase = 280.0, isCan = 1, refBookModelId = 42)
        // Runs the sync and the database write off the test thread and blocks until both are done,
        // so the wizard opens with the data in place.
        runBlocking(Dispatchers.IO) {
            // getOrThrow turns a failed sync into a test failure here, instead of an empty vehicle
            // list later.
            GlobalContext.get().get<SyncRefbookVehicleUseCase>()(true).getOrThrow()
            // refBookModelId 42 on the vehicle matches the id 42 of the tractor added to the
            // server, which ties the saved profile to that model and its handshake.
            GlobalContext.get().get<ASBInstallationRepository>().upsertASBInstallation(
                vehicle, ASBInstallationEntity.create(device.deviceId, ControllerPlacement.ROOF, LengthUnits.CENTIMETERS, InstallationType.ONE_DEVICE, steerReadyProfile = true)
                    .copy(profileName = "6R CAN", isCanInstallation = true),
            )
        }
        // The receiver's ECU firmware (its status answer).
        device.section("ECU").put("fw_version", "1.4.14+REL").put("status", 0)
        // From here on, every wizard step is reached through the activity, and wizardStep()
        // reports which fragment is showing.
        val activity = AsbRealApp.openWizard(EquipmentType.STEER_READY)
        activity.wizardContinue().performClick() // wiring diagram
        activity.scanForControllers(R.string.connect_power_steer_controller)
        activity.connectToRtkStep()
        assertTrue(activity.wizardStep() is NtripProvidersFragment)
        // Moves the app's clock on by 2 000 ms before the RTK step's continue button is pressed.
        AsbRealApp.advance(2_000)
        activity.wizardContinue().performClick() // the receiver has an RTK fix
        // Waits up to 20 000 ms, because the profile step appears only once the receiver's RTK
        // state has been handled.
        assertTrue(AsbRealApp.waitFor(20_000) { activity.wizardStep() is SteerReadyProfileFragment })
        // Binds the step's existing view, which gives direct access to its vehicle list and
        // continue button.
        val profile = FragmentSteerReadyProfileBinding.bind(activity.wizardStep()!!.requireView())
        // Both conditions are needed: the adapter must hold exactly the one saved vehicle, and
        // getChildAt(0) stays null until the RecyclerView has laid that row out.
        assertTrue(AsbRealApp.waitFor { (profile.rvVehicles.adapter?.itemCount ?: 0) == 1 && profile.rvVehicles.getChildAt(0) != null })
        // The click goes to the row's cl_container view, not to the row root.
        profile.rvVehicles.getChildAt(0).findViewById<View>(R.id.cl_container).performClick()
        AsbRealApp.idle()
        // The continue button is clicked twice. After the first click, the second is possible only
        // once the button becomes enabled again.
        profile.btnContinuePortrait!!.performClick() // to the tractor's profiles
        assertTrue(AsbRealApp.waitFor { profile.btnContinuePortrait!!.isEnabled })
        profile.btnContinuePortrait!!.performClick() // profile sent to the receiver
        // After the profile is sent, the wizard moves to the CAN connection step. This wait allows
        // up to 20 000 ms for that.
        assertTrue(AsbRealApp.waitFor(20_000) { activity.wizardStep() is SteerReadyCanConnectionFragment })
        // The profile went to the receiver with the tractor model's CAN handshake.
        assertEquals(1, device.section("sr").optInt("steer_ctrl"))
        // The receiver reports the CAN link to the tractor (SR00): the wizard offers to go on.
        val proceed = activity.getString(R.string.common_continue)
        // Waits until the continue button is both visible and labelled with the resolved
        // common_continue string, which is how the wizard shows that the CAN link is up.
        assertTrue(AsbRealApp.waitFor(20_000) { activity.wizardContinue().let { it.isVisible && it.text == proceed } })
        activity.wizardContinue().performClick()
        // The last step is the connection-success diagram.
        assertTrue(AsbRealApp.waitFor { activity.wizardStep() is ConnectionSuccessDiagramFragment })
    }
}
