/*
 * How an implement attaches: three-point, drawbar or other; nullable on VehicleDetailsEntity.
 */
package com.lanvilin.domain.entity.vehicle

enum class HitchType {
    THREE_POINT,
    DRAWBAR,
    OTHER
}
