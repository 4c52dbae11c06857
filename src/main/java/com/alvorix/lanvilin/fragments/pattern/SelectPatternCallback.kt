/*
 * A picked NavPattern is reported through this listener; the extension looks for the nearest
 * implementer by checking each parent fragment in turn and, past the top fragment, the activity.
 */
package com.alvorix.lanvilin.fragments.pattern

import androidx.fragment.app.Fragment

import com.lanvilin.gps_guidance.nav.NavPattern

interface SelectPatternCallback {

    fun onPatternSelected(pattern: NavPattern)

    companion object {
        fun Fragment.findSelectPatternCallbackOwner(): SelectPatternCallback {

            val owner: SelectPatternCallback? =
                if (parentFragment == null) activity as? SelectPatternCallback
                else (parentFragment as? SelectPatternCallback) ?: run {
                    requireParentFragment().findSelectPatternCallbackOwner()
                }

            // Throws when neither any ancestor fragment nor the activity implements the interface.
            return owner ?: throw IllegalStateException("Can not find StateOwner from $this")
        }
    }

}
