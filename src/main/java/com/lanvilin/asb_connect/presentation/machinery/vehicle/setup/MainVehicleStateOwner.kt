/*
 * Lets each step fragment of the installation wizard reach the fragment or activity holding the
 * wizard's shared state, searching ancestors nearest first.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup

import androidx.fragment.app.Fragment
import com.lanvilin.ui.android_components.StateOwner

/** The fragment that holds the shared view model of the installation wizard. */
interface MainVehicleStateOwner : StateOwner {
    companion object {
        fun Fragment.findParentAsMainVehicleStateOwner(): MainVehicleStateOwner {
            val parentFragment = this.parentFragment
            return when {
                parentFragment == null -> this.activity as? MainVehicleStateOwner
                // The nearest owner wins: if owners are nested, a fragment gets the closest one
                // and the outer one is never reached.
                parentFragment is MainVehicleStateOwner -> parentFragment
                else -> requireParentFragment().findParentAsMainVehicleStateOwner()
            } ?: error("Can not find MainVehicleStateOwner from $this")
        }

        @JvmName("findParentAsMainVehicleStateOwnerOf")
        fun findParentAsMainVehicleStateOwner(fragment: Fragment): MainVehicleStateOwner = fragment.findParentAsMainVehicleStateOwner()
    }
}
