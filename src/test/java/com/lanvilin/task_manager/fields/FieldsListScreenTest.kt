package com.lanvilin.task_manager.fields

import com.lanvilin.task_manager.AppProcess
import androidx.recyclerview.widget.RecyclerView
import com.alvorix.lanvilin.R
import com.lanvilin.task_manager.TmData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 48: the fields screen lists the stored fields; a tap opens the field editor for that field. */
@RunWith(RobolectricTestRunner::class)
class FieldsListScreenTest {

    @Test
    fun storedFieldsAreListedAndATapOpensTheEditor() {
        val app = AppProcess.start()
        TmData.account(app)
        val north = TmData.field(app, "North meadow", 10.0)
        TmData.field(app, "River strip", 10.01)

        val activity = Robolectric.buildActivity(FieldsActivity::class.java).setup().get()
        val list = { activity.findViewById<RecyclerView>(R.id.rv_entity_list) }
        assertTrue(AppProcess.waitFor { list()?.adapter?.itemCount ?: 0 >= 2 })
        val shown = AppProcess.texts(list())
        assertTrue(shown.toString(), shown.containsAll(listOf("North meadow", "River strip")))

        while (shadowOf(activity).nextStartedActivity != null) Unit
        (0 until list().childCount).map { list().getChildAt(it) }
            .first { AppProcess.texts(it).contains("North meadow") }.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(FieldEditActivity::class.java.name, next.component!!.className)
        assertEquals(north, next.getIntExtra(FieldsActivity.EXTRA_FIELD_ID, -1))
    }

    @After
    fun stop() = stopKoin()
}
