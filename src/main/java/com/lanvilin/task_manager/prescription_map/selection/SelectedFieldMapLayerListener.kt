/*
 * Hands a chosen map layer and field id back to the fragment's host: the lookup climbs parent
 * fragments to the nearest one that implements the listener, falls back to the activity at the
 * top, and throws IllegalStateException if none does.
 */
package com.lanvilin.task_manager.prescription_map.selection

import androidx.fragment.app.Fragment

import com.lanvilin.domain.entity.layer.FieldMapLayerEntity

interface SelectedFieldMapLayerListener {
    companion object {
        fun Fragment.findSelectionFieldMapLayerOwner(): SelectedFieldMapLayerListener {
            val owner = if (parentFragment == null) {
                activity as? SelectedFieldMapLayerListener
            } else {
                parentFragment as? SelectedFieldMapLayerListener
                    ?: requireParentFragment().findSelectionFieldMapLayerOwner()
            }
            return checkNotNull(owner) { "Can not find StateOwner from $this" }
        }
    }
    fun setSelectedFieldMapLayer(fieldMapLayerEntity: FieldMapLayerEntity?, fieldId: Int)
}
