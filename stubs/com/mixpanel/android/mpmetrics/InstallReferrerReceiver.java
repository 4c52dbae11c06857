// Stand-in for com.mixpanel.android.mpmetrics.InstallReferrerReceiver (mixpanel-android 5.x, not served): logs the referrer it is given.
package com.mixpanel.android.mpmetrics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("InstallReferrer", "referrer " + intent.getStringExtra("referrer"));
    }
}
