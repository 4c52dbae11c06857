/*
 * Extension helpers that turn a fix quality into display text and an icon, and keep an RTK
 * correction age in a Location's extras.
 */
package com.alvorix.lanvilin.maps

import android.content.Context
import android.location.Location
import android.os.Bundle
import com.lanvilin.gps_guidance.utils.translate
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality
import com.alvorix.lanvilin.R

/**
 * A null quality shows the search text. WAAS is labelled "DGPS". RTKAGE with age 25 gives "RTKAGE
 * (25 s)". Any quality not listed falls back to the GPS text.
 */
fun GpsFixQuality?.toDisplayName(context: Context): String {
    if (this == null) {
        return context.getString(R.string.common_search)
    }
    val displayName: String
    when (this) {
        GpsFixQuality.INVALID -> displayName = context.getString(R.string.common_n_a).translate()
        GpsFixQuality.DGPS, GpsFixQuality.RTK, GpsFixQuality.FRTK -> displayName = name
        GpsFixQuality.SIMULATED -> displayName = context.getString(R.string.gps_status_indicator_fix_quality_demo)
        GpsFixQuality.WAAS -> displayName = "DGPS"
        GpsFixQuality.RTKAGE -> {
            displayName = "${name} (${rtkAge} s)"
        }
        else -> displayName = context.getString(R.string.common_gps)
    }
    return displayName
}

var Location.rtkAge: Int
    get() {
        // Returns 0 when there are no extras or the key is absent.
        return this.extras?.getInt("rtkAge") ?: 0
    }
    set(value) {
        // Creates a bundle when none exists and assigns it back, so the value is always stored.
        val bundle = this.extras ?: Bundle()
        bundle.putInt("rtkAge", value)
        this.extras = bundle
    }

/**
 * Red for INVALID and null; green for the RTK variants and SIMULATED; orange for DGPS, WAAS and
 * anything unlisted.
 */
fun GpsFixQuality?.toDisplayIcon(): Int {
    when (this) {
        GpsFixQuality.INVALID -> return R.drawable.ic_fix_quality_red
        GpsFixQuality.DGPS, GpsFixQuality.WAAS -> return R.drawable.ic_fix_quality_orange
        GpsFixQuality.RTK, GpsFixQuality.FRTK, GpsFixQuality.RTKAGE -> return R.drawable.ic_fix_quality_green
        null -> return R.drawable.ic_fix_quality_red
        GpsFixQuality.SIMULATED -> return R.drawable.ic_fix_quality_green
        else -> return R.drawable.ic_fix_quality_orange
    }
}
