/*
 * Fetches an NTRIP caster's sourcetable on the IO dispatcher and returns its stream records, using
 * a fresh client for each call.
 */
package com.selrivel.data.ntrip_client

import android.util.Log

import com.selrivel.ntrip_client.NtripClient
import com.selrivel.ntrip_client.record.StreamSpecificationRecord

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val TAG = "SourcetableNtripDataSource"

class SourcetableNtripDataSource(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    suspend fun getSourcetableList(
        host: String,
        port: Int
    ): List<StreamSpecificationRecord> = withContext(ioDispatcher) {
        NtripClient(host, port).apply {
            // Unparsable records are logged and skipped, so one bad entry does not fail the whole
            // list.
            loadSourceTable { error ->
                Log.w(
                    TAG,
                    "Skipping unparsable sourcetable record from $host:$port: ${error.message}"
                )
            }
        }.getStreamRecords()
    }
}
