/*
 * Checks the subscription info dialog inside a bare FragmentActivity. Tapping the mail text must
 * start a chooser that wraps an ACTION_SENDTO mail to the help address held in resources, and the
 * got-it button must remove the dialog's fragment. The test registers a resolver for chooser
 * intents, shows the dialog, runs the main looper so the dialog is attached, and then finds its
 * views through the dialog window's decor view.
 */
package com.lanvilin.task_manager.billing

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.alvorix.lanvilin.R
import com.lanvilin.task_manager.billing.ui.TafeSubscriptionInfoDialog
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Job 65: the Tafe subscription info dialog sends the user to mail the help desk, and "got it" closes it. */
@RunWith(RobolectricTestRunner::class)
class TafeSubscriptionInfoDialogTest {

    @After
    fun stop() { stopKoin() }

    @Test
    fun mailLinkOpensTheMailChooserAndGotItCloses() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set before setup(), so the dialog's layout inflates under the app theme and
        // not the activity's default one.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        // The device's system chooser, which answers every chooser intent.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "android"; name = "com.android.internal.app.ChooserActivity" }
        })
        val dialog = TafeSubscriptionInfoDialog()
        dialog.show(activity.supportFragmentManager, "tafe")
        // show() only queues the fragment transaction, so the looper must run before
        // requireDialog() has a window to search.
        ShadowLooper.idleMainLooper()
        val window = dialog.requireDialog().window!!.decorView

        window.findViewById<View>(R.id.tv_tafe_mail).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertArrayEquals(arrayOf(activity.getString(R.string.dialog_need_help_lanvilin_email)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))

        window.findViewById<View>(R.id.btn_subscription_got_it).performClick()
        ShadowLooper.idleMainLooper()
        // No fragment under the "tafe" tag means the dismissal went through once the looper ran.
        assertNull(activity.supportFragmentManager.findFragmentByTag("tafe"))
    }
}
