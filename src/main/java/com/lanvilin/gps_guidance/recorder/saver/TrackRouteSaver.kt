/*
 * Writes a recorded route and its route maps to the local SQLite database and queues them for
 * document sync. saveTrackRoute runs in the background and replaces the stored rows for the
 * route's foId with freshly inserted ones. syncTrackRoute runs on the caller's thread, loads the
 * route stored for a track, offers it and each route map to DocumentSync as creations, and updates
 * their rows. Both methods wrap their writes in one transaction that is marked successful only
 * after every step completes, and they log, rather than rethrow, errors raised inside it.
 */
package com.lanvilin.gps_guidance.recorder.saver

import android.content.Context
import android.util.Log

import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.db.helper.lanviLinSQLiteHelper
import com.alvorix.lanvilin.db.helper.deleteInTransaction
import com.alvorix.lanvilin.db.helper.updateInTransaction
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.exception.DocumentProccessException

class TrackRouteSaver(val context: Context) {

    /**
     * This job is held so that saveTrackRoute calls made while an earlier save is still active are
     * dropped, not queued.
     */
    private var routeProcessingJob: Job? = null
    /**
     * The IO dispatcher keeps the database work off the caller's thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    fun saveTrackRoute(route: RouteEntity) {
        if (routeProcessingJob?.isActive == true) {
            return
        }
        routeProcessingJob = scope.launch {
            // The database is opened before the try block, so a failure here is not handled by the
            // catch below.
            val sqLiteDatabase = lanviLinSQLiteHelper.getLanvilinSQLiteHelper(context)
                .writableDatabase

            try {
                Log.i("SaveROUTENEW", "START")
                sqLiteDatabase.beginTransaction()

                route.status = 0

                // Route maps tied to foId are removed before the route row. Both deletions and the
                // inserts below share one transaction, so a failure leaves the old rows in place.
                sqLiteDatabase.deleteInTransaction(
                    context,
                    lanviLinDBMetadata.getInstance(context).getTableContent(TABLES.ROUTE_MAPS),
                    lanviLinDBMetadata.ROUTE_MAPS_TABLE.ROUTE_ID.name + " =?",
                    arrayOf(route.foId.toString()))

                sqLiteDatabase.deleteInTransaction(
                    context,
                    lanviLinDBMetadata.getInstance(context).getTableContent(TABLES.ROUTES),
                    lanviLinDBMetadata.ROUTE_MAPS_TABLE.ID_COLUMN.name + " =?",
                    arrayOf(route.foId.toString())
                )

                // Each route map takes the id returned by this insert, so the route must be
                // inserted before its maps.
                val newRouteId = route.insert(context, sqLiteDatabase)
                route.routeMap.forEach { routeMapEntity ->
                    routeMapEntity.routeId = newRouteId
                    routeMapEntity.status = 0
                    routeMapEntity.insert(context, sqLiteDatabase)
                }
                // If anything above throws, this line is skipped and endTransaction in the finally
                // block rolls back every delete and insert.
                sqLiteDatabase.setTransactionSuccessful()
                Log.i("SaveROUTENEW", "END -> ${route.routeMap.size}")
            } catch (ex: Exception) {
              // Errors are only logged, so the job completes normally and callers get no signal.
              Log.e("SaveROUTENEW", "ex -> $ex")
            } finally {
                Log.i("SaveROUTENEW", "finally -> ${sqLiteDatabase.inTransaction()}")
                // The database is closed only while a transaction is open, which holds once
                // beginTransaction has succeeded.
                if (sqLiteDatabase.inTransaction()) {
                    sqLiteDatabase.endTransaction()
                    sqLiteDatabase.close()
                }
            }
        }
    }

    /**
     * Errors inside the transaction are caught and logged. Exceptions thrown before it, such as
     * from the load or from offering the route, reach the caller.
     */
    @Throws(DocumentProccessException::class)
    fun syncTrackRoute(syncTrackEntity: TrackEntity) {
        Log.i("SaveROUTENEW_SYNC", "START ${syncTrackEntity.foId}")
        val contentResolver = context.contentResolver
        // When no route is stored for this track, the method returns without any offers or
        // database writes.
        val routeEntity = DBHelper.ROUTE_DB_HELPER.loadRouteByTrack(
            contentResolver,
            syncTrackEntity.foId,
            false,
            true
        )
        Log.i("SaveROUTENEW_SYNC", "${routeEntity}")
        if (routeEntity == null) {
            return
        }

        routeEntity.fillMoData(contentResolver)
        routeEntity.status = 0
        DocumentSync.offer(DocumentChange.creation(routeEntity))

        // When no route maps are attached, they are read from the database by the route's foId, so
        // the loop below still covers them.
        if (routeEntity.routeMap.isEmpty()) {
            routeEntity.routeMap = DBHelper.ROUTE_MAP_DB_HELPER.getRouteMapListGeoJson(
                contentResolver,
                routeEntity.foId
            )
        }
        val sqLiteDatabase = lanviLinSQLiteHelper.getLanvilinSQLiteHelper(context).writableDatabase
        try {
            sqLiteDatabase.beginTransaction()

            sqLiteDatabase.updateInTransaction(
                context,
                routeEntity,
                lanviLinDBMetadata.getInstance(context).getTableContent(TABLES.ROUTES),
                lanviLinDBMetadata.ROUTES_TABLE.ID_COLUMN.name + " =?",
                arrayOf(routeEntity.foId.toString())
            )

            // Each map gets status 0 and the route's uri before it is offered and updated, so both
            // the offer and the row carry the link to its route.
            routeEntity.routeMap.forEach { routeMapEntity ->
                routeMapEntity.status = 0
                routeMapEntity.routeUri = routeEntity.uri
                DocumentSync.offerInTransaction(
                    DocumentChange.creation(routeMapEntity),
                    sqLiteDatabase
                )

                sqLiteDatabase.updateInTransaction(
                    context,
                    routeMapEntity,
                    lanviLinDBMetadata.getInstance(context).getTableContent(TABLES.ROUTE_MAPS),
                    lanviLinDBMetadata.ROUTE_MAPS_TABLE.ID_COLUMN.name + " =?",
                    arrayOf(routeMapEntity.foId.toString())
                )
            }
            // This is reached only when every offer and update above has succeeded.
            sqLiteDatabase.setTransactionSuccessful()
            Log.i("SaveROUTENEW_SYNC", "END")
        } catch (ex: Exception) {
            Log.e("SaveROUTENEW_SYNC", "ex -> $ex")
        } finally {
            Log.i("SaveROUTENEW_SYNC", "finally -> ${sqLiteDatabase.inTransaction()}")
            if (sqLiteDatabase.inTransaction()) {
                sqLiteDatabase.endTransaction()
                sqLiteDatabase.close()
            }
        }
    }
}

/**
 * A recorded track after its final save: the task it was saved under and the stored track.
 */
class SaveTrackResult(
    @JvmField val task: com.alvorix.lanvilin.db.entity.tasks.TaskEntity,
    @JvmField val track: TrackEntity
)

/**
 * One step of saving a recorded track: status 0 while the track is being saved, 1 once it is
 * saved for good (then saveTrackResult is set).
 */
class SaveTrackJob private constructor(
    @JvmField val status: Int,
    @JvmField val track: TrackEntity,
    @JvmField val saveTrackResult: SaveTrackResult?
) {
    constructor(track: TrackEntity) : this(0, track, null)

    /**
     * The job's track is taken from the result, so both refer to the same track object.
     */
    constructor(saveTrackResult: SaveTrackResult) : this(1, saveTrackResult.track, saveTrackResult)
}

/**
 * What the screens see of the save manager: tracks waiting to be saved, the save jobs as they
 * start (each an observable of its steps), and the tracks saved so far.
 */
interface SaveTrackManagerClient {
    val pendingTracks: io.reactivex.Observable<List<TrackEntity>>
    val saveTrackJobs: io.reactivex.Observable<io.reactivex.Observable<SaveTrackJob>>
    val savedTracks: io.reactivex.Observable<List<SaveTrackResult>>
}
