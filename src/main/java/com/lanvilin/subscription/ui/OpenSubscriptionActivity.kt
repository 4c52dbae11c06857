/*
 * Lets a fragment hand off opening the subscription screen to whichever ancestor fragment or host
 * activity implements this interface.
 */
package com.lanvilin.subscription.ui

import androidx.fragment.app.Fragment

interface OpenSubscriptionActivity {
    fun openSubscriptionActivity()

    companion object {
        fun Fragment.findOpenSubscriptionOwner(): OpenSubscriptionActivity {
            val stateOwner = when {
                parentFragment == null -> activity as? OpenSubscriptionActivity
                else -> {
                    val activityOwner = parentFragment as? OpenSubscriptionActivity
                    // Recursion climbs one parent fragment at a time until a fragment implements
                    // the interface or the top fragment checks its activity.
                    activityOwner ?: requireParentFragment().findOpenSubscriptionOwner()
                }
            }
            return stateOwner
                ?: throw IllegalStateException("Can not find StateOwner from $this")
        }
    }
}
