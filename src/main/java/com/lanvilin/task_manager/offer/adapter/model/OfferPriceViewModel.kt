/*
 * Epoxy row model that shows an offer's price from a string resource id; the Holder caches the
 * TextView and bind either writes the text or clears it.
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
abstract class OfferPriceViewModel : EpoxyModelWithHolder<OfferPriceViewModel.Holder>() {

    @EpoxyAttribute
    var offerPriceRes: Int = 0

    override fun bind(holder: Holder) {
        // 0 means no price resource. The view is then cleared.
        if (offerPriceRes == 0) {
            holder.tvOfferPrice.text = null
            return
        }
        // setText(Int) looks the id up in the view's resources. A nonzero id that is not a string
        // resource throws.
        holder.tvOfferPrice.setText(offerPriceRes)
    }


    class Holder : EpoxyHolder() {
        lateinit var tvOfferPrice: TextView


        override fun bindView(itemView: View) {
            tvOfferPrice = itemView.findViewById(R.id.tv_offer_price)
        }
    }
}
