/*
 * Drives the guidance screen, RecordTrackActivity, under Robolectric and checks the dialogs
 * reached from its pattern picker and its recording settings popup. Most tests build the screen
 * through guidanceScreen, open a dialog by a click or a direct call, and run queued main-thread
 * work with ShadowLooper. They then find the dialog fragment in the support fragment manager and
 * act on its views. descendants flattens a view tree so rows and fields can be found by text or
 * type, and waitMain polls the main looper until work that lands later has arrived. Results are
 * read back from settings, the sync changes queue or the low-speed view model's action flow.
 */
package com.lanvilin.gps_guidance.ui

import com.lanvilin.task_manager.AppProcess
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.fragments.pattern.SelectPatternDialogFragment
import com.alvorix.lanvilin.lanviLinSettings
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.dialog.gps_settings.GpsSettingsDialogFragment
import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjust
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import com.alvorix.lanvilin.core.converter.MetricConverter
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowDialog
import com.alvorix.lanvilin.databinding.AppDialogLowSpeedBinding
import com.alvorix.lanvilin.filters.low_speed.LowSpeedDialogFragment
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.fragments.pattern.RecentPatternDialog
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.vividsolutions.jts.geom.Coordinate
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import mobi.lanvilin.sync.document.DocumentChange
import androidx.lifecycle.viewModelScope
import com.alvorix.lanvilin.filters.low_speed.LowSpeedAction
import com.alvorix.lanvilin.filters.low_speed.LowSpeedEvent
import com.alvorix.lanvilin.filters.low_speed.LowSpeedViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.context.GlobalContext

/** Dialogs the guidance screen (RecordTrackActivity) opens from its pattern button and its settings menu. */
@RunWith(RobolectricTestRunner::class)
class RecordTrackSettingsDialogsTest {

    /**
     * stopKoin clears the global Koin context after each test. Every test starts the process
     * again, and the low-speed view model test reads from GlobalContext, so a context left behind
     * would carry into the next test.
     */
    @After
    fun stop() = stopKoin()

    /**
     * Starts a signed-in process with its recorders, then builds RecordTrackActivity through
     * create, start and resume. The final idle runs whatever the activity posted to the main
     * looper while starting, so dialogs are opened on a settled screen.
     */
    private fun guidanceScreen(): RecordTrackActivity {
        AppProcess.start(signedIn = true)
        AppProcess.recorders()
        // The unit converters, as the first sync leaves them loaded (GpsSettingsDialogFragment reads them before it has a context).
        MetricConverter.reloadConverter(AppProcess.app)
        val activity = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    /**
     * Returns the view followed by all of its descendants in depth-first order; a view that is not
     * a ViewGroup yields a one-element list. Rows and fields are found through it by their text or
     * class.
     */
    private fun descendants(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { descendants(g.getChildAt(it)) } } ?: emptyList())

    /** Job 27: the pattern picker (unpaid user) shows AB straight locked; picking "recent route" opens the saved routes. */
    @Test
    fun patternPickerLocksPaidPatternsAndOpensRecentRoutes() {
        val activity = guidanceScreen()
        // selectPattern opens the picker as a dialog fragment; the idle lets its transaction
        // commit so single() finds exactly one picker.
        activity.selectPattern()
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<SelectPatternDialogFragment>().single()
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.rv_pick_list)
        // Rows are laid out as the list scrolls to them.
        fun row(pattern: NavPattern): View {
            val name = activity.getString(PatternDisplayValues.getDisplayValues(pattern).nameResId)
            return (0 until list.adapter!!.itemCount).firstNotNullOf { position ->
                list.scrollToPosition(position)
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                list.layout(0, 0, 1080, 1920)
                list.findViewHolderForAdapterPosition(position)?.itemView
                    ?.takeIf { r -> descendants(r).any { (it as? TextView)?.text?.toString() == name } }
            }
        }
        // The availability icon of the AB straight row must be visible, which is what the test
        // takes as the locked mark.
        assertEquals(View.VISIBLE, row(NavPattern.AB_STRAIGHT).findViewById<View>(R.id.iv_is_available).visibility)

        // The click goes to the row's inner clickable layout, not the row root; the idle then
        // commits the RecentPatternDialog transaction before it is counted.
        row(NavPattern.AB_RECENT_ROUTE).findViewById<View>(R.id.сl_pattern).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(1, activity.supportFragmentManager.fragments.filterIsInstance<RecentPatternDialog>().size)
    }

    /** Job 27: the pattern picker opened for inner headland passes offers the same inner patterns after a turn of the device. */
    @Test
    fun innerPatternPickerKeepsItsListThroughATurn() {
        // Same setup as guidanceScreen, but the ActivityController is kept so the activity can be
        // recreated later.
        AppProcess.start(signedIn = true)
        AppProcess.recorders()
        MetricConverter.reloadConverter(AppProcess.app)
        val screen = Robolectric.buildActivity(RecordTrackActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        // The picker is shown directly with instantiate(true, ...) instead of through the screen's
        // pattern button.
        SelectPatternDialogFragment.instantiate(true, screen.get()).show(screen.get().supportFragmentManager, SelectPatternDialogFragment.TAG)
        ShadowLooper.idleMainLooper()
        // Looks the picker up afresh in the given activity, since after recreation the restored
        // dialog is a new fragment in a new fragment manager.
        fun rows(a: RecordTrackActivity) = a.supportFragmentManager.fragments.filterIsInstance<SelectPatternDialogFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.rv_pick_list).adapter!!.itemCount
        val shown = rows(screen.get())

        // recreate destroys and rebuilds the activity as on a configuration change; the restored
        // picker must hold the same number of rows as before.
        val activity = screen.recreate().get()
        ShadowLooper.idleMainLooper()
        assertEquals(shown, rows(activity))
    }

    /** Job 30: the recording settings menu opens the GPS settings; a chosen GPS frequency is saved on leaving. */
    @Test
    fun gpsSettingsFromTheRecordingMenuSaveTheFrequency() {
        val activity = guidanceScreen()
        // The menu item opens a popup window rather than a dialog, so its content is reached
        // through the application shadow's latest popup.
        shadowOf(activity).clickMenuItem(R.id.menu_track_pref)
        val popup = shadowOf(activity.application).latestPopupWindow
        assertNotNull(popup)
        popup.contentView.findViewById<View>(R.id.tv_gps_settings).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<GpsSettingsDialogFragment>().single()
        val view = dialog.requireView()

        // Opens the frequency choices, picks the radio button labelled 10 Hz, then leaves with
        // back. The setting is read only after back, because the dialog saves on leaving.
        view.findViewById<View>(R.id.btn_gps_frequency).performClick()
        descendants(view).filterIsInstance<RadioButton>().first { it.text == "10 Hz" }.performClick()
        view.findViewById<View>(R.id.btn_back).performClick()

        assertEquals("100", lanviLinSettings.getPref("gps_frequency", ""))
    }

    /** Job 30: in feet, the navigation tolerance's up button steps on within the range its title shows (0 to 1). */
    @Test
    fun navigationToleranceStepsUpInFeet() {
        val activity = guidanceScreen()
        // Switches the unit setting and reloads the converter before the dialog opens, so the
        // field is built in feet; guidanceScreen loaded the converter under the previous setting.
        lanviLinSettings.setPref(lanviLinSettings.PREF_METRIC_SYSTEM, "1")
        MetricConverter.reloadConverter(AppProcess.app)
        shadowOf(activity).clickMenuItem(R.id.menu_track_pref)
        shadowOf(activity.application).latestPopupWindow.contentView.findViewById<View>(R.id.tv_gps_settings).performClick()
        ShadowLooper.idleMainLooper()
        val view = activity.supportFragmentManager.fragments.filterIsInstance<GpsSettingsDialogFragment>().single().requireView()
        // The dialog must hold exactly one decimal adjuster, the tolerance field; single() fails
        // if there are none or several.
        val field = descendants(view).filterIsInstance<EditTextDecimalAdjust>().single()
        val text = field.findViewById<TextView>(R.id.et_param_value)
        assertEquals("0.11", text.text.toString())

        // Three presses take 0.11 to 0.41, so each press adds 0.1 and the value stays inside the
        // shown range of 0 to 1.
        repeat(3) { field.findViewById<View>(R.id.btn_up).performClick() }

        assertEquals("0.41", text.text.toString())
    }

    /** Job 31: the recording menu's low-speed dialog switches low-speed autosteer on, saves it and explains it. */
    @Test
    fun lowSpeedFromTheRecordingMenuIsSavedAndExplained() {
        val activity = guidanceScreen()
        shadowOf(activity).clickMenuItem(R.id.menu_track_pref)
        shadowOf(activity.application).latestPopupWindow.contentView.findViewById<View>(R.id.tv_low_speed).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.findFragmentByTag(LowSpeedDialogFragment.TAG) as LowSpeedDialogFragment
        val switcher = AppDialogLowSpeedBinding.bind(dialog.requireView()).layoutLowSpeed.switcher
        // The switch starts disabled and becomes enabled once the dialog's state has loaded, so
        // the test waits for it before clicking.
        waitMain { switcher.isEnabled }

        switcher.performClick()

        // The save and the explanation dialog arrive through later main-looper work, so both are
        // polled rather than read straight after the click.
        waitMain { lanviLinSettings.getPref(lanviLinSettings.APP_LOW_SPEED, false) }
        waitMain { ShadowDialog.getLatestDialog() is androidx.appcompat.app.AlertDialog }
        val info = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(activity.getString(R.string.pref_low_speed_warning),
            info.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    /** Job 31: a disengage change the receiver does not take (none answers here) is reported, and the saved setting keeps its old value. */
    @Test
    fun disengageChangeThatFailsLeavesTheSettingAsItWas() {
        // Only the process is started; no screen is needed, because the view model is taken
        // straight from the Koin context.
        AppProcess.start(signedIn = true)
        val viewModel = GlobalContext.get().get<LowSpeedViewModel>()
        val actions = mutableListOf<LowSpeedAction>()
        // Collects every action the view model emits, in its own scope, so actions that follow the
        // event are recorded in order.
        viewModel.action.onEach { actions += it }.launchIn(viewModel.viewModelScope)

        viewModel.sendEvent(LowSpeedEvent.UpdateDisengageSpeed(true))

        waitMain { actions.isNotEmpty() }
        // single() requires exactly one action, so an error together with any other action also
        // fails.
        assertTrue(actions.single() is LowSpeedAction.ShowError)
        // The default false is also what an unset setting reads as, so the check holds whether the
        // write never happened or was undone.
        assertEquals(false, lanviLinSettings.getPref(lanviLinSettings.AUTOSTEER_DISENGAGE_MODE, false))
    }

    /**
     * While done is false, runs the main looper and sleeps 20 ms, for at most 500 rounds, which is
     * about ten seconds of sleep. The final assertion checks done once more, so a condition met on
     * the last round still passes and one never met fails the test.
     */
    private fun waitMain(done: () -> Boolean) {
        var rounds = 500
        while (!done() && rounds-- > 0) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertEquals(true, done())
    }

    /** Job 28: "recent route" opens the saved routes; picking one makes its pattern the screen's pattern. */
    @Test
    fun savedRoutePickedFromRecentRoutes() {
        val activity = guidanceScreen()
        val factory = SpatialUtils.getDefaultGeometryFactory()
        // Inserts one curved AB route with no field, two end points and a three-point line,
        // through the content resolver so the recent-routes list can load it.
        DBHelper.ROUTE_DB_HELPER.insert(activity.contentResolver, RouteEntity().apply {
            name = "North AB"
            pattern = NavPattern.AB_CURVE
            fieldId = -1
            pointA = factory.createPoint(Coordinate(30.0, 50.0))
            pointB = factory.createPoint(Coordinate(30.0, 50.001))
            route = factory.createLineString(arrayOf(Coordinate(30.0, 50.0), Coordinate(30.0005, 50.0005), Coordinate(30.0, 50.001)))
            coverageWidth = 12.0
        })

        // onPatternSelected is called directly, skipping the picker covered by the first test.
        activity.onPatternSelected(NavPattern.AB_RECENT_ROUTE)
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<RecentPatternDialog>().single()
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.rv_pick_list)
        // The list fills asynchronously. Each round lays it out again at 4000 px high so every row
        // becomes a child, and the wait stops once a row shows the route's name.
        waitMain {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            descendants(list).any { (it as? TextView)?.text?.toString() == "North AB" }
        }
        // Rows are searched among the laid-out children rather than adapter positions, since the
        // tall layout already holds them all.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { r -> descendants(r).any { (it as? TextView)?.text?.toString() == "North AB" } }

        row.performClick()
        ShadowLooper.idleMainLooper()

        // Picking the row must store its pattern as the last navigation pattern.
        assertEquals(NavPattern.AB_CURVE, lanviLinSettings.getLastNavPattern(null))
    }

    /** Job 28: a saved route renamed from the recent routes syncs the name as typed, with no trailing space. */
    @Test
    fun renamedSavedRouteSyncsTheTypedName() {
        val activity = guidanceScreen()
        val factory = SpatialUtils.getDefaultGeometryFactory()
        DBHelper.ROUTE_DB_HELPER.insert(activity.contentResolver, RouteEntity().apply {
            name = "North AB"
            pattern = NavPattern.AB_CURVE
            fieldId = -1
            pointA = factory.createPoint(Coordinate(30.0, 50.0))
            pointB = factory.createPoint(Coordinate(30.0, 50.001))
            route = factory.createLineString(arrayOf(Coordinate(30.0, 50.0), Coordinate(30.0005, 50.0005), Coordinate(30.0, 50.001)))
            coverageWidth = 12.0
        })
        activity.onPatternSelected(NavPattern.AB_RECENT_ROUTE)
        ShadowLooper.idleMainLooper()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<RecentPatternDialog>().single()
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.rv_pick_list)
        waitMain {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            descendants(list).any { (it as? TextView)?.text?.toString() == "North AB" }
        }
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { r -> descendants(r).any { (it as? TextView)?.text?.toString() == "North AB" } }
            .findViewById<View>(R.id.iv_menu).performClick()

        // The new name goes straight to the dialog's edit callback after the row menu is opened,
        // without driving the edit dialog's own views.
        dialog.onFinishEditDialog("South AB")

        // Waits for a modified change that carries a name to reach the sync queue. The assertion
        // then requires the exact typed text, so a trailing space added on the way fails.
        waitMain { DocumentSync.changesQueue.any { it.status == DocumentChange.Status.MODIFIED && it.document.has("name") } }
        assertEquals("South AB", DocumentSync.changesQueue.first { it.status == DocumentChange.Status.MODIFIED && it.document.has("name") }
            .document.getString("name"))
    }
}
