/*
 * Looks up each view of a pattern row once in bindView, which must run before
 * SelectPatternModel.bind reads these lateinit fields, or access throws.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class SelectPatternHolder : EpoxyHolder() {
    lateinit var icon: ImageView
    lateinit var title: TextView
    lateinit var hint: TextView
    lateinit var ivIsAvailable: ImageView
    lateinit var ivInfo: ImageView
    lateinit var llPattern: CardView

    override fun bindView(view: View) {
        icon = view.findViewById(R.id.icon)
        title = view.findViewById(R.id.title)
        hint = view.findViewById(R.id.hint)
        ivIsAvailable = view.findViewById(R.id.iv_is_available)
        ivInfo = view.findViewById(R.id.iv_info)
        llPattern = view.findViewById(R.id.сl_pattern)
    }
}
