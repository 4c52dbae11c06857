/*
 * Handles an install referrer broadcast by handing the same context and intent to Mixpanel's
 * InstallReferrerReceiver, then logging the intent's extras bundle, or a note that there were
 * none.
 */
package com.alvorix.lanvilin.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alvorix.lanvilin.core.LOG;
import com.mixpanel.android.mpmetrics.InstallReferrerReceiver;

public class lanviLinInstallTrackersReceiver extends BroadcastReceiver {

    private static String LOGTAG = lanviLinInstallTrackersReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        InstallReferrerReceiver mixpanelReferrerTracking = new InstallReferrerReceiver();
        mixpanelReferrerTracking.onReceive(context, intent);

        // Extras may be absent on the incoming intent, so the null case is logged separately
        // instead of being read.
        final Bundle extras = intent.getExtras();
        if(extras != null){
            String extrasString = extras.toString();
            if(extrasString != null) {
                LOG.i(LOGTAG, extrasString);
            }
        } else  {
            LOG.i(LOGTAG, "extras == null");
        }
    }
}
