package com.lanvilin.task_manager.recordkeeping

import com.lanvilin.task_manager.AppProcess
import android.content.Intent
import com.alvorix.lanvilin.R
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.task_manager.crop.CropActivity
import com.lanvilin.task_manager.fields.FieldsActivity
import com.lanvilin.task_manager.materials.MaterialsActivity
import com.lanvilin.task_manager.poi.PoiActivity
import com.lanvilin.task_manager.routes.RoutesActivity
import com.lanvilin.task_manager.tasks.TasksActivity
import com.lanvilin.task_manager.workers.WorkersGlossaryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Job 41: each card of the record-keeping hub starts its screen; vehicles/implements open machinery with their type. */
@RunWith(RobolectricTestRunner::class)
class RecordKeepingHubTest {

    @Test
    fun cardsStartTheirScreens() {
        AppProcess.start()
        val activity = Robolectric.buildActivity(RecordKeepingActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        while (shadowOf(activity).nextStartedActivity != null) Unit
        fun click(id: Int): Intent {
            activity.findViewById<android.view.View>(id).performClick()
            return shadowOf(activity).nextStartedActivity
        }
        val expected = mapOf(
            R.id.cvTasks to TasksActivity::class.java, R.id.cvFields to FieldsActivity::class.java,
            R.id.cvPatterns to RoutesActivity::class.java, R.id.cvNotes to PoiActivity::class.java,
            R.id.cvMaterials to MaterialsActivity::class.java, R.id.cvCrops to CropActivity::class.java,
            R.id.cvWorkers to WorkersGlossaryActivity::class.java
        )
        expected.forEach { (id, cls) -> assertEquals(cls.name, click(id).component!!.className) }

        val implements = click(R.id.cvImplements)
        assertEquals(AsbConnectActivity::class.java.name, implements.component!!.className)
        assertEquals(VehicleType.TRAILER, implements.getSerializableExtra("vehicleType"))
        assertEquals(VehicleType.VEHICLE, click(R.id.cvVehicles).getSerializableExtra("vehicleType"))
    }

    @After
    fun stop() = stopKoin()
}
