/*
 * Epoxy row model for an offer's feature block. It has an accuracy line that is always set and a
 * hands line with its icon that shows only when a hands resource is given. The Holder finds all
 * five views once, and bind fills the text views and toggles the hands views.
 */
package com.lanvilin.task_manager.offer.adapter.model

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass
abstract class OfferSpecViewModel : EpoxyModelWithHolder<OfferSpecViewModel.Holder>() {

    @EpoxyAttribute
    var accuracyTextRes: Int = 0

    @EpoxyAttribute
    var handsTextRes: Int? = null


    override fun bind(holder: Holder) {
        // accuracyTextRes must be a valid string resource. The default 0 has no guard and would
        // make setText throw.
        holder.tvAccuracyText.setText(accuracyTextRes)
        // Text is set only when an id is present. A null leaves the old text in place, which the
        // GONE below hides.
        handsTextRes?.let { holder.tvHandsText.setText(it) }
        // Visibility is set both ways on every bind, so a recycled view that showed hands text
        // hides it again when this model has none.
        holder.tvHandsText.visibility = if (handsTextRes != null) View.VISIBLE else View.GONE
        holder.ivHandsIcon.visibility = if (handsTextRes != null) View.VISIBLE else View.GONE
    }


    class Holder : EpoxyHolder() {
        lateinit var tvTitleFeature: TextView
        lateinit var tvAccuracyText: TextView
        lateinit var tvHandsText: TextView
        lateinit var ivAccuracyIcon: ImageView
        lateinit var ivHandsIcon: ImageView


        override fun bindView(itemView: View) {
            tvTitleFeature = itemView.findViewById(R.id.tv_offer_feature_title)
            tvAccuracyText = itemView.findViewById(R.id.tv_offer_feature_accuracy_text)
            tvHandsText = itemView.findViewById(R.id.tv_offer_feature_hands_text)
            ivAccuracyIcon = itemView.findViewById(R.id.iv_offer_feature_accuracy)
            ivHandsIcon = itemView.findViewById(R.id.iv_offer_feature_hands)
        }
    }
}
