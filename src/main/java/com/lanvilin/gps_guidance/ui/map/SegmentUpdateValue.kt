package com.lanvilin.gps_guidance.ui.map

/**
 * How often (ms) the recorded segments are reloaded after the camera stops, by zoom tier: close
 * zooms show detail and reload often, far ones seldom. The values are chosen here (the code names
 * only the tiers).
 */
enum class SegmentUpdateValue(val zoom: Float, val updatePeriod: Long) {
    CLOSE(17f, 1_000L),
    MIDLE(14f, 3_000L),
    FAR(0f, 10_000L)
}
