package com.lanvilin.gps_guidance.ui.route_planning

import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.task_manager.routes.model.SavedRoute

/**
 * What the pattern tab has chosen: a pattern to build passes with, or a saved guidance line.
 */
sealed class SelectedPattern {
    data class SelectedNavPattern(val navPattern: NavPattern) : SelectedPattern()
    data class SelectedGuidanceLine(val guidanceLine: SavedRoute) : SelectedPattern()
}
