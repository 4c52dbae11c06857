package com.lanvilin.gps_guidance.ui.better_accuracy.need_help

import com.lanvilin.gps_guidance.ui.better_accuracy.BaseActivityRouter

/**
 * Implemented by the activity hosting NeedHelpFragment.
 */
interface NeedHelpRouter : BaseActivityRouter
