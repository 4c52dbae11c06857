package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R

/** Standard or reversible implement, as offered on the details tab. */
enum class ReversibleTypeUI(@StringRes val stringRes: Int) {
    STANDARD(R.string.asb_vehicle_implement_standard_type),
    REVERSE(R.string.asb_vehicle_implement_reversible_type),
}
