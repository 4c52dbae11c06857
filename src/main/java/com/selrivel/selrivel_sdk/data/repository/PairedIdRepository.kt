/*
 * Reads and writes a paired ID; the value read may be null, but the value written and returned may
 * not.
 */
package com.selrivel.selrivel_sdk.data.repository


interface PairedIdRepository : DeviceRepository {

    suspend fun getPairedId(): Result<String?>

    suspend fun setPairedId(pairedId: String): Result<String>
}
