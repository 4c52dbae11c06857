package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning

import com.lanvilin.task_manager.AppProcess
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.lanvilin.asb_connect.AsbRealApp
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.vehicle.warning.profile.ReselectVehicleClick
import com.lanvilin.asb_connect.presentation.machinery.vehicle.warning.profile.WrongProfileDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Job 127: the wrong-profile warning the track parameters show; "reselect" hands back to the vehicle choice. */
@RunWith(RobolectricTestRunner::class)
class WrongProfileWarningTest {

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
    fun reselectClosesTheWarningAndAsksForAnotherVehicle() {
        val host = AsbRealApp.hostActivity()
        var reselected = 0
        // As G NewTrackParamsFragment shows it for ErrorData.ShowProfileNoMachVehicleDialog.
        val dialog = WrongProfileDialog.newInstance(3, 5, "SV00000001")
        dialog.setReselectCallback(object : ReselectVehicleClick {
            override fun onReselectClick() {
                reselected++
            }
            override fun onVehicleSelect(vehicleId: Int) = Unit
        })
        dialog.show(host.supportFragmentManager, "WrongProfileDialog")
        AsbRealApp.idle()

        compose.onNodeWithText(host.getString(R.string.reselectVehicle), ignoreCase = true).performClick()
        AsbRealApp.idle()

        assertEquals(1, reselected)
        assertNull(host.supportFragmentManager.findFragmentByTag("WrongProfileDialog"))
    }
}
