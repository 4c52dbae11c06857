/*
 * Saves an A-B line through the app's own RecentRoutesRepository, then opens RoutesActivity and
 * polls its RecyclerView until the line's row appears or disappears. The tests cover plain
 * listing, search after the activity is recreated, and a delete confirmation that must outlive a
 * recreate. Each test starts a signed-in main process first and stops Koin afterwards.
 */
package com.lanvilin.task_manager.routes

import com.lanvilin.task_manager.AppProcess
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.alvorix.lanvilin.fragments.dialog.DeleteDialog
import com.alvorix.lanvilin.R
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.gps_guidance.domain.repository.RecentRoutesRepository
import com.lanvilin.task_manager.RecordKeepingTestApp
import com.lanvilin.task_manager.routes.route_list.RouteListFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowLooper

/** Job 57: the pattern manager lists the A-B lines saved for the fields. */
@RunWith(RobolectricTestRunner::class)
class RoutesScreenTest {

    @Before
    fun start() {
        AppProcess.start(signedIn = true, mainProcess = true)
    }

    @After
    fun stop() { stopKoin() }

    /**
     * Walks the tree depth first and takes the text of every TextView, whether or not it is
     * visible.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** An A-B line "Lane one" on a new field, saved through the app's repository. */
    private fun saveLaneOne() {
        // The field row is created first so the route has a field id to belong to; the repository
        // takes that id as a Long.
        val fieldId = RecordKeepingTestApp.field("Route field")
        // Both points share a latitude, so the saved line runs east-west between them; the same
        // pair is passed as the A-B ends and as the point list.
        val a = LatLng(50.0, 30.0002)
        val b = LatLng(50.0, 30.0012)
        // runBlocking makes the save finish before the activity is built, so the list's first load
        // can already find it.
        runBlocking {
            GlobalContext.get().get<RecentRoutesRepository>().saveNewRoute("Lane one", a to b, listOf(a, b), fieldId.toLong())
        }
    }

    /** Lays the list out, then looks for the row of "Lane one". */
    private fun laneOneShown(list: RecyclerView): Boolean {
        // A RecyclerView creates its row views only when it is laid out, so it is measured with an
        // unspecified size and placed in fixed screen bounds before its text is read.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // startsWith accepts a row whose text carries more after the name.
        return texts(list).any { it.startsWith("Lane one") }
    }

    @Test
    fun savedLineIsListed() {
        saveLaneOne()

        val activity = Robolectric.buildActivity(RoutesActivity::class.java).setup().get()

        val list = activity.findViewById<RecyclerView>(R.id.rv_pick_list)
        // The list loads asynchronously, so this polls instead of checking once.
        assertTrue(AppProcess.waitFor { laneOneShown(list) })
    }

    @Test
    fun searchWorksAfterTheScreenIsTurned() {
        saveLaneOne()

        // recreate() stands for turning the device; the list is looked up on the new activity
        // instance.
        val activity = Robolectric.buildActivity(RoutesActivity::class.java).setup().recreate().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_pick_list)
        assertTrue(AppProcess.waitFor { laneOneShown(list) })

        activity.search("Lane")
        assertTrue(AppProcess.waitFor { laneOneShown(list) })
    }

    /** Job 57: the delete confirmation stays through a turn of the device, and confirming it then deletes the line. */
    @Test
    fun lineDeletedWhenConfirmedAfterTheScreenIsTurned() {
        saveLaneOne()
        val screen = Robolectric.buildActivity(RoutesActivity::class.java).setup()
        val list = screen.get().findViewById<RecyclerView>(R.id.rv_pick_list)
        assertTrue(AppProcess.waitFor { laneOneShown(list) })
        // Looks up the fragment on whichever activity instance it is given, because recreate()
        // makes a new RouteListFragment; single() fails if there is none or more than one.
        val routes = { activity: RoutesActivity -> activity.supportFragmentManager.fragments.filterIsInstance<RouteListFragment>().single() }
        // The row's menu, then its delete item.
        list.findViewById<View>(R.id.iv_menu).performClick()
        // The delete item is handed straight to the fragment as a fake menu item, not picked from
        // a shown popup.
        routes(screen.get()).onMenuItemClick(RoboMenuItem(R.id.menu_delete))
        // Runs the pending fragment transaction so the delete dialog exists before the activity is
        // recreated.
        ShadowLooper.idleMainLooper()

        val activity = screen.recreate().get()
        ShadowLooper.idleMainLooper()
        // The restored dialog is looked up in the new fragment's child fragment manager under its
        // tag; the cast fails if it did not survive the recreate.
        val dialog = routes(activity).childFragmentManager.findFragmentByTag("delete_dialog") as DeleteDialog
        (dialog.requireDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Reads the list from the recreated activity and waits until no row starts with the line's
        // name.
        assertTrue(AppProcess.waitFor { !laneOneShown(activity.findViewById(R.id.rv_pick_list)) })
    }
}
