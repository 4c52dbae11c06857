/*
 * Contract for the fix types and satellite set settings, each read and written as a whole object
 * inside Result. Nothing in this contract ties the two settings together, so they can be changed
 * independently.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.FixTypes
import com.selrivel.selrivel_sdk.model.SatelliteSet

interface PositioningRepository : DeviceRepository {

    suspend fun getFixTypes(): Result<FixTypes>

    suspend fun setFixTypes(fixTypes: FixTypes): Result<FixTypes>

    suspend fun getSatelliteSet(): Result<SatelliteSet>

    suspend fun setSatelliteSet(satelliteSet: SatelliteSet): Result<SatelliteSet>
}
