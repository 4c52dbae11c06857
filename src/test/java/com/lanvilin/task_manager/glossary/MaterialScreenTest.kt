/*
 * Checks that the material screen stores a new material linked to the unit shown in its spinner.
 * The test writes a unit type and one unit through the database helpers and waits for the spinner
 * to be filled from them. It then names the material and saves, polls for the material by name,
 * and compares its stored unit id with the id returned when the unit was saved. With a single unit
 * in the adapter, the spinner's default selection is that unit.
 */
package com.lanvilin.task_manager.glossary

import com.lanvilin.task_manager.AppProcess
import android.widget.EditText
import android.widget.Spinner
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.measure_unit.MeasureUnitTypes
import com.alvorix.lanvilin.db.entity.measure_unit.MeasureUnitTypesDBHelper
import com.alvorix.lanvilin.db.helper.MaterialsDBHelper
import com.alvorix.lanvilin.db.helper.entities.MeasureUnitDBHelper
import com.alvorix.lanvilin.objects.response.MeasureUnit
import com.lanvilin.task_manager.RecordKeepingTestApp
import com.lanvilin.task_manager.materials.MaterialsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 60: a material named on the material screen, with its unit, is stored on Save. */
@RunWith(RobolectricTestRunner::class)
class MaterialScreenTest {

    @Before
    fun start() {
        AppProcess.start(signedIn = true, mainProcess = true)
    }

    @After
    fun stop() { stopKoin() }

    @Test
    fun newMaterialIsSavedWithItsUnit() {
        RecordKeepingTestApp.signedIn()
        val cr = AppProcess.app.contentResolver
        // The unit handbook as the first sync stores it.
        val weight = MeasureUnitTypesDBHelper.saveMeasureUnitTypes(cr, MeasureUnitTypes().apply { setUmType("WEIGHT"); setSystemUmCode("kg") })
        // The returned id is what the material's unitFoId must equal later; weight links the unit
        // to its type row.
        val kg = MeasureUnitDBHelper.saveTaskMaterialValues(cr, MeasureUnit().apply { name = "Kilogram"; code = "kg"; umTypeId = weight })

        val activity = Robolectric.buildActivity(MaterialsActivity::class.java).setup().get()
        val units = activity.findViewById<Spinner>(R.id.s_material_detail_measure_units)
        // The wait keeps the save from running before the spinner is filled from the database,
        // since the test expects the only unit to be taken.
        assertTrue(AppProcess.waitFor { units.adapter.count > 0 })

        activity.findViewById<EditText>(R.id.et_material_detail_material_name).setText("Urea 46%")
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_save))

        // The test polls until the lookup finds the row, then reads it again to check its unit.
        assertTrue(AppProcess.waitFor { MaterialsDBHelper.getMaterialsByName(cr, "Urea 46%") != null })
        assertEquals(kg, MaterialsDBHelper.getMaterialsByName(cr, "Urea 46%").unitFoId)
    }
}
