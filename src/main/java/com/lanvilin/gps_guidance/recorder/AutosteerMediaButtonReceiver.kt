package com.lanvilin.gps_guidance.recorder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Media button receiver of the autosteer media session: hands the button intent to the track
 * recorder service, whose autosteer component passes it to the session (play/pause toggles
 * steering).
 */
class AutosteerMediaButtonReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_MEDIA_BUTTON) return
        context.startService(Intent(intent).setClass(context, TrackRecorderService::class.java))
    }
}
