/*
 * Epoxy row model that shows an offer description from a string resource id; the Holder caches the
 * TextView and bind writes the text into it.
 */
package com.lanvilin.task_manager.offer.adapter.model

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass
abstract class OfferDescriptionViewModel : EpoxyModelWithHolder<OfferDescriptionViewModel.Holder>() {

    @EpoxyAttribute
    var offerDescriptionRes: Int = 0

    override fun bind(holder: Holder) {
        // 0 means no resource was set; returning here avoids setText(0), which would throw on
        // lookup.
        if (offerDescriptionRes == 0) return
        holder.tvOfferDescription.setText(offerDescriptionRes)
    }


    class Holder : EpoxyHolder() {
        lateinit var tvOfferDescription: TextView


        override fun bindView(itemView: View) {
            tvOfferDescription = itemView.findViewById(R.id.tv_offer_description)
        }
    }
}
