package com.lanvilin.gps_guidance.ui.dialog.safety

/**
 * How a safety row is drawn: a numbered note with icon and more/less text, a bullet point, or a
 * plain paragraph.
 */
enum class SafetyType {
    NUMBER,
    POINT,
    GENERAL
}
