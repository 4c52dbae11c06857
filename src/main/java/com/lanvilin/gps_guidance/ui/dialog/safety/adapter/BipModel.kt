/*
 * Binds one sound alert row. The switch shows value and bipName, the icon shows bipIcon, and
 * switch changes go to onMoreLessClick. BipController sets these fields through the generated
 * BipModel_.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety.adapter

import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import android.widget.CompoundButton

@EpoxyModelClass
abstract class BipModel: EpoxyModelWithHolder<BipHolder>() {

    var value: Boolean = false
    var onMoreLessClick: CompoundButton.OnCheckedChangeListener? = null
    var bipIcon: Int = -1
    var bipName: Int = -1

    override fun bind(holder: BipHolder) {
        super.bind(holder)
        // Clearing the listener first stops setting isChecked on a recycled row from firing the
        // previous row's callback and saving its preference.
        holder.sBip.setOnCheckedChangeListener(null)
        holder.sBip.isChecked = value
        holder.sBip.setText(bipName)
        holder.ivSoundAlert.setImageDrawable(ContextCompat.getDrawable(holder.ivSoundAlert.context, bipIcon))

        holder.sBip.setOnCheckedChangeListener { buttonView, isChecked ->
            onMoreLessClick?.onCheckedChanged(buttonView, isChecked)
        }
    }
}
