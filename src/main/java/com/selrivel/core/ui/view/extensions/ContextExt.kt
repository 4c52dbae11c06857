package com.selrivel.core.ui.view.extensions

import android.content.Context

/** Smallest width at which a screen counts as a tablet. */
const val TABLET_MIN_WIDTH_DP = 600

/** True on screens whose smallest width is at least 600 dp. */
fun Context.isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP
