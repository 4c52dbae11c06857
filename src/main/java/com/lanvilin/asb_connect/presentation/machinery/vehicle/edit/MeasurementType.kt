/*
 * Names eight kinds of measurement for the vehicle edit package.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

enum class MeasurementType {
  WORK_WIDTH,
  WHEEL_BASE,
  WHEEL_ANGLE,
  DISTANCE,
  OFFSET,
  OVERLAP,
  PASS_WIDTH,
  NUMBER_OF_SECTIONS
}
