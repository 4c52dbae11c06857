package com.lanvilin.asb_connect.presentation.common.view.indicator

import android.view.View
import android.widget.TextView

/** A step of the [IndicatorView] with the views drawn for it and its current state. */
internal class IndicatorItem(
    val stepData: IndicatorStep,
    val textView: TextView,
    val lineView: View,
    val indicatorView: View,
    var state: StepState,
) {
    val isSelected: Boolean get() = state is StepState.Selected
}
