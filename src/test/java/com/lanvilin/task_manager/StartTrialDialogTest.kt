package com.lanvilin.task_manager

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.alvorix.lanvilin.R
import com.lanvilin.task_manager.billing.ui.StartTrialDialogFragment
import com.lanvilin.task_manager.billing.ui.TrialClickCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.junit.After
import org.koin.core.context.stopKoin

/** Job 64 (old subscription screen): the start-trial dialog reports "try trial" once and closes; "go back" only closes. */
@RunWith(RobolectricTestRunner::class)
class StartTrialDialogTest {

    private fun showDialog(onTrial: () -> Unit): Pair<FragmentActivity, StartTrialDialogFragment> {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val dialog = StartTrialDialogFragment(object : TrialClickCallback {
            override fun onStartTrialClick() = onTrial()
        })
        dialog.show(activity.supportFragmentManager, StartTrialDialogFragment.TAG)
        activity.supportFragmentManager.executePendingTransactions()
        ShadowLooper.idleMainLooper()
        return activity to dialog
    }

    @Test
    fun tryTrialStartsTheTrialAndCloses() {
        var trials = 0
        val (activity, dialog) = showDialog { trials++ }

        dialog.requireView().findViewById<View>(R.id.btn_try_trial).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(1, trials)
        assertNull(activity.supportFragmentManager.findFragmentByTag(StartTrialDialogFragment.TAG))
    }

    @Test
    fun goBackClosesWithoutTrial() {
        var trials = 0
        val (activity, dialog) = showDialog { trials++ }

        dialog.requireView().findViewById<View>(R.id.btn_go_back).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(0, trials)
        assertNull(activity.supportFragmentManager.findFragmentByTag(StartTrialDialogFragment.TAG))
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    fun stopAppKoin() = stopKoin()
}
