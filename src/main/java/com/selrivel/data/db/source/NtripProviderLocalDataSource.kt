/*
 * Wraps the NTRIP provider DAO so every query and write runs on an injected dispatcher,
 * Dispatchers.IO by default, and callers on any thread can suspend on it.
 */
package com.selrivel.data.db.source

import com.selrivel.data.db.dao.NtripProviderDao
import com.selrivel.data.db.entity.NtripProviderEntity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class NtripProviderLocalDataSource(
    private val dao: NtripProviderDao,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * Built once with the object and shared by all collectors; flowOn moves only the upstream DAO
     * work to the IO dispatcher, while each collector keeps its own context.
     */
    val allStream: Flow<List<NtripProviderEntity>> = dao.getAllStream().flowOn(ioDispatcher)

    suspend fun getAll(): List<NtripProviderEntity> = withContext(ioDispatcher) { dao.getAll() }

    suspend fun getById(id: Int): NtripProviderEntity? = withContext(ioDispatcher) { dao.getById(id) }

    /**
     * Hands back whatever Long the DAO insert returns, unchanged.
     */
    suspend fun saveNtripProvider(entity: NtripProviderEntity): Long =
        withContext(ioDispatcher) { dao.insert(entity) }

    suspend fun updateNtripProvider(entity: NtripProviderEntity): Int =
        withContext(ioDispatcher) { dao.update(entity) }

    suspend fun deleteNtripProvider(entity: NtripProviderEntity): Int =
        withContext(ioDispatcher) { dao.delete(entity) }
}
