/*
 * Lets a nested fragment reach the screen that opens the multi-headland parameters and receives
 * the resulting NavPattern. The owner is found by walking up the parent fragments, then the
 * activity; if none is found, IllegalStateException is thrown.
 */
package com.lanvilin.gps_guidance.ui.route_planning.pattern

import androidx.fragment.app.Fragment
import com.lanvilin.gps_guidance.nav.NavPattern

/** The screen that opens the multi-headland parameters and hears when they are set. */
interface MultiHeadlandParametersOwner {
    fun showMultiHeadlandParameters()
    fun onMultiHeadlandParametersReady(navPattern: NavPattern)

    companion object {
        fun Fragment.findMultiHeadlandParametersOwner(): MultiHeadlandParametersOwner {
            val parentFragment = this.parentFragment
            // At the top-level fragment only the activity is tried.
            return when {
                parentFragment == null -> this.activity as? MultiHeadlandParametersOwner
                parentFragment is MultiHeadlandParametersOwner -> parentFragment
                else -> requireParentFragment().findMultiHeadlandParametersOwner()
            } ?: error("Can not find MultiHeadlandParametersOwner from $this")
        }

        // This lets Java call it on the interface itself, under a name that avoids the extension's
        // identical JVM signature.
        @JvmStatic
        @JvmName("findMultiHeadlandParametersOwnerOf")
        fun findMultiHeadlandParametersOwner(fragment: Fragment): MultiHeadlandParametersOwner =
            fragment.findMultiHeadlandParametersOwner()
    }
}
