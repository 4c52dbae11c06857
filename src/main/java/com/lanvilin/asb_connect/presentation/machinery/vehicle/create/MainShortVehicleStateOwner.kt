/*
 * Finds the holder of the short vehicle creation flow's shared state for any fragment nested
 * inside it, checking parents outward and finally the activity.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create

import androidx.fragment.app.Fragment
import com.lanvilin.ui.android_components.StateOwner

/** The fragment that holds the shared view model of the short vehicle creation flow. */
interface MainShortVehicleStateOwner : StateOwner {
    companion object {
        fun Fragment.findParentMainShortVehicleStateOwner(): MainShortVehicleStateOwner {
            val parentFragment = this.parentFragment
            return when {
                parentFragment == null -> this.activity as? MainShortVehicleStateOwner
                parentFragment is MainShortVehicleStateOwner -> parentFragment
                else -> requireParentFragment().findParentMainShortVehicleStateOwner()
            } ?: error("Can not find MainShortVehicleStateOwner from $this")
        }

        /**
         * The distinct JVM name keeps this Java-friendly form from clashing with the extension
         * above, which compiles to the same signature taking a Fragment.
         */
        @JvmName("findParentMainShortVehicleStateOwnerOf")
        fun findParentMainShortVehicleStateOwner(fragment: Fragment): MainShortVehicleStateOwner = fragment.findParentMainShortVehicleStateOwner()
    }
}
