/*
 * Told when the user taps a safety note row, with its SafetyItem.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety

interface SafetyClickListener {
    fun onSafetyRowClick(safetyItem: SafetyItem)
}
