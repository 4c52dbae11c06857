package com.lanvilin.task_manager.fields

import com.lanvilin.task_manager.AppProcess
import android.app.Activity
import android.view.View
import android.widget.EditText
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.standin.StandInGoogleMap
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 50: a new field's boundary is drawn by tapping the map; saving stores the field with the polygon's area. */
@RunWith(RobolectricTestRunner::class)
class FieldBoundaryDrawTest {

    @Test
    fun drawnSquareIsSavedAsAField() {
        val app = AppProcess.start(signedIn = true)
        val activity = editorWithDrawnSquare()
        assertFalse(activity.isFinishing)
        activity.findViewById<EditText>(R.id.et_field_name).setText("New pasture")
        activity.findViewById<View>(R.id.fab_save).performClick()
        AppProcess.waitFor(1000) { false }

        val fields = DBHelper.FIELD_DB_HELPER.getFilteredFieldList(app)
        assertEquals(listOf("New pasture"), fields.map { it.name })
        assertEquals(31_860.0, fields[0].area, 700.0)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    /** The field editor with a square of 0.002 degrees at latitude 50 (about 222.6 m by 143.1 m) tapped on its map. */
    private fun editorWithDrawnSquare(): FieldEditActivity {
        val activity = Robolectric.buildActivity(FieldEditActivity::class.java).setup().get()
        // The map's tap listener is the map fragment (set a second after the map is ready).
        assertTrue(AppProcess.waitFor { StandInGoogleMap.last()?.listeners?.containsKey("setOnMapClickListener") == true })
        val map = activity.supportFragmentManager.fragments.filterIsInstance<GoogleMap.OnMapClickListener>().single()
        listOf(LatLng(50.0, 10.0), LatLng(50.0, 10.002), LatLng(50.002, 10.002), LatLng(50.002, 10.0))
            .forEach { map.onMapClick(it); AppProcess.waitFor(100) { false } }
        return activity
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun loneSeparatorAsAreaIsRefusedWithoutACrash() {
        val app = AppProcess.start(signedIn = true)
        val activity = editorWithDrawnSquare()
        // A first save without a name hands the drawn boundary to the form (it fills in the area) and is refused.
        activity.findViewById<View>(R.id.fab_save).performClick()
        AppProcess.waitFor(500) { false }
        assertTrue(activity.findViewById<EditText>(R.id.et_field_area).text.isNotEmpty())

        activity.findViewById<EditText>(R.id.et_field_name).setText("New pasture")
        activity.findViewById<EditText>(R.id.et_field_area).setText(".")
        activity.findViewById<View>(R.id.fab_save).performClick()
        AppProcess.waitFor(1000) { false }

        assertEquals(emptyList<String>(), DBHelper.FIELD_DB_HELPER.getFilteredFieldList(app).map { it.name })
        assertFalse(activity.isFinishing)
    }
}
