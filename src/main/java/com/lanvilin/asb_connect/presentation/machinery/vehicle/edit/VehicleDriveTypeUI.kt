package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R

/** Drive type choices of the details tab. */
enum class VehicleDriveTypeUI(@StringRes val stringRes: Int) {
    FULL_WD(R.string.asb_vehicle_drive_type_full_wd),
    SINGLE_WD(R.string.asb_vehicle_drive_type_single_wd),
}
