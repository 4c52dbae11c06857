/*
 * Serves NTRIP provider presets from the local database and passes additions and deletions to
 * document sync. Reads come either as a Flow or as a one-shot list, filtered by id when ids are
 * given. Writes first map the preset to a sync document under the main organization's uri, offer
 * that change, and only then touch the database.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context

import com.lanvilin.data.ntrip_providers.SpatiaDbNtripProvidersDataSource
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.model.NTRIPPresets
import com.lanvilin.gps_guidance.utils.mapToNtripPresetSync
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync

import kotlinx.coroutines.flow.Flow

import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.exception.DocumentProccessException

class NtripProvidersSpatiaDataSourceImpl(
    private val context: Context,
    private val database: SelriVelSpatiaDatabase
) : SpatiaDbNtripProvidersDataSource {

    /**
     * An empty id list means all providers, not none; getNtripProviders follows the same rule.
     */
    override fun observeNtripProviders(vararg id: Int): Flow<List<NTRIPPresets>> =
        if (id.isEmpty())
            database.ntripProvidersDao().observeAll()
        else
            database.ntripProvidersDao().observeById(*id)

    override suspend fun getNtripProviders(id: IntArray): List<NTRIPPresets> =
        if (id.isEmpty())
            database.ntripProvidersDao().getAll()
        else
            database.ntripProvidersDao().getById(*id)

    @Throws(DocumentProccessException::class)
    override suspend fun putNtripProvider(preset: NTRIPPresets): Long {
        val mainOrganization = OrganizationDBHelper.getMainOrganization(context.contentResolver)
        val ntripPreset = preset.mapToNtripPresetSync(mainOrganization.uri)

        // The change is offered before the insert, so if offering throws, the database is left
        // unchanged.
        DocumentSync.offer(DocumentChange.creation(ntripPreset))

        // The stored copy takes the sync document's uri, so the local row and the synced document
        // carry the same uri.
        return database.ntripProvidersDao().insert(preset.copy(uri = ntripPreset.uri))
    }

    @Throws(DocumentProccessException::class)
    override suspend fun deleteNtripProvider(preset: NTRIPPresets): Int {
        val mainOrganization = OrganizationDBHelper.getMainOrganization(context.contentResolver)
        val ntripPreset = preset.mapToNtripPresetSync(mainOrganization.uri)

        DocumentSync.offer(DocumentChange.deletion(ntripPreset))

        // Deletes the preset as it was passed in, after the deletion has been offered to sync.
        return database.ntripProvidersDao().delete(preset)
    }
}
