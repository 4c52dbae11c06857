/*
 * Robolectric tests of two broadcast paths. The referrer test sends the INSTALL_REFERRER action to
 * the app's own package without registering anything, so only a receiver declared in the manifest
 * can log it. The handbook test registers HandbookEntitiesUpdateBroadcast at runtime and attaches
 * two observers. It checks that each observer gets the update intent, and that nothing reaches
 * them after cleanObserver. Koin, started by the app for each test, is stopped after each.
 */
package com.alvorix.lanvilin.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.junit.After;
import org.koin.core.context.GlobalContext;

/**
 * Job 34 (install referrer, manifest receiver) and job 35 (handbook-changed broadcast).
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastReceiversTest {

    @Test
    public void installReferrerBroadcastReachesTheManifestReceiverAndIsLogged() {
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(context.getPackageName())
                .putExtra("referrer", "utm_source=dealer42");

        context.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper; idling it runs onReceive before the log is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("lanviLinInstallTrackersReceiver")) {
            // Accumulated with OR, so a single log line holding the referrer is enough to pass.
            logged |= item.msg.contains("utm_source=dealer42");
        }
        assertTrue("receiver logged the referrer extras", logged);
    }

    @Test
    public void handbookUpdateIsDeliveredToEveryObserverOfARegisteredReceiver() {
        Context context = ApplicationProvider.getApplicationContext();
        HandbookEntitiesUpdateBroadcast receiver = new HandbookEntitiesUpdateBroadcast();
        context.registerReceiver(receiver, receiver.getIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        List<Intent> received = new ArrayList<>();
        // Both observers append to one list, so one broadcast gives two entries.
        receiver.addObserver((observable, data) -> received.add((Intent) data));
        receiver.addObserver((observable, data) -> received.add((Intent) data));
        assertEquals(2, receiver.countObservers());

        HandbookEntitiesUpdateBroadcast.sendUpdateHandbookList(context, 7, 31);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, received.size());
        // Only the first entry is checked: 7 and 31 are the type and id just sent, and -1 would
        // mean the extra is missing.
        assertEquals(7, received.get(0).getIntExtra(HandbookEntitiesUpdateBroadcast.entityTypeName, -1));
        assertEquals(31, received.get(0).getIntExtra(HandbookEntitiesUpdateBroadcast.entityId, -1));

        receiver.cleanObserver();
        HandbookEntitiesUpdateBroadcast.sendUpdateHandbookList(context, 7, 32);
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays at 2 because no observer is left to record the update for id 32.
        assertEquals("no observer left", 2, received.size());
        context.unregisterReceiver(receiver);
    }

    /** The app's Application starts Koin for each test: stop it for the next one. */
    @After
    public void stopAppKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }
}
