/*
 * Epoxy model for a single message row shown in place of an empty list. Epoxy's generated
 * EmptyListEpoxyModel_ subclass exposes titleRes as a setter, and the holder finds the text view
 * on bind.
 */
package com.lanvilin.asb_connect.presentation.machinery.installation.epoxy

import android.widget.TextView
import androidx.annotation.StringRes
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

@EpoxyModelClass
abstract class EmptyListEpoxyModel : EpoxyModelWithHolder<EmptyListEpoxyModel.Holder>() {
    @EpoxyAttribute
    @StringRes
    var titleRes: Int = 0

    override fun getDefaultLayout(): Int = R.layout.item_empty_list_select_installation

    override fun bind(holder: Holder) = with(holder) {
        // A titleRes of 0 means no message was set, so the text is cleared rather than looked up,
        // which also blanks a recycled view.
        messageTextView.text = if (titleRes != 0) messageTextView.context.getText(titleRes) else ""
    }

    class Holder : BaseEpoxyHolder() {
        val messageTextView: TextView by bind(R.id.tv_message)
    }
}
