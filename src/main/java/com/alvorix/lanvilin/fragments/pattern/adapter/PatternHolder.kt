/*
 * An Epoxy view holder for one pattern tile: bindView caches its child views once per inflated
 * view, so PatternModel.bind can set them without repeated lookups.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class PatternHolder : EpoxyHolder() {
    lateinit var icon: ImageView
    lateinit var title: TextView
    lateinit var ivIsAvailable: ImageView
    lateinit var llPattern: ConstraintLayout

    /**
     * The lateinit fields throw if they are read before this has run.
     */
    override fun bindView(view: View) {
        icon = view.findViewById(R.id.icon)
        title = view.findViewById(R.id.title)
        ivIsAvailable = view.findViewById(R.id.iv_is_available)
        llPattern = view.findViewById(R.id.сl_pattern)
    }
}
