/*
 * Walks from a fragment of the installation edit screen up through its parent fragments to the one
 * holding the shared state, falling back to the activity at the top.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation

import androidx.fragment.app.Fragment
import com.lanvilin.ui.android_components.StateOwner

/** The fragment that holds the shared view model of the installation edit screen. */
interface EditAsbInstallationStateOwner : StateOwner {
    companion object {
        fun Fragment.findParentAsEditAsbInstallationStateOwner(): EditAsbInstallationStateOwner {
            val parentFragment = this.parentFragment
            return when {
                // The safe cast makes a non-owner activity produce null, which the elvis turns
                // into an IllegalStateException naming the calling fragment.
                parentFragment == null -> this.activity as? EditAsbInstallationStateOwner
                parentFragment is EditAsbInstallationStateOwner -> parentFragment
                else -> requireParentFragment().findParentAsEditAsbInstallationStateOwner()
            } ?: error("Can not find EditAsbInstallationStateOwner from $this")
        }

        @JvmName("findParentAsEditAsbInstallationStateOwnerOf")
        fun findParentAsEditAsbInstallationStateOwner(fragment: Fragment): EditAsbInstallationStateOwner =
            fragment.findParentAsEditAsbInstallationStateOwner()
    }
}
