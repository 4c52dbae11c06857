/*
 * Exercises the machinery editor under Robolectric. Each test types a model name, taps the toolbar
 * save item and waits for the activity to set RESULT_OK. It then reads the stored vehicles or
 * categories straight from the content provider. The second test seeds a vehicle-type handbook
 * category first and compares the category names before and after the save, so a save that
 * inserted its own category would show up as an extra name.
 */
package com.lanvilin.task_manager.glossary

import com.lanvilin.task_manager.AppProcess
import android.app.Activity
import android.widget.EditText
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.helper.entities.HandbookCategoryDBHelper
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper
import com.alvorix.lanvilin.enums.CategoryTypeHelper
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity
import com.lanvilin.task_manager.machinery.MachineryEditActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 62: a vehicle named on the old machinery editor and saved is stored with the default width. */
@RunWith(RobolectricTestRunner::class)
class MachineryEditTest {

    @Before
    fun start() {
        AppProcess.start(signedIn = true, mainProcess = true)
    }

    @After
    fun stop() { stopKoin() }

    @Test
    fun newVehicleIsSaved() {
        val activity = Robolectric.buildActivity(MachineryEditActivity::class.java).setup().get()
        // The condition never holds, so the call only pauses for the editor's loading before the
        // name field is edited.
        AppProcess.waitFor(2_000) { false }

        activity.findViewById<EditText>(R.id.et_machinery_detail_model_name).setText("Fendt 724")
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_save))

        // RESULT_OK on the shadow marks the end of saving, so the database reads below run only
        // after it.
        assertTrue(AppProcess.waitFor { shadowOf(activity).resultCode == Activity.RESULT_OK })
        assertEquals(listOf("Fendt 724"), VehicleDBHelper.getGlVehicles(activity.contentResolver).map { it.name })
        // The vehicle record carries the default implement width.
        assertEquals(6.0, VehicleDBHelper.getRBVehicles(activity.contentResolver).single().coverageWidth, 1e-9)
    }

    /** The stored vehicle category is found by its type, so saving adds no second one. */
    @Test
    fun newVehicleTakesStoredCategoryOfItsType() {
        // The application's resolver is used because the category has to exist before the activity
        // is built.
        val cr = RuntimeEnvironment.getApplication().contentResolver
        HandbookCategoryDBHelper.saveHandbookCategory(cr, HandbookCategoryEntity().apply {
            name = "Tractors"
            code = "TRACTORS"
            // The type is stored as the enum's ordinal, so the row's meaning depends on the enum's
            // declaration order.
            categoryTypeInt = CategoryTypeHelper.CategoryTypeEnum.VEHICLE.ordinal
        })
        // The names are captured after seeding, so the later comparison sees only what the save
        // adds; a second category of the same name would make the lists differ.
        val before = HandbookCategoryDBHelper.getHandbookCategoryList(cr).map { it.name }
        val activity = Robolectric.buildActivity(MachineryEditActivity::class.java).setup().get()
        AppProcess.waitFor(2_000) { false }

        activity.findViewById<EditText>(R.id.et_machinery_detail_model_name).setText("Fendt 724")
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_save))

        assertTrue(AppProcess.waitFor { shadowOf(activity).resultCode == Activity.RESULT_OK })
        // Equal lists mean the save reused the seeded category rather than creating one.
        assertEquals(before, HandbookCategoryDBHelper.getHandbookCategoryList(cr).map { it.name })
    }
}
