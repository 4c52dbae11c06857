/*
 * Fetches a caster's sourcetable for a host and port through the NTRIP data source, reorders and
 * screens the records, and converts the remaining ones to the external Sourcetable model. Errors
 * other than cancellation come back as a failed Result instead of being thrown.
 */
package com.selrivel.data.repository.impl

import com.selrivel.data.model.Sourcetable
import com.selrivel.data.model.asExternalModel
import com.selrivel.data.ntrip_client.SourcetableNtripDataSource
import com.selrivel.data.repository.NtripSourcetableRepository
import java.util.concurrent.CancellationException

class NtripSourcetableRepositoryImpl (
    private val dataSource: SourcetableNtripDataSource
): NtripSourcetableRepository {

    override suspend fun getSourcetableList(host: String, port: Int): Result<List<Sourcetable>> {
        return try {
            // RTCM 3.x streams first; records missing required fields are dropped
            val sourcetableList = dataSource.getSourcetableList(host, port)
                .sortedBy { it.format?.contains("RTCM 3.") == true }
                .reversed()
                .filter {
                        it.mountpoint?.isNotBlank() == true &&
                        it.format != null &&
                        it.identifier != null &&
                        it.latitude != null &&
                        it.longitude != null
                }.map {
                it.asExternalModel()
            }

            Result.success(sourcetableList)
        } catch (e: CancellationException){
            throw e
        }catch (e: Exception) {
            Result.failure(e)
        }
    }
}
