/*
 * Builds the offers screen as an Epoxy list from a list of offers. The first row is a carousel
 * with one card per offer, and the first card is marked selected. Name, price, description, spec
 * and operations rows for the first offer follow it. The fragment passes the list through setData
 * and like data through productRateMap, and either one triggers a rebuild. Clicks on cards and on
 * the like container go back through the two callback properties.
 */
package com.lanvilin.task_manager.offer.adapter

import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.task_manager.core.extension.px
import com.lanvilin.task_manager.offer.adapter.model.OfferCarouselModel_
import com.lanvilin.task_manager.offer.adapter.model.OfferDescriptionViewModel_
import com.lanvilin.task_manager.offer.adapter.model.OfferNameViewModel_
import com.lanvilin.task_manager.offer.adapter.model.OfferOperationViewModel_
import com.lanvilin.task_manager.offer.adapter.model.OfferPriceViewModel_
import com.lanvilin.task_manager.offer.adapter.model.OfferSpecViewModel_
import com.lanvilin.task_manager.offer.adapter.model.OfferViewModel_
import com.lanvilin.task_manager.offer.model.Offer

class OffersController : TypedEpoxyController<List<Offer>>() {

    /**
     * Maps an offer id to its like count and whether the user liked it. Assigning it rebuilds the
     * models only after setData has supplied a list; before that, the value is just stored.
     */
    var productRateMap: Map<String, Pair<Int, Boolean>> = mapOf()
        set(value) {
            field = value
            currentData?.let { setData(it) }
        }

    var onOfferClicked: ((Offer) -> Unit)? = null

    var onOfferLikeClicked: ((Offer) -> Unit)? = null

    override fun onModelBound(
        holder: EpoxyViewHolder,
        boundModel: EpoxyModel<*>,
        position: Int,
        previouslyBoundModel: EpoxyModel<*>?
    ) {
        super.onModelBound(holder, boundModel, position, previouslyBoundModel)

        // Scrolling the carousel back to the beginning
        if (position == 0) {
            Handler().post {
                val epoxyRecyclerView = holder.itemView as? RecyclerView
                epoxyRecyclerView?.layoutManager?.scrollToPosition(0)
            }
        }
    }

    /**
     * The list must not be empty, because data[0] is read to build the detail rows.
     */
    override fun buildModels(data: List<Offer>) {
        OfferCarouselModel_()
            .id(OFFER_CAROUSEL)
            .hasFixedSize(true)
            .padding(Carousel.Padding(CAROUSEL_PADDING, CAROUSEL_ITEM_SPACING))
            .models(buildOfferModel(data))
            .addTo(this)

        buildOfferInfo(data[0])
    }

    private fun buildOfferInfo(offer: Offer) {
        // An offer missing from productRateMap shows 0 likes and is shown as not liked by the
        // user.
        OfferNameViewModel_()
            .id(OFFER_NAME)
            .offerNameRes(offer.fullNameRes)
            .offerLikeCount(productRateMap[offer.id]?.first ?: 0)
            .isUserLikeOffer(productRateMap[offer.id]?.second ?: false)
            .onLikeContainerClicked { onOfferLikeClicked?.invoke(offer) }
            .addTo(this)

        OfferPriceViewModel_()
            .id(OFFER_PRICE)
            .offerPriceRes(offer.priceRes)
            .addTo(this)

        OfferDescriptionViewModel_()
            .id(OFFER_DESCRIPTION)
            .offerDescriptionRes(offer.descriptionRes)
            .addTo(this)

        OfferSpecViewModel_()
            .id(OFFER_SPEC)
            .accuracyTextRes(offer.accuracyRes)
            .handsTextRes(offer.specFeatureRes)
            .addTo(this)

        OfferOperationViewModel_()
            .id(OFFER_OPERATION)
            .operations(offer.operations)
            .addTo(this)
    }

    private fun buildOfferModel(offers: List<Offer>): List<EpoxyModel<*>> {
        // Cards use offer.id as their Epoxy id, so a reorder is treated as moving the same items.
        // Only index 0 is selected, which matches the fragment's first element.
        return offers.mapIndexed { index, offer ->
            OfferViewModel_()
                .id(offer.id)
                .backgroundRes(offer.backgroundRes)
                .offerNameRes(offer.offerNameRes)
                .iconRes(offer.iconRes)
                .selected(index == 0)
                .onOfferClicked { onOfferClicked?.invoke(offer) }
        }
    }

    companion object {
        private const val OFFER_CAROUSEL = "OffersController.OFFER_CAROUSEL"
        private const val OFFER_NAME = "OffersController.OFFER_NAME"
        private const val OFFER_PRICE = "OffersController.OFFER_PRICE"
        private const val OFFER_DESCRIPTION = "OffersController.OFFER_DESCRIPTION"
        private const val OFFER_SPEC = "OffersController.OFFER_SPEC"
        private const val OFFER_OPERATION = "OffersController.OFFER_OPERATION"

        /**
         * Converted with the px extension, so these are pixel values; 8 sets the carousel padding
         * and 2 the spacing between cards.
         */
        private val CAROUSEL_PADDING = 8.px
        private val CAROUSEL_ITEM_SPACING = 2.px
    }
}
