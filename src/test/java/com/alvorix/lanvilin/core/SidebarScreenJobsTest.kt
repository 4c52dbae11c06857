/*
 * Robolectric tests of jobs reached from the sidebar of the fields screen and of its rate prompt.
 * Each test starts the app process, signs in against a SyncServerStub and grants permissions;
 * afterwards it clears the process-wide user, stops the stub and stops Koin. tapMenu opens the
 * drawer and finds a row by its label through rows, then clicks it. It closes the drawer itself
 * and waits for the next started activity that is not a permission request. The rate tests seed
 * three fields and open the screen twice before looking for the dialog.
 */
package com.alvorix.lanvilin.core

import com.lanvilin.task_manager.AppProcess
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.alvorix.lanvilin.AppCoreTestKit
import com.lanvilin.task_manager.AppProcess.app as context
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.helper.FieldDBHelper
import com.alvorix.lanvilin.dialogs.rate_us.RateUsDialog
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.gps_guidance.ui.settings.MainPreferencesActivity
import com.lanvilin.stubs.server.SyncServerStub
import com.lanvilin.task_manager.fields.FieldsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
class SidebarScreenJobsTest {

    private lateinit var server: SyncServerStub

    @Before
    fun setUp() {
        AppProcess.start()
        server = AppCoreTestKit.signedIn()
        shadowOf(context as Application).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun stop() {
        BaseSidebarActivity.crUser = null // the signed-in user is kept per process
        server.stop()
        stopKoin()
    }

    /**
     * Idles the main looper up to 60 times with 50 ms sleeps, about 3 s in all, so work on other
     * threads can post back. It returns early once until is true; with the default it always runs
     * all 60 rounds.
     */
    private fun idle(until: () -> Boolean = { false }) {
        repeat(60) {
            ShadowLooper.idleMainLooper()
            if (until()) return
            Thread.sleep(50)
        }
    }

    private fun fieldsScreen(): FieldsActivity {
        val activity = Robolectric.buildActivity(FieldsActivity::class.java).setup().get()
        idle()
        return activity
    }

    /** The drawer opened from the toolbar, a row tapped by its name; the drawer closes and hands on. */
    private fun tapMenu(activity: FieldsActivity, name: Int): Intent? {
        val drawer = activity.findViewById<DrawerLayout>(R.id.gps_drawer_layout)
        drawer.openDrawer(GravityCompat.START, false)
        idle()
        val text = activity.getString(name)
        // first throws if no row shows exactly this label text, so a changed string fails here.
        val row = rows(activity.findViewById(R.id.task_drawer)).first { it.findViewById<TextView>(R.id.tv_item_text).text == text }
        row.findViewById<View>(R.id.ll_sidebar_item).performClick()
        // The tap started the drawer's slide-out; Robolectric draws no frames, so end the slide as its last frame does.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START) && !drawer.isDrawerVisible(GravityCompat.END))
        drawer.closeDrawer(GravityCompat.START, false)
        var next: Intent? = null
        idle {
            // Permission-request intents are drained and skipped; if no other activity starts
            // within the idle rounds, next stays null.
            next = generateSequence { shadowOf(activity).nextStartedActivity }
                    .firstOrNull { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }
            next != null
        }
        return next
    }

    /**
     * A view whose own id is the sidebar item counts as one row. A group holding that id is
     * searched child by child, so a list of several rows yields each of them, where findViewById
     * alone would return only the first. If the children yield nothing the group itself is used.
     * Anything else contributes nothing.
     */
    private fun rows(root: View): List<View> = when {
        root.findViewById<View>(R.id.ll_sidebar_item) === root -> listOf(root)
        root is android.view.ViewGroup && root.findViewById<View>(R.id.ll_sidebar_item) != null && root.childCount > 0 ->
            (0 until root.childCount).flatMap { rows(root.getChildAt(it)) }.ifEmpty { listOf(root) }
        else -> emptyList()
    }

    /** Job 10: the sidebar of a sidebar screen lists the app's places; "Settings" opens the settings screen. */
    @Test
    fun sidebarSettingsRowOpensSettings() {
        val activity = fieldsScreen()

        val next = tapMenu(activity, R.string.common_settings)

        assertEquals(MainPreferencesActivity::class.java.name, next?.component?.className)
    }

    /** Job 12: "Feedback" in the sidebar opens a mail to support with the device info, and zips the database. */
    @Test
    fun feedbackRowMailsSupportAndZipsTheDatabase() {
        // Feedback writes its files under external folders; this makes them resolve inside this
        // test's storage.
        AppCoreTestKit.keepExternalStorage()
        val activity = fieldsScreen()

        val chooser = tapMenu(activity, R.string.feedback)

        assertEquals(Intent.ACTION_CHOOSER, chooser?.action)
        @Suppress("DEPRECATION")
        val mail = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.action)
        assertEquals(activity.getString(R.string.dialog_need_help_lanvilin_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.endsWith("Login farmer"))
        @Suppress("DEPRECATION")
        val streams = mail.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertTrue(streams.toString(), streams.any { it.lastPathSegment == "DeviceInfo.txt" })

        var zip: File? = null
        // The zip may appear after the chooser, so wait for a database_*.zip of nonzero size.
        idle {
            zip = File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH).listFiles { f -> f.name.startsWith("database_") && f.name.endsWith(".zip") }?.firstOrNull()
            zip != null && zip!!.length() > 0
        }
        assertNotNull("database zip", zip)
        // A nonzero size does not mean writing has ended; ZipFile needs the central directory at
        // the end of the file, so allow time for it.
        Thread.sleep(500)
        val entries = ZipFile(zip!!).use { z -> z.entries().toList().map { it.name } }
        assertTrue(entries.toString(), "lanvilin.db" in entries)
    }

    /** Job 11: back on the fields list with three fields, the rate prompt shows; "Rate" opens the store page and closes. */
    @Test
    fun ratePromptOpensTheStore() {
        // Three manual fields, each with the SQUARE outline, to meet the field count this prompt
        // test relies on.
        repeat(3) { FieldDBHelper.insert(context.contentResolver, "F$it", "", -1, FieldEntity.GeometrySource.MANUAL, SQUARE, -1) }
        fieldsScreen() // the user is loaded once a sidebar screen has been open
        // This second screen is expected to show the prompt, since the user is loaded only after
        // the first.
        val activity = fieldsScreen()
        // single fails unless exactly one RateUsDialog fragment is attached.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<RateUsDialog>().single()

        dialog.requireDialog().findViewById<View>(R.id.btn_rate).performClick()
        var next: Intent? = null
        idle {
            next = generateSequence { shadowOf(activity).nextStartedActivity }
                    .firstOrNull { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }
            next != null
        }

        assertEquals(Uri.parse("market://details?id=" + activity.packageName), next?.data)
        assertFalse(dialog.isAdded)
    }

    /** "No thanks" closes the prompt without the store, and the next visit within the delay does not ask again. */
    @Test
    fun declinedPromptStaysAwayOnTheNextVisit() {
        repeat(3) { FieldDBHelper.insert(context.contentResolver, "F$it", "", -1, FieldEntity.GeometrySource.MANUAL, SQUARE, -1) }
        fieldsScreen()
        val activity = fieldsScreen()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<RateUsDialog>().single()

        dialog.requireDialog().findViewById<View>(R.id.btn_no_thanks).performClick()
        idle()

        assertFalse(dialog.isAdded)
        // Every started intent is drained; none may be a VIEW, so the store was not opened.
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }.none { it.action == Intent.ACTION_VIEW })
        // A third fields screen in the same test is the next visit, and it must not attach a
        // RateUsDialog.
        assertTrue(fieldsScreen().supportFragmentManager.fragments.none { it is RateUsDialog })
    }

    companion object {
        /**
         * Four corners of a small rectangle, 0.01 degree on each side, used as the outline of
         * every seeded field.
         */
        val SQUARE = listOf(LatLng(50.0, 30.0), LatLng(50.0, 30.01), LatLng(50.01, 30.01), LatLng(50.01, 30.0))
    }
}
