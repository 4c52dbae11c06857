/*
 * Builds a paid account with the prescription-map feature, a field with two layers, and an open
 * task on that field, then opens the task editor. The test picks the prescription-map entry from
 * the editor's add menu and waits for the layer picker dialog to list both layers. It selects the
 * second layer through the picker's view model and saves. It then leaves the editor and reads the
 * task's layers from the repository held by Koin. The server stub sits in a nullable field, so
 * stop closes it only if set-up got that far.
 */
package com.lanvilin.task_manager.prescription_map.selection

import com.lanvilin.task_manager.AppProcess
import android.content.Intent
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.enums.TaskStatus
import com.lanvilin.domain.repository.layer.FieldMapLayerRepository
import com.lanvilin.stubs.server.SyncServerStub
import com.lanvilin.task_manager.TmData
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuLoader
import com.lanvilin.task_manager.prescription_map.PrescriptionLayers
import com.lanvilin.task_manager.tasks.task_edit.TaskEditActivityN
import com.lanvilin.task_manager.tasks.task_edit.view.TaskEditFragmentN
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import java.util.Date

/**
 * Job 55: the task editor's "prescription map" entry opens the layer picker for the task's field; the chosen layer
 * comes back to the editor and is stored with the task.
 */
@RunWith(RobolectricTestRunner::class)
class SelectPrescriptionLayerTest {

    private var server: SyncServerStub? = null

    @Test
    fun chosenLayerIsStoredWithTheTask() {
        // Frames follow the clock the waits advance (a Compose screen's endless animation would keep the looper busy).
        ShadowChoreographer.setPaused(true)
        val app = AppProcess.start()
        TmData.account(app)
        // This runs before any screen opens; the returned stub is kept so that stop can close it.
        server = PrescriptionLayers.premium("PRESCRIPTION_MAP")
        val field = TmData.field(app, "North meadow", 10.0)
        // A second layer on the same field gives the picker two entries, so the stored id shows a
        // real choice.
        PrescriptionLayers.layer(app, field, "Potash 2025")
        val layerId = PrescriptionLayers.layer(app, field, "Nitrogen 2025")
        val taskId = TmData.task(app, "Fertilising", TaskStatus.OPEN.ordinal, Date(), field.toLong())

        val intent = Intent(app, TaskEditActivityN::class.java).putExtra(TaskEditActivityN.TASK_ID, taskId)
        val activity = Robolectric.buildActivity(TaskEditActivityN::class.java, intent).setup().get()
        // The field name appearing in the window text shows that the task has loaded into the
        // editor.
        assertTrue(AppProcess.waitFor { AppProcess.texts(activity.window.decorView).contains("North meadow") })
        // The add menu's entry, as the pick dialog hands it on.
        activity.onFloatingMenuClick(FloatingMenuLoader.createEditTaskMenu(activity).floatingMenuDataList
            .first { it.image == R.drawable.ic_prescription_map })

        val editor = activity.supportFragmentManager.findFragmentByTag("TaskEditFragmentN") as TaskEditFragmentN
        val picker = { editor.childFragmentManager.fragments.filterIsInstance<SelectFieldMapLayerDialogFragment>().firstOrNull() }
        // A size of 2 matches the two layers stored for the field; the safe calls keep the poll
        // going while the dialog or its state is still missing.
        assertTrue(AppProcess.waitFor { picker()?.viewModel?.currentState?.layerMapData?.size == 2 })
        val viewModel = picker()!!.viewModel
        // The picker must be opened for the task's own field.
        assertEquals(field, viewModel.fieldId)
        viewModel.sendEvent(SelectFieldMapLayerEvent.SetSelectedFieldMapLayer(layerId))
        // The short pause lets the selection reach the view model's state before Save is sent.
        AppProcess.waitFor(500) { false }
        viewModel.sendEvent(SelectFieldMapLayerEvent.Save)
        // The dialog leaves the child fragment manager once its save is done.
        assertTrue(AppProcess.waitFor { picker() == null })
        // The back press and the pause after it come before the repository read, which expects the
        // layer to be stored with the task by then.
        activity.onBackPressed()
        AppProcess.waitFor(1000) { false }

        val stored = runBlocking { GlobalContext.get().get<FieldMapLayerRepository>().loadTaskFieldLayersByTask(taskId) }
        // Exactly one pair is expected: the chosen layer, not the other one, linked to the task's
        // field.
        assertEquals(listOf(layerId to field), stored.map { it.fieldMapLayerId to it.fieldId })
    }

    @After
    fun stop() {
        server?.stop()
        stopKoin()
    }
}
