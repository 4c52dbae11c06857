package com.lanvilin.gps_guidance.ui.settings.steering_params.fuzzy.adapter

import androidx.annotation.StringRes

/**
 * One fuzzy steering parameter: its title, the name the device API uses, and the value as text.
 */
data class ParameterFuzzyModel(
    @StringRes val title: Int,
    val parameterName: String,
    val value: String
)
