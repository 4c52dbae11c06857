/*
 * Exercises TaskMaterialEditActivity, which adds materials to a task. addPlannedUrea opens a new
 * card through editor (card id -1), types the material name, and enters a planned quantity of 120
 * in the second child of the plan row. It then saves and pauses. The first test reads back the
 * task-level card (fieldId -1), its planned value, and the copy made for the field. The second
 * test reopens the task-level card by its foId, deletes it through the options menu and
 * confirmation dialog, and expects every Urea card, field copies included, to be gone.
 */
package com.lanvilin.task_manager.tasks

import com.lanvilin.task_manager.AppProcess
import android.app.Activity
import android.content.Intent
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.LinearLayout
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsValuesDBHelper
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskMaterialsDBHelper
import com.alvorix.lanvilin.enums.TaskStatus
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
import java.util.Date
import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

/** Job 44: a material with a planned quantity is added to a task; it is stored for the task and copied to its field. */
@RunWith(RobolectricTestRunner::class)
class TaskMaterialScreenTest {

    @Test
    fun plannedMaterialIsStored() {
        val app = AppProcess.start(signedIn = true)
        TmData.account(app)
        TmData.materialBooks(app)
        val field = TmData.field(app, "North meadow", 10.0)
        // The field id goes in as a Long here; the editor later receives it in a one-element long
        // array.
        val taskId = TmData.task(app, "Top dressing", TaskStatus.OPEN.ordinal, Date(), field.toLong())

        val activity = addPlannedUrea(app, taskId, field)

        // The editor must leave RESULT_OK for its caller once the save has run.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val taskUri = TaskDBHelper.getTaskEntitiesById(app.contentResolver, taskId).uri
        // Cards are read by task id and task uri together.
        val cards = TaskMaterialsDBHelper.getTaskMaterialsList(app.contentResolver, taskId, taskUri)
        assertTrue(cards.toString(), cards.any { it.materialName == "Urea" })
        // fieldId -1 marks the task-level card, as opposed to the per-field copy checked at the
        // end; its foId is the key its values are looked up by.
        val values = TaskMaterialsValuesDBHelper.getTaskMaterialValueListByMaterialId(app.contentResolver, cards.first { it.fieldId == -1 }.foId, taskUri)
        // The plan is compared as a double with a 0.01 tolerance, so 120 stored as 120.0 passes.
        assertEquals(120.0, values.taskMaterialsValuesPlan.toDouble(), 0.01)
        // The copy made for the field carries the field's id in place of -1.
        assertTrue(cards.any { it.fieldId == field })
    }

    @Test
    fun deletingTheTaskCardAlsoDeletesItsFieldCopies() {
        val app = AppProcess.start(signedIn = true)
        TmData.account(app)
        TmData.materialBooks(app)
        val field = TmData.field(app, "North meadow", 10.0)
        val taskId = TmData.task(app, "Top dressing", TaskStatus.OPEN.ordinal, Date(), field.toLong())
        addPlannedUrea(app, taskId, field)
        val taskUri = TaskDBHelper.getTaskEntitiesById(app.contentResolver, taskId).uri
        val cards = TaskMaterialsDBHelper.getTaskMaterialsList(app.contentResolver, taskId, taskUri)

        // Passing the card's foId reopens that card, whereas the default -1 in editor starts a new
        // one.
        val edit = editor(app, taskId, field, cards.first { it.fieldId == -1 }.foId)
        // A task-level card reopens without a field assigned.
        assertEquals(View.VISIBLE, edit.findViewById<View>(R.id.ll_assign_to_fields).visibility)
        // The delete item is fed straight to onOptionsItemSelected; a confirmation AlertDialog
        // follows and is accepted on the next line.
        edit.onOptionsItemSelected(RoboMenuItem(R.id.menu_delete))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The predicate never holds, so this call serves only as a pause for the deletion before
        // the database is read.
        AppProcess.waitFor(500) { false }

        val left = TaskMaterialsDBHelper.getTaskMaterialsList(app.contentResolver, taskId, taskUri)
        // none() covers both the task-level card and its field copy, since both carry the material
        // name.
        assertTrue(left.toString(), left.none { it.materialName == "Urea" })
    }

    /**
     * A cardId of -1 (the default) opens a blank card. The task's fields go in as a long array,
     * alongside a total area and an operation type name passed under a literal key.
     */
    private fun editor(app: Context, taskId: Int, field: Int, cardId: Int = -1): TaskMaterialEditActivity {
        val intent = Intent(app, TaskMaterialEditActivity::class.java)
            .putExtra(TaskMaterialEditActivity.MATERIAL_TASK_ID, cardId)
            .putExtra(TaskMaterialEditActivity.TASK_ID, taskId)
            .putExtra(TaskMaterialEditActivity.TASK_FIELDS, longArrayOf(field.toLong()))
            .putExtra(TaskMaterialEditActivity.TASK_TOTAL_AREA, 31_860.0)
            .putExtra("TASK_OPERATION_TYPE_NAME", "Fertilizing")
        return Robolectric.buildActivity(TaskMaterialEditActivity::class.java, intent).setup().get()
    }

    private fun addPlannedUrea(app: Context, taskId: Int, field: Int): TaskMaterialEditActivity {
        val activity = editor(app, taskId, field)
        activity.findViewById<AutoCompleteTextView>(R.id.act_material).setText("Urea")
        // The plan row holds the rate view, then the quantity view.
        val plan = activity.findViewById<LinearLayout>(R.id.ll_plan_rate).getChildAt(1)
        plan.findViewById<EditText>(R.id.et_value).setText("120")
        // Saving is triggered the way the save action would, directly on the activity.
        activity.onSaveClick()
        // This is a pause for the save to finish before the caller checks results.
        AppProcess.waitFor(500) { false }
        return activity
    }

    @After
    fun stop() = stopKoin()
}
