/*
 * Finds, for a fragment such as one of the override dialogs, the ancestor fragment or activity
 * owning the shared manual wheel override state; no Java-named variant is offered here.
 */
package com.lanvilin.asb_connect.presentation.wheel_override.edit

import androidx.fragment.app.Fragment
import com.lanvilin.ui.android_components.StateOwner

/** The screen that holds the manual wheel override view model its dialogs share. */
interface WheelOverrideStateOwner : StateOwner {
    companion object {
        fun Fragment.findParentAsWheelOverrideStateOwner(): WheelOverrideStateOwner {
            val parentFragment = this.parentFragment
            // Reaching the activity without a match throws rather than returning null.
            return when {
                parentFragment == null -> this.activity as? WheelOverrideStateOwner
                parentFragment is WheelOverrideStateOwner -> parentFragment
                else -> requireParentFragment().findParentAsWheelOverrideStateOwner()
            } ?: error("Can not find WheelOverrideStateOwner from $this")
        }
    }
}
