package com.lanvilin.gps_guidance.nav.route_map_manager

import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.passbuilder.pattern.NavigationPattern

/**
 * Maps the app's NavPattern to the pass builder's NavigationPattern and back. A track follow is
 * the builder's SAVED_TRACK. A recent route has no builder pattern of its own (its route carries
 * the real one), so it maps to null.
 */
object PatternMapper {

    @JvmStatic
    fun map(pattern: NavPattern?): NavigationPattern? = when (pattern) {
        NavPattern.AB_STRAIGHT -> NavigationPattern.AB_STRAIGHT
        NavPattern.AB_CURVE -> NavigationPattern.AB_CURVE
        NavPattern.AB_MANUAL -> NavigationPattern.AB_MANUAL
        NavPattern.HEADLAND_STRAIGHT -> NavigationPattern.HEADLAND_STRAIGHT
        NavPattern.HEADLAND_CURVE -> NavigationPattern.HEADLAND_CURVE
        NavPattern.HEADLAND_RING -> NavigationPattern.HEADLAND_RING
        NavPattern.HEADLAND_SEGMENT -> NavigationPattern.HEADLAND_SEGMENT
        NavPattern.MULTI_HEADLAND -> NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND
        NavPattern.TRACK_FOLLOW -> NavigationPattern.SAVED_TRACK
        NavPattern.RND_LINE_FOLLOW -> NavigationPattern.RND_LINE_FOLLOW
        NavPattern.AB_RECENT_ROUTE, null -> null
    }

    @JvmStatic
    fun map(pattern: NavigationPattern?): NavPattern? = when (pattern) {
        NavigationPattern.AB_STRAIGHT -> NavPattern.AB_STRAIGHT
        NavigationPattern.AB_CURVE -> NavPattern.AB_CURVE
        NavigationPattern.AB_MANUAL -> NavPattern.AB_MANUAL
        NavigationPattern.HEADLAND_STRAIGHT -> NavPattern.HEADLAND_STRAIGHT
        NavigationPattern.HEADLAND_CURVE -> NavPattern.HEADLAND_CURVE
        NavigationPattern.HEADLAND_RING -> NavPattern.HEADLAND_RING
        NavigationPattern.HEADLAND_SEGMENT -> NavPattern.HEADLAND_SEGMENT
        NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND -> NavPattern.MULTI_HEADLAND
        NavigationPattern.SAVED_TRACK -> NavPattern.TRACK_FOLLOW
        NavigationPattern.RND_LINE_FOLLOW -> NavPattern.RND_LINE_FOLLOW
        null -> null
    }
}
