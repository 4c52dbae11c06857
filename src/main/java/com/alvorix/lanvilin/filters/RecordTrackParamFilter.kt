/*
 * Shows a popup anchored to a view with three settings entries: low speed, GPS settings and bip
 * sound. Each entry opens its own dialog on the activity's support fragment manager and then
 * closes the popup.
 */
package com.alvorix.lanvilin.filters

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.lanvilin.gps_guidance.ui.dialog.gps_settings.GpsSettingsDialogFragment
import com.lanvilin.gps_guidance.ui.dialog.safety.AutosteerBipDialog
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.filters.low_speed.LowSpeedDialogFragment
import com.alvorix.lanvilin.popupviews.CustomPopupWindow

class RecordTrackParamFilter(
    anchor : View,
    val activity: FragmentActivity,
) : CustomPopupWindow(anchor) {

    init {
        // Wraps the activity in AppTheme so the inflated views are styled by that theme.
        val inflater = LayoutInflater.from(ContextThemeWrapper(activity, R.style.AppTheme))
        val filter = inflater.inflate(R.layout.track_param_filter, null)

        val tcLowSpeed = filter.findViewById<TextView>(R.id.tv_low_speed)
        val tvGpsSettings = filter.findViewById<TextView>(R.id.tv_gps_settings)
        val tvBipSoundSettings = filter.findViewById<TextView>(R.id.tv_bip_sound_settings)

        tcLowSpeed.setOnClickListener {
            // Uses the dialog's own show helper, which passes its TAG, while the other two entries
            // pass a null tag.
            LowSpeedDialogFragment.show(activity.supportFragmentManager)
            dismiss()
        }

        tvGpsSettings.setOnClickListener {
            GpsSettingsDialogFragment.newInstance()
                .show(activity.supportFragmentManager, null)
            dismiss()
        }

        tvBipSoundSettings.setOnClickListener {
            AutosteerBipDialog().show(activity.supportFragmentManager, null)
            dismiss()
        }

        // Set after all three listeners are attached, making the inflated layout the popup's
        // content.
        contentView = filter
    }
}
