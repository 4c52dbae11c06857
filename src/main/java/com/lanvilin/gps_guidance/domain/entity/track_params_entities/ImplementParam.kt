/*
 * Holds optional implement view data and an optional category type for a new vehicle; both default
 * to null.
 */
package com.lanvilin.gps_guidance.domain.entity.track_params_entities

import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView
import com.alvorix.lanvilin.enums.CategoryTypeHelper

data class ImplementParam(
    val implement: VehicleDataForView? = null,
    val newVehicle: CategoryTypeHelper.CategoryTypeEnum? = null
)
