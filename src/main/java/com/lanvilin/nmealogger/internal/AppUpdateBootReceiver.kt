/*
 * Re-registers the daily cleanup of old logs after the device boots or the app is updated, by
 * passing the context to RemoveOldFilesWorker.enqueueSelf.
 */
package com.lanvilin.nmealogger.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class AppUpdateBootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {

        when (intent?.action) {
            Intent.ACTION_BOOT_COMPLETED,
            Intent.ACTION_MY_PACKAGE_REPLACED -> {
                //Reschedule the remove old files task
                context?.let {
                    System.out.println("REMOVE_JOB ACTION_RECEIVED")
                    // Repeated calls keep the existing schedule, because enqueueSelf uses the KEEP
                    // policy.
                    RemoveOldFilesWorker.enqueueSelf(context)
                }
            }
        }
    }
}
