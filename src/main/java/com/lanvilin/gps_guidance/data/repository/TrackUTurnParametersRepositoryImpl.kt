/*
 * Stores per-track U-turn parameters in a local database and mirrors writes and deletions to a
 * document sync queue. The public methods convert between the domain entity and the stored model
 * with the two private mappers, then read or write through the same DAO. Updates and deletions
 * build a sync document from the mapped row, the main organization's URI and a track URI, and
 * offer it to DocumentSync before touching the database. Deletion is soft: rows get status 1
 * instead of being removed, so the sync layer can still see them.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import android.util.Log

import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.model.TrackUTurnParameters
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.track.TrackUTurnParametersEntity
import com.lanvilin.domain.repository.track.TrackUTurnParametersRepository
import com.lanvilin.gps_guidance.data.mapper.toTrackUTurnParametersSync
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync

import mobi.lanvilin.sync.document.DocumentChange

/**
 * Repository over the database DAO; the Context supplies the content resolver for organization and
 * track URI lookups and for starting sync runs.
 */
class TrackUTurnParametersRepositoryImpl(
    private val context: Context,
    private val database: SelriVelSpatiaDatabase
) : TrackUTurnParametersRepository {

    /**
     * Returns the DAO's affected-row count on update, or the insert result truncated to Int on
     * insert; both branches start a sync run afterwards.
     */
    override suspend fun upsert(trackUTurnParametersEntity: TrackUTurnParametersEntity):
            Result<Int> {

        // May be null, in which case the sync document gets an empty organization URI.
        val org = OrganizationDBHelper.getMainOrganization(context.contentResolver)
        val previousUTurnParameters =
            database.trackUTurnParametersDao().getByTrackId(trackUTurnParametersEntity.trackId)

        val trackUTurnParameters = mapTrackUTurnParameters(trackUTurnParametersEntity)
        // A stored row counts as existing only if its id is positive; otherwise a new row is
        // inserted even if a row for the track was found.
        return if (previousUTurnParameters != null && previousUTurnParameters.id > 0) {
            // The update path requires the track to have a URI; if the lookup returns null, the !!
            // throws before anything is queued or written.
            val trackUri = SynchronizeDBHelper.getUriEntityByFoId(
                context.contentResolver,
                TABLES.TRACKS,
                trackUTurnParametersEntity.trackId
            )
            val trackUTurnParametersForSync = toTrackUTurnParametersSync(
                trackUTurnParameters = trackUTurnParameters,
                orgUri = org?.orgUri.orEmpty(),
                trackUri = trackUri!!
            )
            // On this path the change is offered as a creation, even though the local row is being
            // updated.
            val change: DocumentChange = DocumentChange.creation(trackUTurnParametersForSync)
            DocumentSync.offer(change)

            // Keeps the stored row's id and takes the URI from the sync document, so the stored
            // row and the queued change share one sync URI; for example, a stored id of 7 stays 7
            // whatever id the caller passed.
            val updParameters = trackUTurnParameters.copy(
                id = previousUTurnParameters.id,
                uri = trackUTurnParametersForSync.syncUri
            )
            val amount = database.trackUTurnParametersDao().update(updParameters)
            DocumentSync.runSync(context)
            success(amount)
        } else {
            // The insert path queues no document change of its own; only the sync run below
            // follows it.
            val amount = database.trackUTurnParametersDao().insert(trackUTurnParameters)
            DocumentSync.runSync(context)
            success(amount.toInt())
        }
    }

    /**
     * Fails with IllegalStateException, rather than returning null, when no row exists for the
     * track.
     */
    override suspend fun read(trackId: Int): Result<TrackUTurnParametersEntity> {
        val item = database.trackUTurnParametersDao().getByTrackId(trackId)
        return if (item != null) success(mapTrackUTurnParameters(item))
        else Result.failure(
            java.lang.IllegalStateException("Failed to fetch TrackUTurnParametersEntity for trackId: $trackId")
        )
    }

    /**
     * Builds the sync document from the caller's entity and passes the entity's own uri as the
     * track URI, then soft-deletes every row for that track; unlike upsert, no sync run is started
     * here.
     */
    override suspend fun delete(trackUTurnParametersEntity: TrackUTurnParametersEntity): Result<Int> {
        val org = OrganizationDBHelper.getMainOrganization(context.contentResolver)
        val trackUTurnParameters = mapTrackUTurnParameters(trackUTurnParametersEntity)

        Log.i("DELETE_U_TURN_", trackUTurnParametersEntity.toString())

        val uTurnParametersForDeleteWithSync = toTrackUTurnParametersSync(
            trackUTurnParameters = trackUTurnParameters,
            orgUri = org?.orgUri.orEmpty(),
            trackUri = trackUTurnParametersEntity.uri
        )

        Log.e("DELETE_U_TURN", uTurnParametersForDeleteWithSync.toString())

        // A deletion is queued only when the document has a non-empty sync URI, so rows that never
        // got one are only marked locally.
        if (uTurnParametersForDeleteWithSync.syncUri.isNotEmpty()) {
            val change: DocumentChange = DocumentChange.deletion(uTurnParametersForDeleteWithSync)
            DocumentSync.offer(change)
        }
        // Sum of the DAO update counts; for example, two matching rows updated once each give 2,
        // and no matching rows give 0.
        var affectedAmount = 0

        // Rows are marked deleted via status instead of being removed
        database.trackUTurnParametersDao().getAllByTrackId(trackUTurnParametersEntity.trackId)
            .map {
                it.copy(status = 1)
            }.forEach {
                val status = database.trackUTurnParametersDao().update(it)
                Log.v("DELETE_U_TURN_", "$status")
                affectedAmount += status
            }
        return success(affectedAmount)
    }

    /**
     * Handles only the single row returned by getByTrackId; if none exists, nothing is queued and
     * 0 is returned.
     */
    override suspend fun deleteByTrackId(trackId: Int): Result<Int> {
        var affectedRow = 0

        val uTurnParametersEntity = database.trackUTurnParametersDao().getByTrackId(trackId)

        if (uTurnParametersEntity != null) {
            // As in upsert, a missing track URI makes the !! throw before the row is marked.
            val trackUri = SynchronizeDBHelper.getUriEntityByFoId(
                context.contentResolver,
                TABLES.TRACKS,
                trackId
            )

            val org = OrganizationDBHelper.getMainOrganization(context.contentResolver)
            val uTurnParametersForDeleteWithSync = toTrackUTurnParametersSync(
                trackUTurnParameters = uTurnParametersEntity,
                orgUri = org?.orgUri.orEmpty(),
                trackUri = trackUri!!
            )

            Log.e("DELETE_U_TURN", uTurnParametersForDeleteWithSync.toString())

            if (uTurnParametersForDeleteWithSync.syncUri.isNotEmpty()) {
                val change: DocumentChange =
                    DocumentChange.deletion(uTurnParametersForDeleteWithSync)
                DocumentSync.offer(change)
            }

            val uTurnParameters = uTurnParametersEntity.copy(
                status = 1
            )
            affectedRow = database.trackUTurnParametersDao().update(uTurnParameters)
        }
        return success(affectedRow)
    }

    /**
     * Converts the domain entity to the stored model field by field; the mapper below is its exact
     * inverse.
     */
    private fun mapTrackUTurnParameters(
        trackUTurnParametersEntity: TrackUTurnParametersEntity
    ) = TrackUTurnParameters(
        id = trackUTurnParametersEntity.id,
        uri = trackUTurnParametersEntity.uri,
        orgId = trackUTurnParametersEntity.orgId,
        trackId = trackUTurnParametersEntity.trackId,
        status = trackUTurnParametersEntity.status,
        isEnabled = trackUTurnParametersEntity.isEnabled,
        vehicleTurnRadius = trackUTurnParametersEntity.vehicleTurnRadius,
        minWheelTurnTime = trackUTurnParametersEntity.minWheelTurnTime,
        maxTurnSpeed = trackUTurnParametersEntity.maxTurnSpeed,
        initialPassIndex = trackUTurnParametersEntity.initialPassIndex,
        initialTurnSide = trackUTurnParametersEntity.initialTurnSide,
        skipPasses = trackUTurnParametersEntity.skipPasses,
        isUTurnOnField = trackUTurnParametersEntity.isUTurnOnField
    )

    private fun mapTrackUTurnParameters(
        trackUTurnParameters: TrackUTurnParameters
    ) = TrackUTurnParametersEntity(
        id = trackUTurnParameters.id,
        uri = trackUTurnParameters.uri,
        orgId = trackUTurnParameters.orgId,
        trackId = trackUTurnParameters.trackId,
        status = trackUTurnParameters.status,
        isEnabled = trackUTurnParameters.isEnabled,
        vehicleTurnRadius = trackUTurnParameters.vehicleTurnRadius,
        minWheelTurnTime = trackUTurnParameters.minWheelTurnTime,
        maxTurnSpeed = trackUTurnParameters.maxTurnSpeed,
        initialPassIndex = trackUTurnParameters.initialPassIndex,
        initialTurnSide = trackUTurnParameters.initialTurnSide,
        skipPasses = trackUTurnParameters.skipPasses,
        isUTurnOnField = trackUTurnParameters.isUTurnOnField
    )

}
