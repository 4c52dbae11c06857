/*
 * Keeps the recent-tracks list for the UI. It pages track rows from the database, adds each row's
 * task and field on the read scheduler, and publishes the list, a remaining count and a
 * temporary-track flag through LiveData. Construction binds the track recorder service; once
 * connected, each save job that reports status 1 triggers a reload, and onCleared unbinds. After
 * each batch arrives, it starts background fetches of missing geometry, preview image URLs and
 * section matrix files. Paging state lives in the two counters, in wasExpanded and in the end time
 * passed as the page cursor, and Rx subscriptions are added to disposables.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lanvilin.domain.usecase.track.DeleteUTurnParametersByTrackIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.LoadSectionMatrixFilesUseCase
import com.lanvilin.gps_guidance.recorder.TrackRecorderService
import com.lanvilin.gps_guidance.recorder.saver.SaveTrackManagerClient
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.attachment.AttachmentDBHelper
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity
import com.alvorix.lanvilin.db.entity.tasks.operation.ProgressDBHelper
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper
import com.alvorix.lanvilin.db.helper.entities.sync.images.ImageURLLoader
import com.alvorix.lanvilin.synchronize.SyncTracks
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.LinkedList

import kotlinx.coroutines.launch

import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.document.SyncDocument

import org.koin.android.ext.android.inject

class RecentTracksViewModel(application: Application) : BaseAndroidViewModel(application), ServiceConnection {

    /**
     * Values for RecentTrack.trackStatus; loadTrackExtra only produces SHOW_TASK and SHOW_ERROR.
     */
    object TrackStatus {
        const val SHOW_PROGRESS = 0
        const val SHOW_TASK = 1
        const val SHOW_ERROR = 2
    }

    /**
     * One row of the list: the track plus the task and field looked up for it. Both lookups are
     * nullable, and deleteTrack only adjusts progress when task is present.
     */
    data class RecentTrack(val track: TrackEntity, val trackStatus: Int = TrackStatus.SHOW_TASK, val field: FieldEntity? = null, val task: TaskEntity? = null)

    private val _recentTracks = MutableLiveData<MutableList<RecentTrack>>()
    private val _showTempTrackDialog = MutableLiveData<Boolean>()
    private val _recentTracksSize = MutableLiveData<Int>()
    /**
     * Last save-job status from the recorder service; it is set to null on disconnect, on clear
     * and after a delete.
     */
    private val _savingTrackStatus = MutableLiveData<Int>()

    private val loadSectionMatrixFilesUseCase: LoadSectionMatrixFilesUseCase by getApplication<Application>().inject()
    private val deleteUTurnParametersByTrackIdUseCase: DeleteUTurnParametersByTrackIdUseCase by getApplication<Application>().inject()

    val recentTracks: LiveData<MutableList<RecentTrack>> get() = _recentTracks
    val recentSize: LiveData<Int> get() = _recentTracksSize
    val showTempTrackDialog: LiveData<Boolean> get() = _showTempTrackDialog
    val savingTrackStatus: LiveData<Int> get() = _savingTrackStatus

    /**
     * The database's total row count and the number of rows appended by later batches; their
     * difference is posted to recentSize. A total of 0 makes the next load query it again.
     */
    private var recentTrackCount = 0
    private var recentTrackLoadCount = 0
    private var loadTrackDisposable: Disposable? = null

    private var saveTrackManager: SaveTrackManagerClient? = null
    private var saveTrackManagerDisposable: Disposable? = null

    var selectedRecentTrack: RecentTrack? = null

    /**
     * Once true, plain loadTracks() calls use the ten-row limit instead of two, until clearExpand
     * resets it.
     */
    private var wasExpanded = false

    private val defaultTrackLimit = 2L
    private val expandedTrackLimit = 10L

    /**
     * Only a batch with at least one row and fewer rows than this decides the temporary-track
     * dialog flag.
     */
    private val maxRowCountForTempTrackShow = 11

    private fun loadTracks(limit: Long, pageLastTime: Long = 0) {
        // A cursor of 0 means the first page. The counters are reset and the existing list is
        // emptied in place, so the append in onDbTracksChanged starts from an empty list.
        if (pageLastTime == 0L) {
            recentTrackCount = 0
            recentTrackLoadCount = 0
            _recentTracks.value?.clear()
        }

        // Cancels the previous page or enrichment load so an older result cannot be appended after
        // this one.
        loadTrackDisposable?.dispose()

        // The total is fetched only while it is unknown, that is after a first-page reset or
        // clearLoadCounter. It is stored on the main thread.
        if (recentTrackCount == 0) {
            val loadTrackCountDisposable = DBHelper.TRACK_DB_HELPER
                .getRecentTracksCountSingle(getApplication<Application>().contentResolver, pageLastTime)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Log.d("loadTrackCount", it.toString())
                        recentTrackCount = it
                    },
                    { CrashlyticsUtils.logThrowable(it) }
                )

            disposables.add(loadTrackCountDisposable)
        }

        // Each result batch is handed to createRecentTracks, which adds task and field before the
        // list is updated.
        loadTrackDisposable = DBHelper.TRACK_DB_HELPER
            .getRecentTracksSingle(getApplication<Application>().contentResolver, limit, pageLastTime)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { createRecentTracks(it) },
                { CrashlyticsUtils.logThrowable(it) }
            )
            .also { disposables.add(it) }
    }

    private fun createRecentTracks(tracks: List<TrackEntity>) {
        // Here we load task and field extras for the tracks
        val loadExtraDisposable = Single.fromCallable {
            loadTrackExtra(tracks)
        }
            .subscribeOn(DBHelper.DB_SCHEDULER_READ)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onDbTracksChanged(it)
            }, {
                CrashlyticsUtils.logThrowable(it)
            })

        disposables.add(loadExtraDisposable)
        // Replacing loadTrackDisposable lets the next loadTracks call cancel this enrichment step
        // as well.
        loadTrackDisposable = loadExtraDisposable
    }

    /**
     * Runs on the DB read scheduler and queries task and field once per track, so its cost grows
     * with batch size. Rows come back ordered by foId descending; status 102 becomes SHOW_ERROR
     * and any other status SHOW_TASK. Example: tracks with foId 3, 9 and 5 give rows 9, 5, 3.
     */
    private fun loadTrackExtra(
        tracks: List<TrackEntity>
        ): MutableList<RecentTrack> {
        val res = LinkedList<RecentTrack>()
        val cr = getApplication<Application>().contentResolver
        for (track in tracks.sortedByDescending { it.foId }) {
            val task = TaskDBHelper.getTaskEntitiesById(cr, track.taskId.toInt())
            val field = DBHelper.FIELD_DB_HELPER.getEntity(cr, track.fieldId)
            val status = if (track.status == 102) TrackStatus.SHOW_ERROR else TrackStatus.SHOW_TASK
            val rt = RecentTrack(track, status, field, task)
            res.add(rt)
        }

        return res
    }

    /**
     * Drops the save manager and its job subscription, and clears the saving status so observers
     * stop showing progress.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        saveTrackManager = null
        saveTrackManagerDisposable?.dispose()
        _savingTrackStatus.postValue(null)
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        Log.d("INDEF_LOAD_TRACK", "onServiceConnected = start")
        // The binder must be the recorder service's own binder type; any other type throws
        // ClassCastException here.
        val trackRecorder = service as TrackRecorderService.TrackRecorderServiceBinder

        // Without a save manager, the connection stays bound but nothing is subscribed.
        this.saveTrackManager = trackRecorder.saveTrackManager ?: return
        // saveTrackJobs emits one inner stream per job; flatMap merges them, so statuses of
        // overlapping jobs all arrive here.
        saveTrackManagerDisposable = saveTrackManager!!
            .saveTrackJobs
            .flatMap {
                Log.d("INDEF_LOAD_TRACK", "Flat map")
                it
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                _savingTrackStatus.postValue(it.status)
                Log.d("INDEF_LOAD_TRACK", "Done = ${it.status}")
                // Status 1 reloads the first page with the current limit so the saved track
                // appears.
                if (it.status == 1) {
                    loadTracks()
                }
            }, {
                Log.d("INDEF_LOAD_TRACK", "Crash = ${it.message}")
                CrashlyticsUtils.logThrowable(it)
            })
    }

    /**
     * Binding happens while the view model is constructed. The returned flag decides whether
     * onCleared unbinds, since unbinding a connection that was never bound throws.
     */
    private val boundingSuccessful =
        application.bindService(
            Intent(application, TrackRecorderService::class.java),
            this as ServiceConnection,
            Context.BIND_AUTO_CREATE
        )

    override fun onCleared() {
        super.onCleared()
        _savingTrackStatus.postValue(null)
        saveTrackManagerDisposable?.dispose()
        if (boundingSuccessful) {
            getApplication<Application>().unbindService(this)
        }
    }

    /**
     * The first batch ever becomes the list as a copy. Later batches, including page 0 after a
     * reset that emptied the list, are appended to the same list object and counted. The remaining
     * count is total minus loaded: with a total of 25, 10 rows loaded before and 10 more now, it
     * posts 5.
     */
    private fun onDbTracksChanged(tracks: MutableList<RecentTrack>) {
        val oldTracks = _recentTracks.value

        if (oldTracks == null) {
            _recentTracks.postValue(tracks.toMutableList())
        } else {
            oldTracks.addAll(tracks)
            recentTrackLoadCount += tracks.size

            _recentTracksSize.postValue(recentTrackCount - recentTrackLoadCount)
            _recentTracks.postValue(oldTracks)
        }

        // The flag follows the first row, which has the highest foId in the batch, and is true
        // when that row has status 102. An empty batch, or one with 11 or more rows, leaves the
        // flag untouched.
        if (tracks.isNotEmpty() && tracks.size < maxRowCountForTempTrackShow) {
            _showTempTrackDialog.postValue(tracks[0].track.status == 102)
        }

        checkForGeometryLoad(tracks)
        checkForSectionMatrixLoad(tracks)
    }

    /**
     * Runs the use case for every foId of the batch in viewModelScope, so it is cancelled when the
     * view model is cleared.
     */
    private fun checkForSectionMatrixLoad(tracks: MutableList<RecentTrack>) {
        viewModelScope.launch {
            val list = tracks.map { it.track.foId }
            loadSectionMatrixFilesUseCase(list)
        }
    }

    private fun checkForGeometryLoad(tracks: MutableList<RecentTrack>) {
        val tracksForGeometry = mutableListOf<RecentTrack>()

        for (recentTrack in tracks) {
            // A track needs geometry when hasGeometry is 0 or it has no preview attachment.
            if (recentTrack.track.hasGeometry == 0 || recentTrack.track.trackPreviewImage == null) {
                tracksForGeometry.add(recentTrack)
            }

            if (tracksForGeometry.isNotEmpty()) {
                loadGeometry(tracksForGeometry)
            }

            val previewImage = recentTrack.track.trackPreviewImage
            // A preview whose icon is null has its URL resolved on the single scheduler, and the
            // attachment row is updated with the returned pair.
            if (previewImage != null && previewImage.icon == null) {
                val il = ImageURLLoader(getApplication<Application>(), recentTrack.track.uri)

                disposables.add(il.loadURL(previewImage.uri)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        AttachmentDBHelper.updateAttachmentURL(getApplication<Application>().contentResolver, it.first, it.second)
                    }, {
                        CrashlyticsUtils.logThrowable(it)
                    })
                )
            }
        }
    }

    /**
     * Each track is synced separately. A failing one is logged and replaced by an empty stream, so
     * the rest still complete. Results arrive on the main thread.
     */
    private fun loadGeometry(tracks: MutableList<RecentTrack>) {
        disposables.add(
            Observable.just(tracks)
                .flatMapIterable { it }
                .flatMap {
                    getLoadGeometrySingle(it.track).toObservable()
                        .doOnError { e -> CrashlyticsUtils.logThrowable(e) }
                        .onErrorResumeNext(Observable.empty<TrackEntity>())
                }
                .subscribe({ trackEntity ->
                    trackEntity?.let { updateGeometryPreview(it) }
                }, {
                    CrashlyticsUtils.logThrowable(it)
                })
        )
    }

    /**
     * Copies track and buffer into the first list entry with the same foId. Nothing happens when
     * the list is null or empty, or when no entry matches.
     */
    private fun updateGeometryPreview(trackToUpdate: TrackEntity) {
        val oldTracks = _recentTracks.value

        if (oldTracks != null && oldTracks.isNotEmpty()) {
            val matchingTrack = oldTracks.firstOrNull { recentTrack -> recentTrack.track.foId == trackToUpdate.foId }
            matchingTrack?.track?.track = trackToUpdate.track
            matchingTrack?.track?.buffer = trackToUpdate.buffer
        }
    }

    private fun loadMissingGeometry(tracks: MutableList<RecentTrack>) {
        val oldTracks = _recentTracks.value

        if (oldTracks != null) {
            tracks.forEach {
                val id = it.track.foId
                val trackWithGeometry = DBHelper.TRACK_DB_HELPER.getRecentTrackGeometry(getApplication<Application>().contentResolver, id)

                oldTracks
                    .firstOrNull { recentTrack ->
                        recentTrack.track.foId == id
                    }?.track?.apply {
                        this.track = trackWithGeometry.track
                    }
            }
        }
    }

    // Synchronize track geometry to the device
    private fun getLoadGeometrySingle(track: TrackEntity): Single<TrackEntity> =
        Single.fromCallable { SyncTracks.syncTrackGeometryToDevice(getApplication<Application>(), track)!! }
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())

    private fun onTrackStatusChanged(track: RecentTrack) {
        val tracks = _recentTracks.value?.toMutableList() ?: mutableListOf()

        // Try to find track with the same id
        val trackPosition = tracks.indexOfFirst { it.track.foId == track.track.foId }

        if (trackPosition != -1) {
            tracks[trackPosition] = track
        } else {
            LOG.d("onTrackStatusChanged", track.track.name)
            tracks.add(0, track)
        }

        _recentTracks.value = tracks
    }

    fun onTrackListExpanded() {
        if (!wasExpanded) {
            wasExpanded = true
            loadTracks(expandedTrackLimit)
        }
    }

    fun clearExpand() {
        wasExpanded = false
    }

    /**
     * Does nothing until a first load has produced a list. Example: status-0 rows ending at 500,
     * 300 and 400 give cursor 300; with no status-0 rows, the last row's end time is used.
     */
    fun onLoadNextPage() {
        val tracks = _recentTracks.value ?: return
        wasExpanded = true
        if (tracks.isEmpty()) {
            loadTracks(expandedTrackLimit)
        } else {
            // The earliest end time of the paged (status 0) rows is the cursor for the next page;
            // temporary tracks come back on every page and may carry end time 0.
            loadTracks(expandedTrackLimit, tracks.filter { it.track.status == 0 }.minOfOrNull { it.track.endTime.time }
                ?: tracks.last().track.endTime.time)
        }
    }

    /**
     * Reloads the first page with the two-row limit, or with ten once the list has been expanded.
     */
    fun loadTracks() {
        loadTracks(if (wasExpanded) expandedTrackLimit else defaultTrackLimit)
    }

    /**
     * Always reloads the first page with the ten-row limit and forgets the selected track.
     */
    fun reloadTracks() {
        clearLastSelectedTrack()
        _recentTracks.value?.clear()
        loadTracks(expandedTrackLimit)
    }

    fun deleteTrack(cr: ContentResolver, recentTrack: RecentTrack) {
        try {
            val track = recentTrack.track

            // A track without a URI gets one looked up by foId, because the sync offer below
            // depends on it.
            if (track.uri.isNullOrEmpty()) {
                track.uri = SynchronizeDBHelper.getUriEntityByFoId(cr, TABLES.TRACKS, track.foId)

            }
            // The row is marked for deletion, then its segments and U-turn parameters are removed.
            // The U-turn removal runs in viewModelScope and is not awaited.
            lanviLinDBHelper.updateForDelete(cr, track.tableEntity.uri, track.foId.toLong())
            _savingTrackStatus.postValue(null)
            DBHelper.TRACK_SEGMENT_DB_HELPER.deleteTrackSegmentsByTrackId(cr, track.foId.toLong())
            deleteTrackUTurnParams(track.foId)

            // A deletion is offered for sync only when the track has a non-empty URI and its
            // status is not 102.
            if ((track.status != 102) && (track.uri != null) && (track.uri.isNotEmpty())) {
                val change = DocumentChange.deletion(track)
                DocumentSync.offer(change)
            }

            val progressDBHelper = ProgressDBHelper("Area", cr)

            // Saving the negated area takes the track's share back out of the task's and the
            // field's progress. Example: a track with area 2.5 records -2.5 for both.
            recentTrack.task?.let { task ->
                progressDBHelper.saveTaskProgress(task, -track.area, task.plan)
                progressDBHelper.saveTaskFieldProgress(track.taskId.toInt(), track.fieldId.toInt(), -track.area)
            }

            reloadTracks()
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
        }
    }

    private fun deleteTrackUTurnParams(trackId: Int) {
        viewModelScope.launch {
            deleteUTurnParametersByTrackIdUseCase(trackId)
        }
    }

    /**
     * recentTrackLoadCount is reset here and on a first-page load; resetting the total also makes the next load fetch
     * the count again.
     */
    fun clearLoadCounter() {
        recentTrackCount = 0
        recentTrackLoadCount = 0
    }

    fun clearLastSelectedTrack() {
        selectedRecentTrack = null
    }

    /**
     * The selected row's name changes in memory at once when its id matches; the list reloads only
     * after the database update succeeds.
     */
    fun renameTrack(trackId: Int, trackName: String) {
        selectedRecentTrack?.let { recentTrack ->
            if (recentTrack.track.foId == trackId) {
                recentTrack.track.name = trackName
            }
        }

        val loadTrackCountDisposable = DBHelper.TRACK_DB_HELPER
                .updateTrackNameSingle(getApplication<Application>().contentResolver, trackId, trackName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            loadTracks()
                        },
                        { CrashlyticsUtils.logThrowable(it) }
                )
                .also { disposables.add(it) }
    }
}
