/*
 * Declares a callback for showing a popup message and an extension that finds the nearest fragment
 * or activity implementing it, climbing the fragment tree first.
 */
package com.lanvilin.task_manager.fields.field_info.view.field_layer

import androidx.fragment.app.Fragment

interface PopupCallListener {
    fun showPopUp(message: String)

    companion object {  // ugly but working way to find StateOwner
        fun Fragment.findPopupCallListenerOwner(): PopupCallListener {
            // Nested fragments recurse upward, so the first ancestor implementing the interface
            // wins, and only the topmost fragment falls back to its activity.
            val stateOwner: PopupCallListener? = when {
                parentFragment != null ->
                    (parentFragment as? PopupCallListener)
                        ?: requireParentFragment().findPopupCallListenerOwner()

                activity is PopupCallListener ->
                    activity as PopupCallListener

                else -> null
            }

            // With no implementer in the chain, this throws IllegalStateException naming the
            // starting fragment.
            return checkNotNull(stateOwner) { "Can not find StateOwner from $this" }
        }
    }
}
