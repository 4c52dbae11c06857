/*
 * Binds one parameter row. When the row is selected it shows the indicator and gives the label a
 * darker color and a medium font. Otherwise it hides the indicator and uses the description color
 * and a regular font. Clicks on the row's frame layout go to onParamClick.
 */
package com.lanvilin.gps_guidance.ui.dialog.steeradjust.view.adapter

import android.graphics.Typeface
import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

/**
 * The layout must contain the three view ids that SteerAdjustHolder looks up.
 */
@EpoxyModelClass(layout = R.layout.item_steer_adjust_param)
abstract class SteerAdjustModel : EpoxyModelWithHolder<SteerAdjustHolder>() {

    @EpoxyAttribute
    var paramName: String = ""

    @EpoxyAttribute
    @JvmField
    var isSelected: Boolean = false

    @EpoxyAttribute
    var onParamClick: View.OnClickListener? = null

    override fun bind(holder: SteerAdjustHolder) {
        super.bind(holder)
        val context = holder.tvParamName.context
        if (isSelected) {
            holder.vSelectedIndicator.visibility = View.VISIBLE
            holder.tvParamName.setTextColor(context.resources.getColor(R.color.label_text_black_textColor))
            holder.tvParamName.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        } else {
            holder.vSelectedIndicator.visibility = View.GONE
            holder.tvParamName.setTextColor(context.resources
                    .getColor(R.color.fragment_dialog_description_text_color))
            holder.tvParamName.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        }

        holder.vSelectedIndicator.visibility = if (isSelected) View.VISIBLE else View.GONE
        holder.tvParamName.text = paramName
        // A fresh listener is set on each bind and reads onParamClick when clicked; if
        // onParamClick is null, the click does nothing.
        holder.flAdjustParam.setOnClickListener { onParamClick?.onClick(it) }

    }
}
