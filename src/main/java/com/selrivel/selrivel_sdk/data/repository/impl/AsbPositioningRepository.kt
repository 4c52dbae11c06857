/*
 * Reads and sets the GNSS fix types and satellite set on the ECU, each call going through
 * deviceCall to give a Result. Getters map the device DTO straight to the model. Setters build the
 * request inside EcuDto and map the nesting of the answer, so the value returned is what the
 * device accepted.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbFixTypeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSatellitesDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbPositioningDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.PositioningRepository
import com.selrivel.selrivel_sdk.model.FixTypes
import com.selrivel.selrivel_sdk.model.SatelliteSet

internal class AsbPositioningRepository(
    private val deviceSource: AsbPositioningDeviceDataSource,
) : PositioningRepository {

    override suspend fun getFixTypes(): Result<FixTypes> = deviceCall {
        deviceSource.getFixTypes().asExternalModel()
    }

    override suspend fun setFixTypes(fixTypes: FixTypes): Result<FixTypes> = deviceCall {
        // All fix types travel as one integer from toBitMask, so the device gets the whole set in
        // a single write.
        deviceSource.setFixTypes(EcuDto(AsbFixTypeDto(fixTypes.toBitMask()))).nesting.asExternalModel()
    }

    override suspend fun getSatelliteSet(): Result<SatelliteSet> = deviceCall {
        deviceSource.getSatelliteSet().asExternalModel()
    }

    override suspend fun setSatelliteSet(satelliteSet: SatelliteSet): Result<SatelliteSet> = deviceCall {
        deviceSource.setSatelliteSet(EcuDto(AsbSatellitesDto(satelliteSet.gnssMode))).nesting.asExternalModel()
    }
}
