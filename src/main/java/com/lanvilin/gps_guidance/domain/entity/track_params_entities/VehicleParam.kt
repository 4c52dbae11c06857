/*
 * Has the same shape as ImplementParam: optional vehicle view data and an optional new-vehicle
 * category type, both null by default.
 */
package com.lanvilin.gps_guidance.domain.entity.track_params_entities

import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView
import com.alvorix.lanvilin.enums.CategoryTypeHelper

data class VehicleParam(
    val vehicle: VehicleDataForView? = null,
    val newVehicle: CategoryTypeHelper.CategoryTypeEnum? = null
)
