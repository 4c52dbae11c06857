package com.lanvilin.gps_guidance.ui.map.glmap.navigation_notification.entity

/**
 * Kind of a navigation alert; the alert manager keeps one live alert per kind.
 */
enum class AlertType {
    U_TURN_ALERT,
    BOUNDARY_ALERT,
}
