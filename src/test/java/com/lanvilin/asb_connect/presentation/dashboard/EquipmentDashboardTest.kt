/*
 * Robolectric tests that drive the equipment dashboard activity through its real fragments, then
 * check what reaches the database, which activities get started and what a local device receives.
 * Each test starts the app process and the device service, seeds an organisation and devices
 * through AsbRealApp, and opens the dashboard. It then taps views found through view bindings and
 * polls with waitFor until the screen or the stored data catch up. Tests that talk to a device
 * point the client's devicePort at that device's HTTP port. In finally they close the device and
 * reset the port, because the port is one setting shared with every later test.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import com.lanvilin.task_manager.AppProcess
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.objects.response.OrganizationEntity
import com.lanvilin.asb_connect.AsbRealApp.currentScreen
import com.lanvilin.asb_connect.AsbRealApp.openDeviceEntry
import com.lanvilin.asb_connect.AsbRealApp.waitFor
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbConnectEquipmentSelectorBinding
import com.lanvilin.asb_connect.databinding.FragmentAsbDashboardBinding
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.asb_connect.presentation.equipment_selector.EquipmentSelectorFragment
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.device.AutosteerConnectionType
import com.lanvilin.domain.entity.device.ConnectionType
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.gps_guidance.GuidanceApp
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.gps_guidance.ui.device_connection.DeviceConnectionActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import com.lanvilin.asb_connect.AsbRealApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.lanvilin.asb_connect.databinding.DialogAsbVehicleSaveProfileBinding
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleCreateDetailsBinding
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleMainBinding
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleMeasurementsOffsetBinding
import com.lanvilin.asb_connect.databinding.FragmentSelectInstallationBinding
import com.lanvilin.asb_connect.presentation.machinery.installation.SelectInstallationFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.details.VehicleControllerPlacementFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.details.VehicleCreateDetailsFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.measurements.VehicleMeasurementsFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.measurements.VehicleOffsetFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.summary.SavePowersteerProfileDialog
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.summary.VehicleSummaryCompleteFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.summary.VehicleSummaryFragment
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDetailsUseCase
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.standin.SelrivelDeviceStandIn
import kotlinx.coroutines.Dispatchers

/** The equipment dashboard and the add-equipment wizard, as the sidebar starts them. */
@RunWith(RobolectricTestRunner::class)
class EquipmentDashboardTest {

    @Before
    fun start() {
        AppProcess.start()
        AsbRealApp.deviceService()
    }

    @After
    fun stop() {
        // Clears Koin's global container after each test. Every test resolves repositories and use
        // cases through GlobalContext, and Koin will not start again while one is still running.
        stopKoin()
    }

    /**
     * Opens the activity on the dashboard graph with the English locale extra and returns the
     * built activity. Assertions compare against this activity's getString results and against
     * English row labels.
     */
    private fun openDashboard(): AsbConnectActivity =
        AsbRealApp.launch(NavigationGraph.Dashboard, AsbConnectActivity.ACTIVITY_LOCALE to "en").get()

    /** Job 103: a saved receiver is listed on the dashboard the sidebar opens. */
    @Test
    fun savedReceiverIsListed() {
        AsbRealApp.mainOrganization()
        // The receiver is saved as inactive, so the dashboard is expected to list saved devices
        // and not only the one in use.
        AsbRealApp.save(AsbRealApp.receiver(active = false))

        val dashboard = openDashboard().currentScreen() as DevicesDashboardFragment
        val list = dashboard.requireView().findViewById<RecyclerView>(R.id.erv_recycler_view)
        assertTrue(waitFor { list.adapter?.itemCount == 1 })
        assertEquals(View.VISIBLE, list.visibility)
        // With a row present, the empty-state text is INVISIBLE rather than GONE, so it still
        // keeps its space in the layout.
        assertEquals(View.INVISIBLE, dashboard.requireView().findViewById<View>(R.id.tv_no_equipment).visibility)
    }

    /**
     * Job 114: the active power steer's vehicle row -> a saved vehicle -> create profile -> the installation wizard
     * (details, controller placement, measurements, offsets, summary) saves the profile and sends it to the receiver.
     */
    @Test
    fun installationWizardSavesTheProfileAndSendsIt() {
        val device = SelrivelDeviceStandIn(deviceId = "SV00000114", nmeaPort = 5555)
        try {
            // The receiver's ECU firmware (its status answer).
            device.section("ECU").put("fw_version", "1.4.14+REL").put("status", 0)
            // Redirects the device client to this device's HTTP port. The finally block puts it
            // back, because the port is a single shared setting.
            SelrivelClient.devicePort = device.httpPort
            AsbRealApp.mainOrganization()
            // The receiver is saved under the device's id, so the saved entry and the running
            // device share one serial.
            AsbRealApp.save(AsbRealApp.receiver(serial = device.deviceId))
            // Lengths are stored in centimetres. The wheel base of 270 is what the final assertion
            // expects to reach the device as 2.7, that is 270 / 100 metres.
            val vehicle = VehicleDetailsEntity.empty(VehicleType.VEHICLE, LengthUnits.CENTIMETERS)
                .copy(name = "Fendt 724", brand = "Fendt", model = "724 Vario", wheelBase = 270.0, coverageWidth = 190.0, averageWheelAngle = 35.0)
            // Saved through the use case on the IO dispatcher before the activity opens, so the
            // installation screen can list it. getOrThrow turns a failed save into a failed test.
            runBlocking(Dispatchers.IO) { GlobalContext.get().get<UpsertVehicleDetailsUseCase>()(vehicle).getOrThrow() }
            val activity = openDashboard()
            // Opens the receiver's entry by the label of its selected-vehicle item. The screen
            // this leads to is cast to SelectInstallationFragment just below.
            activity.openDeviceEntry(device, activity.getString(R.string.asb_my_equipment_selected_vehicle))
            val select = FragmentSelectInstallationBinding.bind((activity.currentScreen() as SelectInstallationFragment).requireView())
            assertTrue(waitFor { AsbRealApp.tapRow(select.rvVehicles, "Fendt 724") })
            assertTrue(waitFor { select.btnCreateProfile!!.isEnabled })
            select.btnCreateProfile!!.performClick()
            val wizard = activity.currentScreen() as MainVehicleFragment
            val next = FragmentAsbVehicleMainBinding.bind(wizard.requireView()).btnContinue
            // Returns the wizard's current step. After AsbRealApp.idle, it reads the primary
            // navigation fragment of the nested NavHostFragment, which the navigation library sets
            // to the destination on screen. Because it is called inside waitFor, each poll looks
            // again after pending work has run.
            fun step(): Fragment? {
                AsbRealApp.idle()
                val host = wizard.childFragmentManager.findFragmentById(R.id.fcv_vehicle_main_nav_host_controller) as NavHostFragment
                return host.childFragmentManager.primaryNavigationFragment
            }
            assertTrue(waitFor { step() is VehicleCreateDetailsFragment })
            // The vehicle's details, as saved.
            val details = FragmentAsbVehicleCreateDetailsBinding.bind(step()!!.requireView())
            // A model field filled from the saved vehicle shows that the form loaded the stored
            // details rather than an empty form.
            assertTrue(waitFor { details.etModel.text.toString() == "724 Vario" })
            next.performClick()
            // On the roof, as the wizard proposes.
            assertTrue("${step()}", waitFor { step() is VehicleControllerPlacementFragment })
            next.performClick()
            // Wheel base, coverage width and wheel angle as saved with the vehicle; the receiver's height as proposed.
            repeat(4) {
                // All four measurement pages use one fragment class, so each round waits for
                // continue to become enabled rather than for a new class. Three values come from
                // the saved vehicle and the fourth is the receiver height.
                assertTrue("${step()}", waitFor { step() is VehicleMeasurementsFragment && next.isEnabled })
                next.performClick()
            }
            // Left/right, then front/back: the receiver sits in the centre.
            repeat(2) {
                assertTrue("${step()}", waitFor { step() is VehicleOffsetFragment })
                val offset = FragmentAsbVehicleMeasurementsOffsetBinding.bind(step()!!.requireView())
                // imCenter picks the centre position, and idle runs any pending work before
                // continue is pressed.
                offset.imCenter.performClick()
                AsbRealApp.idle()
                next.performClick()
            }
            assertTrue("${step()}", waitFor { step() is VehicleSummaryFragment })
            next.performClick()
            AsbRealApp.idle()
            // Continue on the summary opens the save dialog as a child of the summary fragment.
            // single() fails the test if there is no such dialog or more than one.
            val save = step()!!.childFragmentManager.fragments.filterIsInstance<SavePowersteerProfileDialog>().single()
            val saveBinding = DialogAsbVehicleSaveProfileBinding.bind(save.requireView())
            saveBinding.etProfileName.setText("Fendt roof")
            saveBinding.btnSaveProfile.performClick()

            // Completion after saving is given a larger waitFor limit, 20_000, than the calls that
            // pass no limit.
            assertTrue(waitFor(20_000) { step() is VehicleSummaryCompleteFragment })
            val saved = runBlocking(Dispatchers.IO) {
                val installations = GlobalContext.get().get<ASBInstallationRepository>()
                // Reads back the active installation of the vehicle found by name. single fails if
                // the name matches no vehicle or several.
                installations.getActiveASBInstallationEntity(installations.getVehicles().single { it.name == "Fendt 724" }.id)
            }
            assertEquals("Fendt roof", saved.profileName)
            // "Set up the parameters on the power steer?" -> set up: the vehicle's wheel base reaches it, in metres.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_yes).performClick()
            // The device's ECU section is polled until wheel_base holds 2.7, which is the 270 cm
            // wheel base converted to metres.
            assertTrue(waitFor(20_000) { device.section("ECU").optDouble("wheel_base") == 2.7 })
        } finally {
            // Closes the device and restores the client's port to 8888 even when an assertion
            // fails, so later tests are not left on this device's port.
            device.close()
            SelrivelClient.devicePort = 8888
        }
    }

    /** Job 114: a combine has no controller placement step, so back on its wheel base returns to its details. */
    @Test
    fun combineGoesBackFromWheelBaseToItsDetails() {
        val device = SelrivelDeviceStandIn(deviceId = "SV00000115", nmeaPort = 5555)
        try {
            device.section("ECU").put("fw_version", "1.4.14+REL").put("status", 0)
            SelrivelClient.devicePort = device.httpPort
            AsbRealApp.mainOrganization()
            AsbRealApp.save(AsbRealApp.receiver(serial = device.deviceId))
            // A COMBINE has no controller placement step, so continue on its details goes straight
            // to the measurements.
            val combine = VehicleDetailsEntity.empty(VehicleType.COMBINE, LengthUnits.CENTIMETERS)
                .copy(name = "Lexion 770", brand = "Claas", model = "Lexion", wheelBase = 380.0, coverageWidth = 300.0, averageWheelAngle = 35.0)
            runBlocking(Dispatchers.IO) { GlobalContext.get().get<UpsertVehicleDetailsUseCase>()(combine).getOrThrow() }
            val activity = openDashboard()
            activity.openDeviceEntry(device, activity.getString(R.string.asb_my_equipment_selected_vehicle))
            val select = FragmentSelectInstallationBinding.bind((activity.currentScreen() as SelectInstallationFragment).requireView())
            assertTrue(waitFor { AsbRealApp.tapRow(select.rvVehicles, "Lexion 770") })
            assertTrue(waitFor { select.btnCreateProfile!!.isEnabled })
            select.btnCreateProfile!!.performClick()
            val wizard = activity.currentScreen() as MainVehicleFragment
            val buttons = FragmentAsbVehicleMainBinding.bind(wizard.requireView())
            fun step(): Fragment? {
                AsbRealApp.idle()
                val host = wizard.childFragmentManager.findFragmentById(R.id.fcv_vehicle_main_nav_host_controller) as NavHostFragment
                return host.childFragmentManager.primaryNavigationFragment
            }
            assertTrue(waitFor { step() is VehicleCreateDetailsFragment })
            val details = FragmentAsbVehicleCreateDetailsBinding.bind(step()!!.requireView())
            assertTrue(waitFor { details.etModel.text.toString() == "Lexion" })
            buttons.btnContinue.performClick()
            assertTrue("${step()}", waitFor { step() is VehicleMeasurementsFragment })
            // btnGoBack is nullable in the binding. Going back from the first measurement page
            // must stay inside MainVehicleFragment and land on details, not leave the wizard; the
            // next line checks both conditions.
            buttons.btnGoBack!!.performClick()
            assertTrue("${step()}", waitFor { activity.currentScreen() is MainVehicleFragment && step() is VehicleCreateDetailsFragment })
        } finally {
            device.close()
            SelrivelClient.devicePort = 8888
        }
    }

    /** Job 104: add equipment -> L1 receiver -> continue hands over to the app's L1 device screen. */
    @Test
    fun l1ReceiverIsHandedToTheDeviceConnectionScreen() {
        val activity = openDashboard()
        val dashboard = activity.currentScreen() as DevicesDashboardFragment
        FragmentAsbDashboardBinding.bind(dashboard.requireView()).btnAddEquipment!!.performClick()
        val selector = activity.currentScreen() as EquipmentSelectorFragment
        val binding = FragmentAsbConnectEquipmentSelectorBinding.bind(selector.requireView())
        val list = binding.ervRecyclerView
        // One row per EquipmentType value is expected, so a row's position equals the enum's
        // ordinal and L1 sits at EquipmentType.L1.ordinal.
        assertTrue(waitFor { (list.adapter?.itemCount ?: 0) == EquipmentType.values().size })
        // RecyclerView lays out only rows near the visible area. Scrolling first lets
        // findViewByPosition return the L1 row instead of null.
        list.scrollToPosition(EquipmentType.L1.ordinal)
        AsbRealApp.idle()
        // The click goes to cl_main_view inside the row, which is the view that takes the
        // selection.
        list.layoutManager!!.findViewByPosition(EquipmentType.L1.ordinal)!!.findViewById<View>(R.id.cl_main_view).performClick()
        AsbRealApp.idle()
        binding.btnContinue.performClick()
        AsbRealApp.idle()

        // Robolectric records the intent of the activity that was started. Its component and its
        // FRAGMENT_KEY extra show which screen of DeviceConnectionActivity opens.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DeviceConnectionActivity::class.java.name, next.component?.className)
        assertEquals(EquipmentSelectorFragment.L1_SELECT_FRAGMENT, next.getStringExtra(DeviceConnectionActivity.FRAGMENT_KEY))
    }

    /** Job 104: the phone's own GPS chosen in the add-equipment wizard disconnects the receiver in use, not the first saved device. */
    @Test
    fun internalGpsDisconnectsTheReceiverInUse() {
        val device = SelrivelDeviceStandIn(deviceId = "SV00000104", nmeaPort = 5555)
        try {
            // An autosteer ECU saved before the receiver and not in use.
            AsbRealApp.mainOrganization()
            // The ECU is saved first and is not active, so a choice based on save order would pick
            // it. The receiver connected below is the one in use.
            AsbRealApp.save(
                DeviceEntity.AutoSteerEcu(
                    isActiveDevice = false,
                    controllerEntity = ControllerEntity(
                        serialNumber = "EC00000104", endpoint = Endpoint("127.0.0.1"),
                        providerType = EquipmentProviderType.AUTOSTEER, connectionType = ConnectionType.WIFI,
                    ),
                    connectionType = AutosteerConnectionType.WI_FI,
                ),
            )
            // Connects the device as the active receiver and keeps the returned service so its
            // controllers can be watched.
            val service = GuidanceApp.connectActiveAsb(device)

            AsbRealApp.openWizard(EquipmentType.INTERNAL_GPS)

            // The receiver counts as disconnected once the service no longer returns a controller
            // for its id.
            assertTrue(waitFor(20_000) { service.getControllerById(device.deviceId) == null })
        } finally {
            device.close()
            SelrivelClient.devicePort = 8888
        }
    }
}
