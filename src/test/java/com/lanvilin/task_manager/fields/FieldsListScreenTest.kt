/*
 * Drives the fields screen against two stored fields. It waits for the list to show both, drains
 * any activities started so far, taps the "North meadow" row and checks that the editor intent
 * carries that field's id. It then opens the "River strip" row menu, confirms the delete dialog
 * and checks that the row leaves the list and that sync's change queue holds a DELETED change for
 * that field's URI.
 */
package com.lanvilin.task_manager.fields

import com.lanvilin.task_manager.AppProcess
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import mobi.lanvilin.sync.document.DocumentChange

/**
 * Job 48: the fields screen lists the stored fields; a tap opens the field editor for that field; the row menu's
 * delete (job 42's menu), confirmed, takes the field off the list and sends its deletion to sync.
 */
@RunWith(RobolectricTestRunner::class)
class FieldsListScreenTest {

    @Test
    fun storedFieldsAreListedAndATapOpensTheEditor() {
        val app = AppProcess.start(signedIn = true)
        TmData.account(app)
        val north = TmData.field(app, "North meadow", 10.0)
        val river = TmData.field(app, "River strip", 10.01)

        val activity = Robolectric.buildActivity(FieldsActivity::class.java).setup().get()
        val list = { activity.findViewById<RecyclerView>(R.id.rv_entity_list) }
        // The elvis binds tighter than >=, so a missing list or adapter counts as 0 items.
        assertTrue(AppProcess.waitFor { list()?.adapter?.itemCount ?: 0 >= 2 })
        val shown = AppProcess.texts(list())
        assertTrue(shown.toString(), shown.containsAll(listOf("North meadow", "River strip")))

        // Pops every activity already started, so the next one read can only come from the row
        // tap.
        while (shadowOf(activity).nextStartedActivity != null) Unit
        (0 until list().childCount).map { list().getChildAt(it) }
            .first { AppProcess.texts(it).contains("North meadow") }.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(FieldEditActivity::class.java.name, next.component!!.className)
        // The editor must receive the tapped field's id; -1 is returned only when the extra is
        // missing.
        assertEquals(north, next.getIntExtra(FieldsActivity.EXTRA_FIELD_ID, -1))

        // The URI is read before the delete, because afterwards the entity can no longer be looked
        // up to match the sync change.
        val uri = DBHelper.FIELD_DB_HELPER.getEntity(app.contentResolver, river.toLong())!!.uri
        (0 until list().childCount).map { list().getChildAt(it) }.first { AppProcess.texts(it).contains("River strip") }
            .findViewById<View>(R.id.iv_additional_menu_icon).performClick()
        // performIdentifierAction returns true only if some listener handled the delete item.
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.menu_delete, 0))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppProcess.waitFor { !AppProcess.texts(list()).contains("River strip") })
        // Any queued change for this URI with DELETED status passes, whatever else the queue
        // holds.
        assertTrue(DocumentSync.changesQueue.any { it.uri == uri && it.status == DocumentChange.Status.DELETED })
    }

    @After
    fun stop() = stopKoin()
}
