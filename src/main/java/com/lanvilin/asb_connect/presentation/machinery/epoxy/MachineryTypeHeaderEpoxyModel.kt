/*
 * Binds a header row for the machinery list whose title comes from a string resource id. A
 * titleRes of 0 shows an empty title.
 */
package com.lanvilin.asb_connect.presentation.machinery.epoxy

import android.widget.TextView
import androidx.annotation.StringRes
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

@EpoxyModelClass
abstract class MachineryTypeHeaderEpoxyModel :
    EpoxyModelWithHolder<MachineryTypeHeaderEpoxyModel.Holder>() {
    override fun getDefaultLayout(): Int {
        return R.layout.item_asb_machinery_type_header
    }

    /**
     * 0 means no title. Resolving id 0 through getText would throw Resources.NotFoundException, so
     * bind checks for it first.
     */
    @EpoxyAttribute
    @StringRes
    var titleRes: Int = 0

    override fun bind(holder: Holder) {
        val titleTextView = holder.titleTextView
        titleTextView.text =
            if (titleRes != 0) {
                titleTextView.context.getText(titleRes)
            } else {
                ""
            }
    }

    /**
     * Exposes only the title view of the header layout.
     */
    class Holder : BaseEpoxyHolder() {
        val titleTextView: TextView by bind(R.id.tv_title)
    }
}
