package com.lanvilin.gps_guidance.recorder

import com.lanvilin.task_manager.AppProcess
import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.device.DeviceManagerLite
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.spatial.SpatialUtils as GeoUtils
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.gps_guidance.GuidanceApp
import com.lanvilin.gps_guidance.data_mediators.CurrentPassData
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.exception.PassNotSetException
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.AutosteerDeviceConnectionType
import com.lanvilin.passbuilder.pass_builder.PassType
import mobi.lanvilin.device.connection.ConnectionState
import mobi.lanvilin.device.steer.talratec.api.capi.status.AutoSteerMode
import mobi.lanvilin.device.steer.talratec.api.capi.status.AutoSteerStatus
import mobi.lanvilin.device.steer.talratec.api.capi.status.SteeringStatus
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
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo

/** Job 79: steering with the autosteer ECU (the native CAPI stand-in) while a track is recorded. */
@RunWith(RobolectricTestRunner::class)
class AutosteerRecordingTest {

    private val app get() = AppProcess.app
    private var location: ServiceController<LocationService>? = null
    private var track: ServiceController<TrackRecorderService>? = null

    @Before
    fun start() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        AppProcess.start()
        ShadowChoreographer.setPaused(true)
        // The tablet is cabled to the ECU (Ethernet); the ECU's address is this machine.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        @Suppress("DEPRECATION")
        val ethernet = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED)
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(7), ethernet)
        shadowOf(cm).setActiveNetworkInfo(ethernet)
        lanviLinSettings.setAutosteerDeviceConnectionType(AutosteerDeviceConnectionType.ETHERNET)
        lanviLinSettings.setAutosteerHost("127.0.0.1")
        lanviLinSettings.setAutosteerEnabled(true)
    }

    @After
    fun stop() {
        track?.destroy()
        location?.destroy()
        stopKoin()
    }

    /** Job 79: the current pass of a saved AB curve goes to the ECU as a densified curve; engage steers along it (notification while unbound), disengage stops. */
    @Test
    fun currentPassIsSentToTheEcuAndSteered() {
        val track = GuidanceApp.startTrackRecording().also { track = it }
        // The recorder asks LocationService for positions (from the ECU, autosteer being on).
        location = GuidanceApp.runStartedServices(track)
        val binder = track.get().onBind(Intent()) as TrackRecorderService.TrackRecorderServiceBinder
        assertTrue(binder.isAutosteerEnabled)
        val provider = binder.autosteerProvider
        var ecu: SteeringStatus? = null
        var ecuPass: Int? = null
        var steering = false
        var pass: CurrentPassData? = null
        val positions = mutableListOf<LatLng>()
        provider.getSteeringStatus().subscribe({ ecu = it }, {})
        provider.getCurrentPassIndex().subscribe({ ecuPass = it }, {})
        provider.isSteering().subscribe({ steering = it }, {})
        var connected = false
        DeviceManagerLite.getAutosteerDevice(app).state.subscribe { connected = it.state == ConnectionState.State.CONNECTED }
        DataHub.observeCurrentPassData().subscribe { pass = it }
        DataHub.observeCurrentRawPoint().subscribe { positions += it }
        // Engaging before any pass reached the ECU is refused, and the screen is told why.
        var refused: Throwable? = null
        var error: AutosteerErrorHandler.ErrorStatus? = null
        provider.getAutoSteerErrorStatus().subscribe({ error = it }, {})
        provider.startSteering().subscribe({}, { refused = it })
        GuidanceApp.idle()
        assertTrue(refused is PassNotSetException)
        assertEquals(app.getString(R.string.as_error_start_steering) + ": " + app.getString(R.string.as_error_pass_not_set), error?.errorMessage)
        // As RecordTrackActivity: navigation (and the ECU's part in it) starts once passes are built.
        binder.listenPassesBuilt { }

        // Saved routes (as route details save an imported one).
        fun saved(points: List<LatLng>, pattern: NavPattern): RouteEntity = DBHelper.ROUTE_DB_HELPER.getEntity(app.contentResolver,
            DBHelper.ROUTE_DB_HELPER.insert(app.contentResolver, RouteEntity().apply {
                pointA = GeoUtils.newPoint(points.first()); pointB = GeoUtils.newPoint(points.last())
                route = GeoUtils.newLineString(points.map { GeoUtils.toCoordinate(it) }.toTypedArray())
                coverageWidth = 6.0; this.pattern = pattern; name = pattern.name; fieldId = -1L
                sourceType = "IMPORTED"; uploadTime = System.currentTimeMillis()
            }))
        // An AB curve 360 m north from the ECU's spot, bending east.
        val curve = (0..40).map { i -> LatLng(i * 0.00009, 0.0003 * (1 - Math.cos(i * Math.PI / 80))) }
        val route = saved(curve, NavPattern.AB_CURVE)
        // Recording started with the track parameters' AB curve pattern; once the ECU is connected the driver picks the saved route.
        assertTrue(AppProcess.waitFor { connected })
        binder.trackRecorder.switchToRouteMapManager(-1, NavPattern.AB_CURVE, 6.0, 0.0, false, null, -1,
            null, null, null, false, false)
        GuidanceApp.idle()
        binder.trackRecorder.switchToRouteMapManager(route.fieldId, NavPattern.AB_RECENT_ROUTE, route.coverageWidth, 0.0, false,
            route, null, false, false)

        // The pass the tractor stands on reaches the ECU as a curve.
        assertTrue(AppProcess.waitFor(40_000) { ecu?.mode_ == AutoSteerMode.AB_CURVE })
        assertEquals(CurrentPassData(PassType.INNER, 0), pass)
        // The recording keeps the route it follows (a temporary route row of the track, saved with it later).
        val trackId = DBHelper.TRACK_DB_HELPER.getLastTempTrack(app.contentResolver).foId
        assertTrue(AppProcess.waitFor { DBHelper.ROUTE_DB_HELPER.loadRouteByTrack(app.contentResolver, trackId, true)?.route?.numPoints == curve.size })

        // Engage (the guidance screen's steering button): the ECU steers along the pass (the token of its status maps back
        // to the pass), its positions come back.
        fun steerAlongThePass() {
            var engaged: Any? = null
            provider.startSteering().subscribe({ engaged = true }, { engaged = it })
            assertTrue("engage: $engaged", AppProcess.waitFor(10_000) {
                engaged == true && ecu?.status_ == AutoSteerStatus.ROW_STEER && steering && ecuPass == 0 })
            val from = positions.last()
            assertTrue(AppProcess.waitFor(10_000) { positions.last().latitude > from.latitude + 0.00005 })
            assertEquals(CurrentPassData(PassType.INNER, 0), pass)
        }
        steerAlongThePass()

        // Leaving the guidance screen (it unbinds): the notification tells that autosteer is steering.
        track.get().onUnbind(Intent())
        GuidanceApp.idle()
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .single { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() == app.getString(R.string.autosteer) }
        assertEquals(app.getString(R.string.as_status_enabled), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        track.get().onRebind(Intent())

        fun stop() {
            var stopped = false
            provider.stopSteering().subscribe({ stopped = true }, {})
            assertTrue(AppProcess.waitFor(10_000) { stopped && ecu?.status_ == AutoSteerStatus.DIS_ENGAGED && !steering })
        }
        stop()

        // A saved straight AB line (two points) beside the curve: its pass reaches the ECU as an AB line and is steered the same way.
        val line = saved(listOf(LatLng(0.0, 0.0), LatLng(0.00324, 0.0)), NavPattern.AB_STRAIGHT)
        binder.trackRecorder.switchToRouteMapManager(line.fieldId, NavPattern.AB_RECENT_ROUTE, line.coverageWidth, 0.0, false,
            line, null, false, false)
        assertTrue(AppProcess.waitFor(40_000) { ecu?.mode_ == AutoSteerMode.AB_LINE })
        steerAlongThePass()
        stop()
    }
}
