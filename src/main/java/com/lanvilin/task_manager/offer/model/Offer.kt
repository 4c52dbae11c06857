/*
 * Describes each purchasable offer as an enum constant holding a string id, drawable and string
 * resource ids for display, and the field operations it supports. Every constant overrides all
 * abstract properties, so a new constant must supply each one. The id is the key the presenter
 * uses for like values and for the user's saved like flag.
 */
package com.lanvilin.task_manager.offer.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.alvorix.lanvilin.R

/**
 * id must stay unique and stable across constants, since like data is looked up and stored by it
 * rather than by the enum name.
 */
enum class Offer(val id: String) {
    AUTOSTEER(id = "market_autosteer") {
        override val backgroundRes = R.drawable.bg_offer_autosteer
        override val iconRes = R.drawable.ic_autosreer
        override val offerNameRes = R.string.autosteer
        override val fullNameRes = R.string.fgm_offers_autosteer_fullname
        override val priceRes = R.string.fgm_offers_autosteer_price
        override val descriptionRes = R.string.fgm_offers_autosteer_description
        // Shares the RTK accuracy string rather than having its own.
        override val accuracyRes = R.string.fgm_offers_rtk_accuracy
        // Only AUTOSTEER supplies an extra spec line; the other constants return null here.
        override val specFeatureRes: Int? = R.string.fgm_offers_autosteer_spec
        override val operations = listOf(
            Operation.TILLING, Operation.PLANTING,
            Operation.FERTILIZING, Operation.SPRAYING, Operation.HARVESTING
        )
    },

    RTK(id = "market_rtk_base_station") {
        override val backgroundRes = R.drawable.bg_offer_rtk
        override val iconRes = R.drawable.ic_rtk
        override val offerNameRes = R.string.fgm_offers_rtk_name
        override val fullNameRes = R.string.fgm_offers_rtk_fullname
        override val priceRes = R.string.fgm_offers_rtk_price
        override val descriptionRes = R.string.fgm_offers_rtk_description
        override val accuracyRes = R.string.fgm_offers_rtk_accuracy
        override val specFeatureRes: Int? = null
        override val operations = listOf(
            Operation.TILLING, Operation.PLANTING,
            Operation.FERTILIZING, Operation.SPRAYING, Operation.HARVESTING
        )
    },

    GNSS(id = "market_gnss_receiver") {
        override val backgroundRes = R.drawable.bg_offer_gnss
        override val iconRes = R.drawable.ic_gnss
        override val offerNameRes = R.string.fgm_offers_gnss_name
        override val fullNameRes = R.string.fgm_offers_gnss_fullname
        override val priceRes = R.string.fgm_offers_gnss_price
        override val descriptionRes = R.string.fgm_offers_gnss_description
        override val accuracyRes = R.string.fgm_offers_gnss_accuracy
        override val specFeatureRes: Int? = null
        // GNSS lists three operations, leaving out tilling and planting, which the other two
        // offers include.
        override val operations = listOf(
            Operation.FERTILIZING, Operation.SPRAYING,
            Operation.HARVESTING
        )
    };

    @get:DrawableRes
    abstract val backgroundRes: Int

    @get:DrawableRes
    abstract val iconRes: Int

    @get:StringRes
    abstract val offerNameRes: Int

    @get:StringRes
    abstract val fullNameRes: Int

    @get:StringRes
    abstract val priceRes: Int

    /**
     * Nullable, so callers must handle an offer with no spec feature.
     */
    @get:StringRes
    abstract val specFeatureRes: Int?

    @get:StringRes
    abstract val descriptionRes: Int

    @get:StringRes
    abstract val accuracyRes: Int

    abstract val operations: List<Operation>
}
