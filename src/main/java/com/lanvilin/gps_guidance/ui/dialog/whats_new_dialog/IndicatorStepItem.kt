package com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog

import android.widget.ImageView

/**
 * One step icon of DialogStepIndicator and whether it is drawn as reached.
 */
class IndicatorStepItem(val icon: ImageView, var isSelected: Boolean = false)
