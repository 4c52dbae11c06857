package com.alvorix.lanvilin.fragments.pattern.adapter

import com.airbnb.epoxy.EpoxyModelClass
import com.alvorix.lanvilin.R

/**
 * The grid cell of [SelectPatternModel]; SelectPatternModelGrid_ is its generated model.
 */
@EpoxyModelClass(layout = R.layout.fragment_select_pattern_item_grid)
abstract class SelectPatternModelGrid : SelectPatternModel()
