package com.lanvilin.gps_guidance.ui.dialog.safety

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.alvorix.lanvilin.R

/**
 * The sound alerts a user can switch; each is stored as a boolean preference under prefName.
 * value holds the last read state.
 */
enum class SoundBipNotificationItem(
    @DrawableRes val icon: Int,
    @StringRes val bipName: Int,
    val prefName: String,
    val defValue: Boolean,
    var value: Boolean = defValue
) {
    AUTOSTEER_BIP(R.drawable.ic_sound_on, R.string.sound_alert_autosteer_bip, "AUTOSTEER_BIP_SOUND_ALERT", true),
    AUTOSTEER_VOICE(R.drawable.ic_sound_on, R.string.sound_alert_autosteer_voice, "AUTOSTEER_VOICE_SOUND_ALERT", true),
    IMPLEMENT_STATUS(R.drawable.ic_sound_on, R.string.field_implement_alert, "IMPLEMENT_STATUS_SOUND_ALERT", true),
    FIELD_BOUNDARY(R.drawable.ic_sound_on, R.string.field_boundary_alert, "FIELD_BOUNDARY_ALERT", false)
}
