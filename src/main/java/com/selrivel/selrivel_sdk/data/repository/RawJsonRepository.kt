package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.PathPage

/**
 * Reads and writes settings as raw JSON text. ASB devices need the page (section); L2 and CSP
 * devices have one section and ignore it.
 */
interface RawJsonRepository : DeviceRepository {

    suspend fun getRawJson(page: PathPage?, requestParams: List<String>): Result<String>

    suspend fun sendRawJson(json: String): Result<String>
}
