/*
 * Declares a callback that shows the sync-date dialog with a count of unsynced items. Its lookup
 * walks up the parent fragments, then the activity, and throws if none of them implements it.
 */
package com.lanvilin.task_manager.user

import androidx.fragment.app.Fragment

internal interface ShowUpdateSyncDateDialog {

    fun showUpdateSyncDateDialog(notSyncCount: Int)

    companion object {
        fun Fragment.findShowLogOutChainDialogsOwner(): ShowUpdateSyncDateDialog =
            (if (parentFragment == null)
                this.activity as? ShowUpdateSyncDateDialog
            else
                ((parentFragment as? ShowUpdateSyncDateDialog)
                    ?: requireParentFragment().findShowLogOutChainDialogsOwner())) ?: error("Can not find StateOwner from $this")
    }

}
