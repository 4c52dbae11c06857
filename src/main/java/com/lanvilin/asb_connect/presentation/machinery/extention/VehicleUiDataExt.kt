/*
 * Maps vehicle setup enums to Android drawable and string resource IDs for the controller
 * placement screens. Each function is a nested exhaustive `when`, usually over VehicleType, then
 * InstallationType, then ControllerPlacement or OffsetPosition, so adding an enum constant fails
 * compilation until every mapping handles it. The result 0 marks a combination with no resource,
 * such as any TRAILER or an UNDEFINE placement. 0 is never a valid resource ID, so callers need to
 * check for it before loading an image or string. The functions share no state and can be called
 * in any order.
 */
package com.lanvilin.asb_connect.presentation.machinery.extention

import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleType

/**
 * Picks the height illustration. The receiver placement only matters for a VEHICLE with
 * ONE_DEVICE. A COMBINE always gets the roof image whatever its placement or installation, and
 * DUAL_KIT on a vehicle always gets the roof image too. For example, BONNET with ONE_DEVICE on a
 * VEHICLE gives the bonnet image, but BONNET with DUAL_KIT gives the roof image.
 */
fun ControllerPlacement.getControllerPositionImage(
    installationType: InstallationType,
    vehicleType: VehicleType,
): Int {
    return when (vehicleType) {
        VehicleType.COMBINE -> R.drawable.im_combine_position_height_roof
        VehicleType.TRAILER -> 0
        VehicleType.VEHICLE -> {
            when (installationType) {
                InstallationType.ONE_DEVICE -> {
                    when (this) {
                        ControllerPlacement.BONNET -> R.drawable.im_vehicle_position_height_bonnet
                        ControllerPlacement.ROOF -> R.drawable.im_vehicle_position_height_roof
                        ControllerPlacement.UNDEFINE -> 0
                    }
                }
                InstallationType.DUAL_KIT -> R.drawable.im_vehicle_position_height_roof
            }
        }
    }
}
/**
 * Picks the side offset illustration. For a COMBINE the receiver placement is ignored and
 * ONE_DEVICE chooses by offset alone. For a VEHICLE with ONE_DEVICE, placement and offset together
 * choose one of eight images, and an UNDEFINE placement yields 0 even when an offset is set.
 * DUAL_KIT always returns the left dual-kit image, whatever the offset.
 */
fun ControllerPlacement.getLeftRightImage(
    installationType: InstallationType,
    offsetPosition: OffsetPosition,
    vehicleType: VehicleType,
): Int {
    return when (vehicleType) {
        VehicleType.COMBINE -> {
            when (installationType) {
                InstallationType.ONE_DEVICE -> {
                    when (offsetPosition) {
                        OffsetPosition.UNDEFINE -> R.drawable.im_combine_offset_side_roof_undefine
                        OffsetPosition.CENTER -> R.drawable.im_combine_offset_side_roof_center
                        OffsetPosition.LEFT -> R.drawable.im_combine_offset_side_roof_left
                        OffsetPosition.RIGHT -> R.drawable.im_combine_offset_side_roof_right
                    }
                }
                InstallationType.DUAL_KIT -> R.drawable.im_combine_offset_side_dual_kit_left
            }
        }

        VehicleType.TRAILER -> 0
        VehicleType.VEHICLE -> {
            when (installationType) {
                InstallationType.ONE_DEVICE -> {
                    when (this) {
                        ControllerPlacement.BONNET -> {
                            when (offsetPosition) {
                                OffsetPosition.UNDEFINE -> R.drawable.im_vehicle_offset_side_bonnet_undefined
                                OffsetPosition.CENTER -> R.drawable.im_vehicle_offset_side_bonnet_center
                                OffsetPosition.LEFT -> R.drawable.im_vehicle_offset_side_bonnet_left
                                OffsetPosition.RIGHT -> R.drawable.im_vehicle_offset_side_bonnet_right
                            }
                        }

                        ControllerPlacement.ROOF -> {
                            when (offsetPosition) {
                                OffsetPosition.UNDEFINE -> R.drawable.im_vehicle_offset_side_roof_undefine
                                OffsetPosition.CENTER -> R.drawable.im_vehicle_offset_side_roof_center
                                OffsetPosition.LEFT -> R.drawable.im_vehicle_offset_side_roof_left
                                OffsetPosition.RIGHT -> R.drawable.im_vehicle_offset_side_roof_right
                            }
                        }

                        ControllerPlacement.UNDEFINE -> 0
                    }
                }

                InstallationType.DUAL_KIT -> R.drawable.im_vehicle_offset_side_dual_kit_left
            }
        }
    }
}

/**
 * Front offset illustration; unlike the side view it takes no offset. A COMBINE, and any VEHICLE
 * with DUAL_KIT, gets the roof image. The bonnet image is returned only for VEHICLE, ONE_DEVICE
 * and BONNET.
 */
fun ControllerPlacement.getFrontBackImage(
    installationType: InstallationType,
    vehicleType: VehicleType,
): Int {
    return when (vehicleType) {
        VehicleType.COMBINE -> R.drawable.im_combine_offset_front_roof_left
        VehicleType.TRAILER -> 0
        VehicleType.VEHICLE -> {
            when (installationType) {
                InstallationType.ONE_DEVICE -> {
                    when (this) {
                        ControllerPlacement.BONNET -> R.drawable.im_vehicle_offset_front_bonnet
                        ControllerPlacement.ROOF -> R.drawable.im_vehicle_offset_front_roof_left
                        ControllerPlacement.UNDEFINE -> 0
                    }
                }

                InstallationType.DUAL_KIT -> R.drawable.im_vehicle_offset_front_roof_left
            }
        }
    }
}

/**
 * Returns 0 for UNDEFINE, so an unset placement has no icon.
 */
fun ControllerPlacement.displayIconRes(): Int = when (this) {
    ControllerPlacement.BONNET -> R.drawable.ic_asb_vehicle_bonnet_small
    ControllerPlacement.ROOF -> R.drawable.ic_asb_vehicle_roof_smal
    ControllerPlacement.UNDEFINE -> 0
}

/**
 * Returns 0 for UNDEFINE. Passing that 0 to a string lookup would throw, so the caller must handle
 * it first.
 */
fun ControllerPlacement.displayNameRes(): Int = when (this) {
    ControllerPlacement.BONNET -> R.string.asb_placement_bonnet
    ControllerPlacement.ROOF -> R.string.asb_placement_roof
    ControllerPlacement.UNDEFINE -> 0
}

/**
 * This and the next two functions infer an Int return type and return 0 for TRAILER, matching the
 * trailer case of the placement images.
 */
fun VehicleType.getWheelBasePositionImage() =
    when (this) {
        VehicleType.COMBINE -> R.drawable.im_combine_wheel_base
        VehicleType.TRAILER -> 0
        VehicleType.VEHICLE -> R.drawable.im_vehicle_wheel_base
    }

fun VehicleType.getCoverageWidthImage() = when (this) {
    VehicleType.COMBINE -> R.drawable.im_combine_coverege_width
    VehicleType.TRAILER -> 0
    VehicleType.VEHICLE -> R.drawable.im_vehicle_coverege_width
}

fun VehicleType.getWheelAngleImage() = when (this) {
    VehicleType.COMBINE -> R.drawable.im_combine_wheel_angle
    VehicleType.TRAILER -> 0
    VehicleType.VEHICLE -> R.drawable.im_vehicle_wheel_angle
}

/**
 * Reads only the installation type from the entity. ONE_DEVICE picks the title from the receiver,
 * with UNDEFINE giving the generic left/right offset prompt. DUAL_KIT always gives the left offset
 * title, matching the left dual-kit image from getLeftRightImage.
 */
fun OffsetPosition.leftRightTitle(asbInstallationEntity: ASBInstallationEntity): Int {
    return when (asbInstallationEntity.installationType) {
        InstallationType.ONE_DEVICE -> {
            when (this) {
                OffsetPosition.UNDEFINE -> R.string.asb_controller_left_right_offset
                OffsetPosition.CENTER -> R.string.asb_vehicle_summary_controller_position_center_left_right
                OffsetPosition.LEFT -> R.string.asb_vehicle_summary_controller_position_left_offset
                OffsetPosition.RIGHT -> R.string.asb_vehicle_summary_controller_position_right_offset
            }
        }
        InstallationType.DUAL_KIT -> R.string.asb_vehicle_summary_controller_position_left_offset
    }
}

/**
 * The title comes from the entity's installation type and controller placement. ONE_DEVICE with
 * BONNET or ROOF, and any DUAL_KIT, give the front offset summary title. An UNDEFINE placement
 * under ONE_DEVICE falls back to the generic front/back offset prompt.
 */
fun OffsetPosition.frontBackTitle(asbInstallationEntity: ASBInstallationEntity): Int {
    return when (asbInstallationEntity.installationType) {
        InstallationType.ONE_DEVICE -> {
            when (asbInstallationEntity.controllerPlacement) {
                ControllerPlacement.BONNET, ControllerPlacement.ROOF -> R.string.asb_vehicle_summary_controller_position_front_offset
                ControllerPlacement.UNDEFINE -> R.string.asb_controller_front_back_offset
            }
        }
        InstallationType.DUAL_KIT -> R.string.asb_vehicle_summary_controller_position_front_offset
    }
}
