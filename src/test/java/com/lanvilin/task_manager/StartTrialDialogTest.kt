/*
 * Opens the old subscription screen for a signed-in, unpaid account after refreshing packages. It
 * waits until the trial button shows and checks the four prices and the 60-month label. It then
 * uses the trial dialog twice: once going back, where no toast may appear, and once trying the
 * trial, where the server's refusal must show in a toast. Every wait runs the main looper through
 * AppProcess.waitFor.
 */
package com.lanvilin.task_manager

import android.view.View
import com.alvorix.lanvilin.AppCoreTestKit
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ServicePackagesUpdate
import com.lanvilin.stubs.server.SyncServerStub
import com.lanvilin.task_manager.billing.ui.StartTrialDialogFragment
import com.lanvilin.task_manager.billing.ui.SubscriptionPackageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Job 64 (old subscription screen): for an unpaid account it shows the four packages and offers the trial; in the
 * start-trial dialog "go back" only closes it, "try trial" asks the billing server, which refuses, and the refusal shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartTrialDialogTest {

    private lateinit var server: SyncServerStub

    @Before
    fun start() {
        AppProcess.start(mainProcess = true)
        server = AppCoreTestKit.signedIn()
        // Fetches the packages once before the screen opens.
        ServicePackagesUpdate.update(AppProcess.app) // as each start of a signed-in user does
    }

    @After
    fun stop() {
        server.stop()
        stopKoin()
    }

    @Test
    fun trialIsOfferedAndTheServerRefusesIt() {
        val activity = Robolectric.buildActivity(SubscriptionPackageActivity::class.java).setup().get()
        // The button is looked up again on each call, because the fragment's view may not exist
        // yet or may be rebuilt.
        val trial = { activity.fragment.requireView().findViewById<View>(R.id.btn_try_trial) }
        assertTrue(AppProcess.waitFor { activity.fragment.view != null && trial().visibility == View.VISIBLE })
        // texts lays the view out at 1080 x 4000 and collects only visible, non-empty TextViews.
        val shown = AppProcess.texts(activity.fragment.requireView())
        assertTrue(shown.toString(), shown.containsAll(listOf("0€", "50€", "200€", "800€", activity.getString(R.string.months_60))))

        // The dialog is found by its tag in the fragment's child manager, which returns null once
        // it is dismissed.
        val dialog = { activity.fragment.childFragmentManager.findFragmentByTag(StartTrialDialogFragment.TAG) as StartTrialDialogFragment? }
        // Opens the dialog, waits for its view, presses the button, then waits until the dialog is
        // gone.
        fun pick(button: Int) {
            trial().performClick()
            assertTrue(AppProcess.waitFor { dialog()?.view != null })
            dialog()!!.requireView().findViewById<View>(button).performClick()
            assertTrue(AppProcess.waitFor { dialog() == null })
        }
        pick(R.id.btn_go_back)
        // Going back must not reach the server, so no toast appears.
        assertEquals(null, ShadowToast.getLatestToast())

        pick(R.id.btn_try_trial)
        assertTrue(AppProcess.waitFor { ShadowToast.getLatestToast() != null })
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("trial not available"))
    }
}
