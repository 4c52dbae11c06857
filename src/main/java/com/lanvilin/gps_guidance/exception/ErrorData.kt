/*
 * Sealed set of error outcomes that callers can match on exhaustively. It holds an Int message, a
 * failed controller setup for one vehicle, and dialog triggers. Some triggers carry the data their
 * dialog needs, such as length units, vehicle IDs or a serial name.
 */
package com.lanvilin.gps_guidance.exception

import com.lanvilin.domain.entity.vehicle.LengthUnits

sealed class ErrorData {

    data class ErrorMessage(val message: Int) : ErrorData()

    data class ErrorSetupParamsToController(val vehicleId: Long) : ErrorData()

    data object ShowCheckConnectionWithControllerDialog : ErrorData()

    data class ShowValidationError(val lengthUnits: LengthUnits) : ErrorData()

    data object ShowVehicleWidthNotValid : ErrorData()

    data class ShowProfileNoMachVehicleDialog(
        val vehicleId: Int,
        val controllerVehicleId: Int,
        val asbSerialName: String
    ) : ErrorData()

    data object ShowOpenGlNotSupportAutoSteer : ErrorData()

    data object ShowEmptyFieldOpenGlDialog : ErrorData()

    data object InvalidFieldGeometry : ErrorData()

    data object ShowNoSelectedProfileDialog : ErrorData()
}
