/*
 * Checks that an A-B line set by two map taps near a field's side is saved as a route of that
 * field. The creation screen opens on a new route (id -1), waits for the field perimeter, then
 * adds two points, waiting for each to land in the segment state, names the line and saves. The
 * route id comes back in the result intent and is read from the route table to check its name,
 * field and end points.
 */
package com.lanvilin.task_manager.fields

import com.lanvilin.task_manager.AppProcess
import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.alvorix.lanvilin.db.helper.entities.RouteDBHelper
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.task_manager.RecordKeepingTestApp
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationActivity
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationUserEvent
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationViewModel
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

/** Job 52: an A-B line drawn on the field's side is saved as a route of that field and handed back. */
@RunWith(RobolectricTestRunner::class)
class ManualRouteCreationTest {

    @Before
    fun start() {
        AppProcess.start(signedIn = true, mainProcess = true)
    }

    @After
    fun stop() { stopKoin() }

    @Test
    fun twoTapsOnTheSideAndANameSaveTheLine() {
        val fieldId = RecordKeepingTestApp.field("Side field")
        val intent = Intent(AppProcess.app, ManualRouteCreationActivity::class.java)
            .putExtra("EXTRA_FIELD_ID", fieldId).putExtra("EXTRA_ROUTE_ID", -1)
        val activity = Robolectric.buildActivity(ManualRouteCreationActivity::class.java, intent).setup().get()
        val viewModel = ViewModelProvider(activity)[ManualRouteCreationViewModel::class.java]
        // Points are added only after the perimeter is loaded, since each tap is snapped onto it.
        assertTrue(AppProcess.waitFor { viewModel.viewState.value.fieldPerimeter != null })

        // Map taps near the south side: each is snapped onto the perimeter.
        viewModel.onUserEvent(ManualRouteCreationUserEvent.OnAddPoint(LatLng(49.99995, 30.0002)))
        // Each wait lets one point reach segmentLinePoints before the next is added, so A and B
        // keep their order.
        AppProcess.waitFor { viewModel.viewState.value.segmentLinePoints.size == 1 }
        // Both taps lie 0.00005° south of latitude 50.0, about 5.6 m outside the south side, and
        // 0.001° of longitude apart.
        viewModel.onUserEvent(ManualRouteCreationUserEvent.OnAddPoint(LatLng(49.99995, 30.0012)))
        AppProcess.waitFor { viewModel.viewState.value.segmentLinePoints.size == 2 }
        viewModel.onUserEvent(ManualRouteCreationUserEvent.UpdateName("South edge"))
        viewModel.onUserEvent(ManualRouteCreationUserEvent.Save)

        assertTrue(AppProcess.waitFor { activity.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The saved route's id is handed back under this key; -1 would mean none was returned.
        val routeId = shadowOf(activity).resultIntent.getIntExtra("HIGHLIGHTED_ITEM_ID_KEY", -1)
        val route = RouteDBHelper().getEntity(activity.contentResolver, routeId.toLong())!!
        assertEquals("South edge", route.name)
        // The route stores its field id as a number that is compared here after toInt().
        assertEquals(fieldId, route.fieldId.toInt())
        // A and B lie on the south side (latitude 50.0000).
        assertEquals(50.0, route.pointA.y, 1e-6)
        // In these geometries y holds the latitude, so both snapped points must sit on 50.0.
        assertEquals(50.0, route.pointB.y, 1e-6)
    }
}
