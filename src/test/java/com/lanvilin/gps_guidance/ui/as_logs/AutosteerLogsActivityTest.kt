/*
 * Checks the autosteer logs screen against files placed in the app's external files folder. With a
 * log file and an unrelated file present, it lists only the log with its size and closes on OK.
 * With no folder, it shows a not-found message. Both cases are read through the single text view
 * the screen fills.
 */
package com.lanvilin.gps_guidance.ui.as_logs

import com.lanvilin.task_manager.AppProcess
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.alvorix.lanvilin.R
import java.io.File
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 100: the autosteer logs screen lists the Autosteer_* files of <extFiles>/lanviLin with their size. */
@RunWith(RobolectricTestRunner::class)
class AutosteerLogsActivityTest {

    @Test
    fun listsOnlyAutosteerLogFiles() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val dir = File(app.getExternalFilesDir(null), "lanviLin").apply { mkdirs() }
        // 2048 bytes are written so the listed size comes out as 2Kb, that is 2048 / 1024. Each
        // entry is expected as name, tab, asterisk, tab, size and newline.
        File(dir, "Autosteer_2026_12_15.log").writeBytes(ByteArray(2048))
        File(dir, "other.txt").writeText("x")

        val activity = Robolectric.buildActivity(AutosteerLogsActivity::class.java).setup().get()
        val text = activity.findViewById<TextView>(R.id.tv_data).text.toString()

        assertTrue(text, text.startsWith("Autosteer_2026_12_15.log\t*\t"))
        assertTrue(text, text.contains("\t*\t2Kb\n"))
        assertFalse(text.contains("other.txt"))

        activity.findViewById<android.view.View>(R.id.btn_ok).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun noFolderSaysSo() {
        // This test creates no folder before launching the screen.
        val activity = Robolectric.buildActivity(AutosteerLogsActivity::class.java).setup().get()
        val text = activity.findViewById<TextView>(R.id.tv_data).text.toString()
        assertTrue(text, text.startsWith("CAN'T FIND LOGS FOLDER "))
    }

    /**
     * Runs before each test even though it sits at the end of the class, so the screen always
     * starts in a signed-in process.
     */
    @Before
    fun process() {
        AppProcess.start(signedIn = true)
    }

    @After
    fun stop() = stopKoin()
}
