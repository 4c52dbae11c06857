package com.lanvilin.gps_guidance.recorder

import com.lanvilin.task_manager.AppProcess
import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.location.LocationService
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.gps_guidance.GuidanceApp
import com.lanvilin.gps_guidance.data_mediators.CurrentPassData
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.nav.NavPattern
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowChoreographer

/** Driving with the recorder services and the guidance engine in them: positions come from the phone's GPS (Robolectric's LocationManager). */
@RunWith(RobolectricTestRunner::class)
class DriveRecordingTest {

    private val app get() = AppProcess.app
    private lateinit var locationManager: LocationManager
    private var location: ServiceController<LocationService>? = null
    private var time = System.currentTimeMillis()

    @Before
    fun start() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        AppProcess.start()
        // The recorder's frame-lag logger re-posts itself every frame: let no frames run.
        ShadowChoreographer.setPaused(true)
        locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    @After
    fun stop() {
        location?.destroy()
        stopKoin()
    }

    private fun drive(points: List<LatLng>, bearing: Float? = null) = points.forEach { p ->
        time += 1000
        val t = time
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = p.latitude; longitude = p.longitude; accuracy = 1f; speed = 2f
            bearing?.let { this.bearing = it }
            this.time = t; elapsedRealtimeNanos = t * 1_000_000
        })
        GuidanceApp.idle(1000)
        // LocationService hands positions on from its worker thread.
        Thread.sleep(30)
        GuidanceApp.idle(0)
    }

    /** Job 74: the track recorder service records a drive and saves it as a named track. */
    @Test
    fun driveIsRecordedAndSavedAsATrack() {
        val track = GuidanceApp.startTrackRecording()
        location = GuidanceApp.runStartedServices(track)
        val binder = track.get().onBind(Intent()) as TrackRecorderService.TrackRecorderServiceBinder
        assertTrue(binder.isRecording)
        drive((0..20).map { LatLng(50.0, 30.0 + it * 0.0001) })

        var saved: Any? = null
        binder.enqueueSaveRecording("Drive 1").subscribe({ saved = true }, { saved = it })
        AppProcess.waitFor(20_000) { saved == true }
        AppProcess.waitFor(10_000) { DBHelper.TRACK_DB_HELPER.getRecentTracks(app.contentResolver, 10, Long.MAX_VALUE).any { it.name == "Drive 1" } }
        val tracks = DBHelper.TRACK_DB_HELPER.getRecentTracks(app.contentResolver, 10, Long.MAX_VALUE)
        // 20 steps of 0.0001 degrees east at 50 degrees north: about 143 m.
        val track1 = tracks.single()
        assertEquals("Drive 1", track1.name)
        assertEquals(143.0, track1.length, 2.0)
        assertTrue(DBHelper.TRACK_DB_HELPER.getTempTracks(app.contentResolver).isEmpty())
    }

    /** Job 77: driving around a field with the field recorder saves its boundary as a new field. */
    @Test
    fun drivenBoundaryIsSavedAsAField() {
        val (_, field) = AppProcess.recorders()
        FieldRecorderService.startField(app)
        location = GuidanceApp.runStartedServices(field)
        val binder = field.get().onBind(Intent()) as FieldRecorderService.FieldRecorderServiceBinder
        // Once around a round field (about 140 m across), back to the start.
        drive((0..40).map { val a = Math.toRadians(it * 9.0); LatLng(50.0 + 0.0006 * Math.sin(a), 30.0 + 0.001 * Math.cos(a)) })
        var savedId = -2L
        binder.stopRecording("South", "", -1, { savedId = it }, -1)
        AppProcess.waitFor(20_000) { savedId != -2L }
        val saved = DBHelper.FIELD_DB_HELPER.getEntity(app.contentResolver, savedId)
        assertEquals("South", saved.name)
        // The ellipse driven: pi * 71.7 m * 66.7 m, about 15,000 m2.
        assertEquals(15_000.0, saved.area, 300.0)
    }

    /** Job 75: AB line from two positions -> parallel passes; driving next to pass 1 makes it current with its cross-track error; a pass shift onto the tractor clears it. */
    @Test
    fun abLineDrivenGivesCurrentPassAndCrossTrackError() {
        val track = GuidanceApp.startTrackRecording()
        location = GuidanceApp.runStartedServices(track)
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
        drive((0..3).map { LatLng(50.0 + it * 0.00002, 30.0) }, bearing = 0f)
        ui.onFuncClick()
        drive((4..48).map { LatLng(50.0 + it * 0.00002, 30.0) }, bearing = 0f)
        ui.onFuncClick()
        assertTrue(AppProcess.waitFor { built })
        // On along the line, 8 m east of it: the next pass (6 m passes) is current, 2 m off.
        drive((49..56).map { LatLng(50.0 + it * 0.00002, 30.0 + 8.0 / 71_700) }, bearing = 0f)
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
        drive((57..60).map { LatLng(50.0 + it * 0.00002, 30.0 + 8.0 / 71_700) }, bearing = 0f)
        assertTrue(shifted)
        assertTrue(AppProcess.waitFor { Math.abs(xte!!) < 0.05 })
        assertEquals(CurrentPassData(PassType.INNER, 1), pass)
    }
}
