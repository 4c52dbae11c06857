/*
 * Robolectric tests that drive RecordTrackActivity through its map, overlays, pickers and route
 * planning, with a field named North inserted before each test. Screens are opened only through
 * open(), which keeps every ActivityController so teardown can finish each one before Koin stops.
 * openTrackParams sends the track-parameters action with that field's id and waits until the
 * overlay container holds NewTrackParamsFragment; rowText reads a text view inside one labelled
 * row of its layout. Most checks poll with AppProcess.waitFor or run the loopers with
 * GuidanceApp.idle, because the screen's work lands on later looper turns.
 */
package com.lanvilin.gps_guidance.ui

import com.lanvilin.gps_guidance.ui.viewmodel.SyncRoutesViewModel
import android.Manifest
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import com.lanvilin.gps_guidance.nav.NavHelper
import com.lanvilin.gps_guidance.nav.MovementRecognition
import com.lanvilin.gps_guidance.ui.map.LightBar
import com.lanvilin.gps_guidance.ui.map.ControlsStartFragment
import com.lanvilin.task_manager.AppProcess
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import com.alvorix.lanvilin.lanviLinSettings
import com.lanvilin.task_manager.prescription_map.PrescriptionLayers
import com.alvorix.lanvilin.location.LocationProvider
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.property.EntityType
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.enums.TaskStatus
import com.lanvilin.task_manager.TmData
import com.alvorix.lanvilin.db.helper.FieldDBHelper
import com.alvorix.lanvilin.standin.StandInGoogleMap
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.gps_guidance.GuidanceApp
import com.lanvilin.gps_guidance.ui.map.NewTrackParamsFragment
import com.lanvilin.gps_guidance.ui.map.SelectFieldDialogFragment
import com.lanvilin.task_manager.core.floating_menu.FloatingTypes
import com.lanvilin.task_manager.dialogs.pick_dialog.PickDialog
import androidx.recyclerview.widget.RecyclerView
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningFragment
import androidx.lifecycle.ViewModelProvider
import com.lanvilin.asb_connect.AsbRealApp
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.OffsetEntity
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.standin.SelrivelDeviceStandIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** The main guidance screen, started as the app starts it after sign-in and the first sync. */
@RunWith(RobolectricTestRunner::class)
class RecordTrackScreenTest {

    /**
     * A square about 0.01 degrees on a side with its south-west corner at 50 N 30 E; the map test
     * checks polygon points against this box widened by 0.001 degrees.
     */
    private val corners = listOf(LatLng(50.0, 30.0), LatLng(50.0, 30.01), LatLng(50.01, 30.01), LatLng(50.01, 30.0))
    /**
     * Holds -1 only until start inserts the field; openTrackParams passes it as an Int extra.
     */
    private var fieldId = -1L
    /**
     * Every screen opened by open(), in opening order.
     */
    private val screens = mutableListOf<ActivityController<RecordTrackActivity>>()

    @Before
    fun start() {
        // Must come before any use of AppProcess.app or the database.
        AppProcess.start()
        // The returned pair of recorder controllers is not used here.
        AppProcess.recorders()
        // MANUAL geometry from the four corners; the id returned is what the track-parameters
        // tests hand the screen.
        fieldId = FieldDBHelper.insert(AppProcess.app.contentResolver, "North", "", -1, FieldEntity.GeometrySource.MANUAL, corners, -1)
    }

    /** The user leaves the screens before the app's Koin stops, so their view models' work ends with them. */
    @After
    fun stop() {
        // setup() leaves each screen resumed, so pause, stop and destroy are called in lifecycle
        // order.
        screens.forEach { it.pause().stop().destroy() }
        stopKoin()
    }

    /**
     * setup() runs create, start and resume, so the activity returned is resumed and visible.
     */
    private fun open(intent: Intent = Intent(AppProcess.app, RecordTrackActivity::class.java)) =
        Robolectric.buildActivity(RecordTrackActivity::class.java, intent).setup().also { screens += it }.get()

    private fun openTrackParams(): Pair<RecordTrackActivity, NewTrackParamsFragment> {
        // The action and the TASK_FIELD_ID extra make the screen open its track-parameters overlay
        // for that field.
        val intent = Intent(AppProcess.app, RecordTrackActivity::class.java)
            .setAction("com.alvorix.lanvilin.ecu.intent.action.RECORD_TRACK_PARAMS")
            .putExtra("TASK_FIELD_ID", fieldId.toInt())
        val activity = open(intent)
        // The overlay is added after setup returns, so it is polled; a timeout fails the test
        // here.
        assertTrue(AppProcess.waitFor { overlay(activity) is NewTrackParamsFragment })
        return activity to overlay(activity) as NewTrackParamsFragment
    }

    /**
     * Null while nothing sits in the overlay container.
     */
    private fun overlay(activity: RecordTrackActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.overlay_content)

    /**
     * Finds the row first, then the text view inside it, since several rows share inner ids such
     * as textSingle and textDetail.
     */
    private fun rowText(root: View, row: Int, text: Int) = root.findViewById<View>(row).findViewById<TextView>(text).text.toString()

    /** Job 70: the main guidance map shows the farm's saved fields on the map. */
    @Test
    fun savedFieldIsDrawnOnTheGuidanceMap() {
        open()
        // Polygons appear after setup, so the last map instance is polled until it has at least
        // one.
        assertTrue(AppProcess.waitFor { StandInGoogleMap.last()?.polygons?.isNotEmpty() == true })
        // Passes if any one polygon has at least four points and every point lies in the field's
        // box with a 0.001-degree margin.
        assertTrue(StandInGoogleMap.last()!!.polygons.any { p ->
            p.points.size >= 4 && p.points.all { it.latitude in 49.999..50.011 && it.longitude in 29.999..30.011 }
        })
    }

    /** Job 71: opened for a task's field, the screen shows the track parameters with that field. */
    @Test
    fun trackParamsOpenWithTheTaskField() {
        val (_, params) = openTrackParams()
        // Polled because the field name fills in after the overlay appears.
        assertTrue(AppProcess.waitFor { rowText(params.requireView(), R.id.field, R.id.textSingle) == "North" })
    }

    /** Job 71: the task picker's operation filter lists only the tasks of the chosen operation type. */
    @Test
    fun taskPickerListsOnlyTasksOfTheChosenOperation() {
        val app = AppProcess.app
        // An account is needed before task rows are written.
        TmData.account(app)
        // A FIELD_OPERATION type with its own uri, read back by name on the next line to get its
        // stored foId.
        EntityTypesDBHelper.saveEntityTyp(app.contentResolver, EntityType("Spraying", "", "#0000AA").apply {
            entityGroup = "FIELD_OPERATION"; setUri("docsync://ENTITY_TYPE/spraying")
        })
        val spraying = EntityTypesDBHelper.getEntityTypeByName(app.contentResolver, "FIELD_OPERATION", "Spraying")
        // check throws if saveTask reports failure, so a missing task fails here rather than in
        // the filter.
        TaskDBHelper.TaskInsertUpdateHelper(app, spraying).run {
            saveTaskOperation("Spraying"); setTaskName("Spray east"); check(saveTask())
        }
        // A second, open task that is not of the Spraying operation, to be filtered out.
        TmData.task(app, "Sowing north", TaskStatus.OPEN.ordinal)

        val now = System.currentTimeMillis()
        // The time window is one day (86,400,000 ms) either side of now; the last argument narrows
        // the result to the Spraying type's foId.
        val listed = TaskDBHelper.getFilteredTaskEntities(app.contentResolver, -1, -1, now - 86_400_000, now + 86_400_000, spraying.foId)
        // Exactly one name: the sowing task is excluded and the spraying task appears once.
        assertEquals(listOf("Spray east"), listed.map { it.taskName })
    }

    /** Job 71: on the field picker, the new-field button offers the two ways to measure a field. */
    @Test
    fun newFieldButtonOffersTheMeasuringWays() {
        val (activity, params) = openTrackParams()
        // Clicking the field row opens SelectFieldDialogFragment; idling lets that transaction
        // commit.
        params.requireView().findViewById<View>(R.id.field).performClick()
        GuidanceApp.idle()
        // single() fails if no field dialog or more than one is open.
        val fields = activity.supportFragmentManager.fragments.filterIsInstance<SelectFieldDialogFragment>().single()
        fields.requireView().findViewById<View>(R.id.menu_action_button).performClick()
        GuidanceApp.idle()
        // The pick dialog is found by the tag FloatingTypes.FIELDS_NAVI's name.
        val pick = activity.supportFragmentManager.findFragmentByTag(FloatingTypes.FIELDS_NAVI.name) as PickDialog
        val rows = pick.requireView().findViewById<RecyclerView>(R.id.rv_pick_list)
        // Rows are bound on layout, so this polls until the bound rows' texts are exactly these
        // two, in this order.
        assertTrue(AppProcess.waitFor {
            (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_pick_item_text).text.toString() } ==
                listOf("Gps measure", "Manual measuring")
        })
    }

    /** Job 71 with an ASB: the receiver holds the vehicle's calibrated profile; Start on the track parameters confirms them. */
    @Test
    fun asbStartConfirmsTheTrackParams() = SelrivelDeviceStandIn(nmeaPort = 5555).use { device ->
        // The receiver's ECU firmware and the profile it holds (metres).
        device.section("ECU").put("fw_version", "1.4.14+REL").put("status", 0).put("wheel_base", 2.7).put("track_width", 1.9)
            .put("side_offset", 0.0).put("forward_offset", 0.0).put("ant_height", 3.0)
        // The SDK client reads this shared port setting; the end of the test sets it again.
        SelrivelClient.devicePort = device.httpPort
        // Device service and main organization first, then a receiver whose serial is the device's
        // id, so the installation saved below belongs to it.
        AsbRealApp.deviceService()
        AsbRealApp.mainOrganization()
        AsbRealApp.save(AsbRealApp.receiver(serial = device.deviceId))
        // The vehicle and its profile as the installation wizard and the calibrations save them (wheel angle, tilt).
        val center = OffsetEntity(OffsetPosition.CENTER, 0.0)
        // Blocks until the repository write on the IO dispatcher is done, so the screen opened
        // next can read the vehicle.
        runBlocking(Dispatchers.IO) {
            // Centimetres here match the receiver's metres: wheelBase 270 is 2.7 m, coverageWidth
            // 190 is track_width 1.9 m, positionHeight 300 is ant_height 3.0 m.
            GlobalContext.get().get<ASBInstallationRepository>().upsertASBInstallation(
                VehicleDetailsEntity.empty(VehicleType.VEHICLE, LengthUnits.CENTIMETERS)
                    .copy(name = "Fendt 724", wheelBase = 270.0, coverageWidth = 190.0, averageWheelAngle = 35.0),
                ASBInstallationEntity.create(device.deviceId, ControllerPlacement.ROOF, LengthUnits.CENTIMETERS, InstallationType.ONE_DEVICE)
                    .copy(profileName = "Fendt roof", frontOffset = center, leftOffset = center, positionHeight = 300.0, controllerTilt = 0.4, controllerPitch = -0.2),
            )
        }
        val (activity, params) = openTrackParams()
        // The vehicle row's detail is the vehicle name and the profile name joined by a comma and
        // a space.
        assertTrue(AppProcess.waitFor { rowText(params.requireView(), R.id.vehicle, R.id.textDetail) == "Fendt 724, Fendt roof" })
        params.requireView().findViewById<View>(R.id.fabConfirm).performClick()
        // The activity-scoped view model, the same instance the parameters fragment uses.
        val confirmed = ViewModelProvider(activity)[TrackParamsViewModel::class.java].trackParamsConfirmed
        // peekContent reads the event's value without marking it handled.
        assertTrue(AppProcess.waitFor { confirmed.value?.peekContent() == true })
        SelrivelClient.devicePort = 8888
    }

    /** Job 72: the pattern row opens route planning on its pattern tab. */
    @Test
    fun patternRowOpensRoutePlanningOnThePatternTab() {
        val (_, params) = openTrackParams()
        params.requireView().findViewById<View>(R.id.pattern).performClick()
        GuidanceApp.idle()
        // Route planning is a child of the parameters fragment, found by its TAG.
        val planning = params.childFragmentManager.findFragmentByTag(RoutePlanningFragment.TAG) as RoutePlanningFragment
        // Its details container holds a NavHostFragment whose current destination shows which tab
        // is open.
        val host = planning.childFragmentManager.findFragmentById(R.id.fcv_fragment_route_details_container) as androidx.navigation.fragment.NavHostFragment
        assertEquals(R.id.patternSelectionFragment, host.navController.currentDestination?.id)
        println("== planning ${host.childFragmentManager.fragments}")
    }

    /** Job 72: with automatic turns bought, U-turns switched off and on again keep the turn side and area picked. */
    @Test
    fun uTurnSideAndAreaKeptWhenUTurnsAreSwitchedOffAndOn() {
        // Both settings are made before the screen opens: automatic turns bought and a STEER_READY
        // provider.
        PrescriptionLayers.premium("AUTOMATIC_TURN")
        lanviLinSettings.setProviderType(LocationProvider.ProviderType.STEER_READY)
        val (_, params) = openTrackParams()
        params.requireView().findViewById<View>(R.id.pattern).performClick()
        GuidanceApp.idle()
        val planning = params.childFragmentManager.findFragmentByTag(RoutePlanningFragment.TAG) as RoutePlanningFragment
        val host = planning.childFragmentManager.findFragmentById(R.id.fcv_fragment_route_details_container) as androidx.navigation.fragment.NavHostFragment
        // Goes to the U-turn page directly through the NavController rather than by tapping a tab.
        host.navController.navigate(R.id.uturnFragment)
        GuidanceApp.idle()
        // primaryNavigationFragment is the page the host is showing.
        val uturn = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        uturn.findViewById<RadioButton>(R.id.rb_left).performClick()
        uturn.findViewById<RadioButton>(R.id.rb_inside_field).performClick()
        GuidanceApp.idle()
        val enable = uturn.findViewById<CompoundButton>(R.id.sw_enable)
        // Setting isChecked fires the switch's change listener the same way a tap would.
        enable.isChecked = false
        GuidanceApp.idle()
        enable.isChecked = true
        GuidanceApp.idle()
        // Both picks must survive the switch going off and on.
        assertTrue(uturn.findViewById<RadioButton>(R.id.rb_left).isChecked)
        assertTrue(uturn.findViewById<RadioButton>(R.id.rb_inside_field).isChecked)
    }

    /** Job 73: the start controls' new-track button opens the track parameters. */
    @Test
    fun newTrackButtonOpensTrackParams() {
        val activity = open()
        GuidanceApp.idle()
        activity.findViewById<View>(R.id.fab_new_track).performClick()
        assertTrue(AppProcess.waitFor { overlay(activity) is NewTrackParamsFragment })
    }

    /** A guidance hint back within tolerance, while a track is recorded, sets the lightbar back to its green level. */
    @Test
    fun lightbarGoesGreenWhenBackWithinTolerance() {
        // Location, notification and foreground-location permissions are granted before recording
        // starts.
        shadowOf(AppProcess.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.FOREGROUND_SERVICE_LOCATION)
        // The recorder's frame-lag logger re-posts itself every frame: let no frames run.
        ShadowChoreographer.setPaused(true)
        // Recording starts before the screen opens, so the screen finds a track in progress.
        val track = GuidanceApp.startTrackRecording()
        GuidanceApp.runStartedServices(track)
        val activity = open()
        GuidanceApp.idle()
        GuidanceApp.runStartedServices(track)
        // Displacements in metres against the default tolerance of 0.01 m: 0.05 is level 2, 0.005 within tolerance.
        fun hint(displace: Float) = NavHelper().NavHint(true, false, 1f, 1, displace, 0f, null, null,
            MovementRecognition.MoveType.MOVE_FORWARD, MovementRecognition.TurnType.STRAIGHT, 0f, 0.0)
        // The same bar is read after each hint.
        val bar = activity.findViewById<LightBar>(R.id.lightbar)
        activity.onNavHint(hint(0.05f))
        // Lets the posted lightbar update run before its level is read.
        GuidanceApp.idle()
        assertEquals(LightBar.LEVEL_ORANGE, bar.level)
        // 0.005 m is half the 0.01 m tolerance, so the bar must drop from orange back to green.
        activity.onNavHint(hint(0.005f))
        GuidanceApp.idle()
        assertEquals(LightBar.LEVEL_GREEN, bar.level)
    }

    /** Leaving the start controls within 3 s of routes being queued for sync does not crash the screen. */
    @Test
    fun leavingTheStartControlsRightAfterRoutesAreQueuedDoesNotCrash() {
        val activity = open()
        GuidanceApp.idle()
        // The start controls are the fragment in controls_container.
        val start = activity.supportFragmentManager.findFragmentById(R.id.controls_container) as ControlsStartFragment
        // The same activity-scoped view model the start controls observe.
        val sync = ViewModelProvider(activity)[SyncRoutesViewModel::class.java]
        sync.routesForSyncShow.value = true
        // Setting this flag while the fragment observes it is what schedules the delayed reload.
        sync.routesAddToSyncLiveData.value = true
        // commitNow removes the fragment at once, well before the delayed work comes due.
        activity.supportFragmentManager.beginTransaction().remove(start).commitNow()
        // The document count reload is posted 3000 ms after the routes were added.
        GuidanceApp.idle(ControlsStartFragment.SYNC_CHECK_UPDATE_TIME + 500)
        // Reaching this line means the delayed work ran without throwing, with the fragment gone
        // and the container empty.
        assertTrue(!start.isAdded && activity.supportFragmentManager.findFragmentById(R.id.controls_container) == null)
    }
}
