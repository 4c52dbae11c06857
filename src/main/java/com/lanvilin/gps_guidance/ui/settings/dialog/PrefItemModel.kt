/*
 * This row model uses the platform single-choice dialog layout, whose text1 view PrefItemHolder
 * finds. bind copies the label, the checked state and the click listener onto that view on each
 * binding.
 */
package com.lanvilin.gps_guidance.ui.settings.dialog

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = android.R.layout.select_dialog_singlechoice)
abstract class PrefItemModel: EpoxyModelWithHolder<PrefItemHolder>() {

    @EpoxyAttribute
    var entryName: String? = null

    @EpoxyAttribute
    @JvmField
    var isSelected: Boolean = false

    @EpoxyAttribute
    var onItemCLick: View.OnClickListener? = null

    override fun bind(holder: PrefItemHolder) {
        super.bind(holder)
        holder.tvEntry.text = entryName
        holder.tvEntry.isChecked = isSelected
        // A null listener clears any listener left behind when a recycled view is reused.
        holder.tvEntry.setOnClickListener(onItemCLick)
    }
}
