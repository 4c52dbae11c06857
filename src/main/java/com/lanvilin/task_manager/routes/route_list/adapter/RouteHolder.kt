/*
 * Holds the views of one saved-route row or cell, found once by id when Epoxy binds the holder to
 * an inflated grid or list layout. Every lateinit field may be read only after bindView has run,
 * and both layouts need all eight ids.
 */
package com.lanvilin.task_manager.routes.route_list.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class RouteHolder : EpoxyHolder() {
    lateinit var cvRouteRow : CardView
    lateinit var tvRouteName : TextView
    lateinit var tvRouteInfoDate : TextView
    lateinit var ivRouteFieldIndicator : ImageView
    lateinit var tvRouteInfoField : TextView
    lateinit var ivRoutePreview : ImageView
    lateinit var ivFavorite : ImageView
    lateinit var ivMenu : ImageView

    /**
     * Runs once per inflated view, so the lookups are not repeated on each bind.
     */
    override fun bindView(view: View) {
        cvRouteRow = view.findViewById(R.id.cv_route_row)
        tvRouteName = view.findViewById(R.id.tv_route_name)
        tvRouteInfoDate = view.findViewById(R.id.tv_route_info_date)
        ivRouteFieldIndicator = view.findViewById(R.id.iv_route_field_indicator)
        tvRouteInfoField = view.findViewById(R.id.tv_route_info_field)
        ivRoutePreview = view.findViewById(R.id.iv_route_preview)
        ivFavorite = view.findViewById(R.id.iv_route_favorite)
        ivMenu = view.findViewById(R.id.iv_menu)
    }
}
