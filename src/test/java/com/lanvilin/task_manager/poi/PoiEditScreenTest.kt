/*
 * Covers the POI editor opened with lat and lon extras. Saving a named point stores it at those
 * coordinates. A point first stored by the attachment panel still refuses a name already taken.
 * The coordinates dialog shows a tiny longitude as text that parses back to the same value. Each
 * test pauses a second after setup, edits the name field and clicks the toolbar save item; a
 * finishing activity shows the save went through, and one still open shows it was refused.
 */
package com.lanvilin.task_manager.poi

import org.robolectric.shadows.ShadowLooper
import com.lanvilin.task_manager.dialogs.LatLonEditDialog
import android.view.View
import com.lanvilin.task_manager.AppProcess
import android.content.Intent
import android.widget.EditText
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.helper.entities.PoiDBHelper
import com.lanvilin.task_manager.RecordKeepingTestApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 58: a point of interest placed on the map and named in the POI editor is stored where it was placed. */
@RunWith(RobolectricTestRunner::class)
class PoiEditScreenTest {

    @Before
    fun start() {
        AppProcess.start(signedIn = true, mainProcess = true)
    }

    @After
    fun stop() { stopKoin() }

    @Test
    fun newPoiIsSaved() {
        RecordKeepingTestApp.signedIn()
        val intent = Intent(AppProcess.app, PoiEditActivity::class.java)
            .putExtra("lat", 50.0004).putExtra("lon", 30.0007)
        val activity = Robolectric.buildActivity(PoiEditActivity::class.java, intent).setup().get()
        // The condition never holds, so the call only pauses for the editor's loading.
        AppProcess.waitFor(1_000) { false }

        // The editor must still be open before saving, so the finishing check after the click can
        // be credited to the save.
        assertFalse(activity.isFinishing)
        activity.findViewById<EditText>(R.id.et_name).setText("Stone by the gate")
        shadowOf(activity).clickMenuItem(R.id.menu_save)

        assertTrue(activity.isFinishing)
        // single fails unless exactly one point has this name, so a double insert fails here as
        // well.
        val poi = PoiDBHelper.POI_DB_HELPER.getEntityList(activity.contentResolver).single { it.name == "Stone by the gate" }
        // JTS points hold longitude in x and latitude in y.
        assertEquals(50.0004, poi.point.y, 1e-7)
        assertEquals(30.0007, poi.point.x, 1e-7)
    }

    /** A new point stored by the attachment panel still refuses a name another point has. */
    @Test
    fun pointStoredForAnAttachmentKeepsTheNameCheck() {
        RecordKeepingTestApp.signedIn()
        // A first point is saved under the name that the second editor later tries to reuse.
        val gate = Robolectric.buildActivity(PoiEditActivity::class.java, Intent(AppProcess.app, PoiEditActivity::class.java)
            .putExtra("lat", 50.0004).putExtra("lon", 30.0007)).setup().get()
        AppProcess.waitFor(1_000) { false }
        gate.findViewById<EditText>(R.id.et_name).setText("Stone by the gate")
        shadowOf(gate).clickMenuItem(R.id.menu_save)
        assertTrue(gate.isFinishing)

        val intent = Intent(AppProcess.app, PoiEditActivity::class.java)
            .putExtra("lat", 50.0010).putExtra("lon", 30.0012)
        val activity = Robolectric.buildActivity(PoiEditActivity::class.java, intent).setup().get()
        AppProcess.waitFor(1_000) { false }
        activity.findViewById<EditText>(R.id.et_name).setText("Old well")
        // Attaching a file to a new point stores the point first (PoiEditFragment.onBeforeAttache).
        val form = activity.supportFragmentManager.findFragmentByTag("PoiEditFragment")!!
        // At this click the name field holds the new name, so the row stored for the attachment is
        // the one the final sorted list expects.
        form.childFragmentManager.findFragmentById(R.id.attache_fragment)!!.requireView()
            .findViewById<View>(R.id.ll_attach_file).performClick()
        // Switching to the taken name and saving must be refused: the editor stays open and each
        // name is stored once.
        activity.findViewById<EditText>(R.id.et_name).setText("Stone by the gate")
        shadowOf(activity).clickMenuItem(R.id.menu_save)

        assertFalse(activity.isFinishing)
        val names = PoiDBHelper.POI_DB_HELPER.getEntityList(activity.contentResolver).map { it.name }
        // Sorting makes the check independent of the order in which the provider returns rows.
        assertEquals(listOf("Old well", "Stone by the gate"), names.sorted())
    }

    /** The coordinates dialog shows a longitude near 0 as typed, not cut from its E-notation. */
    @Test
    fun coordinatesDialogKeepsASmallLongitude() {
        RecordKeepingTestApp.signedIn()
        // A longitude of -0.00005 is below 10^-3 in magnitude, so Double.toString renders it in
        // E-notation as -5.0E-5.
        val intent = Intent(AppProcess.app, PoiEditActivity::class.java)
            .putExtra("lat", 51.4779).putExtra("lon", -0.00005)
        val activity = Robolectric.buildActivity(PoiEditActivity::class.java, intent).setup().get()
        AppProcess.waitFor(1_000) { false }

        val dialog = LatLonEditDialog.newInstance(51.4779, -0.00005)
        // The dialog lives in the platform fragment manager, so pending transactions are run and
        // the main looper drained before its views are read.
        dialog.show(activity.fragmentManager, null)
        activity.fragmentManager.executePendingTransactions()
        ShadowLooper.idleMainLooper()

        val lon = dialog.dialog!!.findViewById<EditText>(R.id.et_longitude).text.toString()
        // Parsing the text back and comparing within 1e-9 catches a mantissa-only string such as
        // "-5.0", which would be off by about 5.
        assertEquals(-0.00005, lon.toDouble(), 1e-9)
        assertEquals(51.4779, dialog.dialog!!.findViewById<EditText>(R.id.et_latitude).text.toString().toDouble(), 1e-9)
    }
}
