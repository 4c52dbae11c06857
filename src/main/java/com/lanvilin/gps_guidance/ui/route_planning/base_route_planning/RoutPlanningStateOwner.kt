/*
 * Walks up the parent fragments, then the activity, to the route planning owner; if none is found,
 * error() throws IllegalStateException.
 */
package com.lanvilin.gps_guidance.ui.route_planning.base_route_planning

import androidx.fragment.app.Fragment
import com.lanvilin.ui.android_components.StateOwner

/** The route planning dialog, which holds the view model its child tabs share. */
interface RoutPlanningStateOwner : StateOwner {
    companion object {
        fun Fragment.findRoutPlanningStateOwner(): RoutPlanningStateOwner {
            val parentFragment = this.parentFragment
            // Only ancestors are checked, never the fragment itself; the first owner found going
            // up wins.
            return when {
                parentFragment == null -> this.activity as? RoutPlanningStateOwner
                parentFragment is RoutPlanningStateOwner -> parentFragment
                else -> requireParentFragment().findRoutPlanningStateOwner()
            } ?: error("Can not find RoutPlanningStateOwner from $this")
        }

        /**
         * The extension would also compile to findRoutPlanningStateOwner(Fragment), so this needs
         * another JVM name.
         */
        @JvmName("findRoutPlanningStateOwnerOf")
        fun findRoutPlanningStateOwner(fragment: Fragment): RoutPlanningStateOwner = fragment.findRoutPlanningStateOwner()
    }
}
