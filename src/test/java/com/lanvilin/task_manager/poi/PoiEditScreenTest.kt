package com.lanvilin.task_manager.poi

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
        AppProcess.waitFor(1_000) { false }

        assertFalse(activity.isFinishing)
        activity.findViewById<EditText>(R.id.et_name).setText("Stone by the gate")
        shadowOf(activity).clickMenuItem(R.id.menu_save)

        assertTrue(activity.isFinishing)
        val poi = PoiDBHelper.POI_DB_HELPER.getEntityList(activity.contentResolver).single { it.name == "Stone by the gate" }
        // JTS points hold longitude in x and latitude in y.
        assertEquals(50.0004, poi.point.y, 1e-7)
        assertEquals(30.0007, poi.point.x, 1e-7)
    }
}
