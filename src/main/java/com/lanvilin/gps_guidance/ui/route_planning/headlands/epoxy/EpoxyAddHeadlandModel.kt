/*
 * Draws the trailing "add headland" row of the headland list. On each bind it sets the title from
 * a string resource and sends taps on the row's layout to onAddHeadlandClick, which the controller
 * sets before it adds the model.
 */
package com.lanvilin.gps_guidance.ui.route_planning.headlands.epoxy

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.add_headland_item)
abstract class EpoxyAddHeadlandModel : EpoxyModelWithHolder<EpoxyAddHeadlandModel.EpoxyAddHeadlandHolder>() {
    /**
     * Defaults to a no-op, so a tap on a row whose callback was never set does nothing.
     */
    @EpoxyAttribute
    var onAddHeadlandClick: (View) -> Unit = {}

    override fun bind(holder: EpoxyAddHeadlandHolder) {
        super.bind(holder)

        holder.tvTitle.text = holder.context.getString(R.string.headland_add_item)
        // The lambda reads the property when the tap happens, so it always calls the callback the
        // model holds at that moment.
        holder.llAddCropHistory.setOnClickListener { onAddHeadlandClick(it) }
    }

    class EpoxyAddHeadlandHolder : BaseEpoxyHolder() {
        val llAddCropHistory by bind<LinearLayout>(R.id.ll_add_headland)
        val tvTitle by bind<TextView>(R.id.tv_title)
    }
}
