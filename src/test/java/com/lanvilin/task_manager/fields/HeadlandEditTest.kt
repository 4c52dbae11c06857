/*
 * Checks that a ring headland set up in the headland editor is stored for its field. The editor
 * opens with a new headland id of -1 for a field made by RecordKeepingTestApp. Once the view model
 * has loaded the field's line string, the test sends it type, name and distance events followed by
 * Save. The stored headland is then read back through the repository that Koin provides, after the
 * activity has finished with RESULT_OK.
 */
package com.lanvilin.task_manager.fields

import com.lanvilin.task_manager.AppProcess
import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.domain.repository.FieldHeadLandRepository
import com.lanvilin.task_manager.RecordKeepingTestApp
import com.lanvilin.task_manager.fields.headland.HeadLandViewModel
import com.lanvilin.task_manager.fields.headland.HeadLandViewmodelUserEvent
import com.lanvilin.task_manager.fields.headland.HeadlandEditActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 51: a ring headland named and sized in the editor is stored for its field. */
@RunWith(RobolectricTestRunner::class)
class HeadlandEditTest {

    @Before
    fun start() {
        AppProcess.start(signedIn = true, mainProcess = true)
    }

    @After
    fun stop() { stopKoin() }

    @Test
    fun ringHeadlandIsSavedForTheField() {
        RecordKeepingTestApp.signedIn()
        val fieldId = RecordKeepingTestApp.field("Headland field")
        val intent = Intent(AppProcess.app, HeadlandEditActivity::class.java)
            .putExtra("EXTRA_FIELD_ID", fieldId).putExtra("EXTRA_HEADLAND_ID", -1)
        val activity = Robolectric.buildActivity(HeadlandEditActivity::class.java, intent).setup().get()
        val viewModel = ViewModelProvider(activity)[HeadLandViewModel::class.java]
        // User events are sent only once the field's outline is in the state, so they act on a
        // loaded field.
        assertTrue(AppProcess.waitFor { viewModel.viewState.value.fieldLineString != null })

        viewModel.onUserEvent(HeadLandViewmodelUserEvent.OnToggleMode(HeadLandType.RING))
        viewModel.onUserEvent(HeadLandViewmodelUserEvent.OnUpdateName("Outer ring"))
        viewModel.onUserEvent(HeadLandViewmodelUserEvent.OnSetDistance(1200))  // the distance is typed in the short-length unit (cm)
        // The result of this wait is not checked; it only gives the distance change time to reach
        // the state before Save.
        AppProcess.waitFor { viewModel.viewState.value.fieldHeadLand?.distanceFromCorner != 0.0 }
        viewModel.onUserEvent(HeadLandViewmodelUserEvent.OnSave)

        assertTrue(AppProcess.waitFor { activity.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The repository call suspends, so runBlocking waits for it on the test thread.
        val stored = runBlocking { GlobalContext.get().get<FieldHeadLandRepository>().getHeadLandsByFieldId(fieldId) }
        assertEquals(listOf("Outer ring"), stored.map { it.name })
        assertEquals(HeadLandType.RING, stored.single().headLandType)
        // 1200 typed in centimetres is stored as 12.0 m; the 0.01 tolerance absorbs rounding.
        assertEquals(12.0, stored.single().distanceFromCorner, 0.01)
    }
}
