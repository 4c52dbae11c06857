package com.lanvilin.asb_connect.presentation.connection

import androidx.fragment.app.Fragment
import com.lanvilin.ui.android_components.StateOwner

/** The fragment (or activity) that holds the wizard's shared ConnectionViewModel. */
interface ConnectionStateOwner : StateOwner {
    companion object {
        /**
         * Walks up the parent fragments; only the topmost fragment checks its activity, and it
         * throws if nothing implements the owner.
         */
        fun Fragment.findParentAsConnectionStateOwner(): ConnectionStateOwner {
            val parentFragment = this.parentFragment
            return when {
                parentFragment == null -> this.activity as? ConnectionStateOwner
                parentFragment is ConnectionStateOwner -> parentFragment
                else -> requireParentFragment().findParentAsConnectionStateOwner()
            } ?: error("Can not find ConnectionStateOwner from $this")
        }

        @JvmName("findParentAsConnectionStateOwnerOf")
        fun findParentAsConnectionStateOwner(fragment: Fragment): ConnectionStateOwner =
            fragment.findParentAsConnectionStateOwner()
    }
}
