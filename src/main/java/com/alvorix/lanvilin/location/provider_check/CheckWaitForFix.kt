/*
 * Reports GPS fix quality and satellite count from incoming locations as the status of a progress
 * check. Both entry points map a missing quality to INVALID. They publish READY on every update
 * while the check is IN_PROGRESS, and once READY only when the quality, the satellite count or (in
 * the overload) the RTK age has changed. They also track SBAS: after a WAAS fix is seen once, a
 * later non-WAAS fix counts as lost, and WAAS returning after a loss counts as found. Each
 * published status is a FixQualityStatusDescription that also carries these flags.
 */
package com.alvorix.lanvilin.location.provider_check

import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality
import com.google.android.gms.maps.LocationSource
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.status_check.ProgressStatusCheck
import com.alvorix.lanvilin.status_check.StatusCode
import com.alvorix.lanvilin.status_check.StatusDescription
import java.util.Locale

class CheckWaitForFix : ProgressStatusCheck(), LocationSource.OnLocationChangedListener {
	private var fixQuality: GpsFixQuality? = null
	var satelliteCount = 0
		private set
	/**
	 * Stays true once any WAAS fix has been seen; nothing in this class resets it.
	 */
	private var sbasAvailable = false
	/**
	 * Whether the last published update had lost SBAS; sbasFound needs it to be true on the update
	 * before.
	 */
	private var sbasLost = false
	val FIRST_RTK_SHOW_TIMER = 20

	override fun getProgressMessage(context: Context): String {
		return context.getString(R.string.gps_status_check_fix_progress)
	}

	override fun onLocationChanged(location: Location) {
		var quality = Utils.fixQualityFromLocation(location)
		val newSatelliteCount = Utils.satCountFromLocation(location)
		if (quality == null) {
			quality = GpsFixQuality.INVALID
		}
		// && binds tighter than ||, so IN_PROGRESS always publishes; READY publishes only on a
		// change, and any other status ignores the update.
		if (statusCode === StatusCode.IN_PROGRESS
				|| statusCode === StatusCode.READY && (fixQuality !== quality || satelliteCount != newSatelliteCount)) {
			if (quality === GpsFixQuality.WAAS) {
				sbasAvailable = true
			}
			val sbasLost = sbasAvailable && quality !== GpsFixQuality.WAAS
			// Example sequence WAAS, DGPS, WAAS: the first gives lost=false, found=false; DGPS
			// gives lost=true; the second WAAS gives lost=false and found=true, because the
			// previous update was lost and non-WAAS.
			val sbasFound = this.sbasLost && fixQuality !== GpsFixQuality.WAAS && quality === GpsFixQuality.WAAS
			fixQuality = quality
			satelliteCount = newSatelliteCount
			this.sbasLost = sbasLost
			updateAndNotify(StatusCode.READY, FixQualityStatusDescription(quality, newSatelliteCount, sbasLost, sbasFound))
		}
	}

	/**
	 * Same flow as the listener method, but it also ignores a null location and takes the RTK
	 * correction age as a parameter.
	 */
	fun onLocationChanged(location: Location?, rtkAge: Int = 0) {
		if (location == null) {
			return
		}
		var quality = Utils.fixQualityFromLocation(location)
		val newSatelliteCount = Utils.satCountFromLocation(location)
		if (quality == null) {
			quality = GpsFixQuality.INVALID
		}
		if (statusCode === StatusCode.IN_PROGRESS || statusCode === StatusCode.READY
				&& (fixQuality !== quality || satelliteCount != newSatelliteCount || quality.rtkAge != rtkAge)) {
			// an outdated RTK correction is shown as RTKAGE once it exceeds the timer
			if (rtkAge > FIRST_RTK_SHOW_TIMER) {
				quality = GpsFixQuality.RTKAGE
				quality.rtkAge = rtkAge
			}
			if (quality === GpsFixQuality.WAAS) {
				sbasAvailable = true
			}
			val sbasLost = sbasAvailable && quality !== GpsFixQuality.WAAS
			val sbasFound = this.sbasLost && fixQuality !== GpsFixQuality.WAAS && quality === GpsFixQuality.WAAS
			fixQuality = quality
			satelliteCount = newSatelliteCount
			this.sbasLost = sbasLost
			updateAndNotify(StatusCode.READY, FixQualityStatusDescription(quality, newSatelliteCount, sbasLost, sbasFound))
		}
	}

	/**
	 * Holds one snapshot of fix state; equals and hashCode cover all four fields, and fixQuality
	 * is compared by identity.
	 */
	inner class FixQualityStatusDescription(val fixQuality: GpsFixQuality?, val satelliteCount: Int, val isSbasLost: Boolean, val isSbasFound: Boolean) : StatusDescription() {

		override fun getDescription(context: Context): String {
			val fixQualityDesc = Utils.toDisplayName(fixQuality)
			// Gives the ready text, plus ": name" only when a display name exists.
			var desc = (lanviLinApplication.getInstance().getString(R.string.gps_status_check_fix_ready)
					+ (if (fixQualityDesc == null) "" else ": $fixQualityDesc"))
			// The satellite line is added on a new line only when the count is non-zero.
			if (satelliteCount != 0) {
				desc += "\n" + String.format(Locale.getDefault(), lanviLinApplication.getInstance().getResources().getString(R.string.gps_status_check_sat_count_format), satelliteCount)
			}
			return desc
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other == null || javaClass != other.javaClass) return false
			other as FixQualityStatusDescription
			if (satelliteCount != other.satelliteCount) return false
			return if (isSbasLost != other.isSbasLost) false else isSbasFound == other.isSbasFound && fixQuality === other.fixQuality
		}

		override fun hashCode(): Int {
			val result = if (fixQuality != null) fixQuality.hashCode() else 0
			var tempResult = 31 * result + satelliteCount
			tempResult = 31 * tempResult + if (isSbasLost) 1 else 0
			tempResult = 31 * tempResult + if (isSbasFound) 1 else 0
			return tempResult
		}
	}
}
