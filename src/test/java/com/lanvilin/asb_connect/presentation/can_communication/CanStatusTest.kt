package com.lanvilin.asb_connect.presentation.can_communication

import com.lanvilin.task_manager.AppProcess
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import androidx.navigation.fragment.NavHostFragment
import com.lanvilin.asb_connect.AsbRealApp.currentScreen
import com.lanvilin.asb_connect.AsbRealApp
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardFragmentDirections
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Job 125: the CAN status screen the dashboard opens for a steer-ready receiver (ShowCanCommunication). */
@RunWith(RobolectricTestRunner::class)
class CanStatusTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun start() {
        AppProcess.start()
        AsbRealApp.deviceService()
    }

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun statusScreenShowsTheReceiverAndVehicle() {
        val activity = AsbRealApp.openDashboard()
        val host = activity.supportFragmentManager.findFragmentById(R.id.fcv_parent_host_fragment) as NavHostFragment
        host.navController.navigate(DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToCanCommunicationFragment("SR00000077", "John Deere 6R"))
        assertTrue(activity.currentScreen() is CanCommunicationFragment)
        compose.onNodeWithText("SR00000077", substring = true).assertIsDisplayed()
        compose.onNodeWithText("John Deere 6R", substring = true).assertIsDisplayed()
    }
}
