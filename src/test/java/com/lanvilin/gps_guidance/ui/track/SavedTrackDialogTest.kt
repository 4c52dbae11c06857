/*
 * Both tests insert a field, a task and one track into the database, open the saved tracks picker
 * for that field over the recording screen, and wait for its first row. One test picks the row and
 * checks that the picker closes and that the track's line is among the map's polylines. The other
 * opens the rename dialog from the row's menu, recreates the activity, and saves a new name.
 * openPicker, picker and firstRow run in that order: the picker must be added before it is looked
 * up, and rows exist only after loading and a manual layout.
 */
package com.lanvilin.gps_guidance.ui.track

import com.lanvilin.task_manager.AppProcess
import android.content.ContentUris
import android.content.ContentValues
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.alvorix.lanvilin.fragments.dialog.RenameDialog
import com.google.android.material.textfield.TextInputLayout
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.standin.StandInGoogleMap
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/**
 * Job 95: the saved tracks picker over the recording screen lists the field's tracks; the one
 * picked is drawn on the map as the route to follow.
 */
@RunWith(RobolectricTestRunner::class)
class SavedTrackDialogTest {

    /**
     * Coordinates are x = longitude, y = latitude. For example, (30.50, 50.40) is longitude 30.50,
     * latitude 50.40, and the map check relies on that order.
     */
    private val line = GeometryFactory().createLineString(arrayOf(Coordinate(30.50, 50.40), Coordinate(30.51, 50.40), Coordinate(30.51, 50.41)))

    /** A field with the track "Headland pass" on it, and the picker opened over the screen on that field. Returns the track's id. */
    private fun openPicker(activity: RecordTrackActivity): Long {
        val cr = activity.contentResolver
        val gf = GeometryFactory()
        // A JTS linear ring must be closed, so its last coordinate repeats the first.
        val outline = gf.createPolygon(gf.createLinearRing(arrayOf(Coordinate(30.49, 50.39), Coordinate(30.52, 50.39), Coordinate(30.52, 50.42), Coordinate(30.49, 50.39))), null)
        val fieldId = DBHelper.FIELD_DB_HELPER.insert(cr, FieldEntity().apply { name = "North field"; geometry = gf.createMultiPolygon(arrayOf(outline)) })
        // The task row's id is parsed from the URI the insert returns. The non-null assertion
        // fails the test if the insert returns null.
        val taskId = ContentUris.parseId(cr.insert(TABLES.TASK.uri, ContentValues().apply { put("task_name", "Seeding") })!!)
        val trackId = DBHelper.TRACK_DB_HELPER.insert(cr, TrackEntity().apply {
            name = "Headland pass"; this.fieldId = fieldId; this.taskId = taskId; track = line
            // endTime is 600 000 ms, or 10 minutes, after startTime.
            startTime = Date(1_700_000_000_000); endTime = Date(1_700_000_600_000)
        })

        SavedTrackDialog.newInstance(fieldId, -1L).show(activity.supportFragmentManager, null)
        // show only schedules the fragment transaction. Executing it now makes the picker findable
        // straight away.
        activity.supportFragmentManager.executePendingTransactions()
        return trackId
    }

    /**
     * single fails if the picker is missing or has been added twice.
     */
    private fun picker(activity: RecordTrackActivity) = activity.supportFragmentManager.fragments.filterIsInstance<SavedTrackDialog>().single()

    /** The picker's first row, once its tracks are loaded. */
    private fun firstRow(dialog: SavedTrackDialog): View {
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.rv_pick_list)
        val deadline = System.currentTimeMillis() + 5_000
        // Polls for up to 5 s, sleeping in real time and idling the main looper, until the adapter
        // has rows. When time runs out it falls through instead of throwing.
        while (list.adapter!!.itemCount == 0 && System.currentTimeMillis() < deadline) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        // Laying the list out by hand makes the RecyclerView create its child views, so
        // getChildAt(0) is the first row.
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        return list.getChildAt(0)
    }

    @Test
    fun pickedTrackIsShownOnTheMap() {
        AppProcess.recorders()
        val activity = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        openPicker(activity)
        val dialog = picker(activity)
        val row = firstRow(dialog)
        assertEquals("Headland pass", row.findViewById<TextView>(R.id.tv_track_name).text.toString())

        row.findViewById<View>(R.id.cv_track_row).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Picking a track removes the picker.
        assertTrue(!dialog.isAdded)
        // Polyline points become (longitude, latitude) pairs so they can be compared with the
        // track line's JTS (x, y) pairs.
        val drawn = StandInGoogleMap.last().polylines.map { p -> p.points.map { it.longitude to it.latitude } }
        assertTrue(drawn.toString(), drawn.contains(line.coordinates.map { it.x to it.y }))
    }

    /** The rename dialog opened from a track's menu stays through a turn of the device, and saving it then renames the track. */
    @Test
    fun trackRenamedWhenSavedAfterTheScreenIsTurned() {
        AppProcess.recorders()
        val screen = Robolectric.buildActivity(RecordTrackActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val trackId = openPicker(screen.get())
        firstRow(picker(screen.get())).findViewById<View>(R.id.iv_track_menu).performClick()
        // The picker's menu callback is invoked directly with a RoboMenuItem carrying the rename
        // id, rather than clicking the popup.
        picker(screen.get()).onMenuItemClick(RoboMenuItem(R.id.menu_rename))
        shadowOf(Looper.getMainLooper()).idle()

        // recreate tears the activity down and builds a new one, as turning the device does. The
        // picker and its rename dialog are then looked up in the new activity.
        val activity = screen.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = picker(activity)
        // Waits for the restored picker's rows to load before the rename is saved.
        firstRow(dialog)
        // The rename dialog is expected in the picker's child fragment manager under the tag
        // "rename dialog". The cast fails if it is not there.
        val rename = dialog.childFragmentManager.findFragmentByTag("rename dialog") as RenameDialog
        val field = rename.requireDialog().findViewById<TextInputLayout>(R.id.til_item_rename).editText!!
        field.setText("South pass")
        (rename.requireDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The track is read back by the id openPicker returned.
        assertEquals("South pass", DBHelper.TRACK_DB_HELPER.getEntity(activity.contentResolver, trackId).name)
    }

    @Before
    fun process() {
        AppProcess.start(signedIn = true)
    }

    @After
    fun stop() = stopKoin()
}
