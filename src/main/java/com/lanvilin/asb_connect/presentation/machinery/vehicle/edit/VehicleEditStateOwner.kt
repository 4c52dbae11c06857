/*
 * Resolves, from a fragment on the vehicle edit screen, the nearest ancestor fragment or activity
 * that holds that screen's shared state.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

import androidx.fragment.app.Fragment
import com.lanvilin.ui.android_components.StateOwner

/** The fragment that holds the shared view model of the vehicle edit screen. */
interface VehicleEditStateOwner : StateOwner {
    companion object {
        fun Fragment.findParentAsVehicleEditStateOwner(): VehicleEditStateOwner {
            val parentFragment = this.parentFragment
            return when {
                // A fragment with no parent is attached straight to the activity, so only the
                // activity can be the owner; a non-owner activity yields null and the error below.
                parentFragment == null -> this.activity as? VehicleEditStateOwner
                parentFragment is VehicleEditStateOwner -> parentFragment
                else -> requireParentFragment().findParentAsVehicleEditStateOwner()
            } ?: error("Can not find VehicleEditStateOwner from $this")
        }

        @JvmName("findParentAsVehicleEditStateOwnerOf")
        fun findParentAsVehicleEditStateOwner(fragment: Fragment): VehicleEditStateOwner = fragment.findParentAsVehicleEditStateOwner()
    }
}
