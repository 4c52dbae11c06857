/*
 * Inserts tracks through the track DB helper and shows StatisticsTrackFragment in a bare activity,
 * either for one track or for a task. Each statistics TextView is compared with what
 * MetricConverter or DateUtils produce for the same numbers, so the checks hold in whatever unit
 * system is set. The single-track test expects the stored area, length, duration and average
 * speed. The task test expects the sums of the task's two tracks, plus a speed derived from those
 * sums.
 */
package com.lanvilin.gps_guidance.ui.track

import com.lanvilin.task_manager.AppProcess
import android.content.ContentValues
import android.os.Looper
import android.text.format.DateUtils
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 96: the statistics of a saved track show its area, distance, duration and average speed. */
@RunWith(RobolectricTestRunner::class)
class StatisticsTrackFragmentTest {

    @Test
    fun savedTrackStatisticsAreShown() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val cr = activity.contentResolver
        // The operation's name goes into the table's NAME column. The id parsed from the returned
        // URI becomes the track's operationId.
        val operation = ContentValues().apply { put(lanviLinDBMetadata.EXTENDED_OPERATIONS_TABLE.NAME.name, "Seeding") }
        val opId = android.content.ContentUris.parseId(cr.insert(TABLES.EXTENDED_OPERATIONS.uri, operation)!!)
        val track = TrackEntity().apply {
            name = "Morning pass"
            operationId = opId
            area = 25_000.0
            length = 3_600.0
            // Durations are in milliseconds: 5 400 000 ms is 5 400 s, an hour and a half.
            duration = 5_400_000
            avgSpeed = 0.67
        }
        // The Long id returned by the insert is narrowed to Int for newInstance.
        val trackId = DBHelper.TRACK_DB_HELPER.insert(cr, track).toInt()

        val fragment = StatisticsTrackFragment.newInstance(trackId)
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val view = fragment.requireView()
        assertEquals(MetricConverter.getArea(activity).toUserSystemStr(25_000.0), view.findViewById<TextView>(R.id.track_params_area).text.toString())
        assertEquals(MetricConverter.getLength(activity).toUserSystemStr(3_600.0), view.findViewById<TextView>(R.id.track_params_distance).text.toString())
        // formatElapsedTime takes seconds, so 5 400 is shown as 1:30:00.
        assertEquals(DateUtils.formatElapsedTime(5_400), view.findViewById<TextView>(R.id.track_params_duration).text.toString())
        // Expected straight from the stored avgSpeed of 0.67.
        assertEquals(MetricConverter.getSpeed(activity).toUserSystemStr(0.67), view.findViewById<TextView>(R.id.track_params_speed).text.toString())
    }

    @Before
    fun process() {
        AppProcess.start(signedIn = true)
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun taskStatisticsSumTheTaskTracks() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val cr = activity.contentResolver
        val taskId = android.content.ContentUris.parseId(cr.insert(TABLES.TASK.uri, ContentValues().apply { put("task_name", "Seeding") })!!)
        DBHelper.TRACK_DB_HELPER.insert(cr, TrackEntity().apply {
            name = "First pass"; this.taskId = taskId; area = 10_000.0; length = 1_000.0; duration = 600_000
        })
        DBHelper.TRACK_DB_HELPER.insert(cr, TrackEntity().apply {
            name = "Second pass"; this.taskId = taskId; area = 15_000.0; length = 2_000.0; duration = 1_200_000
        })

        val fragment = StatisticsTrackFragment.newInstanceTask(taskId.toInt())
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        val view = fragment.requireView()
        // Area sums to 10 000 + 15 000 = 25 000, and length to 1 000 + 2 000 = 3 000.
        assertEquals(MetricConverter.getArea(activity).toUserSystemStr(25_000.0), view.findViewById<TextView>(R.id.track_params_area).text.toString())
        assertEquals(MetricConverter.getLength(activity).toUserSystemStr(3_000.0), view.findViewById<TextView>(R.id.track_params_distance).text.toString())
        // 600 000 + 1 200 000 ms = 1 800 000 ms = 1 800 s, formatted as 30:00.
        assertEquals(DateUtils.formatElapsedTime(1_800), view.findViewById<TextView>(R.id.track_params_duration).text.toString())
        // Speed is the summed length over the summed duration in seconds: 3 000 / 1 800 000 × 1000
        // ≈ 1.667.
        assertEquals(MetricConverter.getSpeed(activity).toUserSystemStr(3_000.0 / 1_800_000 * 1000), view.findViewById<TextView>(R.id.track_params_speed).text.toString())
    }
}
