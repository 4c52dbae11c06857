package com.alvorix.lanvilin.location.provider_check

import android.content.Context
import com.lanvilin.gps_guidance.utils.translate
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.status_check.ActionStatusDescription
import com.alvorix.lanvilin.status_check.StatusCode
import com.alvorix.lanvilin.status_check.StatusDescription
import mobi.lanvilin.device.connection.ConnectionState

/**
 * Connection to the autosteer device, followed through the device's connection states (not the
 * older device callbacks). [deviceName] is the SSID or the device name shown in the messages.
 */
class CheckDeviceConnectionState(private val deviceName: String?) : BaseCheckDeviceConnection() {

	override fun getProgressMessage(context: Context): String {
		return context.getString(R.string.gps_status_check_connection_progress_short).translate() +
				if (!deviceName.isNullOrEmpty()) " $deviceName" else ""
	}

	/**
	 * States that arrive while the check is not running change nothing. CONNECTED gives READY, an
	 * error gives ERROR with a retry action; other states leave the status as it is.
	 */
	fun onConnectionStateChanged(connectionState: ConnectionState) {
		if (!isRunning) {
			return
		}
		if (connectionState.hasError()) {
			val errorName = connectionState.error?.javaClass?.simpleName ?: connectionState.state.name
			updateAndNotify(StatusCode.ERROR, object : ActionStatusDescription() {
				override fun getDescription(context: Context): String {
					return context.getString(R.string.gps_status_check_connection_error_connecting).translate() + " ($errorName)"
				}

				override fun getActionDescription(context: Context): String {
					return context.getString(R.string.gps_status_check_connection_resolve).translate()
				}

				override fun performAction(context: Context) {
					stopCheck()
					startCheck()
				}
			})
		} else if (connectionState.state == ConnectionState.State.CONNECTED) {
			updateAndNotify(StatusCode.READY, object : StatusDescription() {
				override fun getDescription(context: Context): String {
					return context.getString(R.string.gps_status_check_connection_ready).translate()
				}
			})
		}
	}
}
