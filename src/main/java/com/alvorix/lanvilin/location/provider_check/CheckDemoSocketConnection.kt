/*
 * Supplies the texts for the demo socket check: a short progress message, a ready text and an
 * error text. The ready and error texts are read from string resources and translated only when
 * getDescription is called with a Context. Everything else comes from BaseCheckSocketConnection.
 */
package com.alvorix.lanvilin.location.provider_check

import android.content.Context
import com.lanvilin.gps_guidance.utils.translate
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.status_check.StatusDescription
import mobi.lanvilin.device.exception.DeviceException.DeviceError

/**
 * Socket connection to the demo NMEA source (ip:port from the demo settings).
 */
class CheckDemoSocketConnection : BaseCheckSocketConnection() {

	override fun getProgressMessage(context: Context): String {
		return context.getString(R.string.gps_status_check_connection_progress_short).translate()
	}

	override fun getConnectedDescription(): StatusDescription {
		// A new anonymous StatusDescription on each call.
		return object : StatusDescription() {
			override fun getDescription(context: Context): String {
				return context.getString(R.string.gps_status_check_connection_ready).translate()
			}
		}
	}

	override fun getStatusDescription(error: DeviceError?): WifiSocketConnectionErrorStatusDescription {
		return object : WifiSocketConnectionErrorStatusDescription() {
			override fun getDescription(context: Context): String {
				// The error's name is appended in brackets; a null error adds nothing.
				return context.getString(R.string.gps_status_check_connection_error_connecting).translate() +
						if (error != null) " (" + error.name + ")" else ""
			}
		}
	}
}
