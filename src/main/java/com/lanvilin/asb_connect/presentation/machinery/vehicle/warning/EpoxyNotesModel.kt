/*
 * Epoxy model for one note row. It shows the note's icon and message from resource ids, and its
 * holder binds both views by id.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning

import android.widget.ImageView
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

@EpoxyModelClass
internal abstract class EpoxyNotesModel : EpoxyModelWithHolder<EpoxyNotesModel.NotesItemHolder>() {
    /**
     * Being lateinit, it must be set through the builder before bind, or reading it throws.
     */
    @EpoxyAttribute
    lateinit var noteModel: NoteModel

    override fun getDefaultLayout(): Int = R.layout.item_asb_test_drive_note

    /**
     * Both values are resource ids, so the note's text and image come from app resources.
     */
    override fun bind(holder: NotesItemHolder) {
        super.bind(holder)
        holder.imIcon.setImageResource(noteModel.imageId)
        holder.tvMessage.setText(noteModel.textId)
    }

    /**
     * Each view is looked up by its id in item_asb_test_drive_note.
     */
    internal class NotesItemHolder : BaseEpoxyHolder() {
        val imIcon: ImageView by bind(R.id.im_icon)
        val tvMessage: TextView by bind(R.id.tv_message)
    }
}
