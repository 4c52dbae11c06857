/*
 * Starts a signed-in app process, opens the record-keeping hub and checks every card in one pass.
 * Each card's only text must be the title string of the screen it opens, and a click must start
 * that activity. Each card's icon must differ from all the others, and the two equipment cards,
 * which open the same activity, must pass TRAILER or VEHICLE as the "vehicleType" extra. Koin is
 * stopped after the test so the next start begins from an empty context.
 */
package com.lanvilin.task_manager.recordkeeping

import com.lanvilin.task_manager.AppProcess
import android.content.Intent
import android.view.View
import android.widget.ImageView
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
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Job 41: each card of the record-keeping hub shows the title of the screen it starts and an icon of its own;
 * vehicles/implements open machinery with their type.
 */
@RunWith(RobolectricTestRunner::class)
class RecordKeepingHubTest {

    @Test
    fun cardsStartTheirScreens() {
        AppProcess.start(signedIn = true)
        val activity = Robolectric.buildActivity(RecordKeepingActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // Reading nextStartedActivity also removes it, so this loop empties the queue of anything
        // started during setup; after it, each click's intent is the first one in the queue.
        while (shadowOf(activity).nextStartedActivity != null) Unit
        // Returns the intent the click just started; if the click starts nothing, the value is
        // null and the component!! below fails.
        fun click(id: Int): Intent {
            activity.findViewById<View>(id).performClick()
            return shadowOf(activity).nextStartedActivity
        }
        assertFalse(activity.isFinishing)
        val expected = mapOf(
            R.id.cvTasks to (TasksActivity::class.java to R.string.tasks), R.id.cvFields to (FieldsActivity::class.java to R.string.fields),
            R.id.cvPatterns to (RoutesActivity::class.java to R.string.pattern_manager), R.id.cvNotes to (PoiActivity::class.java to R.string.poi),
            R.id.cvMaterials to (MaterialsActivity::class.java to R.string.materials), R.id.cvCrops to (CropActivity::class.java to R.string.crop),
            R.id.cvWorkers to (WorkersGlossaryActivity::class.java to R.string.workers),
            R.id.cvImplements to (AsbConnectActivity::class.java to R.string.common_implements),
            R.id.cvVehicles to (AsbConnectActivity::class.java to R.string.common_vehicles)
        )
        expected.forEach { (id, screen) ->
            assertEquals(listOf(activity.getString(screen.second)), AppProcess.texts(activity.findViewById(id)))
            // The started activity is compared by class name only, so the extras of the two
            // AsbConnectActivity cards are checked separately below.
            assertEquals(screen.first.name, click(id).component!!.className)
        }
        // Drawables loaded from the same resource share one ConstantState, so comparing states
        // tells whether two cards use the same icon.
        val icons = expected.keys.map { activity.findViewById<View>(it).findViewById<ImageView>(R.id.iv_record_keeping).drawable.constantState }
        // With nine cards, the set must also hold nine states; if two cards shared an icon it
        // would hold eight.
        assertEquals(expected.size, icons.toSet().size)

        // Both equipment cards start AsbConnectActivity, so only this extra tells them apart;
        // clicking again works because the queue was emptied in the loop above.
        assertEquals(VehicleType.TRAILER, click(R.id.cvImplements).getSerializableExtra("vehicleType"))
        assertEquals(VehicleType.VEHICLE, click(R.id.cvVehicles).getSerializableExtra("vehicleType"))
    }

    @After
    fun stop() = stopKoin()
}
