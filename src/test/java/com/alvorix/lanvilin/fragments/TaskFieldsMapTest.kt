/*
 * Saves a field-operation entity type, a four-corner field and a task in status IN_WORK_ON_FO on
 * that field, then adds TaskFieldsGoogleMapFragment to a bare AppCompatActivity and polls until
 * StandInGoogleMap.last() holds a polygon. All rows are saved before the fragment is added, and
 * the fragment is then found as the only one in the manager.
 */
package com.alvorix.lanvilin.fragments

import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.enums.TaskStatus
import com.alvorix.lanvilin.standin.StandInGoogleMap
import android.os.Looper
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.property.EntityType
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.db.helper.FieldDBHelper
import com.alvorix.lanvilin.enums.FieldOperationType
import com.google.android.gms.maps.model.LatLng
import org.robolectric.Shadows.shadowOf
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 38: the task-fields map (no screen of the app hosts it: it runs in a plain activity here) draws the outline of
 * the field of an open task.
 */
@RunWith(RobolectricTestRunner::class)
class TaskFieldsMapTest {

    @After
    fun stop() = stopKoin()

    @Test
    fun openTaskFieldIsOutlined() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, app.packageName + ".androidx-startup")
        // The field-operation type the first sync brings, a drawn field and an open task on it, saved as the app saves them.
        EntityTypesDBHelper.saveEntityTyp(app.contentResolver, EntityType(FieldOperationType.OTHER.operationName, "", "#00AA00").apply {
            entityGroup = "FIELD_OPERATION"; setUri("docsync://ENTITY_TYPE/other")
        })
        // The corners are about 0.002 degrees apart and each is listed once, without repeating the
        // first corner.
        val corners = listOf(LatLng(50.0, 30.0), LatLng(50.0, 30.002), LatLng(50.002, 30.002), LatLng(50.002, 30.0))
        val field = FieldDBHelper.insert(app.contentResolver, "North", "", -1, FieldEntity.GeometrySource.MANUAL, corners, -1)
        TaskDBHelper.TaskInsertUpdateHelper(app, -1L).apply {
            saveTaskOperation(FieldOperationType.OTHER.operationName)
            setTaskStatus(TaskStatus.IN_WORK_ON_FO.ordinal).setTaskName("Spraying").setTaskStartDate(java.util.Date())
            setFields(field)
            // check throws IllegalStateException when saveTask() returns false, ending the test
            // before any map is shown.
            check(saveTask())
        }

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // An AppCompat theme and a FrameLayout with id R.id.content give the fragment a styled
        // container to be added to.
        host.setTheme(R.style.AppTheme)
        host.setContentView(FrameLayout(host).apply { id = R.id.content })
        host.supportFragmentManager.beginTransaction().add(R.id.content, TaskFieldsGoogleMapFragment()).commitNow()

        val fragment = host.supportFragmentManager.fragments.single() as TaskFieldsGoogleMapFragment
        assertTrue(waitFor { StandInGoogleMap.last()?.polygons?.isNotEmpty() == true })
        val map = StandInGoogleMap.last()!!
        // Five points from four corners: the outline is expected to be closed back to its first
        // corner.
        assertEquals(5, map.polygons.first().points.size)
        assertTrue(fragment.isResumed)
    }

    /**
     * Runs at most 400 rounds, each idling the main looper and sleeping 20 ms, so about 8 s;
     * returns done()'s final value, not whether the rounds ran out.
     */
    private fun waitFor(done: () -> Boolean): Boolean {
        var rounds = 400
        while (!done() && rounds-- > 0) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return done()
    }
}
