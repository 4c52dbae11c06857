/*
 * Four tests cover the NTRIP provider screens. Two navigate from the dashboard to
 * EditNtripFragment and inspect the provider editor nested inside it. One sends a provider to a
 * SelrivelDeviceStandIn device and reads back its ECU section. One stores and reloads a provider
 * through NtripProvidersDataRepository. The editor is a child of EditNtripFragment, and its own
 * NavHostFragment holds the flow steps, so steps are found through two levels of child fragment
 * managers. The current step is that host's primaryNavigationFragment. Two tests use an
 * authorization with more than one colon, which must survive splitting and storage.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers

import com.lanvilin.task_manager.AppProcess
import androidx.navigation.fragment.NavHostFragment
import com.lanvilin.asb_connect.presentation.ntrip_providers.send_provider.SendNtripProviderToDeviceDialogFragment
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.entity.NtripProvidersSource
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.standin.SelrivelDeviceStandIn
import org.junit.Assert.assertEquals
import com.lanvilin.asb_connect.AsbRealApp.currentScreen
import com.lanvilin.asb_connect.AsbRealApp
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbEditNtripProvidersBinding
import com.lanvilin.asb_connect.databinding.FragmentAsbMainConfigureProviderBinding
import com.lanvilin.asb_connect.databinding.FragmentAsbManualConfigureNtripProviderBinding
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardFragmentDirections
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.ManualConfigureNtripProviderFragment
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.MainConfigureProviderFragment
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source.ChooseProviderSourceFragment
import com.lanvilin.asb_connect.presentation.ntrip_providers.short_ntrip.EditNtripFragment
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.repository.ntrip.NtripProvidersDataRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The NTRIP provider screens the dashboard opens for the active receiver (ShowAddNtripProviderFragment). */
@RunWith(RobolectricTestRunner::class)
class NtripProviderScreensTest {

    /**
     * Only the process and device service start here. Tests that need the main organization set it
     * up themselves.
     */
    @Before
    fun start() {
        AppProcess.start()
        AsbRealApp.deviceService()
    }

    @After
    fun stop() {
        stopKoin()
    }

    /** Job 110: a new provider starts at the source choice; continue with "manual" opens the caster form. */
    @Test
    fun newProviderOpensTheManualCasterForm() = AsbRealApp.online().use {
        val activity = AsbRealApp.openDashboard()
        val host = activity.supportFragmentManager.findFragmentById(R.id.fcv_parent_host_fragment) as NavHostFragment
        host.navController.navigate(DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToEditNtripFragment(Endpoint("127.0.0.1"), EquipmentProviderType.ASB))
        val edit = activity.currentScreen() as EditNtripFragment
        FragmentAsbEditNtripProvidersBinding.bind(edit.requireView()).btnNewProfile.performClick()
        AsbRealApp.idle()
        // single() fails if the click added no editor or more than one.
        val editor = edit.childFragmentManager.fragments.filterIsInstance<MainConfigureProviderFragment>().single()
        val flow = editor.childFragmentManager.findFragmentById(R.id.fcv_provider_flow_fragment_container) as NavHostFragment
        // The flow's first step must be the source choice. Each waitFor result goes through
        // assertTrue, so a timeout fails the test.
        assertTrue(AsbRealApp.waitFor { flow.childFragmentManager.primaryNavigationFragment is ChooseProviderSourceFragment })
        AsbRealApp.idle()
        // The positive button is pressed without choosing a source, and the test expects this to
        // open the manual caster form.
        FragmentAsbMainConfigureProviderBinding.bind(editor.requireView()).btnPositive.performClick()
        assertTrue(AsbRealApp.waitFor { flow.childFragmentManager.primaryNavigationFragment is ManualConfigureNtripProviderFragment })
    }

    /** Job 110: editing a saved provider fills the caster form with its user name and its whole password. */
    @Test
    fun editedProviderKeepsAPasswordWithAColon() = AsbRealApp.online().use {
        val activity = AsbRealApp.openDashboard()
        val host = activity.supportFragmentManager.findFragmentById(R.id.fcv_parent_host_fragment) as NavHostFragment
        host.navController.navigate(DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToEditNtripFragment(Endpoint("127.0.0.1"), EquipmentProviderType.ASB))
        val edit = activity.currentScreen() as EditNtripFragment
        // "farmer:pa:ss" has two colons. Only the first one separates the user name from the
        // password.
        val provider = NtripProviderEntity(
            name = "Farm caster", mountPoint = "FARM1", serverIp = "127.0.0.1", port = "2101",
            authorization = "farmer:pa:ss", source = NtripProvidersSource.Local(isBaseStation = false),
        )
        // What the provider list's edit does (NtripProvidersFragment).
        MainConfigureProviderFragment.editProvider(edit.childFragmentManager, provider)
        AsbRealApp.idle()
        val editor = edit.childFragmentManager.fragments.filterIsInstance<MainConfigureProviderFragment>().single()
        val flow = editor.childFragmentManager.findFragmentById(R.id.fcv_provider_flow_fragment_container) as NavHostFragment
        assertTrue(AsbRealApp.waitFor { flow.childFragmentManager.primaryNavigationFragment is ManualConfigureNtripProviderFragment })
        AsbRealApp.idle()
        val form = FragmentAsbManualConfigureNtripProviderBinding.bind(flow.childFragmentManager.primaryNavigationFragment!!.requireView())
        // The split traced: "farmer:pa:ss" gives the user name "farmer" and the password "pa:ss".
        // Splitting at every colon would drop ":ss".
        assertEquals("farmer", form.tvUsername.text.toString())
        assertEquals("pa:ss", form.tvPassword.text.toString())
    }

    /** Job 111: a chosen provider is sent to the active receiver, which is switched to NTRIP with it. */
    @Test
    fun chosenProviderIsSentToTheReceiver() {
        // Each test that uses a device makes its own. The finally block closes it and restores
        // devicePort to 8888, even when an assertion fails.
        val device = SelrivelDeviceStandIn()
        SelrivelClient.devicePort = device.httpPort
        try {
            AsbRealApp.mainOrganization()
            // The receiver is saved as the active one, which is the device the send is expected to
            // reach.
            AsbRealApp.save(AsbRealApp.receiver(active = true))
            // The dashboard fragment is passed as the host from which the send is started.
            val dashboard = AsbRealApp.openDashboard().currentScreen()!!
            val provider = NtripProviderEntity(
                name = "Farm caster", mountPoint = "FARM1", serverIp = "127.0.0.1", port = "2101",
                authorization = "farmer:secret", source = NtripProvidersSource.Local(isBaseStation = false),
            )
            // What the dashboard does with a provider the editor hands back (listenForProviderUpdate).
            SendNtripProviderToDeviceDialogFragment.sendProviderToDevice(dashboard, provider)
            // The mount is polled with the 15_000 limit. Once it reads "FARM1", the address is
            // checked once.
            assertTrue(AsbRealApp.waitFor(15_000) { device.section("ECU").optString("ntrip_mount") == "FARM1" })
            assertEquals("127.0.0.1", device.section("ECU").optString("ntrip_addr"))
        } finally {
            device.close()
            SelrivelClient.devicePort = 8888
        }
    }

    /** Job 110: the caster form's provider is stored with the whole password, colons and all. */
    @Test
    fun savedProviderKeepsAPasswordWithAColon() {
        AsbRealApp.mainOrganization()
        val providers = GlobalContext.get().get<NtripProvidersDataRepository>()
        val provider = NtripProviderEntity(
            name = "Farm caster", mountPoint = "FARM1", serverIp = "127.0.0.1", port = "2101",
            authorization = "farmer:se:cret", source = NtripProvidersSource.Local(isBaseStation = false),
        )
        // Stores the provider through the repository and keeps the returned id for the lookup,
        // converted with toInt().
        val id = runBlocking { providers.putNtripProvider(provider).getOrThrow() }
        // single() fails unless the lookup returns exactly one provider.
        val stored = runBlocking { providers.getNtripProviders(id.toInt()).getOrThrow() }.single()
        // The stored value must equal the input exactly, so nothing after the first colon is lost.
        assertEquals("farmer:se:cret", stored.authorization)
    }
}
