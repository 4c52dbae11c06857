package com.lanvilin.domain.config

/**
 * Remotely configured feature availability for the active device.
 */
interface SelrivelRemoteConfig {

    suspend fun isRoofInstallationAvailable(): Boolean

    suspend fun isAbCurveAvailable(): Boolean

    suspend fun isUTurnAvailable(): Boolean

    suspend fun isTramLineAvailable(): Boolean
}
