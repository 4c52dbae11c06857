/*
 * Epoxy model that draws one offer card. The Holder looks up four child views once in bindView.
 * bind fills them from the three resource ids, dims and flattens the card unless it is selected,
 * and sends clicks on the root to onOfferClicked. unbind clears that click listener, so a recycled
 * view cannot call back into a model it no longer shows.
 */
package com.lanvilin.task_manager.offer.adapter.model

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.task_manager.core.extension.px
import com.alvorix.lanvilin.R

abstract class OfferViewModel : EpoxyModelWithHolder<OfferViewModel.Holder>() {

    var iconRes: Int = 0

    var backgroundRes: Int = 0

    var offerNameRes: Int = 0

    var selected: Boolean = false

    var onOfferClicked: (() -> Unit)? = null


    override fun bind(holder: Holder) {
        // Zero means unset, so nothing is drawn, styled or made clickable until all three resource
        // ids are set.
        if (iconRes != 0 && backgroundRes != 0 && offerNameRes != 0) {
            holder.cardBackground.alpha = if (selected) 1f else 0.2f
            // The same elevation goes to the background, icon and name, so the icon and text are
            // not drawn beneath the raised background.
            val elevation = if (selected) 7.px.toFloat() else 0f
            ViewCompat.setElevation(holder.cardBackground, elevation)
            ViewCompat.setElevation(holder.iconView, elevation)
            ViewCompat.setElevation(holder.nameView, elevation)
            holder.cardBackground.setBackgroundResource(backgroundRes)
            holder.iconView.setImageResource(iconRes)
            holder.nameView.setText(offerNameRes)
            // The lambda reads onOfferClicked only at click time, so a callback assigned after
            // bind is still used.
            holder.rootView.setOnClickListener { onOfferClicked?.invoke() }
        }
    }

    override fun unbind(holder: Holder) {
        holder.rootView.setOnClickListener(null)
    }


    class Holder : EpoxyHolder() {
        lateinit var rootView: View
        lateinit var iconView: ImageView
        lateinit var nameView: TextView
        lateinit var cardBackground: View

        override fun bindView(itemView: View) {
            rootView = itemView.findViewById(R.id.cl_root_container)
            iconView = itemView.findViewById(R.id.iv_model_offer_image)
            nameView = itemView.findViewById(R.id.tv_model_offer_name)
            cardBackground = itemView.findViewById(R.id.offer_card_background)
        }
    }

}
