package com.lanvilin.gps_guidance.ui.route_planning

/**
 * What the headland tab lists: the work areas left inside the headlands, or the headlands
 * themselves.
 */
enum class HeadlandTypedArea {
    WORK_AREA,
    HEADLANDS_ONLY
}
