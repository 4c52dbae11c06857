package com.selrivel.data.repository

import com.selrivel.data.model.Sourcetable

interface NtripSourcetableRepository : SelrivelDataRepository {

    /**
     * Streams of the caster at host:port, RTCM 3 first.
     */
    suspend fun getSourcetableList(host: String, port: Int): Result<List<Sourcetable>>
}
