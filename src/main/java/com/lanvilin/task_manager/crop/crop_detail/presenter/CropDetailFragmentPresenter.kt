/*
 * Loads, saves, updates and deletes a single crop for a CropDetailView, keeping the working copy
 * in cropEntity. fetchCrop fills cropEntity from the database, or with a fresh crop in the default
 * color, and pushes it to the view. saveCrop then inserts, rejects a duplicate name, or updates,
 * depending on whether cropEntity.foId is -1. Each database Single is observed on the main thread
 * and added to disposables. On success it offers a DocumentChange to DocumentSync, logs an Appboy
 * event and asks the view to close, while failures are only logged and leave the view open.
 */
package com.lanvilin.task_manager.crop.crop_detail.presenter

import android.content.Context
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.task_manager.crop.crop_detail.view.CropDetailView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.broadcastreceiver.HandbookEntitiesUpdateBroadcast
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.objects.response.CropEntity
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import mobi.lanvilin.sync.document.DocumentChange

class CropDetailFragmentPresenter(val context: Context) : BasePresenter<CropDetailView>(), CropDetailMvpPresenter {

    /**
     * Working copy shared by every operation. Each fetch replaces it, so saveCrop and deleteCrop
     * act on whatever the last fetch produced, which is a blank CropEntity if that fetch failed.
     */
    private var cropEntity: CropEntity = CropEntity()

    var documentChange: DocumentChange? = null

    override fun fetchCrop(cropId: Int, cropName: String, cropColor: Int) {
        disposables.add(subscribeToGetCropById(cropId, cropName, cropColor))
    }

    override fun saveCrop(name: String, color: Int) {
        // A name flagged by checkSymbol is rejected before any database access.
        if (lanviLinHelper.checkSymbol(name)) {
            mvpView?.showCropNameSymbolException()
            return
        }
        disposables.add(
            Single.fromCallable {
                // The id lookup runs on the database scheduler, and the branch below is chosen
                // back on the main thread.
                CropDBHelper.getCropIDByName(
                    context.contentResolver,
                    name
                )
            }
                .subscribeOn(DBHelper.DB_SCHEDULER).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ id ->
                    when {
                        (cropEntity.foId == -1 && (id == null || id != -1)) -> {
                            // For a new crop (foId -1), only a lookup result of -1 counts as a
                            // free name. A result of 7 shows the duplicate toast, while a result
                            // of -1 falls through to the insert branch.
                            mvpView?.showCropNameDuplicateException()
                        }
                        // Name and color are copied into cropEntity only here, because
                        // subscribeToSaveCrop reads them from that field.
                        cropEntity.foId == -1 -> {
                            cropEntity.color = color
                            cropEntity.name = name
                            disposables.add(subscribeToSaveCrop())
                        }
                        else -> {
                            // An existing crop skips the duplicate check and is updated even if
                            // another crop has the same name.
                            disposables.add(subscribeToUpdateCrop(name, color))
                        }
                    }
                }, { throwable -> CrashlyticsUtils.logThrowable(throwable) })
        )
    }

    override fun deleteCrop() {
        disposables.add(subscribeToDeleteCrop())
    }

    private fun subscribeToGetCropById(cropId: Int, cropName: String = "", cropColor: Int = 0): Disposable {
        return CropDBHelper.getCropByFoIdSingle(context.contentResolver, cropId)
            .map { updateCropEntity(it, cropName, cropColor) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Stored only on success; the error path resets the working copy to a blank
                // entity.
                cropEntity = it
                mvpView?.updateCrop(cropEntity)
            }, {
                cropEntity = CropEntity()
                CrashlyticsUtils.logThrowable(it)
            })
    }

    private fun updateCropEntity(cropEntity: CropEntity, cropName: String, cropColor: Int): CropEntity {
        // A loaded entity with foId -1 is replaced by a new one carrying the default color, so a
        // missing crop opens as a new one.
        val cropToOperate = if (cropEntity.foId == -1) {
            instantiateCropEntity()
        } else {
            cropEntity
        }

        // These are the saved-state overrides: an empty name or a color of 0 means no override and
        // keeps the loaded value.
        if (cropName.isNotEmpty()) {
            cropToOperate.name = cropName
        }

        if (cropColor != 0) {
            cropToOperate.color = cropColor
        }

        return cropToOperate
    }

    private fun subscribeToSaveCrop(): Disposable {
        return CropDBHelper.saveCropSingle(context.contentResolver, cropEntity)
        .doOnSubscribe {
            // The creation change is offered when the save is subscribed to, before the insert
            // result is known.
            val documentChange = DocumentChange.creation(cropEntity)
            DocumentSync.offer(documentChange)
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ id ->
            cropEntity.foId = id
            AppboyHelper.logEntityChange(context, "Crops", "New")
            // Only a positive returned id triggers the list broadcast, but the view closes either
            // way.
            if (id > 0) {
                sendUpdateList()
            }
            mvpView?.close()
        }, { CrashlyticsUtils.logThrowable(it) })
    }

    private fun subscribeToUpdateCrop(name: String, color: Int): Disposable {
        // The modification is started before name and color change, so the change begins from the
        // pre-edit state and ends with the edited one.
        val documentChange = DocumentChange.startModification(cropEntity)
        cropEntity.name = name
        cropEntity.color = color
        return CropDBHelper.updateCropByFoIdSingle(context.contentResolver, cropEntity)
        .doOnSubscribe {
            cropEntity.status = 2
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ id ->
            if (id > 0) {
                sendUpdateList()
            }

            // The change is ended and offered only after the update succeeds.
            val change = documentChange.endModification(cropEntity)
            DocumentSync.offer(change)
            AppboyHelper.logEntityChange(context, "Crops", "Update")
            mvpView?.close()
        }, { CrashlyticsUtils.logThrowable(it) })
    }

    private fun subscribeToDeleteCrop(): Disposable {
        // Uses the crop's foId as the row key. The deletion change is offered only after this call
        // succeeds.
        return lanviLinDBHelper.updateForDeleteSingle(context.contentResolver, TABLES.CROPS.uri, cropEntity.foId.toLong())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ _ ->
            val change = DocumentChange.deletion(cropEntity)
            DocumentSync.offer(change)
            AppboyHelper.logEntityChange(context, "Crops", "Delete")
            mvpView?.close()
        }, {
            CrashlyticsUtils.logThrowable(it)
            LOG.d(lanviLinHelper.LOGTAG, it.toString())
            it.printStackTrace()
        })
    }

    private fun sendUpdateList() {
        // Broadcasts the current foId, so it must run after foId is set, as it does in
        // subscribeToSaveCrop.
        HandbookEntitiesUpdateBroadcast.sendUpdateHandbookList(
            context, 2, cropEntity.foId
        )
    }

    private fun instantiateCropEntity(): CropEntity {
        return CropEntity().apply {
            // The default color is resolved against the context's theme.
            color = context.resources.getColor(R.color.crop_default_color, context.theme)
        }
    }

}
