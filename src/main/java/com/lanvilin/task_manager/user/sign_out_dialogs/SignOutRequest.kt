/*
 * Lets the sign-out dialog pass the sign-out to whichever host implements this interface.
 */
package com.lanvilin.task_manager.user.sign_out_dialogs

import androidx.fragment.app.Fragment

interface SignOutRequest {
    fun signOutRequested()

    companion object {
        // Climbs parent fragments one by one, then the topmost fragment's activity, and throws if
        // none implements it.
        fun Fragment.findSignOutOwner(): SignOutRequest =
            when {
                parentFragment == null -> (activity as? SignOutRequest)
                else -> {
                    (parentFragment as? SignOutRequest) ?: requireParentFragment().findSignOutOwner()
                }
            } ?: throw IllegalStateException("Can not find Owner from $this")
    }
}
