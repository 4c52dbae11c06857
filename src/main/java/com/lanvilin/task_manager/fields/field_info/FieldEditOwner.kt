package com.lanvilin.task_manager.fields.field_info

import androidx.fragment.app.Fragment

/** Screen holding the field info: told the map type the field's tabs chose. */
interface FieldEditOwner {
    fun onMapTypeChange(mapType: Int)

    companion object {
        /**
         * Walks up the parent fragments to the nearest owner; a top-level fragment falls back to
         * its activity. Throws IllegalStateException when none is found.
         */
        fun findFieldEditOwner(fragment: Fragment): FieldEditOwner {
            val parent = fragment.parentFragment
            val owner = if (parent == null) {
                fragment.activity as? FieldEditOwner
            } else {
                parent as? FieldEditOwner ?: findFieldEditOwner(parent)
            }
            return checkNotNull(owner) { "Can not find FieldEditOwner from $fragment" }
        }
    }
}
