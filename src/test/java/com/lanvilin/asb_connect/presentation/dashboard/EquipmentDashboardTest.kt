package com.lanvilin.asb_connect.presentation.dashboard

import com.lanvilin.task_manager.AppProcess
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.objects.response.OrganizationEntity
import com.lanvilin.asb_connect.AsbRealApp.currentScreen
import com.lanvilin.asb_connect.AsbRealApp.waitFor
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbConnectEquipmentSelectorBinding
import com.lanvilin.asb_connect.databinding.FragmentAsbDashboardBinding
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.asb_connect.presentation.equipment_selector.EquipmentSelectorFragment
import com.lanvilin.domain.entity.device.EquipmentType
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
        stopKoin()
    }

    private fun openDashboard(): AsbConnectActivity =
        AsbRealApp.launch(NavigationGraph.Dashboard, AsbConnectActivity.ACTIVITY_LOCALE to "en").get()

    /** Job 103: a saved receiver is listed on the dashboard the sidebar opens. */
    @Test
    fun savedReceiverIsListed() {
        AsbRealApp.mainOrganization()
        AsbRealApp.save(AsbRealApp.receiver(active = false))

        val dashboard = openDashboard().currentScreen() as DevicesDashboardFragment
        val list = dashboard.requireView().findViewById<RecyclerView>(R.id.erv_recycler_view)
        assertTrue(waitFor { list.adapter?.itemCount == 1 })
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.INVISIBLE, dashboard.requireView().findViewById<View>(R.id.tv_no_equipment).visibility)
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
        assertTrue(waitFor { (list.adapter?.itemCount ?: 0) == EquipmentType.values().size })
        list.scrollToPosition(EquipmentType.L1.ordinal)
        AsbRealApp.idle()
        list.layoutManager!!.findViewByPosition(EquipmentType.L1.ordinal)!!.findViewById<View>(R.id.cl_main_view).performClick()
        AsbRealApp.idle()
        binding.btnContinue.performClick()
        AsbRealApp.idle()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DeviceConnectionActivity::class.java.name, next.component?.className)
        assertEquals(EquipmentSelectorFragment.L1_SELECT_FRAGMENT, next.getStringExtra(DeviceConnectionActivity.FRAGMENT_KEY))
    }
}
