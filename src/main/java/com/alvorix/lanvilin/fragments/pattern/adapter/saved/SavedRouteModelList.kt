package com.alvorix.lanvilin.fragments.pattern.adapter.saved

import com.airbnb.epoxy.EpoxyModelClass
import com.alvorix.lanvilin.R

/**
 * The list cell of [SavedRouteModel]; SavedRouteModelList_ is its generated model.
 */
@EpoxyModelClass(layout = R.layout.saved_routes_list)
abstract class SavedRouteModelList : SavedRouteModel()
