package com.lanvilin.data.source

import com.lanvilin.domain.entity.config.ApkConfig
import com.lanvilin.domain.entity.config.SerialNumbersConfig

/**
 * Remote feature allow-lists (device serial numbers per feature) and the published APKs.
 */
interface RemoteConfigDataSource {

    suspend fun getRoofDeviceSerialNumbers(): SerialNumbersConfig

    suspend fun getAbCurveDeviceSerialNumbers(): SerialNumbersConfig

    suspend fun getUTurnDeviceSerialNumbers(): SerialNumbersConfig

    suspend fun getTramLineDeviceSerialNumbers(): SerialNumbersConfig

    suspend fun getApkConfigs(): List<ApkConfig>
}
