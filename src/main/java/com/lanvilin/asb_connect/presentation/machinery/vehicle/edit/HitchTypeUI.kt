/*
 * Maps each hitch choice to its display string. MainVehicleEditState.hitchTypeName picks the entry
 * that matches the entity's HitchType.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R

/** Hitch type choices of the details tab. */
enum class HitchTypeUI(@StringRes val stringRes: Int) {
    DRAWBAR(R.string.asb_vehicle_implement_hitch_type_drawbar),
    THREEPOINTED(R.string.asb_vehicle_implement_hitch_type_three_point),
    OTHER(R.string.asb_vehicle_implement_hitch_type_other),
}
