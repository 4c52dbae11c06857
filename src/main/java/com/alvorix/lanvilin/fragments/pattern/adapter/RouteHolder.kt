/*
 * An Epoxy view holder for a route card: bindView looks up and caches the card, name,
 * inner-pattern text, date, preview, favorite and menu views once per inflated view, for a route
 * model to fill in.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class RouteHolder : EpoxyHolder() {
    lateinit var cvRouteRow: CardView
    lateinit var tvRouteName: TextView
    lateinit var tvInnerPattern: TextView
    /**
     * Nullable, so a layout lacking tv_route_comma leaves it null; code using it must null-check,
     * while the other fields assume their views exist.
     */
    var tvInnerPatternComma: TextView? = null
    lateinit var tvRouteInfoDate: TextView
    lateinit var ivRoutePreview: ImageView
    lateinit var ivFavorite: ImageView
    lateinit var ivMenu: ImageView

    override fun bindView(view: View) {
        cvRouteRow = view.findViewById(R.id.cv_route_row)
        tvRouteName = view.findViewById(R.id.tv_route_name)
        tvInnerPattern = view.findViewById(R.id.tv_route_inner_pattern)
        tvInnerPatternComma = view.findViewById(R.id.tv_route_comma)
        tvRouteInfoDate = view.findViewById(R.id.tv_route_info_date)
        ivRoutePreview = view.findViewById(R.id.iv_route_preview)
        ivFavorite = view.findViewById(R.id.iv_route_favorite)
        ivMenu = view.findViewById(R.id.iv_menu)
    }
}
