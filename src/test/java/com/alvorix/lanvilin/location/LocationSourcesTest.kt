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

/** Positions reaching a LocationService client from each source the settings pick. */
@RunWith(RobolectricTestRunner::class)
class LocationSourcesTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val fixes = mutableListOf<Location>()
    private val listener = LocationListener { fixes += it }
    private var service: ServiceController<LocationService>? = null

    /** Requests updates as a map screen does and creates the service the request started. */
    private fun startService(precision: LocationService.Precision): LocationService {
        LocationService.requestUpdates(app, listener, precision)
        val started: Intent = shadowOf(app).nextStartedService
        assertEquals(LocationService::class.java.name, started.component!!.className)
        service = Robolectric.buildService(LocationService::class.java, started).create()
        return service!!.get()
    }

    private fun runMainUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return done()
    }

    /** The paired BT receiver: each RFCOMM socket opened to it is fed by the stand-in. */
    @Implements(BluetoothDevice::class)
    class PairedReceiver : ShadowBluetoothDevice() {
        @Implementation
        override fun getBondState() = BluetoothDevice.BOND_BONDED

        @Implementation
        override fun createRfcommSocketToServiceRecord(uuid: UUID): BluetoothSocket {
            val socket = super.createRfcommSocketToServiceRecord(uuid)
            BT_RECEIVER.serve(Shadow.extract<ShadowBluetoothSocket>(socket).inputStreamFeeder)
            return socket
        }
    }

    companion object {
        val BT_RECEIVER = BtNmeaReceiverStandIn(48.1, 11.5, 2.0, 200)
    }

    @After
    fun stop() {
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
        assertNotNull(shadowOf(running).lastForegroundNotification)

        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 50.45; longitude = 30.52; accuracy = 4f; time = System.currentTimeMillis()
        })

        assertTrue(runMainUntil { fixes.isNotEmpty() })
        val fix = fixes.last()
        assertEquals(50.45, fix.latitude, 1e-9)
        assertEquals(LocationProvider.ProviderType.INTERNAL.name, fix.provider)
        assertEquals(GpsFixQuality.GPS, Utils.fixQualityFromLocation(fix))
    }

    /** Job 23: a paired Bluetooth GNSS receiver chosen in the settings feeds positions to the client. */
    @Test
    @Config(shadows = [PairedReceiver::class])
    fun bluetoothReceiverFeedsTheClient() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        lanviLinSettings.setPref(lanviLinSettings.PREF_GPS_SOURCE, LocationProvider.ProviderType.EXTERNAL_BT.name)
        lanviLinSettings.setPref(lanviLinSettings.PREF_GPS_DEVICE, "0")
        lanviLinSettings.setPref(lanviLinSettings.PREF_GPS_BT_DEVICE_ADDRESS, "00:11:22:33:44:66")

        startService(LocationService.Precision.VERY_HIGH_1HZ)

        assertTrue(runMainUntil { fixes.isNotEmpty() })
        val fix = fixes.last()
        assertEquals(11.5, fix.longitude, 1e-6)
        assertTrue(fix.latitude >= 48.1 && fix.latitude < 48.11)
        assertEquals(LocationProvider.ProviderType.EXTERNAL_BT.name, fix.provider)
    }
}
