/*
 * Models the alerts shown during guidance as a closed set of two cases. Each case fixes its own
 * string resource, sound preference key and AlertType, and carries the distance it was raised at.
 * The U-turn case also carries the speed limit that the alert reports.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.navigation_notification.entity

import com.alvorix.lanvilin.R

sealed class NavigationAlertEntity {
    abstract val subTitleId: Int
    abstract val alertSoundPrefKey: String
    abstract val distance: Double
    /**
     * The manager uses this as its map key, so only one alert of each kind is kept at a time.
     */
    abstract val alertType: AlertType

    data class UTurnNavigationAlert(
        override val distance: Double,
        val speedLimitation: Double
    ) : NavigationAlertEntity() {
        override val alertSoundPrefKey: String
            get() = "uTurn_alert"
        override val subTitleId: Int
            get() = R.string.u_turn_alert_message
        override val alertType: AlertType
            get() = AlertType.U_TURN_ALERT
    }

    data class BoundaryNavigationAlert(
        override val distance: Double
    ) : NavigationAlertEntity() {
        override val subTitleId: Int
            get() = R.string.field_boundary_alert
        override val alertSoundPrefKey: String
            get() = "nav_alert_sound"
        override val alertType: AlertType
            get() = AlertType.BOUNDARY_ALERT
    }
}
