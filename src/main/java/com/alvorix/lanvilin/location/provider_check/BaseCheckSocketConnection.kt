/*
 * Tracks a device connection check through the device callbacks and turns them into check
 * statuses. A connect publishes READY with the description the subclass supplies. A NOT_FOUND or
 * CONNECTION_LOST error schedules a restart of the whole check after a short delay. Any other
 * error publishes ERROR with a subclass description whose action retries the check. A pending
 * restart is cancelled whenever the check stops or the device connects.
 */
package com.alvorix.lanvilin.location.provider_check

import android.content.Context
import com.lanvilin.gps_guidance.utils.translate
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.device.AbstractDevice
import com.alvorix.lanvilin.device.connection.AbstractConnection
import mobi.lanvilin.device.exception.DeviceException.DeviceError
import com.alvorix.lanvilin.status_check.ActionStatusDescription
import com.alvorix.lanvilin.status_check.StatusCode
import com.alvorix.lanvilin.status_check.StatusDescription
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

abstract class BaseCheckSocketConnection : BaseCheckDeviceConnection(), AbstractDevice.DeviceCallback {

	/**
	 * Handle of the pending delayed restart, or null when none is scheduled; at most one is kept
	 * because scheduling a new one cancels the old one first.
	 */
	private var restartDisposable: Disposable? = null

	override fun stopCheck() {
		// Cancelled before stopping so a timer that is still pending cannot start the check again
		// after the caller stopped it.
		cancelRestartCheck()
		super.stopCheck()
	}

	override fun onConnected(device: AbstractDevice<AbstractConnection>?) {
		// A successful connect makes any scheduled reconnect unnecessary, so it is cancelled even
		// when the check is no longer running.
		cancelRestartCheck()
		if (isRunning()) {
			updateAndNotify(StatusCode.READY, getConnectedDescription())
		}
	}

	abstract fun getConnectedDescription(): StatusDescription

	override fun onDisconnected(device: AbstractDevice<AbstractConnection>?) {}

	override fun onError(device: AbstractDevice<AbstractConnection>?, error: DeviceError?) {
		if (isRunning()) {
			// Only these two errors count as transient and lead to a retry; every other value,
			// including a null error, falls through to ERROR.
			when (error) {
				DeviceError.NOT_FOUND,
				DeviceError.CONNECTION_LOST          -> {
					restartCheckWithDelay()
				}
				else                                 -> {
					val statusDescription = getStatusDescription(error)
					updateAndNotify(StatusCode.ERROR, statusDescription)
				}
			}
		}
	}

	abstract fun getStatusDescription(error: DeviceError?): WifiSocketConnectionErrorStatusDescription

	private fun restartCheckWithDelay() {
		cancelRestartCheck()
		// Fires after RESTART_DELAY_SECONDS (1 s) and runs stop-then-start on the main thread;
		// stopCheck also clears this handle, and timer failures are only logged.
		restartDisposable = Completable.timer(RESTART_DELAY_SECONDS.toLong(), TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(Action {
					//reconnect
					stopCheck()
					startCheck()
				}) { t: Throwable -> CrashlyticsUtils.logThrowable(t) }
	}

	private fun cancelRestartCheck() {
		if (restartDisposable != null) {
			restartDisposable!!.dispose()
			restartDisposable = null
		}
	}

	/**
	 * Error descriptions offer a "try again" action that simply runs startCheck again.
	 */
	abstract inner class WifiSocketConnectionErrorStatusDescription : ActionStatusDescription() {
		override fun getActionDescription(context: Context): String {
			return context.getString(R.string.common_try_again).translate()
		}

		override fun performAction(context: Context) {
			startCheck()
		}
	}

	companion object {
		const val RESTART_DELAY_SECONDS = 1
	}
}
