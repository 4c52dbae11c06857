/*
 * Runs the device manager's Bluetooth receiver path under Robolectric with no hardware. setUp
 * creates DeviceManagerService, registers its binder for bindService, grants the Bluetooth
 * permissions and enables the adapter. The StandInReceiverDevice shadow makes every
 * BluetoothDevice bonded and feeds each RFCOMM socket from the shared RECEIVER. genericReceiver
 * asks DeviceManager for the "other-nmea" driver, and each test connects it and waits for a
 * Location at longitude 30.0 and latitude from 50.0 up to 50.001. The two tests add the location
 * listener after CONNECTED and before connect. Robolectric runs main-looper tasks only when that
 * looper is idled, so every wait goes through runMainUntil rather than a plain sleep.
 */
package mobi.lanvilin.device.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import io.reactivex.observers.TestObserver;
import mobi.lanvilin.device.connection.ConnectionState;
import mobi.lanvilin.device.logger.ConsoleLogger;
import mobi.lanvilin.device.model.BtDeviceInterface;
import mobi.lanvilin.device.nmea.NmeaGpsDevice;
import mobi.lanvilin.device.service.DeviceManagerService;
import mobi.lanvilin.device.standin.BtNmeaReceiverStandIn;
import org.koin.core.context.GlobalContext;

/**
 * Job 146: an L1 Bluetooth receiver driver obtained through DeviceManager (bound device manager
 * service), connected over Robolectric's Bluetooth shadows to the stand-in receiver, turns its NMEA
 * into locations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceManagerBtReceiverTest.StandInReceiverDevice.class)
public class DeviceManagerBtReceiverTest {

    /**
     * The shadow replaces every BluetoothDevice in this class, so whatever address is given, the
     * socket opened for it is fed by RECEIVER.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    /**
     * Static so the shadow, which Robolectric creates itself, can reach it. Both tests share this
     * one instance, and tearDown stops it after each test.
     */
    static final BtNmeaReceiverStandIn RECEIVER = new BtNmeaReceiverStandIn(50.0, 30.0, 1.0, 200);

    /**
     * The paired receiver: bonded, and each RFCOMM socket opened to it is fed by the stand-in.
     */
    @Implements(BluetoothDevice.class)
    public static class StandInReceiverDevice extends ShadowBluetoothDevice {
        @Implementation
        @Override
        protected int getBondState() {
            // Every device reports itself as bonded, so a pairing check passes without any bonding
            // step.
            return BluetoothDevice.BOND_BONDED;
        }

        @Implementation
        @Override
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            // super builds the ordinary shadowed socket. Its ShadowBluetoothSocket exposes an
            // input-stream feeder, and RECEIVER writes NMEA into it, which the driver then reads
            // from the socket's input stream. Serving begins when the socket is created, before
            // the driver connects.
            BluetoothSocket socket = super.createRfcommSocketToServiceRecord(uuid);
            ShadowBluetoothSocket shadowSocket = Shadow.extract(socket);
            RECEIVER.serve(shadowSocket.getInputStreamFeeder());
            return socket;
        }
    }

    private NmeaGpsDevice device;

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        // These are runtime permissions on the newer Bluetooth API, so they are granted on the
        // shadow application before the manager touches the adapter.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Intent intent = new Intent(app, DeviceManagerService.class);
        // setupService creates the service and runs its onCreate. onBind then yields the binder
        // that later bind requests receive.
        IBinder binder = Robolectric.setupService(DeviceManagerService.class).onBind(intent);
        // Any bindService for this component is answered with the binder above once the main
        // looper runs, so DeviceManager.connect() binds within the test process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DeviceManagerService.class), binder);
    }

    @After
    public void tearDown() {
        // RECEIVER is static and outlives the test, so it is stopped here after each one.
        RECEIVER.stop();
        // device stays null when genericReceiver timed out before returning.
        if (device != null) {
            device.disconnect();
        }
    }

    @Test
    public void genericNmeaReceiverReportsTheStandInPosition() {
        device = genericReceiver();

        AtomicReference<ConnectionState.State> state = new AtomicReference<>();
        // Only the latest state is kept, because the wait below only needs to see CONNECTED.
        device.getState().subscribe(s -> state.set(s.getState()));
        device.connect();
        // Waiting for CONNECTED before adding the listener is what separates this test from
        // listenerAddedBeforeConnectGetsThePosition.
        runMainUntil(() -> state.get() == ConnectionState.State.CONNECTED);
        AtomicReference<Location> location = new AtomicReference<>();
        device.requestLocationUpdates(location::set, 0f, 0L);
        runMainUntil(() -> location.get() != null);

        assertEquals(30.0, location.get().getLongitude(), 1e-6);
        assertTrue(location.get().getLatitude() >= 50.0 && location.get().getLatitude() < 50.001);
    }

    @Test
    public void listenerAddedBeforeConnectGetsThePosition() {
        device = genericReceiver();

        AtomicReference<Location> location = new AtomicReference<>();
        device.requestLocationUpdates(location::set, 0f, 0L);
        device.connect();
        runMainUntil(() -> location.get() != null);

        assertEquals(30.0, location.get().getLongitude(), 1e-6);
        assertTrue(location.get().getLatitude() >= 50.0 && location.get().getLatitude() < 50.001);
    }

    private static NmeaGpsDevice genericReceiver() {
        // test() subscribes a TestObserver that collects what getDevice emits. The cast below
        // relies on the "other-nmea" code giving an NmeaGpsDevice.
        TestObserver<RemoteDevice> remote = DeviceManager.getInstance(ApplicationProvider.getApplicationContext())
                .connect()
                .getDevice(DeviceManager.getDeviceByCode("other-nmea"), new BtDeviceInterface(ADDRESS), new ConsoleLogger())
                .test();
        // The device is emitted only after the service binding is delivered on the main looper, so
        // the looper has to be idled until one value is there.
        runMainUntil(() -> remote.valueCount() == 1);
        return (NmeaGpsDevice) remote.values().get(0);
    }

    /**
     * Polls done, and between checks idles the main looper so posted callbacks run, then sleeps 20
     * ms so background threads such as the socket reader can advance. With the 10 000 ms limit, a
     * condition that never becomes true fails after about 10 s with "timed out" and does not hang.
     * An interrupt also ends the wait with an AssertionError.
     */
    private static void runMainUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    public void stopAppKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }
}
