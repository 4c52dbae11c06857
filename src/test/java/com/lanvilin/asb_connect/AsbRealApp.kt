package com.lanvilin.asb_connect

import android.app.Application
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import com.lanvilin.data.network.PingService
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.shadows.ShadowWifiInfo
import retrofit2.Retrofit
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanvilin.task_manager.AppProcess
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.button.MaterialButton
import com.lanvilin.asb_connect.databinding.FragmentAsbConnectBinding
import com.lanvilin.asb_connect.databinding.FragmentAsbConnectEquipmentSelectorBinding
import com.lanvilin.asb_connect.databinding.FragmentAsbDashboardBinding
import com.lanvilin.asb_connect.presentation.connection.ConnectionFragment
import com.lanvilin.domain.entity.device.EquipmentType
import java.time.Duration
import org.robolectric.shadows.ShadowDialog
import android.content.ComponentName
import android.content.Intent
import com.selrivel.device.controller.SelrivelControllerService
import org.robolectric.Shadows.shadowOf
import androidx.test.core.app.ApplicationProvider
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.objects.response.OrganizationEntity
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.device.ConnectionType
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.android.controller.ActivityController
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.lanvilin.asb_connect.databinding.FragmentAsbScanControllersBinding
import com.lanvilin.asb_connect.presentation.internet_connection.connectivity.InternetConnectionCheckFragment
import com.lanvilin.asb_connect.presentation.scan_controllers.ScanControllersFragment
import com.lanvilin.asb_connect.presentation.scan_controllers.connect.ConnectControllerFragment
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.standin.SelrivelDeviceStandIn

/** The equipment screens on the real Application's Koin graph, started as the other parts start them. */
object AsbRealApp {

    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The device link service the app binds (SelrivelControllerService), as the system hands it over. */
    fun deviceService(): SelrivelControllerService {
        val service = Robolectric.buildService(SelrivelControllerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SelrivelControllerService::class.java), service.onBind(Intent()))
        return service
    }

    /**
     * The user's main organization (given by the first sync); equipment rows belong to it. The app's database can
     * outlive a test in the same JVM, and a second main organization would leave the app with none.
     */
    fun mainOrganization() {
        if (OrganizationDBHelper.getMainOrganization(app.contentResolver) != null) return
        OrganizationDBHelper.saveOrganization(app.contentResolver, OrganizationEntity(7, "Farm", "", true, true, true))
    }

    /** Saves a device as the connection flow does. */
    fun save(device: DeviceEntity) = runBlocking(kotlinx.coroutines.Dispatchers.IO) {
        GlobalContext.get().get<SelrivelDevicesRepository>().upsert(device, false).getOrThrow()
    }

    /** A WiFi receiver as the connection flow saves it. */
    fun receiver(serial: String = "SV00000001", type: EquipmentProviderType = EquipmentProviderType.ASB, active: Boolean = true) =
        DeviceEntity.Receiver.SelriVelReceiver(
            isActiveDevice = active,
            controllerEntity = ControllerEntity(
                serialNumber = serial, endpoint = Endpoint("127.0.0.1"), providerType = type, connectionType = ConnectionType.WIFI,
            ),
        )

    /** Starts the activity the way the other parts do: an explicit intent with the graph under "type". */
    fun launch(graph: Parcelable?, vararg extras: Pair<String, Any>): ActivityController<AsbConnectActivity> {
        val intent = Intent(app, AsbConnectActivity::class.java)
        if (graph != null) intent.putExtra(AsbConnectActivity.KEY_TYPE, graph)
        extras.forEach { (key, value) ->
            when (value) {
                is Int -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
            }
        }
        return Robolectric.buildActivity(AsbConnectActivity::class.java, intent).setup()
    }

    /** A plain app screen to show dialogs over (the map screen of gps_guidance in the app). */
    fun hostActivity(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        return controller.setup().get()
    }

    /** The screen shown in the activity's navigation host. */
    fun AsbConnectActivity.currentScreen(): Fragment? {
        idle()
        val host = supportFragmentManager.findFragmentById(R.id.fcv_parent_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment ?: host.childFragmentManager.fragments.lastOrNull()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Turns the main looper until [done] or the time runs out (device calls run on IO threads). */
    fun waitFor(timeoutMs: Long = 30_000, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            idle()
            if (done()) return true
            Thread.sleep(10)
        }
        idle()
        return done()
    }

    /**
     * Taps the row under [root] that shows [text] (laid out first, so lists bind their rows): the first part of it that
     * takes taps, looking outwards from the text. False when no row shows it, or when that part is disabled (a touch
     * would not reach it).
     */
    fun tapRow(root: View, text: String): Boolean {
        AppProcess.layOut(root)
        fun all(v: View): List<View> =
            if (v.visibility != View.VISIBLE) emptyList()
            else listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        var row: View = all(root).firstOrNull { it is TextView && it.text.toString() == text } ?: return false
        while (true) {
            all(row).firstOrNull { it.hasOnClickListeners() }?.let { return it.isEnabled && it.performClick() }
            row = row.parent as? View ?: return false
        }
    }

    /** On the dashboard: [device]'s row once the device answers, then the row of its details that shows [entry]. */
    fun AsbConnectActivity.openDeviceEntry(device: SelrivelDeviceStandIn, entry: String) {
        val dashboard = currentScreen()!!.requireView()
        check(waitFor(20_000) { device.heartbeats.isNotEmpty() }) { "no heartbeat from ${device.deviceId}" }
        check(tapRow(dashboard, "${device.deviceId} | 127.0.0.1")) { "no row of ${device.deviceId}" }
        check(waitFor { tapRow(dashboard, entry) }) { "no entry $entry" }
    }

    /** The sidebar's device-connection entry (T SideMenuAdapter). */
    fun openDashboard(): AsbConnectActivity = launch(NavigationGraph.Dashboard, AsbConnectActivity.ACTIVITY_LOCALE to "en").get()

    inline fun <reified T> AsbConnectActivity.screen(): T = currentScreen() as T

    /** Dashboard -> add equipment -> [type] -> continue ("no" to owning a base station), as the user opens the wizard. */
    fun openWizard(type: EquipmentType): AsbConnectActivity {
        val activity = openDashboard()
        FragmentAsbDashboardBinding.bind(activity.currentScreen()!!.requireView()).btnAddEquipment!!.performClick()
        val binding = FragmentAsbConnectEquipmentSelectorBinding.bind(activity.currentScreen()!!.requireView())
        val list = binding.ervRecyclerView
        check(waitFor { (list.adapter?.itemCount ?: 0) == EquipmentType.values().size })
        list.scrollToPosition(type.ordinal)
        idle()
        list.layoutManager!!.findViewByPosition(type.ordinal)!!.findViewById<View>(R.id.cl_main_view).performClick()
        idle()
        binding.btnContinue.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.findViewById<View>(R.id.btn_no)?.performClick()
        idle()
        return activity
    }

    /** The wizard screen shown in the connection flow's main pane. */
    fun AsbConnectActivity.wizardStep(): Fragment? {
        val flow = currentScreen() as ConnectionFragment
        val host = flow.childFragmentManager.findFragmentById(R.id.fcv_main_nav_host_controller) as NavHostFragment
        idle()
        return host.childFragmentManager.primaryNavigationFragment
    }

    /** The wizard's own continue button. */
    fun AsbConnectActivity.wizardContinue(): MaterialButton =
        FragmentAsbConnectBinding.bind((currentScreen() as ConnectionFragment).requireView()).btnContinue

    /** Runs the main looper for [ms] of app time (delays of the screens). */
    fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The phone on a WiFi network with internet: WiFi associated, and the ping target (the internet) answered by a
     * local server. Close it after the test.
     */
    fun online(): AutoCloseable {
        val internet = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0).apply {
            createContext("/") { it.sendResponseHeaders(200, -1); it.close() }
            start()
        }
        val wifi = ShadowWifiInfo.newInstance()
        shadowOf(wifi).setSupplicantState(SupplicantState.COMPLETED)
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(wifi)
        loadKoinModules(module {
            single<PingService> {
                Retrofit.Builder().baseUrl("http://127.0.0.1:${internet.address.port}/").build().create(PingService::class.java)
            }
        })
        return AutoCloseable { internet.stop(0) }
    }

    /**
     * The phone's WiFi network holds [device]: the app's scanner probes it on 127.0.0.1 (the `selrivel.scanner.hosts`
     * setting) at its REST port. Close it after the test.
     */
    fun localNetwork(device: SelrivelDeviceStandIn): AutoCloseable {
        SelrivelClient.devicePort = device.httpPort
        System.setProperty("selrivel.scanner.hosts", "127.0.0.1")
        return AutoCloseable { System.clearProperty("selrivel.scanner.hosts") }
    }

    /**
     * From the wizard's internet step: internet from this phone -> hotspot on -> the check passes (the continue button
     * then reads [connect]) -> the controller scan lists what it found. Returns the scan's list.
     */
    fun AsbConnectActivity.scanForControllers(connect: Int): RecyclerView {
        wizardContinue().performClick() // internet from this phone
        wizardContinue().performClick() // hotspot on
        check(wizardStep() is InternetConnectionCheckFragment)
        advance(3_000)
        val next = getString(connect)
        check(waitFor { wizardContinue().let { it.isVisible && it.text == next } }) { "internet check did not pass" }
        wizardContinue().performClick()
        val list = FragmentAsbScanControllersBinding.bind((wizardStep() as ScanControllersFragment).requireView()).rvControllers
        check(waitFor(20_000) { (list.adapter?.itemCount ?: 0) > 0 }) { "no controller found" }
        return list
    }

    /** The first controller found is connected; the wizard goes on to its RTK step. */
    fun AsbConnectActivity.connectToRtkStep() {
        wizardContinue().performClick()
        check(wizardStep() is ConnectControllerFragment)
        val rtk = getString(R.string.connect_rtk)
        check(waitFor(20_000) { wizardContinue().let { it.isVisible && it.text == rtk } }) { "controller not connected" }
        wizardContinue().performClick()
    }
}
