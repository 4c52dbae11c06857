/*
 * Checks that positions reach a LocationListener registered through LocationService.requestUpdates
 * from each source the settings can pick: the phone's GPS and network providers, a paired
 * Bluetooth receiver, a WiFi socket receiver and an autosteer ECU over Ethernet. Every test
 * configures its source before startService creates the service from the intent the request
 * started, and runMainUntil then idles the main looper until fixes holds a position. The Bluetooth
 * test installs the PairedReceiver shadow so sockets read from BT_RECEIVER, the WiFi tests store a
 * receiver and bind a SelrivelControllerService through saveWifiReceiver, and stop() clears this
 * shared state after each test.
 */
package com.alvorix.lanvilin.location

import android.Manifest
import android.app.Application
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.maps.Utils
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowBluetoothSocket
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import java.util.UUID
import mobi.lanvilin.device.standin.BtNmeaReceiverStandIn
import android.content.ComponentName
import android.net.wifi.WifiManager
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.device.ConnectionType
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.selrivel.device.controller.SelrivelControllerService
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.standin.SelrivelDeviceStandIn
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext

/** Positions reaching a LocationService client from each source the settings pick. */
@RunWith(RobolectricTestRunner::class)
class LocationSourcesTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Filled by listener; runMainUntil polls it and the tests assert on its last element.
     */
    private val fixes = mutableListOf<Location>()
    private val listener = LocationListener { fixes += it }
    /**
     * Kept so stop() can destroy the service; stays null in a test that never starts it.
     */
    private var service: ServiceController<LocationService>? = null

    /** Requests updates as a map screen does and creates the service the request started. */
    private fun startService(precision: LocationService.Precision): LocationService {
        LocationService.requestUpdates(app, listener, precision)
        // nextStartedService takes the intent the request sent; the assertion checks that it
        // targets LocationService.
        val started: Intent = shadowOf(app).nextStartedService
        assertEquals(LocationService::class.java.name, started.component!!.className)
        // Only onCreate runs on the controller; no start command is delivered.
        service = Robolectric.buildService(LocationService::class.java, started).create()
        return service!!.get()
    }

    /** As the system does at process start: the manifest's startup provider sets up WorkManager (settings sync). */
    private fun startWorkManager() {
        // Used by saveWifiReceiver and the autosteer test.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, app.packageName + ".androidx-startup")
    }

    /**
     * Polls done for timeoutMs / 20 rounds, each idling the main looper then sleeping 20 ms; the
     * default 10_000 gives 500 rounds and 20_000 gives 1000.
     */
    private fun runMainUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        // Counted, not clocked: Robolectric's clock jumps when the code sleeps on SystemClock.
        var rounds = timeoutMs / 20
        while (!done() && rounds-- > 0) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return done()
    }

    /** The paired BT receiver: each RFCOMM socket opened to it is fed by the stand-in. */
    @Implements(BluetoothDevice::class)
    class PairedReceiver : ShadowBluetoothDevice() {
        /**
         * Every device under this shadow reports BOND_BONDED.
         */
        @Implementation
        override fun getBondState() = BluetoothDevice.BOND_BONDED

        @Implementation
        override fun createRfcommSocketToServiceRecord(uuid: UUID): BluetoothSocket {
            // The socket comes from the base shadow; BT_RECEIVER then gets its input-stream
            // feeder, so what it writes there is what the socket's input stream yields.
            val socket = super.createRfcommSocketToServiceRecord(uuid)
            BT_RECEIVER.serve(Shadow.extract<ShadowBluetoothSocket>(socket).inputStreamFeeder)
            return socket
        }
    }

    companion object {
        /**
         * The nested shadow class has no test instance to reach, so the receiver lives in the
         * companion and is stopped in stop(). The Bluetooth test expects longitude 11.5 and a
         * latitude from 48.1 up to 48.11.
         */
        val BT_RECEIVER = BtNmeaReceiverStandIn(48.1, 11.5, 2.0, 200)
    }

    /**
     * Set by saveWifiReceiver and closed in stop() when a WiFi test created it.
     */
    private var wifiDevice: SelrivelDeviceStandIn? = null

    /** The WiFi receiver (socket source) saved for the signed-in user's farm and chosen as the GPS source, with its device link service bound. */
    private fun saveWifiReceiver(): Pair<SelrivelDeviceStandIn, SelrivelControllerService> {
        val device = SelrivelDeviceStandIn(deviceId = "SV00000024", nmeaPort = 5555).also { wifiDevice = it }
        // SelrivelClient.devicePort is a shared field: pointed at this device's HTTP port here and
        // set back to 8888 in stop().
        SelrivelClient.devicePort = device.httpPort
        startWorkManager()
        val link = Robolectric.buildService(SelrivelControllerService::class.java).create().get()
        // A bind to SelrivelControllerService's component is now handed link.onBind's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SelrivelControllerService::class.java), link.onBind(Intent()))
        @Suppress("DEPRECATION") app.getSystemService(WifiManager::class.java).setWifiEnabled(true)
        val receiver = DeviceEntity.Receiver.SelriVelReceiver(
            isActiveDevice = true,
            controllerEntity = ControllerEntity(
                serialNumber = device.deviceId,
                endpoint = Endpoint("127.0.0.1"),
                providerType = EquipmentProviderType.EXTERNAL_SOCKET,
                connectionType = ConnectionType.WIFI,
            ),
        )
        // The signed-in user's farm (from the first sync) owns the receiver's stock record.
        com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper.saveOrganization(app.contentResolver,
            com.alvorix.lanvilin.objects.response.OrganizationEntity(7, "Farm", "", true, true, true))
        // upsert runs on Dispatchers.IO while the test thread blocks until it returns; getOrThrow
        // turns a failed Result into an exception that fails the test.
        runBlocking(kotlinx.coroutines.Dispatchers.IO) { GlobalContext.get().get<SelrivelDevicesRepository>().upsert(receiver, false).getOrThrow() }
        lanviLinSettings.setPref(lanviLinSettings.PREF_GPS_SOURCE, LocationProvider.ProviderType.EXTERNAL_SOCKET.name)
        return device to link
    }

    /**
     * Runs after every test whichever source it used; the null-safe calls close only what that
     * test created, and Koin is stopped last.
     */
    @After
    fun stop() {
        wifiDevice?.close()
        SelrivelClient.devicePort = 8888
        BT_RECEIVER.stop()
        LocationService.removeUpdates(app, listener)
        service?.destroy()
        stopKoin()
    }

    /** Job 22: a phone GPS fix reaches the client through the foreground location service. */
    @Test
    fun phoneGpsFixReachesTheClient() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        lanviLinSettings.setPref(lanviLinSettings.PREF_GPS_SOURCE, LocationProvider.ProviderType.INTERNAL.name)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        val running = startService(LocationService.Precision.VERY_HIGH_1HZ)
        // A foreground notification is expected from the service right after it is created.
        assertNotNull(shadowOf(running).lastForegroundNotification)

        // The simulated fix names GPS_PROVIDER, yet the client's copy is expected with provider
        // INTERNAL and fix quality GPS.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 50.45; longitude = 30.52; accuracy = 4f; time = System.currentTimeMillis()
        })

        assertTrue(runMainUntil { fixes.isNotEmpty() })
        val fix = fixes.last()
        assertEquals(50.45, fix.latitude, 1e-9)
        assertEquals(LocationProvider.ProviderType.INTERNAL.name, fix.provider)
        assertEquals(GpsFixQuality.GPS, Utils.fixQualityFromLocation(fix))
    }

    /** Job 22: a phone network fix reaches the client as no GPS fix, not as a GPS one. */
    @Test
    fun phoneNetworkFixIsNotAGpsFix() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        lanviLinSettings.setPref(lanviLinSettings.PREF_GPS_SOURCE, LocationProvider.ProviderType.INTERNAL.name)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)

        startService(LocationService.Precision.VERY_HIGH_1HZ)
        // Same settings as the GPS test, but the fix comes from NETWORK_PROVIDER with accuracy 20
        // and must map to GpsFixQuality.INVALID.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 50.45; longitude = 30.52; accuracy = 20f; time = System.currentTimeMillis()
        })

        assertTrue(runMainUntil { fixes.isNotEmpty() })
        assertEquals(GpsFixQuality.INVALID, Utils.fixQualityFromLocation(fixes.last()))
    }

    /** Job 23: a paired Bluetooth GNSS receiver chosen in the settings feeds positions to the client. */
    @Test
    @Config(shadows = [PairedReceiver::class])
    fun bluetoothReceiverFeedsTheClient() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        lanviLinSettings.setPref(lanviLinSettings.PREF_GPS_SOURCE, LocationProvider.ProviderType.EXTERNAL_BT.name)
        // The device index and address are stored as strings; PairedReceiver then makes that
        // address a bonded device whose socket BT_RECEIVER feeds.
        lanviLinSettings.setPref(lanviLinSettings.PREF_GPS_DEVICE, "0")
        lanviLinSettings.setPref(lanviLinSettings.PREF_GPS_BT_DEVICE_ADDRESS, "00:11:22:33:44:66")

        startService(LocationService.Precision.VERY_HIGH_1HZ)

        assertTrue(runMainUntil { fixes.isNotEmpty() })
        val fix = fixes.last()
        assertEquals(11.5, fix.longitude, 1e-6)
        assertTrue(fix.latitude >= 48.1 && fix.latitude < 48.11)
        assertEquals(LocationProvider.ProviderType.EXTERNAL_BT.name, fix.provider)
    }

    /** Job 24: the saved WiFi receiver (socket source) streams positions to the client through the device link service. */
    @Test
    fun wifiReceiverFeedsTheClient() {
        val (device, link) = saveWifiReceiver()
        startService(LocationService.Precision.VERY_HIGH_1HZ)

        // The socket path gets 20_000, which is 1000 rounds and twice the default wait.
        assertTrue(runMainUntil(20_000) { fixes.isNotEmpty() })
        assertEquals(device.latitude, fixes.last().latitude, 1e-3)
        assertEquals(device.longitude, fixes.last().longitude, 1e-5)
        // The link service is destroyed inside the test, as stop() holds no reference to it.
        link.onDestroy()
    }

    /** Job 24: after the WiFi receiver moves more than 100 m between two fixes (a pause in reading), its fixes at the new place still reach the client. */
    @Test
    fun wifiReceiverKeepsFeedingAfterAJump() {
        val (device, link) = saveWifiReceiver()
        startService(LocationService.Precision.VERY_HIGH_1HZ)
        assertTrue(runMainUntil(20_000) { fixes.isNotEmpty() })

        // About 1.1 km north.
        device.latitude += 0.01
        // Read back from the device so the wait compares against its own stored value.
        val moved = device.latitude

        // Fixes from before the move already make fixes non-empty, so the wait turns on the
        // latitude: it passes once the last fix is above moved minus 1e-3, near or past the new
        // place.
        assertTrue(runMainUntil(20_000) { fixes.isNotEmpty() && fixes.last().latitude > moved - 1e-3 })
        link.onDestroy()
    }

    /** Job 25: with autosteer on (Ethernet), the ECU's GPS position reaches the client. */
    @Test
    fun autosteerEcuFeedsTheClient() {
        // The ECU position comes from this system property, set before the service starts and
        // cleared at the end of the test.
        System.setProperty("autosteer.ecu.position", "48.25,11.75")
        val cm = app.getSystemService(android.net.ConnectivityManager::class.java)
        @Suppress("DEPRECATION")
        val ethernet = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
            android.net.ConnectivityManager.TYPE_ETHERNET, 0, true, android.net.NetworkInfo.State.CONNECTED)
        // Registers an Ethernet network with ShadowNetwork id 7 and makes its info the active one.
        shadowOf(cm).addNetwork(org.robolectric.shadows.ShadowNetwork.newInstance(7), ethernet)
        shadowOf(cm).setActiveNetworkInfo(ethernet)
        // WorkManager is set up before the autosteer settings are written and the service starts.
        startWorkManager()
        lanviLinSettings.setAutosteerDeviceConnectionType(com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.AutosteerDeviceConnectionType.ETHERNET)
        lanviLinSettings.setAutosteerHost("127.0.0.1")
        lanviLinSettings.setAutosteerEnabled(true)

        startService(LocationService.Precision.VERY_HIGH_1HZ)

        assertTrue(runMainUntil(20_000) { fixes.isNotEmpty() })
        // The fix must carry provider AUTOSTEER and the property's coordinates exactly.
        assertEquals(LocationProvider.ProviderType.AUTOSTEER.name, fixes.last().provider)
        assertEquals(48.25, fixes.last().latitude, 1e-9)
        assertEquals(11.75, fixes.last().longitude, 1e-9)
        lanviLinSettings.setAutosteerEnabled(false)
        System.clearProperty("autosteer.ecu.position")
    }
}
