/*
 * Caches the views of one saved-route card so Epoxy can bind route data to them without repeated
 * lookups.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter.saved

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

/**
 * Every property is lateinit and stays unset until bindView runs; reading one earlier throws
 * UninitializedPropertyAccessException.
 */
class SavedRouteHolder : EpoxyHolder() {

    lateinit var cvRouteRow: CardView
    lateinit var clRouteCardRoot: ConstraintLayout

    lateinit var tvRouteName: TextView
    lateinit var tvRouteInfoDate: TextView
    lateinit var ivRouteFieldIndicator: ImageView
    lateinit var tvRouteInfoField: TextView
    lateinit var ivRoutePreview: ImageView

    lateinit var ivFavorite: ImageView
    lateinit var ivMenu: ImageView

    /**
     * Epoxy calls this when the card view is created; the holder stays with that view and is
     * reused when it is rebound to another route.
     */
    override fun bindView(view: View) {
        cvRouteRow = view.findViewById(R.id.cv_route_row)
        clRouteCardRoot = view.findViewById(R.id.cl_route_card_root)

        tvRouteName = view.findViewById(R.id.tv_route_name)
        tvRouteInfoDate = view.findViewById(R.id.tv_route_info_date)
        ivRouteFieldIndicator = view.findViewById(R.id.iv_route_field_indicator)
        tvRouteInfoField = view.findViewById(R.id.tv_route_info_field)
        ivRoutePreview = view.findViewById(R.id.iv_route_preview)

        ivFavorite = view.findViewById(R.id.iv_route_favorite)
        ivMenu = view.findViewById(R.id.iv_menu)
    }

}
