/*
 * Presenter for a machinery detail screen. It loads an existing vehicle, or seeds defaults for a
 * new one, into machineryData, then validates and saves those values or deletes the vehicle. A
 * save runs one Rx chain with a fixed order: resolve or create a handbook category, build and
 * persist the Gl vehicle, then build and persist the Rb vehicle that points at it. Each created or
 * modified entity is offered to DocumentSync as a creation or modification change. Results reach
 * the view on the main thread, and errors go to CrashlyticsUtils.
 */
package com.lanvilin.task_manager.machinery.machinery_detail.presenter

import android.content.Context

import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.task_manager.machinery.machinery_detail.view.MachineryDetailView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView
import com.alvorix.lanvilin.db.entity.vehicle.GlVehicleEntity
import com.alvorix.lanvilin.db.entity.vehicle.RbVehicleEntity
import com.alvorix.lanvilin.db.helper.entities.HandbookCategoryDBHelper
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper
import com.alvorix.lanvilin.enums.CategoryTypeHelper
import com.alvorix.lanvilin.enums.CategoryTypeHelper.CategoryTypeEnum
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

import java.text.DecimalFormat

import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.exception.DocumentProccessException

/**
 * The constructor context supplies the contentResolver for every database helper call and the
 * resources for default values.
 */
class MachineryDetailFragmentPresenter(val context: Context) :
        BasePresenter<MachineryDetailView>(),
        MachineryDetailMvpPresenter {

    companion object {
        /**
         * Used as the log tag when a delete fails.
         */
        const val TAG = "MachineryDetailFragmentPresenter"
    }

    /**
     * Holds the only editable state. A fetch or makeNewMachinery replaces it, updateMachineryData
     * changes it in place, and save and delete read from it.
     */
    private var machineryData: VehicleDataForView = VehicleDataForView(null)
    /**
     * Stays null until a fetch runs. A later save turns a non-null entity with a foId other than
     * -1 into an update instead of an insert.
     */
    var rbVehicleEntity: RbVehicleEntity? = null
    private val decimalFormat: DecimalFormat = DecimalFormat("##.##")

    /**
     * An id of -1 means a new machine, and defaults are shown right away. Any other id is loaded
     * asynchronously, and the subscription is kept in disposables.
     */
    override fun fetchInitialData(machineryId: Int, machineryType: CategoryTypeEnum) {
        if(machineryId != -1) {
            disposables.add(subscribeToFetchMachinery(machineryId))
        } else {
            makeNewMachinery(machineryType)
        }
    }

    /**
     * Changes memory only, and nothing is persisted until saveMachinery. vehicleYear and
     * minTurnRadius are not set here, so they keep their loaded or default values.
     */
    override fun updateMachineryData(machineryType: CategoryTypeEnum, name: String, width: Double,
                                     additionalInfo: String,
                                     distanceToImplement: Double,
                                     implementOffset: Double,
                                     implementHeight: Double) {
        machineryData.categoryType = machineryType
        machineryData.name = name
        machineryData.coverageWidth = width
        machineryData.distanceToImplement = distanceToImplement
        machineryData.implementOffset = implementOffset
        machineryData.implementHeight = implementHeight
        machineryData.description = additionalInfo
    }

    /**
     * Validation runs synchronously on the caller's thread. If it fails, no save chain is built.
     */
    override fun saveMachinery(context: Context) {
        if(!isValidMachineryData()) return
        disposables.add(subscribeToSaveMachinery(context))
    }


    override fun deleteMachinery() {
        disposables.add(subscribeToDeleteMachinery())
    }

//region =============================================== Fetch Machinery =============================================
    private fun subscribeToFetchMachinery(machineryId: Int): Disposable {
        // The id passed to fetchInitialData is used as the Rb vehicle foId for this query.
        return VehicleDBHelper.getVehicleDataByRbVehicleFoIdSingle(context.contentResolver, machineryId.toLong())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    machineryData = data
                    // When a Gl vehicle is linked, its Rb entity is loaded so a later save
                    // modifies it. Otherwise a fresh entity is used, and a save inserts it.
                    rbVehicleEntity = when(machineryData.glVehicleId != -1) {
                        true -> VehicleDBHelper.getRbVehicleByGlVehicleFoId(context.contentResolver, machineryData.glVehicleId)
                        else -> RbVehicleEntity()
                    }
                    updateMachineryOnView()
                }, { throwable -> CrashlyticsUtils.logThrowable(throwable) })
    }

//endregion

//region ============================================== Save Machinery ===============================================
    private fun subscribeToSaveMachinery(context: Context):Disposable {
        // Order matters here. The category must exist before the Gl vehicle can take its uri, and
        // the Gl vehicle must be saved before the Rb vehicle can take its foId. ignoreElement
        // turns the chain into a completion signal, so the view is notified and closed only after
        // both writes succeed.
        return getVehicleCategorySingle()
                .map( ::instantiateGlVehicleEntity )
                .flatMap( ::saveGlVehicleEntitySingle )
                .map { glVehicleEntity -> instantiateRbVehicleEntity(context, glVehicleEntity) }
                .flatMap( ::saveRbVehicleEntitySingle )
                .ignoreElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mvpView?.onMachinerySaved()
                    mvpView?.close()
                }, {
                    CrashlyticsUtils.logThrowable(it)
                })
    }

    private fun getVehicleCategorySingle(): Single<HandbookCategoryEntity> {
        // Pairs the chosen category type with the stored categories of that type, so
        // instantiateCategory receives both in one call.
        return Single.zip(Single.just(machineryData.categoryType),
                HandbookCategoryDBHelper.getHandbookCategoriesByTypeSingle(context.contentResolver, machineryData.categoryType),
                BiFunction<CategoryTypeEnum, Array<HandbookCategoryEntity>, HandbookCategoryEntity>
                { type, categories -> instantiateCategory(type, categories) })
    }

    @Throws(DocumentProccessException::class)
    private fun instantiateCategory(type: CategoryTypeHelper.CategoryTypeEnum, categories: Array<HandbookCategoryEntity>): HandbookCategoryEntity {
        // With no stored category, one is created: name and code are both the enum name and
        // categoryTypeInt is its ordinal. Its creation change is offered, it is saved, and the
        // returned id becomes foId. Otherwise the first stored category is used.
        val entity =
                if (categories.isEmpty()) HandbookCategoryEntity().run {
                    name = type.name
                    code = type.name
                    categoryTypeInt = type.ordinal
                    val change = DocumentChange.creation(this)
                    DocumentSync.offer(change)
                    val id = HandbookCategoryDBHelper.saveHandbookCategory(context.contentResolver, this)
                    foId = id
                    this
                }
                else categories[0]
        return entity
    }

    private fun instantiateGlVehicleEntity(vehicleCategory: HandbookCategoryEntity): Pair<GlVehicleEntity, DocumentChange?> {
        var documentChange: DocumentChange? = null
        // A glVehicleId of -1 yields a new entity with no change, which later selects the insert
        // path. An existing entity gets startModification before any field is overwritten, so the
        // change can capture the old state.
        val glVehicleEntity =
                if (machineryData.glVehicleId == -1) GlVehicleEntity()
                else VehicleDBHelper.getGlVehicleByGlVehicleFoId(context.contentResolver, machineryData.glVehicleId)
                                .also { glVehicleEntity ->
                                    documentChange = DocumentChange.startModification(glVehicleEntity)
                                }
        glVehicleEntity.name = machineryData.name
        // categoryFoId takes the enum ordinal, while the link to the category record itself goes
        // through categoryUri.
        glVehicleEntity.categoryFoId = machineryData.categoryType.ordinal
        glVehicleEntity.categoryUri = vehicleCategory.uri
        // The modification is closed after the fields are set, and it is offered to sync here,
        // before the database update runs.
        documentChange?.also { change ->
            change.endModification(glVehicleEntity).also { resultChange ->
                DocumentSync.offer(resultChange)
            }
        }
        return Pair(glVehicleEntity, documentChange)
    }

    private fun saveGlVehicleEntitySingle(pair: Pair<GlVehicleEntity, DocumentChange?>): Single<GlVehicleEntity> {
        // A null change marks a new entity and routes it to insert. A non-null change routes it to
        // update.
        return if (pair.second == null) insertGlVehicleSingle(pair.first) else updateGlVehicleSingle(pair.first, pair.second!!)
    }

    private fun insertGlVehicleSingle(entity: GlVehicleEntity): Single<GlVehicleEntity> {
        // The creation change is offered when the just-Single succeeds, and it is built before
        // foId is assigned. The combiner then copies the id returned by the save into the entity.
        return Single.zip(Single.just(entity).doOnSuccess {
            val change = DocumentChange.creation(it)
            DocumentSync.offer(change)
        },
                VehicleDBHelper.saveGlVehicleSingle(context.contentResolver, entity), BiFunction { entity_, id_ ->
            entity_.apply {
                foId = id_
            }
        })
    }

    private fun updateGlVehicleSingle(entity: GlVehicleEntity, documentChange: DocumentChange): Single<GlVehicleEntity> {
        // The update's result is discarded, and the same entity is passed on so the Rb step can
        // read its foId and uri.
        return Single.zip(Single.just(entity),
                VehicleDBHelper.updateGlVehicleSingle(context.contentResolver, entity),
                BiFunction { entity_, _ -> entity_  })
    }

    private fun instantiateRbVehicleEntity(context: Context, glVehicleEntity: GlVehicleEntity) : Pair<RbVehicleEntity?, DocumentChange?> {
        var documentChange: DocumentChange? = null
        // Guarantees a non-null entity for the non-null assertions below.
        if (rbVehicleEntity == null) rbVehicleEntity = RbVehicleEntity()

        // Only an entity whose foId is not -1 gets a modification change. With -1 the change stays
        // null, and saveRbVehicleEntitySingle inserts it.
        if (rbVehicleEntity?.foId != -1) {
            documentChange = DocumentChange.startModification(rbVehicleEntity!!)
        }
        // Links the Rb record to the Gl vehicle saved just before. For a new Gl vehicle, this foId
        // was set in insertGlVehicleSingle.
        rbVehicleEntity?.glVehicleFoId = glVehicleEntity.foId
        rbVehicleEntity?.glVehicleUri = glVehicleEntity.uri
        rbVehicleEntity?.description = machineryData.description
        rbVehicleEntity?.vehicleYear = machineryData.vehicleYear
        rbVehicleEntity?.coverageWidth = machineryData.coverageWidth
        rbVehicleEntity?.distanceToImplement = machineryData.distanceToImplement
        rbVehicleEntity?.implementOffset = machineryData.implementOffset
        rbVehicleEntity?.implementHeight = machineryData.implementHeight
        rbVehicleEntity?.minTurnRadius = machineryData.minTurnRadius
        documentChange?.also { change ->
            change.endModification(rbVehicleEntity!!).also { resultChange ->
                    DocumentSync.offer(resultChange)
            }
        }
        return Pair(rbVehicleEntity, documentChange)
    }

    private fun saveRbVehicleEntitySingle(pair: Pair<RbVehicleEntity?, DocumentChange?>): Single<RbVehicleEntity> {
        // Uses the same rule as the Gl step: no change means insert, and a change means update.
        return if (pair.second == null) insertRbVehicleSingle(pair.first!!) else updateRbVehicleSingle(pair.first!!, pair.second!!)
    }

    private fun insertRbVehicleSingle(entity: RbVehicleEntity): Single<RbVehicleEntity> {
        return Single.zip(Single.just(entity).doOnSuccess {
            val change = DocumentChange.creation(it)
            DocumentSync.offer(change)
        },
                VehicleDBHelper.saveRbVehicleSingle(context.contentResolver, entity), BiFunction { entity_: RbVehicleEntity, id_: Int ->
            AppboyHelper.logEntityChange(context, "Vehicles", "New")
            entity_.apply {
                foId = id_
            }
        })
    }

    private fun updateRbVehicleSingle(entity: RbVehicleEntity, documentChange: DocumentChange): Single<RbVehicleEntity> {
        return Single.zip(Single.just(entity),
                VehicleDBHelper.updateRbVehicleSingle(context.contentResolver, entity),
                BiFunction { entity_, _ ->
                    AppboyHelper.logEntityChange(context, "Vehicles", "Update")
                    entity_ })
    }
//endregion

//region =============================================== Delete Machinery ============================================
    private fun subscribeToDeleteMachinery(): Disposable {
        // Deletes by machineryData.rbVehicleId. On success it logs the event and closes the view.
        // A failure is both reported and written to the debug log.
        return VehicleDBHelper.deleteVehicleCompletable(context, machineryData.rbVehicleId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        AppboyHelper.logEntityChange(context, "Vehicles", "Delete")
                        mvpView?.onMachineryDeleted()
                        mvpView?.close()
                    }, { t: Throwable? ->
                        CrashlyticsUtils.logThrowable(t)
                        LOG.d(TAG, t.toString())
                    })

    }

//endregion

//region ================================================ General ====================================================
    private fun makeNewMachinery(machineryType: CategoryTypeEnum) {
        machineryData = VehicleDataForView(null)
        machineryData.apply {
            // The default width comes from a string resource parsed as a double. A non-numeric
            // resource value would throw here.
            coverageWidth = context.resources.getString(R.string.def_track_width).toDouble()

            // Offsets, height and turn radius start at zero for a new machine.
            implementOffset = "0.0".toDouble()
            distanceToImplement = "0.0".toDouble()
            implementHeight = "0.0".toDouble()
            minTurnRadius = "0.0".toDouble()

            categoryType = machineryType
        }
        // Pushes the defaults to the view so its inputs start filled.
        updateMachineryOnView()
    }

    private fun isValidMachineryData(): Boolean {
        // Earlier warnings are cleared first. Checks stop at the first failure, so at most one
        // warning is shown.
        mvpView?.hideErrors()
        if (machineryData.name.isNullOrBlank()) {
            mvpView?.showMachineryNameEmptyWarning()
            return false
        }
        // NaN or exactly 0.0 is rejected, but a negative width passes. For example, a width of 0.0
        // shows the width warning and returns false.
        if (machineryData.coverageWidth.isNaN() || machineryData.coverageWidth == 0.0) {
            mvpView?.showMachineryWidthEmptyWarning()
            return false
        }
        return true
    }

    private fun updateMachineryOnView() {
        // Arguments follow the view method's parameter order. minTurnRadius is shown even though
        // updateMachineryData never changes it.
        mvpView?.updateMachinery(machineryData.categoryType,
                machineryData.name,
                machineryData.coverageWidth,
                machineryData.description,
                machineryData.distanceToImplement,
                machineryData.implementOffset,
                machineryData.implementHeight,
                machineryData.minTurnRadius)
    }
//endregion
}
