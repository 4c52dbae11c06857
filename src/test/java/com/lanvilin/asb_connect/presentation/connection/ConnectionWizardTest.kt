package com.lanvilin.asb_connect.presentation.connection

import androidx.core.view.isVisible
import com.lanvilin.asb_connect.AsbConnectTestApp
import com.lanvilin.asb_connect.AsbRealApp
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.AsbRealApp.wizardContinue
import com.lanvilin.asb_connect.AsbRealApp.wizardStep
import com.lanvilin.asb_connect.presentation.internet_connection.connectivity.InternetConnectionCheckFragment
import com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup.TurnOnHotspotFragment
import com.lanvilin.asb_connect.presentation.internet_connection.internet_source.InternetSourceFragment
import com.lanvilin.domain.entity.device.EquipmentType
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The add-equipment wizard's steps (ConnectionFragment), walked as the user does. */
@RunWith(RobolectricTestRunner::class)
class ConnectionWizardTest {

    @Before
    fun start() {
        AsbRealApp.processStart()
        AsbRealApp.deviceService()
    }

    @After
    fun stop() {
        stopKoin()
    }

    /** Job 105: internet from this phone -> turn on the hotspot -> the internet check runs to a result. */
    @Test
    fun internetSetupReachesTheConnectionCheck() {
        val activity = AsbRealApp.openWizard(EquipmentType.L2)
        assertTrue(activity.wizardStep() is InternetSourceFragment)
        activity.wizardContinue().performClick()
        assertTrue(activity.wizardStep() is TurnOnHotspotFragment)
        activity.wizardContinue().performClick()
        assertTrue(activity.wizardStep() is InternetConnectionCheckFragment)
        val button = activity.wizardContinue()
        // The check looks at the network, waits 2 s and pings; the button shows once it has a result.
        AsbRealApp.advance(3_000)
        val results = listOf(R.string.connect_l2, R.string.common_try_again).map { activity.getString(it) }
        assertTrue(AsbConnectTestApp.waitFor(30_000) { button.isVisible && button.text in results })
    }
}
