package com.alvorix.lanvilin.fragments.pattern.adapter

import com.airbnb.epoxy.EpoxyModelClass
import com.alvorix.lanvilin.R

/**
 * The grid cell of [RouteModel]; RouteModelGrid_ is its generated model.
 */
@EpoxyModelClass(layout = R.layout.recent_routes_grid)
abstract class RouteModelGrid : RouteModel()
