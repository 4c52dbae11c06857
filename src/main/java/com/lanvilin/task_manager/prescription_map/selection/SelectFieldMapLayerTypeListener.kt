/*
 * Lets a fragment report a map type change to whichever enclosing fragment or activity implements
 * this listener.
 */
package com.lanvilin.task_manager.prescription_map.selection

import androidx.fragment.app.Fragment

interface SelectFieldMapLayerTypeListener {
    fun setMapType(mapType: Int)

    companion object {
        fun Fragment.findSelectFieldMapLayerTypeListener(): SelectFieldMapLayerTypeListener {
            // The search checks each parent fragment in turn. Only a top-level fragment checks its
            // activity. It throws IllegalStateException if nothing on that path implements the
            // listener.
            return (if (parentFragment == null) {
                (activity as? SelectFieldMapLayerTypeListener)
            } else {
                (parentFragment as? SelectFieldMapLayerTypeListener) ?: requireParentFragment().findSelectFieldMapLayerTypeListener()
            }) ?: error("Can not find StateOwner from $this")
        }
    }
}
