/*
 * Holds the name label and the top and bottom line views of a group heading row. They are looked
 * up once when Epoxy calls bindView.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class GroupNameHolder : EpoxyHolder() {

    lateinit var tvGroupName: TextView

    lateinit var vGroupTopLine: View

    lateinit var vBottomLine: View

    /**
     * Reading any of the three fields before this method runs throws.
     */
    override fun bindView(view: View) {
        tvGroupName = view.findViewById(R.id.tv_group_name)
        vGroupTopLine = view.findViewById(R.id.v_group_top_line)
        vBottomLine = view.findViewById(R.id.v_bottom_top_line)
    }
}
