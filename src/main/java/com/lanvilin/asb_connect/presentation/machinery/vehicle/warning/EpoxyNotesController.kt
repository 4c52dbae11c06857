/*
 * Builds the warning notes list: a header first in portrait, then one notes model per NoteModel.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning

import android.content.Context

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.ui.extensions.isPortrait

internal class EpoxyNotesController constructor(
    private val context: Context,
    items: List<NoteModel>,
) : TypedEpoxyController<List<NoteModel>>() {
    /**
     * Setting data in init makes the controller build models as soon as it is created.
     */
    init {
        setData(items)
    }

    override fun buildModels(data: List<NoteModel>?) {
        // In landscape the header row is omitted.
        if (context.isPortrait()) {
            epoxyHeaderWarning {
                id(HEADER_ID)
            }
        }
        // Null data yields only the optional header.
        data?.forEach { item ->
            epoxyNotes {
                id(item.hashCode())
                noteModel(item)
            }
        }
    }

    companion object {
        private const val HEADER_ID = "header"
    }
}
