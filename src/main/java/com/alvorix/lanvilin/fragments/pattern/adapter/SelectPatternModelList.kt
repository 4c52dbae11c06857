package com.alvorix.lanvilin.fragments.pattern.adapter

import com.airbnb.epoxy.EpoxyModelClass
import com.alvorix.lanvilin.R

/**
 * The list cell of [SelectPatternModel]; SelectPatternModelList_ is its generated model.
 */
@EpoxyModelClass(layout = R.layout.fragment_select_pattern_item_list)
abstract class SelectPatternModelList : SelectPatternModel()
