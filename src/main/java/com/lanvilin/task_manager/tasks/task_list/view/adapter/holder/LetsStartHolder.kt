/*
 * Finds the icon and the two text views of the getting-started row once per inflated view. It
 * keeps them so a model can fill them on each bind.
 */
package com.lanvilin.task_manager.tasks.task_list.view.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class LetsStartHolder : EpoxyHolder() {
    lateinit var ivTypeIcon: ImageView
    lateinit var tvLetsStartText: TextView
    lateinit var tvJustTap: TextView

    /**
     * Epoxy calls this before any bind, and reading a lateinit field before this assignment
     * throws.
     */
    override fun bindView(view: View) {
        ivTypeIcon = view.findViewById(R.id.iv_type_icon)
        tvLetsStartText = view.findViewById(R.id.tv_lets_start_text)
        tvJustTap = view.findViewById(R.id.tv_just_tap)
    }
}
