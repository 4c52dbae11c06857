/*
 * Lets a fragment find the host that should close it after the setup dialog. The search climbs
 * parent fragments until one implements SetupDialogOwner, uses the activity once there is no
 * parent, and throws if it still finds no owner.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.dialog_set_installation

import androidx.fragment.app.Fragment

interface SetupDialogOwner {

    /**
     * The default does nothing, so an owner overrides this only if it needs to close something.
     */
    fun closeFragmentFromSetupDialog() = Unit

    companion object {
        fun Fragment.findParentAsDialogForCloseOwner(): SetupDialogOwner {
            var installationDialogOwner: SetupDialogOwner? = null
            installationDialogOwner = if (parentFragment == null) {
                activity as? SetupDialogOwner
            } else {
                // Walk further up the fragment hierarchy when the direct parent is not an owner
                (parentFragment as? SetupDialogOwner)
                    ?: requireParentFragment().findParentAsDialogForCloseOwner()
            }
            if (installationDialogOwner == null) error("Can not find Owner from $this")
            return installationDialogOwner!!
        }
    }
}
