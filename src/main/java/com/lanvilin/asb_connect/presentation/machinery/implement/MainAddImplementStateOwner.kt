/*
 * Locates the fragment or activity that owns the add-implement flow's shared state, walking up
 * from a child fragment, and fails with IllegalStateException when none is found.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement

import androidx.fragment.app.Fragment
import com.lanvilin.ui.android_components.StateOwner

/** The fragment that holds the shared view model of the add-implement flow. */
interface MainAddImplementStateOwner : StateOwner {
    companion object {
        /**
         * Example: with C inside B inside owner A, B is not an owner, so the search repeats from
         * B, whose parent A is returned.
         */
        fun Fragment.findParentAsImplementStateOwner(): MainAddImplementStateOwner {
            val parentFragment = this.parentFragment
            return when {
                parentFragment == null -> this.activity as? MainAddImplementStateOwner
                parentFragment is MainAddImplementStateOwner -> parentFragment
                else -> requireParentFragment().findParentAsImplementStateOwner()
            } ?: error("Can not find MainAddImplementStateOwner from $this")
        }

        @JvmName("findParentAsImplementStateOwnerOf")
        fun findParentAsImplementStateOwner(fragment: Fragment): MainAddImplementStateOwner = fragment.findParentAsImplementStateOwner()
    }
}
