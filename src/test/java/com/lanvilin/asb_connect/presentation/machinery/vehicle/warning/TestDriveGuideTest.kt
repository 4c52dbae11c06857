/*
 * Opens the dashboard, navigates its host's controller to the test-drive graph, and clicks through
 * tutorial, overview and safety note in that order. Before each click it casts the current screen,
 * so the test fails at the first step that leads anywhere else. The final confirm must end the
 * activity, which isFinishing checks after idle.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning

import com.lanvilin.task_manager.AppProcess
import androidx.navigation.fragment.NavHostFragment
import com.lanvilin.asb_connect.AsbRealApp.currentScreen
import com.lanvilin.asb_connect.AsbRealApp.idle
import com.lanvilin.asb_connect.AsbRealApp
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbTestDriveOverviewBinding
import com.lanvilin.asb_connect.databinding.FragmentAsbTestDriveSafetyNoteBinding
import com.lanvilin.asb_connect.databinding.FragmentAsbTestDriveTutorialBinding
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Job 122: the test-drive guide (tutorial -> overview -> safety note), as the calibration screens open it. */
@RunWith(RobolectricTestRunner::class)
class TestDriveGuideTest {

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
    fun guideWalksToTheSafetyNoteAndEnds() {
        val activity = AsbRealApp.openDashboard()
        // Where BearingCalibrationSuccessFragment's "test drive" action leads.
        val host = activity.supportFragmentManager.findFragmentById(R.id.fcv_parent_host_fragment) as NavHostFragment
        // Navigating to a graph id opens that graph's start destination, which the next line
        // expects to be the tutorial.
        host.navController.navigate(R.id.test_drive_graph)
        val tutorial = activity.currentScreen() as TestDriveTutorialFragment
        FragmentAsbTestDriveTutorialBinding.bind(tutorial.requireView()).btnContinue.performClick()
        val overview = activity.currentScreen() as TestDriveOverviewFragment
        FragmentAsbTestDriveOverviewBinding.bind(overview.requireView()).btnConfirm.performClick()
        val note = activity.currentScreen() as TestDriveSafetyNoteFragment
        FragmentAsbTestDriveSafetyNoteBinding.bind(note.requireView()).btnConfirm.performClick()
        // Lets pending work from the last click run before the activity's state is read.
        idle()
        assertTrue(activity.isFinishing)
    }
}
