/*
 * Uploads prescription maps and ISO-XML files as byte arrays, returning strings.
 */
package com.lanvilin.domain.repository

interface ValueRateRepository {
    suspend fun sendPrescriptionMap(file: ByteArray, fieldUri: String, fileName: String): String
    suspend fun sendIsoXmlFile(file: ByteArray, fileName: String): Array<String>
}
