/*
 * Robolectric test that stores one field through TmData, reads it back through DBHelper, and
 * renders the first row of FieldsAdapter inside a FieldsActivity. The area cell is checked against
 * the string MetricConverter builds for the activity, so the expected unit follows whatever system
 * the converter chooses. Koin is stopped after each test so the next start begins fresh.
 */
package com.lanvilin.gps_guidance.presenter.adapters.track

import android.widget.ListView
import android.widget.TextView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.helper.DBHelper
import com.lanvilin.task_manager.AppProcess
import com.lanvilin.task_manager.TmData
import com.lanvilin.task_manager.fields.FieldsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 48's stored fields in the guidance side's field list (FieldsAdapter): a row shows the field's name and area.
 */
@RunWith(RobolectricTestRunner::class)
class FieldsAdapterTest {

    @Test
    fun aRowShowsTheFieldsNameAndArea() {
        // Signed in, so the account and field rows can be written.
        val app = AppProcess.start(signedIn = true)
        TmData.account(app)
        // Area 10.0; the returned id is a string-like key turned into a Long on the next line.
        val id = TmData.field(app, "North meadow", 10.0)
        // Reads the stored entity back; !! fails the test at once if no row has that id.
        val field = DBHelper.FIELD_DB_HELPER.getEntity(app.contentResolver, id.toLong())!!
        val activity = Robolectric.buildActivity(FieldsActivity::class.java).setup().get()

        // A null convertView makes the adapter build a new row; position 0 is the only field in
        // the loader.
        val row = FieldsAdapter(activity, FieldsLoader(listOf(field), false)).getView(0, null, ListView(activity))

        // The message argument prints every text in the row if the name is missing.
        assertTrue(AppProcess.texts(row).toString(), AppProcess.texts(row).contains("North meadow"))
        // The expected area is the converter's user-system text with one leading space.
        assertEquals(" " + MetricConverter.getArea(activity).toUserSystemStr(field.area),
            row.findViewById<TextView>(R.id.tv_field_area).text.toString())
    }

    @After
    fun stop() = stopKoin()
}
