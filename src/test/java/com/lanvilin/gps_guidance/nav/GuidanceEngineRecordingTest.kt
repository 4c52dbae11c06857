package com.lanvilin.gps_guidance.nav

import com.lanvilin.task_manager.AppProcess
import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import com.alvorix.lanvilin.db.entity.property.EntityType
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper
import com.alvorix.lanvilin.location.LocationService
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.gps_guidance.GuidanceApp
import com.lanvilin.gps_guidance.data_mediators.CurrentPassData
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.UTurnParam
import com.lanvilin.gps_guidance.recorder.TrackRecorderService
import com.lanvilin.gps_guidance.ui.viewmodel.ControlsAdjustViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.PassesBuildingViewModel
import com.lanvilin.passbuilder.pass_builder.PassType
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
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowChoreographer

/** Job 75: the guidance engine inside the track recorder service, fed by the phone's GPS. */
@RunWith(RobolectricTestRunner::class)
class GuidanceEngineRecordingTest {

    private val app get() = AppProcess.app
    private lateinit var locationManager: LocationManager
    private var location: ServiceController<LocationService>? = null
    private var time = System.currentTimeMillis()

    @Before
    fun start() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        AppProcess.start()
        ShadowChoreographer.setPaused(true)
        locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    @After
    fun stop() {
        location?.destroy()
        stopKoin()
    }

    private fun drive(points: List<LatLng>) = points.forEach { p ->
        time += 1000
        val t = time
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = p.latitude; longitude = p.longitude; accuracy = 1f; speed = 2f; bearing = 0f
            this.time = t; elapsedRealtimeNanos = t * 1_000_000
        })
        GuidanceApp.idle(1000)
        Thread.sleep(30)
        GuidanceApp.idle(0)
    }

    /** Job 75: AB line from two positions -> parallel passes; driving next to pass 1 makes it current with its cross-track error; a pass shift onto the tractor clears it. */
    @Test
    fun abLineDrivenGivesCurrentPassAndCrossTrackError() {
        EntityTypesDBHelper.saveEntityTyp(app.contentResolver, EntityType("Other", "Other", "#8BC34A").apply { entityGroup = "FIELD_OPERATION" })
        val (track, _) = AppProcess.recorders()
        TrackRecorderService.startNewTrackRecording(app, 6.0, -1, -1, -1, -1, -1, -1, 0.0, 0.0, false, null,
            false, false, UTurnParam(), kotlin.Pair("", emptyList()), -1, -1)
        track.withIntent(shadowOf(app).nextStartedService).startCommand(0, 1)
        GuidanceApp.idle()
        shadowOf(app).nextStartedService?.takeIf { it.component?.className == LocationService::class.java.name }?.let {
            location = Robolectric.buildService(LocationService::class.java, it).create().startCommand(0, 1)
        }
        GuidanceApp.idle()
        val binder = track.get().onBind(Intent()) as TrackRecorderService.TrackRecorderServiceBinder
        var pass: CurrentPassData? = null
        var xte: Float? = null
        var built = false
        DataHub.observeArePassesBuilt().subscribe { built = it }
        DataHub.observeCurrentPassData().subscribe { pass = it }
        DataHub.observeCurrentPassDeviation().subscribe { xte = it }

        // The route planning's AB pattern, as RecordTrackActivity hands it to the recorder.
        binder.trackRecorder.switchToRouteMapManager(-1, NavPattern.AB_STRAIGHT, 6.0, 0.0, false, null, -1,
            null, null, null, false, false)
        // The guidance screen's A/B button (PassesBuildingViewModel answers the engine's point requests).
        val ui = PassesBuildingViewModel(app)
        // About 100 m north from A to B, 2.2 m a step.
        drive((0..3).map { LatLng(50.0 + it * 0.00002, 30.0) })
        ui.onFuncClick()
        drive((4..48).map { LatLng(50.0 + it * 0.00002, 30.0) })
        ui.onFuncClick()
        assertTrue(AppProcess.waitFor { built })
        // On along the line, 8 m east of it: the next pass (6 m passes) is current, 2 m off.
        drive((49..56).map { LatLng(50.0 + it * 0.00002, 30.0 + 8.0 / 71_700) })
        assertEquals(CurrentPassData(PassType.INNER, 1), pass)
        assertEquals(2.0, xte!!.toDouble(), 0.05)
        // The adjust panel shifts the passes onto the tractor (DataHub shift event, then approval): no error left.
        var shifted = false
        var candidates = false
        DataHub.observePassesShifted().subscribe { shifted = it.first }
        DataHub.observePassesCandidates().subscribe { candidates = it.isNotEmpty() }
        val adjust = ControlsAdjustViewModel(app)
        adjust.onPassesShiftToPosition()
        // The shifted passes are shown as candidates; the driver approves them.
        assertTrue(AppProcess.waitFor { candidates })
        adjust.onApproveEvent(true)
        drive((57..60).map { LatLng(50.0 + it * 0.00002, 30.0 + 8.0 / 71_700) })
        assertTrue(shifted)
        assertTrue(AppProcess.waitFor { Math.abs(xte!!) < 0.05 })
        assertEquals(CurrentPassData(PassType.INNER, 1), pass)
    }
}
