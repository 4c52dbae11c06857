/*
 * Backs a worker detail screen: it loads a worker by id, keeps the edited WorkerEntity in memory,
 * and saves it as a new row or updates the existing one depending on whether foId is -1. Each
 * database call is an Rx chain whose Disposable goes into disposables, and results reach mvpView
 * on the main thread. Photo actions first remove every attachment linked to the worker's uri
 * (rows, files and sync deletions) and only then run the requested step. Creations, updates and
 * deletions are offered to DocumentSync. An update needs documentChange, which is set by a fetch
 * or a first save.
 */
package com.lanvilin.task_manager.workers.worker_detail.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.task_manager.workers.worker_detail.view.WorkerDetailView
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.db.entity.attachment.AttachmentDBHelper
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.db.helper.entities.WorkerDBHelper
import com.alvorix.lanvilin.db.helper.entities.sync.images.ImageURLLoader
import com.alvorix.lanvilin.fragments.attache.SaveFileHelper
import com.alvorix.lanvilin.objects.response.WorkerEntity
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import mobi.lanvilin.sync.document.DocumentChange

/**
 * Context is used for the content resolver, resources and event logging, so every database and
 * sync call here goes through it.
 */
class WorkerDetailFragmentPresenter(val context: Context) : BasePresenter<WorkerDetailView>(), WorkerDetailMvpPresenter {
    /**
     * Set when a worker is fetched or first saved. The update path reads it to build the
     * modification change.
     */
    private lateinit var documentChange: DocumentChange
    /**
     * Replaced when a fetch succeeds and changed in place by the update methods; a foId of -1 is
     * what isWorkerSaved and saveWorker treat as not yet saved.
     */
    private var workerEntity = WorkerEntity()

    override fun fetchInitialData(workerId: Int) {
        disposables.add(subscribeToFetchWorker(workerId))
    }

    override fun isWorkerSaved(): Boolean {
        return -1 != workerEntity.foId
    }

    override fun updateWorkerName(name: String) {
        workerEntity.name = name
    }

    /**
     * Only changes the in-memory entity; nothing is written until saveWorker runs.
     */
    override fun updateWorkerData(name: String, position: String, additionalInfo: String) {
        workerEntity.apply {
            this.name = name
            this.post = position
            this.description = additionalInfo
        }
    }

    override fun onUnsavedWorkerPhotoFabClick() {
        mvpView?.showEnterWorkerNameMessage()
    }

    /**
     * The deletion finishes before the action runs; if it fails, the error is logged and the
     * action is skipped.
     */
    override fun onDeletePhoto() {
        deletePreviousPhotosAndTakeAction { notifyViewAboutAvatarDeletedInner() }
    }

    override fun saveWorkerPhoto(activity: FragmentActivity) {
        deletePreviousPhotosAndTakeAction { saveWorkerPhotoInner(activity) }
    }

    override fun saveWorkerImageFromGallery(context: Context, uri: Uri) {
        deletePreviousPhotosAndTakeAction { saveWorkerImageFromGalleryInner(context, uri) }
    }

    override fun getWorkerUri(): String {
        return workerEntity.uri
    }

    /**
     * A blank name stops the save after the view shows a warning, so no row and no sync change are
     * produced.
     */
    override fun saveWorker(isKeepScreen: Boolean) {
        if (!isValidWorkerEntity()) {
            return
        }
        // A colour is assigned only when none is present; checkWorkerEntity turns a null colour
        // into "", which also counts as blank here.
        if (workerEntity.avatarColor == null || workerEntity.avatarColor.isBlank()) {
            randomiseAvatarColor()
        }
        // With foId -1 the worker is inserted, otherwise the existing row is updated.
        if (-1 == workerEntity.foId) {
            disposables.add(subscribeToSaveWorker(isKeepScreen))
        } else {
            disposables.add(subscribeToUpdateWorker())
        }
    }

    override fun deleteWorker() {
        disposables.add(subscribeToDeleteWorker())
    }

    /**
     * Shows the last attachment in the list; an empty list becomes a fresh
     * DocumentAttachmentEntity, and the foId check skips any attachment whose foId is -1.
     */
    private fun loadWorkerPhoto(workerUri: String) {
        disposables.add(
            getWorkerAttachments(workerUri)
                .map { if (it.isNotEmpty()) it.last() else DocumentAttachmentEntity() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ attache ->
                    if (attache.foId != -1) {
                        // With no cached url, getImageUrl looks one up and stores it before
                        // showing it.
                        if (attache.url.isNullOrEmpty()) {
                            getImageUrl(attache)
                        } else {
                            mvpView?.updateWorkerPhotoByUrl(attache.url)
                        }
                    }
                }, { throwable -> CrashlyticsUtils.logThrowable(throwable) })
        )
    }

    /**
     * The action runs on the main thread only after the deletion Completable completes.
     */
    @SuppressLint("CheckResult")
    private fun deletePreviousPhotosAndTakeAction(action: () -> Unit) {
        disposables.add(getDeletePhotosSingle(workerEntity.uri)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                action()
            }) { throwable -> CrashlyticsUtils.logThrowable(throwable) })
    }

    private fun notifyViewAboutAvatarDeletedInner() {
        mvpView?.onAvatarDeleted()
    }

    private fun saveWorkerPhotoInner(activity: FragmentActivity) {
        // The attachments are read again right after the file helper returns, so the photo shown
        // is whatever attachment rows exist at that moment.
        SaveFileHelper.createFile(activity, false)
        loadWorkerPhoto(workerEntity.uri)

    }

    private fun saveWorkerImageFromGalleryInner(
        context: Context,
        uri: Uri
    ) {
        SaveFileHelper.addImageFromGallery(context, uri)
        loadWorkerPhoto(workerEntity.uri)
    }

    /**
     * Reads the list once and handles each attachment in turn: its row is deleted on the DB
     * scheduler, then on the io thread its sync deletion and file are handled. With two
     * attachments this gives two row deletions and two file deletions; an empty list completes at
     * once, so the following action still runs.
     */
    private fun getDeletePhotosSingle(workerUri: String): Completable {
        return getWorkerAttachments(workerUri)
            .take(1)
            .flatMap { Observable.fromIterable(it) }
            .map { attachment ->
                AttachmentDBHelper.ATTACHMENT_DB_HELPER.delete(
                    context.contentResolver,
                    attachment.foId
                )
                // Marks the in-memory attachment as deleted before it reaches the io step.
                attachment.foId = -1
                attachment
            }
            .observeOn(Schedulers.io())
            .map { attachment ->
                val fileName = ExternalDataManager.ATTACHMENTS_FOLDER_PATH + attachment.name
                // Only attachments with a non-empty uri produce a sync deletion.
                if (attachment.uri != "") {
                    val change = DocumentChange.deletion(attachment)
                    DocumentSync.offer(change)
                }
                val file = File(fileName)
                // The Boolean result is ignored, so a missing file does not fail the chain.
                file.delete()
                AppboyHelper.logEntityChange(context, "Attachment", "Delete")
                return@map attachment
            }.ignoreElements()
    }

    private fun getWorkerAttachments(workerUri: String): Observable<List<DocumentAttachmentEntity>> {
        // Matches attachment rows whose foreign-key uri equals the worker uri, and runs the query
        // on the DB scheduler.
        return Observable.fromCallable<List<DocumentAttachmentEntity>> {
            AttachmentDBHelper.ATTACHMENT_DB_HELPER.getEntityList(
                context.contentResolver,
                lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.FK_URI,
                workerUri
            )
        }.subscribeOn(DBHelper.DB_SCHEDULER)
    }

    private fun randomiseAvatarColor() {
        // The first character of each palette entry is dropped before it is stored.
        val values = context.resources.getStringArray(R.array.tm_palette)
            .map { it.substring(1) }
        // Math.random() is in [0, 1), so the index is in 0 until size; with 8 colours and 0.99 the
        // index is 7.
        workerEntity.avatarColor = values[(Math.random() * values.size).toInt()]
    }

    /**
     * Looks up the URL for the attachment's uri, writes it into the attachment row and shows it;
     * any failure shows the photo by file name instead.
     */
    private fun getImageUrl(attache: DocumentAttachmentEntity) {
        val il = ImageURLLoader(context, workerEntity.uri)
        disposables.add(
            Observable.just(attache)
                .flatMap { attachment ->
                    val oldAttache = Observable.just(attachment)
                    val newAttache = il.loadURL(attachment.uri)
                    // Pairs the single attachment with the loader's result and keeps the second
                    // value of the pair as the URL.
                    return@flatMap Observable.zip(
                        oldAttache, newAttache,
                        { oldDocumentAttachmentEntity: DocumentAttachmentEntity, url: Pair<String, String> ->
                            oldDocumentAttachmentEntity.url =
                                url.second
                            return@zip oldDocumentAttachmentEntity
                        })
                }
                .map { attache1 ->
                    AttachmentDBHelper.ATTACHMENT_DB_HELPER.update(
                        context.contentResolver,
                        attache1
                    )
                    return@map attache1
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .subscribe(
                    { attachment -> mvpView?.updateWorkerPhotoByUrl(attachment.url) },
                    {
                        mvpView?.updateWorkerPhotoByName(attache.name)
                    }
                )
        )
    }

    private fun isValidWorkerEntity(): Boolean {
        // A null or whitespace-only name is rejected.
        return if (workerEntity.name.isNullOrBlank()) {
            mvpView?.showWorkerNameEmptyWarning()
            false
        } else {
            true
        }
    }

    private fun subscribeToFetchWorker(workerId: Int): Disposable {
        return WorkerDBHelper.getWorkerByFoIdSingle(context.contentResolver, workerId)
            .map { worker -> checkWorkerEntity(worker) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ worker: WorkerEntity ->
                workerEntity = worker
                // Takes the modification starting point from the freshly loaded worker;
                // subscribeToUpdateWorker later ends it.
                documentChange = DocumentChange.startModification(workerEntity)
                loadWorkerPhoto(worker.uri)
                mvpView?.updateWorker(workerEntity.foId, worker.name, worker.post, worker.description)
            }) { throwable: Throwable? ->
                CrashlyticsUtils.logThrowable(throwable)
            }
    }

    /**
     * Nulls become empty strings, so the view and later saves get non-null post, description and
     * colour.
     */
    private fun checkWorkerEntity(worker: WorkerEntity): WorkerEntity {
        return worker.apply {
            post = post ?: ""
            description = description ?: ""
            avatarColor = avatarColor ?: ""
        }
    }

    private fun subscribeToSaveWorker(isKeepScreen: Boolean): Disposable {
        // The zip only carries isKeepScreen alongside the new foId into the subscriber.
        return Single.zip(
            WorkerDBHelper.saveWorkerSingle(context.contentResolver, workerEntity),
            Single.just(isKeepScreen)
        ) { foId, isKeepScreenValue -> Pair(foId, isKeepScreenValue) }
            .doOnSubscribe {
                // Runs on subscription, before the insert returns, so both changes are built from
                // the entity while its foId is still -1.
                documentChange = DocumentChange.startModification(workerEntity)
                val change = DocumentChange.creation(workerEntity)
                DocumentSync.offer(change)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Storing the new foId makes any later saveWorker take the update path.
                workerEntity.foId = (it.first)
                AppboyHelper.logEntityChange(context, "Worker", "New")
                mvpView?.onWorkerAdded()
                // Keeping the screen refreshes the view with the new foId; otherwise the screen
                // closes.
                if (it.second) {
                    workerEntity = checkWorkerEntity(workerEntity)
                    mvpView?.updateWorker(
                        workerEntity.foId,
                        workerEntity.name,
                        workerEntity.post,
                        workerEntity.description
                    )
                } else {
                    mvpView?.close()
                }
            }) { throwable: Throwable? ->
                CrashlyticsUtils.logThrowable(throwable)
            }
    }

    private fun subscribeToUpdateWorker(): Disposable {
        return WorkerDBHelper.updateWorkerSingle(context.contentResolver, workerEntity)
            .doOnSubscribe {
                // Ends the modification started at fetch or first save and offers it on
                // subscription, before the database update has finished.
                val change = documentChange.endModification(workerEntity)
                DocumentSync.offer(change)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                AppboyHelper.logEntityChange(context, "Worker", "Update")
                mvpView?.onWorkerUpdated()
                mvpView?.close()
            }) { throwable: Throwable? ->
                CrashlyticsUtils.logThrowable(throwable)
            }
    }

    private fun subscribeToDeleteWorker(): Disposable {
        // The row is updated through the table uri and foId; the sync deletion and logging follow
        // only after that call succeeds.
        return lanviLinDBHelper.updateForDeleteSingle(
            context.contentResolver,
            workerEntity.tableEntity!!.uri,
            workerEntity.foId.toLong()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val change = DocumentChange.deletion(workerEntity)
                DocumentSync.offer(change)
                AppboyHelper.logEntityChange(context, "Worker", "Delete")
                mvpView?.onWorkerDeleted()
                mvpView?.close()
            }) { throwable: Throwable? ->
                CrashlyticsUtils.logThrowable(
                    throwable
                )
            }
    }
}
