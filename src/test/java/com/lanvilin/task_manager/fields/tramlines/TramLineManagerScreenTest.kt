/*
 * Covers the tramline manager opened on a recorded A-B track whose route has seven passes, indexed
 * -3 to 3 and 6 m apart. sprayingTrack stores that route through the recorder's route saver,
 * openManager starts the screen and waits until all seven paths are drawn, and viewModelOf picks
 * the manager's view model out of the activity's store. The tests drive the view model with events
 * and check its state, the tramline header in the spatial database and the tramline rows in the
 * route map table. One test also reopens a saved tramline from the routes list. Each test pauses
 * the Choreographer and starts a premium TRAM_LINE server stub, which stop() shuts down.
 */
package com.lanvilin.task_manager.fields.tramlines

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.recorder.saver.TrackRouteSaver
import com.lanvilin.passbuilder.util.SpatialUtils
import com.lanvilin.task_manager.TmData
import com.lanvilin.task_manager.AppProcess
import com.lanvilin.task_manager.prescription_map.PrescriptionLayers
import com.lanvilin.task_manager.routes.RoutesActivity
import com.lanvilin.stubs.server.SyncServerStub
import com.vividsolutions.jts.geom.Coordinate
import kotlinx.coroutines.job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.Shadows.shadowOf
import java.util.Date

/**
 * Job 53: the tramline manager opened for a recorded A-B track; every third pass of the route's pass map becomes a
 * tramline, and Save stores the tramline header and its passes (renumbered 0, ±1) for the route; the pattern manager's
 * list then opens the manager on the saved tramline.
 */
@RunWith(RobolectricTestRunner::class)
class TramLineManagerScreenTest {

    @Test
    fun everyThirdPassIsSavedAsTramline() {
        // Frames follow the clock the waits advance (a Compose screen's endless animation would keep the looper busy).
        ShadowChoreographer.setPaused(true)
        val app = AppProcess.start()
        TmData.account(app)
        server = PrescriptionLayers.premium("TRAM_LINE")
        val cr = app.contentResolver
        val fieldId = TmData.field(app, "North meadow", 10.0)
        // An earlier free track: track and route ids differ, as on a device.
        DBHelper.TRACK_DB_HELPER.insert(cr, TrackEntity().apply { setName("Rolling"); setEndTime(Date()) })
        val trackId = sprayingTrack(app, fieldId)
        // foId is the id the tramline header and tramline rows are keyed by.
        val routeId = DBHelper.ROUTE_DB_HELPER.loadRouteByTrack(cr, trackId, true, false)!!.foId
        assertTrue(routeId != trackId)

        val activity = openManager(app, trackId)
        val viewModel = { viewModelOf(activity) }

        viewModel().onUserEvent(TramLineManagerUserEvent.OnNameChanged("Sprayer lanes"))
        viewModel().onUserEvent(TramLineManagerUserEvent.OnSkipLinesNumberChanged(2))
        // With skip 2, two passes are left between tramlines, so every third pass from 0 is one:
        // -3, 0, 3.
        assertEquals(listOf(-3, 0, 3), viewModel().viewState.value.tramLineIndices)
        viewModel().onUserEvent(TramLineManagerUserEvent.OnSave)

        assertTrue(AppProcess.waitFor { activity.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val header = SelriVelSpatiaDatabase.getInstance(app).tramLineDao().getTramLineByRouteId(routeId)!!
        // Name and skip count are compared as one pair, so a failure shows both values.
        assertEquals("Sprayer lanes" to 2, header.name to header.skipLine)
        // Stored indices count tramlines, not passes: -3, 0, 3 come back as -1, 0, 1.
        assertEquals(listOf(-1, 0, 1), DBHelper.ROUTE_MAP_DB_HELPER.getRouteTramLines(cr, routeId).map { it.passIndex }.sorted())

        // The pattern manager lists the tramline; a tap (premium TRAM_LINE) opens the manager again on it.
        val routes = Robolectric.buildActivity(RoutesActivity::class.java).setup().get()
        val list = routes.findViewById<RecyclerView>(R.id.rv_pick_list)
        // The row is searched again on each call, because the recycler can rebind its children
        // between polls.
        val row = { (0 until list.childCount).map(list::getChildAt).firstOrNull { AppProcess.texts(it).any { t -> t.contains("Sprayer lanes") } } }
        assertTrue(AppProcess.waitFor { AppProcess.texts(list); row() != null })
        row()!!.findViewById<View>(R.id.cv_route_row).performClick()
        // The manager is rebuilt from the intent the row tap started.
        val reopened = Robolectric.buildActivity(TramLineManagerActivity::class.java, shadowOf(routes).nextStartedActivity).setup().get()
        // existing turns true once the saved tramline is loaded into the reopened screen.
        assertTrue(AppProcess.waitFor { viewModelOf(reopened).viewState.value.existing })
        assertEquals("Sprayer lanes", viewModelOf(reopened).viewState.value.name)
    }

    @Test
    fun tramlineSavedTwiceKeepsItsPasses() {
        ShadowChoreographer.setPaused(true)
        val app = AppProcess.start()
        TmData.account(app)
        server = PrescriptionLayers.premium("TRAM_LINE")
        val cr = app.contentResolver
        val fieldId = TmData.field(app, "North meadow", 10.0)
        val trackId = sprayingTrack(app, fieldId)
        val routeId = DBHelper.ROUTE_DB_HELPER.loadRouteByTrack(cr, trackId, true, false)!!.foId

        val activity = openManager(app, trackId)
        val viewModel = { viewModelOf(activity) }
        viewModel().onUserEvent(TramLineManagerUserEvent.OnNameChanged("Sprayer lanes"))
        viewModel().onUserEvent(TramLineManagerUserEvent.OnSkipLinesNumberChanged(2))

        // Save tapped twice before the screen closes: the passes -3, 0, 3 are stored once, as 0, ±1.
        viewModel().onUserEvent(TramLineManagerUserEvent.OnSave)
        // The second Save is sent before the first has finished, so both saves overlap.
        viewModel().onUserEvent(TramLineManagerUserEvent.OnSave)
        // Waiting for the view model's coroutines to finish makes sure both saves are done before
        // the rows are counted.
        assertTrue(AppProcess.waitFor { activity.isFinishing && viewModel().viewModelScope.coroutineContext.job.children.none() })
        // Three rows with no duplicates show the second save did not add a second set.
        assertEquals(listOf(-1, 0, 1), DBHelper.ROUTE_MAP_DB_HELPER.getRouteTramLines(cr, routeId).map { it.passIndex }.sorted())
    }

    /** What the recorder's route saver stores for an A-B track: the route and one row per pass (6 m apart, -3..3). */
    private fun sprayingTrack(app: Application, fieldId: Int): Int {
        val cr = app.contentResolver
        val trackId = DBHelper.TRACK_DB_HELPER.insert(cr, TrackEntity().apply {
            setName("Spraying 1"); setFieldId(fieldId.toLong()); setEndTime(Date())
        }).toInt()
        val gf = SpatialUtils.getWGS84LatLngGeometryFactory()
        // 6 m in degrees of latitude, at about 111,320 m per degree: roughly 0.0000539°.
        val step = 6.0 / 111_320.0
        // Passes run from longitude 10.0002 to 10.0018; pass i sits i steps north of 50.001, so
        // -3..3 spans about 50.00084 to 50.00116, inside the 0.002° square perimeter.
        fun pass(i: Int) = gf.createLineString(arrayOf(Coordinate(10.0002, 50.001 + i * step), Coordinate(10.0018, 50.001 + i * step)))
        val route = RouteEntity().apply {
            setTrackId(trackId.toLong()); setFieldId(fieldId.toLong()); setPattern(NavPattern.AB_STRAIGHT); setCoverageWidth(6.0)
            setName("Spraying 1")
            setPerimeter(gf.createPolygon(arrayOf(Coordinate(10.0, 50.0), Coordinate(10.002, 50.0), Coordinate(10.002, 50.002),
                Coordinate(10.0, 50.002), Coordinate(10.0, 50.0))))
            setRoute(pass(0))
            // One route map row per pass, seven in all, each keyed by its pass index.
            setRouteMap((-3..3).map { RouteMapEntity(it, pass(it)) })
        }
        TrackRouteSaver(app).saveTrackRoute(route)
        // The saver stores the route in the background, so this waits until the loaded route shows
        // all seven passes.
        assertTrue(AppProcess.waitFor { DBHelper.ROUTE_DB_HELPER.loadRouteByTrack(cr, trackId, true, false)?.routeMap?.size == 7 })
        return trackId
    }

    /** The manager opened on a track (TRACK_ID, as the field and pause screens start it), once its seven passes are drawn. */
    private fun openManager(app: Application, trackId: Int): TramLineManagerActivity {
        // The screen is started with the track id, not the route id; it finds the route from the
        // track.
        val intent = Intent(app, TramLineManagerActivity::class.java).putExtra(TramLineManagerActivity.TRACK_ID, trackId)
        val activity = Robolectric.buildActivity(TramLineManagerActivity::class.java, intent).setup().get()
        // All seven passes must be drawn before events are sent, so tramline indices are chosen
        // from the full set.
        assertTrue(AppProcess.waitFor { viewModelOf(activity).viewState.value.paths.size == 7 })
        return activity
    }

    /**
     * Scans every view model in the activity's store and keeps the tramline manager's; single()
     * fails if there are none or more than one.
     */
    private fun viewModelOf(activity: TramLineManagerActivity) =
        activity.viewModelStore.keys().mapNotNull { activity.viewModelStore[it] as? TramLineManagerViewModel }.single()

    private var server: SyncServerStub? = null

    @After
    fun stop() {
        server?.stop()
        stopKoin()
    }

    @Test
    fun movedTramlinesKeepTheOtherPasses() {
        ShadowChoreographer.setPaused(true)
        val app = AppProcess.start()
        TmData.account(app)
        server = PrescriptionLayers.premium("TRAM_LINE")
        val cr = app.contentResolver
        val fieldId = TmData.field(app, "North meadow", 10.0)
        val trackId = sprayingTrack(app, fieldId)

        val activity = openManager(app, trackId)
        val viewModel = { viewModelOf(activity) }
        viewModel().onUserEvent(TramLineManagerUserEvent.OnSkipLinesNumberChanged(2))
        assertEquals(listOf(-3, 0, 3), viewModel().viewState.value.tramLineIndices)
        // toMap copies the current paths, so the later state cannot change this snapshot.
        val before = viewModel().viewState.value.paths.toMap()

        // The tram lines move 1.5 m to the side; the passes between them stay where they are.
        viewModel().onUserEvent(TramLineManagerUserEvent.OnMoveLines(1.5))
        // Both the new offset and loading being false are needed; the offset alone could show
        // before the paths are rebuilt.
        assertTrue(AppProcess.waitFor { viewModel().viewState.value.let { it.lineOffset == 1.5 && !it.loading } })
        val after = viewModel().viewState.value.paths.toMap()
        assertEquals((-3..3).toSet(), after.keys)
        // The passes between tramlines must stay equal to their earlier paths.
        listOf(-2, -1, 1, 2).forEach { assertEquals(before[it], after[it]) }
        // Pass 0 is a tramline, so its path must differ after the 1.5 m move.
        assertTrue(after[0] != before[0])
    }
}
