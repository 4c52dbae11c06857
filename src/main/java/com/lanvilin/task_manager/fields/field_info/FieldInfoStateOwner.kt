package com.lanvilin.task_manager.fields.field_info

import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * The field info screen as its tabs see it: the store their state view models live in, and the
 * map type and zip upload requests they pass up.
 */
interface FieldInfoStateOwner {
    val stateViewModelStoreOwner: ViewModelStoreOwner
    val creationExtras: CreationExtras

    fun onMapTypeChange(mapType: Int)

    fun onZipUploadingServiceStartRequested(uri: Uri)

    companion object {
        /**
         * Walks up parent fragments to the nearest owner; a top-level fragment falls back to its
         * activity. Throws IllegalStateException when none is found.
         */
        fun findParentAsFieldInfoStateOwner(fragment: Fragment): FieldInfoStateOwner {
            val parent = fragment.parentFragment
            val owner = if (parent == null) {
                fragment.activity as? FieldInfoStateOwner
            } else {
                parent as? FieldInfoStateOwner ?: findParentAsFieldInfoStateOwner(parent)
            }
            return checkNotNull(owner) { "Can not find StateOwner from $fragment" }
        }
    }
}
