/*
 * Draws a group header: the name text plus a top and a bottom divider, each shown or removed by
 * its own flag, and both flags default to shown.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.GroupNameHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.task_edit_group)
abstract class GroupNameModel : EpoxyModelWithHolder<GroupNameHolder>() {

    @EpoxyAttribute
    var groupName: String = ""

    @JvmField
    @EpoxyAttribute
    var showTopSplit: Boolean = true

    @JvmField
    @EpoxyAttribute
    var showBottomSplit: Boolean = true

    override fun bind(holder: GroupNameHolder) {
        super.bind(holder)
        holder.tvGroupName.text = groupName
        // GONE, not INVISIBLE, so a hidden divider also gives up its space; both lines are set on
        // every bind because a recycled holder may still carry the previous model's visibility.
        holder.vBottomLine.visibility = if (showBottomSplit) View.VISIBLE else View.GONE
        holder.vGroupTopLine.visibility = if (showTopSplit) View.VISIBLE else View.GONE
    }
}
