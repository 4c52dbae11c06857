/*
 * A settings row with an extra update button. The button appears only when the preference's extras
 * flag an available update, and tapping it opens the app's store page through an ACTION_VIEW
 * intent.
 */
package com.lanvilin.gps_guidance.ui.dialog.preference

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.alvorix.lanvilin.R

class AppUpdatePreference(context: Context, attrs: AttributeSet? = null): Preference(context, attrs) {

	init {
		layoutResource = R.layout.pref_row_custom
		widgetLayoutResource = R.layout.pref_widget_app_update
	}

	override fun onBindViewHolder(holder: PreferenceViewHolder) {
		super.onBindViewHolder(holder)
		holder.findViewById(R.id.btnUpdate).apply {
			setOnClickListener {
				Intent(Intent.ACTION_VIEW).apply {
					data = Uri.parse("https://play.google.com/store/apps/details?id=com.alvorix.lanvilin")
					context.startActivity(this)
				}

			}
			// The flag is read again on every bind, so it must be in extras before the row is
			// bound. A missing key reads as false, which hides the button.
			visibility = if (extras.getBoolean(EXTRA_UPDATE_AVAILABLE)) View.VISIBLE else View.GONE
		}
	}

	companion object {
		const val EXTRA_UPDATE_AVAILABLE = "extra.update_available"
	}

}
