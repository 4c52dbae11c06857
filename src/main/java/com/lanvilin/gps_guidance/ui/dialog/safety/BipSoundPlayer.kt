package com.lanvilin.gps_guidance.ui.dialog.safety

import android.media.AudioManager
import android.media.ToneGenerator

/**
 * Short alert tones on the notification stream (autosteer engage/disengage). toneType is one of
 * the ToneGenerator.TONE_* constants.
 */
object BipSoundPlayer {
    private const val VOLUME = 100
    private const val DURATION_MS = 400

    private var toneGenerator: ToneGenerator? = null

    @JvmStatic
    @JvmOverloads
    fun play(toneType: Int = ToneGenerator.TONE_PROP_BEEP2) {
        val generator = toneGenerator ?: runCatching { ToneGenerator(AudioManager.STREAM_NOTIFICATION, VOLUME) }
            .getOrNull()?.also { toneGenerator = it } ?: return
        generator.startTone(toneType, DURATION_MS)
    }

    @JvmStatic
    fun stop() {
        toneGenerator?.stopTone()
    }
}
