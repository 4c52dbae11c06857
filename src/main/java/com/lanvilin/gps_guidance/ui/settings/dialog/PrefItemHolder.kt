/*
 * Keeps the row's CheckedTextView, found by android.R.id.text1, for PrefItemModel.bind to fill.
 */
package com.lanvilin.gps_guidance.ui.settings.dialog

import android.view.View
import android.widget.CheckedTextView
import com.airbnb.epoxy.EpoxyHolder

class PrefItemHolder: EpoxyHolder() {
    lateinit var tvEntry: CheckedTextView

    override fun bindView(itemView: View) {
        tvEntry = itemView.findViewById(android.R.id.text1)
    }
}
