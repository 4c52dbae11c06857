/*
 * Exposes the RS-232 setting as a plain Int in both directions, not as the DTO used by the data
 * source.
 */
package com.selrivel.selrivel_sdk.data.repository


interface Rs232Repository : DeviceRepository {

    suspend fun getRs232(): Result<Int>

    suspend fun setRs232(rs232: Int): Result<Int>
}
