/*
 * Checks the prescription layer tab of a field's info screen and the layer editor it opens. A
 * premium PRESCRIPTION_MAP server stub is started and a layer is stored for a field before
 * FieldInfoFragment is added to a plain AppCompat activity. The test selects the fifth tab and
 * finds the layer's Compose row through the semantics tree of the first Compose root in the tab's
 * views. It invokes that row's click action, rebuilds the started editor from its intent and,
 * through the editor's view model, renames and saves the layer. The new name is then read back
 * from FieldMapLayerRepository.
 */
package com.lanvilin.task_manager.fields.field_info.view.field_layer

import com.lanvilin.task_manager.AppProcess
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.viewpager.widget.ViewPager
import com.alvorix.lanvilin.R
import com.lanvilin.domain.repository.layer.FieldMapLayerRepository
import com.lanvilin.stubs.server.SyncServerStub
import com.lanvilin.task_manager.TmData
import com.lanvilin.task_manager.fields.field_info.FieldInfoFragment
import com.lanvilin.task_manager.fields.field_info.view.adapter.FieldInfoTabAdapter
import com.lanvilin.task_manager.prescription_map.PrescriptionLayers
import com.lanvilin.task_manager.prescription_map.edit.FieldMapLayerEditActivity
import com.lanvilin.task_manager.prescription_map.edit.LayerEditEvent
import com.lanvilin.task_manager.prescription_map.upload_service.ZipFileUploadService
import com.lanvilin.task_manager.start.ScreenReport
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
import org.robolectric.Shadows.shadowOf

/**
 * Job 54: a field's prescription layers, stored as sync stores them, are listed on the field-info tab (its host
 * FieldInfoFragment runs in a plain AppCompat activity, as no screen hosts it); a tap opens the layer editor
 * (premium PRESCRIPTION_MAP), where a new name is saved to the DB.
 */
@RunWith(RobolectricTestRunner::class)
class FieldPrescriptionLayersTest {

    /**
     * Held in a field so that stop() can shut the stub down after the test, whether it passed or
     * failed.
     */
    private var server: SyncServerStub? = null

    /**
     * Searches the view tree depth first and returns the first view that is a Compose test root,
     * or null if there is none.
     */
    private fun composeRoot(view: View): RootForTest? = when (view) {
        is RootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun layerIsListedOpenedAndRenamed() {
        // Frames follow the clock the waits advance (a Compose screen's endless animation would keep the looper busy).
        ShadowChoreographer.setPaused(true)
        val app = AppProcess.start()
        TmData.account(app)
        server = PrescriptionLayers.premium("PRESCRIPTION_MAP")
        AppProcess.serve(ZipFileUploadService::class.java)
        val field = TmData.field(app, "North meadow", 10.0)
        val layerId = PrescriptionLayers.layer(app, field, "Nitrogen 2025")

        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, FieldInfoFragment.newInstance(field)).commitNow()
        val pager = activity.findViewById<ViewPager>(R.id.vp_field_info)
        // Index 4 is the last of the five tabs, the layer list; selecting it lets the pager create
        // and attach that page.
        pager.currentItem = 4
        val tab = (pager.adapter as FieldInfoTabAdapter).getItem(4) as FieldMapLayerListFragment
        // The tab's view is laid out on every poll, so its Compose text is measured before it is
        // searched.
        assertTrue(AppProcess.waitFor { tab.view?.also(AppProcess::layOut) != null && ScreenReport.texts(tab.requireView()).contains("Nitrogen 2025") })

        // Merged semantics fold a row's child texts into the clickable node, so one node carries
        // both the layer name and OnClick.
        val row = composeRoot(tab.requireView())!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).first { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Nitrogen 2025" } == true &&
                node.config.getOrNull(SemanticsActions.OnClick) != null
        }
        // The click action is called directly, with no touch event.
        row.config[SemanticsActions.OnClick].action!!.invoke()
        AppProcess.waitFor(500) { false }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(FieldMapLayerEditActivity::class.java.name, next.component?.className)
        // The editor must receive the tapped layer's id; -1 means the extra is missing.
        assertEquals(layerId, next.getIntExtra(FieldMapLayerEditActivity.FIELD_MAP_LAYER_ID_KEY, -1))

        // The editor is built from the intent the tap started, so it sees the same extras a real
        // launch would.
        val editor = Robolectric.buildActivity(FieldMapLayerEditActivity::class.java, next).setup().get()
        val viewModel = editor.viewModel
        // Events are sent only after the layer's data has loaded into the state.
        assertTrue(AppProcess.waitFor { viewModel.currentState.fieldLayerData != null })
        viewModel.sendEvent(LayerEditEvent.OnNameEdited("Nitrogen top dressing"))
        // The pause gives the name edit time to reach the state before Save is sent.
        AppProcess.waitFor(300) { false }
        viewModel.sendEvent(LayerEditEvent.Save)
        assertTrue(AppProcess.waitFor { editor.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        // The repository suspends, so runBlocking reads the stored layers on the test thread.
        val stored = runBlocking { GlobalContext.get().get<FieldMapLayerRepository>().getFieldLayers(field) }
        assertEquals(listOf("Nitrogen top dressing"), stored.map { it.name })
    }

    @After
    fun stop() {
        // The safe call covers a test that failed before the stub was started.
        server?.stop()
        stopKoin()
    }
}
