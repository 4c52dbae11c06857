/*
 * Connects an AutosteerDevice over EthernetConnection to an ECU on the loopback address, sends an
 * AB line, steers along it and stops. Robolectric's ConnectivityManager is set to report a
 * connected Ethernet network, and a system property gives the ECU its position. The property is
 * cleared after each test so it does not carry into others. Streams are read with blocking calls
 * and timeouts, so a stalled step fails the test instead of hanging.
 */
package mobi.lanvilin.device.autosteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

import mobi.lanvilin.device.connection.ConnectionState;
import mobi.lanvilin.device.connection.EthernetConnection;
import mobi.lanvilin.device.logger.ConsoleLogger;
import mobi.lanvilin.device.steer.talratec.models.ABLine;
import org.koin.core.context.GlobalContext;

/**
 * Job 145: the autosteer ECU library over Ethernet, with the native CAPI stand-in as the ECU:
 * connect, send an AB line, engage on its pass, follow the line, stop.
 */
@RunWith(RobolectricTestRunner.class)
public class AutosteerDeviceTest {

    private AutosteerDevice device;

    @Before
    public void setUp() {
        Context context = ApplicationProvider.getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ethernet = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED);
        Network network = ShadowNetwork.newInstance(7);
        // The network is added and also set as the active one, so a check for an active Ethernet
        // connection succeeds.
        shadowOf(cm).addNetwork(network, ethernet);
        shadowOf(cm).setActiveNetworkInfo(ethernet);
        // The ECU (its stand-in) stands at the line's point A.
        System.setProperty("autosteer.ecu.position", "50.0,30.0");
        ConsoleLogger logger = new ConsoleLogger();
        device = new AutosteerDevice(context, new EthernetConnection(context, logger), logger, "127.0.0.1", "ECU");
    }

    @After
    public void tearDown() {
        device.disconnect();
        System.clearProperty("autosteer.ecu.position");
    }

    @Test
    public void engagesOnTheAbLineAndReportsPositionsAlongIt() {
        device.connect();
        // Waits up to 15 s for the first CONNECTED state, which every later step needs.
        device.getState()
                .filter(state -> state.getState() == ConnectionState.State.CONNECTED)
                .timeout(15, TimeUnit.SECONDS)
                .blockingFirst();

        // The line runs due north from 50.0 to 50.001 along longitude 30.0, and setABLine answers
        // with the pass number that startSteering needs.
        int pass = device.setABLine(new ABLine(50.0, 30.0, 50.001, 30.0)).blockingGet();
        device.startSteering(pass).blockingAwait();
        // Only fixes north of point A count, that is, positions reported after moving along the
        // line.
        Location location = device.getLocation()
                .filter(loc -> loc.getLatitude() > 50.0)
                .timeout(5, TimeUnit.SECONDS)
                .blockingFirst();
        device.stopSteering().blockingAwait();

        // A position on this line keeps longitude 30.0 and has a latitude short of point B.
        assertEquals(30.0, location.getLongitude(), 1e-9);
        assertTrue(location.getLatitude() < 50.001);
        assertTrue(location.getExtras().containsKey(AutosteerDevice.AUTOSTEER_XTE));
        // Once stopSteering has completed, the first isSteering value must be false.
        assertEquals(Boolean.FALSE, device.isSteering().blockingFirst());
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    public void stopAppKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }
}
