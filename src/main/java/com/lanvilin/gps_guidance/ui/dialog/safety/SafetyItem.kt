/*
 * Lists the safety notes as enum constants, each with its icon, row kind and text resources. Enum
 * constants are single instances, so the mutable showLong flag is shared by every user of an entry
 * and keeps its value for as long as the process lives.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.alvorix.lanvilin.R

/**
 * The autosteer safety notes in the order shown. Numbered notes expand from the short to the long
 * text on tap (showLong).
 */
enum class SafetyItem(
    @DrawableRes val icon: Int,
    val type: SafetyType,
    @StringRes val textShort: Int,
    @StringRes val textLong: Int = textShort,
    var showLong: Boolean = false
) {
    /**
     * The only GENERAL paragraph opens the list, and the last entry is the only POINT row.
     */
    DOES_NOT_REPLACE(R.drawable.safety_dialog_warning_icon, SafetyType.GENERAL, R.string.safety_dialog_selrivel_autosteer_system_does_not_replace),
    /**
     * Six NUMBER notes follow; this one and NEVER_LEAVE_SEAT give a separate long text.
     */
    TAKE_OVER_CONTROL(R.drawable.safety_dialog_responsibility_autosteer_will_take_over_control, SafetyType.NUMBER,
        R.string.safety_dialog_your_responsibilities, R.string.safety_dialog_responsibility_autosteer_will_take_over_control_of_the_vehicle_steering_system),
    NEVER_LEAVE_SEAT(R.drawable.safety_dialog_responsibility_never_leave_the_vechicles, SafetyType.NUMBER,
        R.string.safety_dialog_never_leave_the_vehicle_s_operator_seat, R.string.safety_dialog_you_are_responsible_for_the_safe_operation),
    /**
     * Passing one string makes textLong equal textShort, so expanding this note shows the same
     * text.
     */
    NEVER_DRIVE_ON_ROADS(R.drawable.safety_dialog_responsibility_never_drive_on, SafetyType.NUMBER, R.string.safety_dialog_never_drive_on_roads),
    VERIFY_AREA(R.drawable.safety_dialog_responsibility_verfify_that_the_area, SafetyType.NUMBER, R.string.safety_dialog_verify_that_area),
    KEEP_THE_SPEED(R.drawable.safety_dialog_responsibility_keep_the_speed, SafetyType.NUMBER, R.string.safety_dialog_responsibility_keep_the_speed),
    TURN_ON_SOUND(R.drawable.safety_dialog_responsibility_turn_on_app_sound, SafetyType.NUMBER,
        R.string.safety_dialog_responsibility_turn_on_app_sound_to_receive_important_sound_alerts),
    ACCEPT_RESPONSIBILITY(R.drawable.safety_dialog_warning_icon, SafetyType.POINT, R.string.safety_dialog_you_acknowledge_and_accept_full_responsibility)
}
