package com.alvorix.lanvilin.fragments.pattern.adapter.saved

import com.airbnb.epoxy.EpoxyModelClass
import com.alvorix.lanvilin.R

/**
 * The grid cell of [SavedRouteModel]; SavedRouteModelGrid_ is its generated model.
 */
@EpoxyModelClass(layout = R.layout.saved_routes_grid)
abstract class SavedRouteModelGrid : SavedRouteModel()
