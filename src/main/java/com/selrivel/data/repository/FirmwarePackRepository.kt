/*
 * Declares the Firebase-backed repository contract that streams firmware pack lists for a device
 * serial number, with separate queries for ECU, IMU and CAN gateway, where the ECU query also
 * takes the device type.
 */
package com.selrivel.data.repository

import com.selrivel.data.model.FirmwarePack
import com.selrivel.model.DeviceType

import kotlinx.coroutines.flow.Flow

interface FirmwarePackRepository : FirebaseRepository {

    fun getFirmwarePacksEcu(serialNumber: String, deviceType: DeviceType): Flow<List<FirmwarePack>>

    fun getFirmwarePacksImu(serialNumber: String): Flow<List<FirmwarePack>>

    fun getFirmwarePacksCanGateway(serialNumber: String): Flow<List<FirmwarePack>>
}
