/*
 * Drives the detail screen for one material. It loads the measure units, the material's type and
 * the material itself, and passes them to the view. It keeps the user's edits on a single entity
 * and saves that entity as either a new record or an update. Each save or delete is also offered
 * to DocumentSync as a document change and logged as an analytics event. A foId of -1 marks a
 * material not yet stored, and that value chooses between the creation and modification paths.
 */
package com.lanvilin.task_manager.materials.material_detail.presenter

import android.annotation.SuppressLint
import android.content.Context
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.task_manager.materials.material_detail.view.MaterialDetailView
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.db.entity.property.EntityType
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.MaterialsDBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper
import com.alvorix.lanvilin.db.helper.entities.MeasureUnitDBHelper
import com.alvorix.lanvilin.objects.response.CommonMaterialEntity
import com.alvorix.lanvilin.objects.response.MeasureUnit
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import mobi.lanvilin.sync.document.DocumentChange

@SuppressLint("CheckResult")
class MaterialDetailFragmentPresenter(
        val context: Context
) : BasePresenter<MaterialDetailView>(), MaterialDetailMvpPresenter {

    /**
     * Set by updateMaterial for stored materials or on subscription in subscribeToSaveMaterial;
     * the update path reads it, so updateMaterial must run before saving an existing material.
     */
    private lateinit var documentChange: DocumentChange
    /**
     * logAction re-queries the type when this value's foId is still -1.
     */
    private var materialType: EntityType = EntityType()
    private var commonMaterialEntity: CommonMaterialEntity = CommonMaterialEntity()
    /**
     * Filled by handleUnits; updateMaterial reads it, so initial data must have loaded first.
     */
    private lateinit var units: List<MeasureUnit>

    override fun fetchInitialData(materialTypeId: Int, materialId: Int) {
        // Single.concat subscribes to the three sources one after another and emits units, then
        // type, then material. Because of this order, handleMaterial already sees the loaded type.
        disposables.add(
                Single.concat(
                        MeasureUnitDBHelper.getTaskMeasureUnitsSingle(context.contentResolver)
                        , EntityTypesDBHelper.getEntityTypeByIdSingle(context.contentResolver, materialTypeId)
                        , MaterialsDBHelper.getMaterialByIdSingle(context.contentResolver, materialId)
                )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handleInitialData, { CrashlyticsUtils.logThrowable(it) }))
    }

    /**
     * The concatenated values share only a common supertype, so each value is routed by its
     * runtime type; any other value is ignored.
     */
    private fun handleInitialData(it: Any?) {
        when (it) {
            is List<*> -> handleUnits(it)
            is EntityType -> handleMaterialType(it)
            is CommonMaterialEntity -> handleMaterial(it)
        }
    }

    private fun handleUnits(it: List<*>) {
        // The list arrives as List<*>, and filterIsInstance keeps only the MeasureUnit elements.
        units = it.filterIsInstance<MeasureUnit>()
        mvpView?.updateUnits(units)
    }

    private fun handleMaterialType(it: EntityType) {
        materialType = it
    }

    private fun handleMaterial(it: CommonMaterialEntity) {
        commonMaterialEntity = it
        mvpView?.updateMaterial(
                it.name
                , it.desc
                , it.unitFoId
        )
        // If material type not filled, then fill it with current type.
        // Else just leave it. Material type should not be changed.
        if (commonMaterialEntity.type.isNullOrEmpty() && -1 != materialType.foId) {
            commonMaterialEntity.type = materialType.entityTypeOldName
        }
    }

    override fun updateMaterial(materialName: String, materialAdditionalInfo: String, unitId: Int) {
        // For a stored record, the modification starts before the fields are overwritten, so the
        // change is opened against the entity's earlier values.
        if (-1 != commonMaterialEntity.foId) {
            documentChange = DocumentChange.startModification(commonMaterialEntity)
        }
        commonMaterialEntity.name = materialName
        commonMaterialEntity.desc = materialAdditionalInfo
        // If unitId matches no loaded unit (for example 7 when only units 1 and 2 exist), the
        // method returns with the name and description changed but the unit left as it was.
        val unit = units.find { it.foId == unitId } ?: return
        commonMaterialEntity.unitFoId = unit.foId
        commonMaterialEntity.unitUri = unit.uri
    }

    override fun saveMaterial() {
        // isNullOrBlank covers null, empty and whitespace-only names; in each case the view is
        // warned and nothing is saved.
        if (commonMaterialEntity.name.isNullOrBlank()) {
            mvpView?.showEmptyNameWarning()
            return
        }
        if (-1 == commonMaterialEntity.foId) {
            disposables.add(subscribeToSaveMaterial())
        } else {
            disposables.add(subscribeToUpdateMaterial())
        }
    }

    private fun subscribeToSaveMaterial() = MaterialsDBHelper.saveMaterialsEntitySingle(context.contentResolver, commonMaterialEntity)
            .doOnSubscribe {
                documentChange = DocumentChange.creation(commonMaterialEntity)
                DocumentSync.offer(documentChange)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    {
                        // Storing the returned id sets foId away from -1, which deleteMaterial
                        // later uses.
                        commonMaterialEntity.foId = it
                        logAction(true)
                        mvpView?.close()
                    }, {
                LOG.e("PropertyValuesDBHelper.savePropertyValue", it.toString())
            })

    private fun subscribeToUpdateMaterial() = MaterialsDBHelper.updateMaterialsSingle(context.contentResolver, commonMaterialEntity)
            .doOnSubscribe {
                // Closes the change opened by startModification in updateMaterial, using the
                // edited entity.
                documentChange.endModification(commonMaterialEntity)
                DocumentSync.offer(documentChange)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    {
                        logAction(false)
                        mvpView?.close()
                    }, {
                LOG.e("PropertyValuesDBHelper.savePropertyValue", it.toString())
            })

    private fun logAction(isNew: Boolean) {
        disposables.add(Single.just(materialType)
                .flatMap { if (-1 == it.foId) fetchMaterialType() else Single.just(it) }
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // Only the type name "Product" gets its own category; every other type
                            // is logged as "Materials".
                            if (it.entityTypeName == "Product") {
                                AppboyHelper.logEntityChange(context, "Product", if (isNew) "New" else "Update")
                            } else {
                                AppboyHelper.logEntityChange(context, "Materials", if (isNew) "New" else "Update")
                            }
                        }, {
                    LOG.e("MaterialDetailFragmentPresenter.logAction", it.toString())
                }))
    }

    private fun fetchMaterialType(): Single<EntityType> {
        return EntityTypesDBHelper.getEntityTypesByGroupSingle(context.contentResolver, "MATERIAL")
                .map { list -> list.firstOrNull { it.entityTypeOldName == commonMaterialEntity.type }!! }
    }

    override fun deleteMaterial() {
        // Called directly rather than through a Single; the row is marked for deletion by its uri
        // and foId before the deletion change is offered.
        lanviLinDBHelper.updateForDelete(context.contentResolver, commonMaterialEntity.tableEntity.uri, commonMaterialEntity.foId.toLong())
        DocumentSync.offer(DocumentChange.deletion(commonMaterialEntity))
        AppboyHelper.logEntityChange(context, "Materials", "Delete")

        mvpView?.close()
    }
}
