package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R

/** ISOBUS answer choices of the details tab. */
enum class IsobusUI(@StringRes val stringRes: Int) {
    Yes(R.string.common_yes),
    No(R.string.common_no),
}
