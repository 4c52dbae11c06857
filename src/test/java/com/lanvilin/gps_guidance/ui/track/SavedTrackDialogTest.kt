package com.lanvilin.gps_guidance.ui.track

import com.lanvilin.task_manager.AppProcess
import android.content.ContentUris
import android.content.ContentValues
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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

/**
 * Job 95: the saved tracks picker over the recording screen lists the field's tracks; the one
 * picked is drawn on the map as the route to follow.
 */
@RunWith(RobolectricTestRunner::class)
class SavedTrackDialogTest {

    @Test
    fun pickedTrackIsShownOnTheMap() {
        AppProcess.recorders()
        val activity = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val cr = activity.contentResolver
        val gf = GeometryFactory()
        val outline = gf.createPolygon(gf.createLinearRing(arrayOf(Coordinate(30.49, 50.39), Coordinate(30.52, 50.39), Coordinate(30.52, 50.42), Coordinate(30.49, 50.39))), null)
        val fieldId = DBHelper.FIELD_DB_HELPER.insert(cr, FieldEntity().apply { name = "North field"; geometry = gf.createMultiPolygon(arrayOf(outline)) })
        val taskId = ContentUris.parseId(cr.insert(TABLES.TASK.uri, ContentValues().apply { put("task_name", "Seeding") })!!)
        val line = gf.createLineString(arrayOf(Coordinate(30.50, 50.40), Coordinate(30.51, 50.40), Coordinate(30.51, 50.41)))
        DBHelper.TRACK_DB_HELPER.insert(cr, TrackEntity().apply {
            name = "Headland pass"; this.fieldId = fieldId; this.taskId = taskId; track = line
            startTime = Date(1_700_000_000_000); endTime = Date(1_700_000_600_000)
        })

        SavedTrackDialog.newInstance(fieldId, -1L).show(activity.supportFragmentManager, null)
        activity.supportFragmentManager.executePendingTransactions()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<SavedTrackDialog>().single()
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.rv_pick_list)
        val deadline = System.currentTimeMillis() + 5_000
        while (list.adapter!!.itemCount == 0 && System.currentTimeMillis() < deadline) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        val row = list.getChildAt(0)
        assertEquals("Headland pass", row.findViewById<TextView>(R.id.tv_track_name).text.toString())

        row.findViewById<View>(R.id.cv_track_row).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(!dialog.isAdded)
        val drawn = StandInGoogleMap.last().polylines.map { p -> p.points.map { it.longitude to it.latitude } }
        assertTrue(drawn.toString(), drawn.contains(line.coordinates.map { it.x to it.y }))
    }

    @Before
    fun process() {
        AppProcess.start(signedIn = true)
    }

    @After
    fun stop() = stopKoin()
}
