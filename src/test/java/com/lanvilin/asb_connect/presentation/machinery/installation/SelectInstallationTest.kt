/*
 * Saves one vehicle through UpsertVehicleDetailsUseCase, then launches AsbConnectActivity with an
 * intent that names the SelectInstallationFragment destination, and checks that the vehicle list
 * shows the saved name. The Koin context started in setup is used by GlobalContext.get() in the
 * test and is stopped after each test. texts flattens the list into strings, so the assertion can
 * search every row and print them all when it fails.
 */
package com.lanvilin.asb_connect.presentation.machinery.installation

import com.lanvilin.task_manager.AppProcess
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanvilin.asb_connect.AsbRealApp.currentScreen
import com.lanvilin.asb_connect.AsbRealApp
import com.lanvilin.asb_connect.databinding.FragmentSelectInstallationBinding
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDetailsUseCase
import kotlinx.coroutines.Dispatchers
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

/** Job 117: the vehicle and profile picker, opened as the track parameters open it (SelectInstallation graph). */
@RunWith(RobolectricTestRunner::class)
class SelectInstallationTest {

    @Before
    fun start() {
        AppProcess.start()
        AsbRealApp.deviceService()
        AsbRealApp.mainOrganization()
    }

    @After
    fun stop() {
        // Stopping Koin after each test lets the next test's setup start a fresh global context,
        // because Koin refuses a second start while one is running.
        stopKoin()
    }

    /**
     * Collects text depth-first. A TextView, including Button and EditText, gives its own text, a
     * ViewGroup recurses through its children in order, and any other view gives nothing. For
     * example, a row with a TextView "Fendt 724" and an ImageView yields ["Fendt 724"].
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun savedVehicleIsOffered() {
        val vehicle = VehicleDetailsEntity.empty(VehicleType.VEHICLE, LengthUnits.CENTIMETERS)
            .copy(name = "Fendt 724", brand = "Fendt", model = "724 Vario")
        // The save runs blocking, so it finishes before the activity opens. getOrThrow makes a
        // failed save fail here instead of showing up later as an empty list.
        runBlocking(Dispatchers.IO) { GlobalContext.get().get<UpsertVehicleDetailsUseCase>()(vehicle).getOrThrow() }
        val intent = Intent(AsbRealApp.app, AsbConnectActivity::class.java)
            .putExtra("ACTIVITY_LOCALE", "en")
            .putExtra("type", NavigationGraph.SelectInstallationFragment(false, null, null, FragmentOwner.NAVIGATION))
        // setup() takes the activity through create, start and resume, so the fragment's view
        // exists when it is read below.
        val activity = Robolectric.buildActivity(AsbConnectActivity::class.java, intent).setup().get()
        // The cast fails if the intent opened any screen other than the picker.
        val screen = activity.currentScreen() as SelectInstallationFragment
        val vehicles = FragmentSelectInstallationBinding.bind(screen.requireView()).rvVehicles
        // The list fills asynchronously. A null adapter counts as zero items, and the test waits
        // for at least one.
        assertTrue(AsbRealApp.waitFor { (vehicles.adapter?.itemCount ?: 0) > 0 })
        AsbRealApp.idle()
        // The first argument is the failure message, so a failing run lists every text found.
        // contains lets a row show more than just the name.
        assertTrue(texts(vehicles).toString(), texts(vehicles).any { it.contains("Fendt 724") })
    }
}
