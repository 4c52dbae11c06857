/*
 * Vehicle drive type, stored as VehicleDetailsEntity.driveType, null when unset.
 */
package com.lanvilin.domain.entity.vehicle

enum class DriveType {
    FULL_WD,
    SINGLE_WD
}
