/*
 * Epoxy model for one pick row. Epoxy's annotation processor generates PickItemModel_ with a
 * setter for each attribute, and bind copies those values into the holder's views. Text is always
 * set. The icon and its tint are applied only when an image resource is given.
 */
package com.lanvilin.task_manager.dialogs.pick_dialog.view.adapter.models

import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.task_manager.dialogs.pick_dialog.view.adapter.holder.PickItemHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass
abstract class PickItemModel : EpoxyModelWithHolder<PickItemHolder>() {
    @EpoxyAttribute
    var pickText: String = ""

    @EpoxyAttribute
    var pickImageRes : Int? = null

    @EpoxyAttribute
    var pickBackgroundColor: Int? = null

    @EpoxyAttribute
    var pickImageColorRes: Int = R.color.black_87

    /**
     * DoNotHash leaves the listener out of the model's equality and hash, so a new lambda created
     * on each build does not count as a change.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onItemClick: View.OnClickListener? = null


    override fun bind(holder: PickItemHolder) {
        super.bind(holder)

        holder.tvPickText.text = pickText
        pickImageRes?.let { image ->
            holder.ivPickImage.setImageDrawable(AppCompatResources.getDrawable(holder.ivPickImage.context,image))
            // A value of -1 skips the tint. The default black_87 tints the icon with SRC_IN.
            if(pickImageColorRes != -1)
                holder.ivPickImage.setColorFilter(ContextCompat.getColor(holder.ivPickImage.context,pickImageColorRes), PorterDuff.Mode.SRC_IN)
        }
        pickBackgroundColor?.let {
            // The cast throws ClassCastException if the image view's background is not a
            // GradientDrawable. The value is passed to setColor unchanged.
            val drawable = holder.ivPickImage.background as GradientDrawable
            drawable.setColor(it)
        }
        // Set on every bind, replacing any listener left from a recycled row. onItemClick is read
        // when the tap happens.
        holder.llPickItem.setOnClickListener { onItemClick?.onClick(it) }

    }
}
