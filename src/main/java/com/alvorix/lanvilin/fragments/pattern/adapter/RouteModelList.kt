package com.alvorix.lanvilin.fragments.pattern.adapter

import com.airbnb.epoxy.EpoxyModelClass
import com.alvorix.lanvilin.R

/**
 * The list cell of [RouteModel]; RouteModelList_ is its generated model.
 */
@EpoxyModelClass(layout = R.layout.recent_routes_list)
abstract class RouteModelList : RouteModel()
