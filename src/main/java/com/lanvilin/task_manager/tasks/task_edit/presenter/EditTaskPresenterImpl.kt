/*
 * Presenter for a task edit screen that keeps a TaskDBHelper.TaskInsertUpdateHelper as the
 * in-memory task. The helper is built from a stored id, or for a new task from an operation type
 * and preselected fields. For a stored task, Rx calls load tracks, then materials, vehicles,
 * workers, attachments and track geometry, each success starting the next. Edits go into the
 * helper; actions that need a stored task first run saveTaskBeforeAction, which saves and adopts
 * the stored id as taskId. The lists held in fields are shared across methods, and Rx
 * subscriptions go into disposables while layer work runs in presenterScope.
 */
package com.lanvilin.task_manager.tasks.task_edit.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.domain.entity.layer.TaskFieldLayerEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.gps_guidance.data.mapper.toTaskFieldLayersDB
import com.lanvilin.gps_guidance.ui.viewmodel.toNewTaskFieldMapLayer
import com.lanvilin.gps_guidance.domain.usecase.GetFieldLayerDataByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.LoadTaskFieldLayerEntityByTaskIdUseCase
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.tasks.task_edit.view.EditTaskView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.attachment.AttachmentDBHelper
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.db.entity.tasks.TaskFieldsDBHelper
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsEntity
import com.alvorix.lanvilin.db.entity.tasks.machinery.TaskMachineryDBHelper
import com.alvorix.lanvilin.db.entity.tasks.machinery.TaskMachineryEntity
import com.alvorix.lanvilin.db.entity.tasks.operation.ProgressDBHelper
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskMaterialsDBHelper
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.TrackDBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper
import com.alvorix.lanvilin.db.helper.entities.sync.images.ImageURLLoader
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.enums.TaskStatus
import com.alvorix.lanvilin.fragments.attache.SaveFileHelper
import com.alvorix.lanvilin.report.ReportAsync
import com.alvorix.lanvilin.synchronize.SyncTracks
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import kotlinx.coroutines.launch
import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.exception.DocumentProccessException

/**
 * taskId is -1 for a task not yet stored and changes to the stored id after saveTaskBeforeAction.
 * taskOperationTypeInt and fieldsIds are read only when loadTask builds a new task.
 */
class EditTaskPresenterImpl(var taskId:Int,
                            private val context:Context,
                            private val taskOperationTypeInt:Int = -1,
                            private val fieldsIds:LongArray? = null,
                            private val loadTaskFieldLayerEntityByTaskIdUseCase: LoadTaskFieldLayerEntityByTaskIdUseCase,
                            internal val loadFieldMapLayerDataByIdUseCase: GetFieldLayerDataByIdUseCase
) : BasePresenter<EditTaskView>(), EditTaskPresenter {

    companion object{
        val LOGTAG = javaClass.simpleName
    }

    /**
     * Set by each loadTaskTracks result and null before the first one. addTrack, onFieldSelect and
     * syncTrackGeometry read it.
     */
    private var trackEntities:MutableList<TrackEntity>? = null
    /**
     * Null until loadTaskVehicles succeeds, then replaced by reloadMachinery; pushed into the
     * helper by saveTask and saveTaskBeforeAction.
     */
    private var vehicles: MutableList<TaskMachineryEntity>? = null
    /**
     * Assigned only when loadPhotos finds at least one attachment; getImageUrl reads it only after
     * that assignment.
     */
    private lateinit var attachments:MutableList<DocumentAttachmentEntity>
    /**
     * Overwritten by both material loads; updateFields copies its size into each newly added
     * field.
     */
    private var materials:MutableList<TaskMaterialsEntity>? = null
    /**
     * Assigned in loadTask, which onAttachView calls, so any method that touches it before the
     * view is attached throws UninitializedPropertyAccessException.
     */
    private lateinit var taskHelper: TaskDBHelper.TaskInsertUpdateHelper
    /**
     * -1 means no field is chosen. Besides deleteField, addProgress passes this id to the view.
     */
    private var fieldForDelId: Int = -1
    /**
     * Task field map layers, at most one per field after updateFieldMapLayers; converted and
     * handed to the helper whenever they change and before each save.
     */
    private var fieldMapLayers: List<TaskFieldLayerEntity>? = null

    /**
     * The view is attached before loading, so the first setTask reaches it.
     */
    override fun onAttachView(view: EditTaskView) {
        super.onAttachView(view)
        loadTask()
    }

    /**
     * A stored task is read back from the database together with its fields, and the load chain
     * starts. A new task gets only its operation type and fields and loads nothing more, since
     * there is no id to query by.
     */
    override fun loadTask() {
        if (taskId != -1){
            taskHelper = TaskDBHelper.TaskInsertUpdateHelper(context, taskId.toLong())
            mvpView?.setTask(taskHelper.task, taskHelper.fields)
            loadTaskTracks(false)
        } else {
           taskHelper = TaskDBHelper.TaskInsertUpdateHelper(context, EntityTypesDBHelper.getEntityTypeById(context.contentResolver, taskOperationTypeInt))
           if(fieldsIds != null){
               for(fieldId in fieldsIds){
                   taskHelper.addField(fieldId)
               }
           }
           mvpView?.setTask(taskHelper.task, taskHelper.fields)
        }
    }

    /**
     * With onlyTrackUpdate false, the full chain follows: materials, then vehicles, then workers,
     * then photos and geometry. With true, only the track list is refreshed. On error, nothing
     * further is loaded.
     */
    private fun loadTaskTracks(onlyTrackUpdate: Boolean) {
        if (taskId == -1){
            return
        }
       disposables.add(
           Observable.fromCallable {
               TrackDBHelper.TRACK_DB_HELPER
                   .getTrackByTaskId(context.contentResolver, taskId)
           }.subscribeOn(DBHelper.DB_SCHEDULER_READ)
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(
                   {
                       trackEntities = it
                       mvpView?.setTaskTracks(it)
                       if(!onlyTrackUpdate) {
                           // Called without an argument, so fieldId takes the default declared on
                           // the interface method.
                           loadTaskMaterials()
                       }
                   },
                   {
                   })
       )
    }

    /**
     * Reads the task's materials and the MATERIAL entity types in parallel and joins them. Each
     * material gets materialParams from the first type whose entityTypeOldName equals its
     * materialType, or null if none matches. The join then moves the chain on to vehicles.
     */
    override fun loadTaskMaterials(fieldId: Long) {
        disposables.add(
            Single.zip(TaskMaterialsDBHelper.getTaskMaterialsListByFieldObservable(context.contentResolver, taskId, taskHelper.task.uri, fieldId),
               EntityTypesDBHelper.getEntityTypesByGroupSingle(context.contentResolver, "MATERIAL")
               ) { materials, materialsType -> TaskMaterialsQueryResult(materials, materialsType)}
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    it.taskMaterials.forEach { material ->
                        material.materialParams =
                            it.materialTypes
                                .firstOrNull { materialType ->
                                    materialType.entityTypeOldName == material.materialType
                                }
                    }
                    materials = it.taskMaterials.toMutableList()
                    mvpView?.setTaskMaterials(it.taskMaterials)
                    loadTaskVehicles()
                }
        )
    }

    /**
     * Success stores the list, shows it and moves the chain on to workers. Errors are logged to
     * Crashlytics.
     */
    override fun loadTaskVehicles() {
        disposables.add(
            TaskMachineryDBHelper.getTaskMachineryByTaskIdObservable(context.contentResolver, taskId)
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        vehicles = it
                        mvpView?.setTaskVehicles(it)
                        loadTaskWorkers()
                    },{ CrashlyticsUtils.logThrowable(it)}
                )

        )
    }

    /**
     * The vehicle screen gets the ids of the task vehicles of the requested type only, e.g.
     * tractors when editing tractors. It gets an empty list while vehicles are not yet loaded.
     */
    override fun getTaskVehicleForEdit(vehicleType: VehicleType) {
        if (vehicles != null) {
            mvpView?.openVehicleActivity(taskHelper.operationType.entityTypeName,
                vehicles!!.filter {
                    it.vehicleType == vehicleType.name
                }.map { it.vehicleId }, vehicleType)
        } else {
            mvpView?.openVehicleActivity(taskHelper.operationType.entityTypeName, ArrayList(), vehicleType)
        }
    }

    /**
     * The picked ids are resolved on the database scheduler. The result replaces only the vehicles
     * of its own type, taken from its first entry. For example, [tractor A, sprayer B] plus a
     * result of [tractor C] gives [sprayer B, tractor C]. An empty result clears the list of every
     * type.
     */
    override fun reloadMachinery(machineryList: IntArray) {
        disposables.add(
            Observable.fromCallable {
                updateVehicles(machineryList)
            }.subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val newlist = if (it.isNotEmpty()){
                        (vehicles?.filter { vehicle ->
                            vehicle.vehicleType != it.firstOrNull()?.vehicleType
                        } ?: ArrayList()) + it
                    } else {
                        listOf()
                    }
                    // newlist is built before this clear, so clearing the old list does not touch
                    // it.
                    vehicles?.clear()
                    vehicles = newlist.toMutableList()
                    mvpView?.setTaskVehicles(newlist)
                }
        )
    }

    /**
     * Ids with no matching vehicle record are skipped, so the result can be shorter than the
     * input.
     */
    private fun updateVehicles(vehicleList: IntArray) : List<TaskMachineryEntity> {
        val res = arrayListOf<TaskMachineryEntity>()
        vehicleList.forEach {vehicle ->
            val rbVehicle = VehicleDBHelper.getRbVehicleByFoId(context.contentResolver, vehicle)
            if (rbVehicle != null) {
                res.add(TaskMachineryEntity().apply {
                    vehicleId = rbVehicle.foId
                    vehicleUri = rbVehicle.uri
                    taskUri =  taskHelper.task.uri
                    taskId =  this@EditTaskPresenterImpl.taskId
                    coverageWidth = rbVehicle.coverageWidth
                    categoryId = -1
                    vehicleName = rbVehicle.name
                    vehicleType =  rbVehicle.vehicleType
                })
            }
        }
        return res
    }

    /**
     * Success shows the workers, then starts the photo load and the track geometry sync side by
     * side. Errors are ignored.
     */
    override fun loadTaskWorkers() {
        disposables.add(
            TaskWorkersDBHelper.getTaskWorkersByTaskIdObservable(context.contentResolver,taskId)
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        mvpView?.setTaskWorkers(it)
                        loadPhotos(taskHelper.task.uri)
                        loadGeometry()
                    },{}
                )
        )
    }


    /**
     * A blank uri belongs to a task not yet stored, which has no attachments. An empty result is
     * filtered out, so the view and attachments keep their earlier values.
     */
    override fun loadPhotos(taskUri:String) {
        if (taskUri.isBlank()){
            return
        }
        disposables.add(Observable.fromCallable {DBHelper.ATTACHMENT_DB_HELPER.getEntityList(context.contentResolver, lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.FK_URI, taskUri)}
            .subscribeOn(DBHelper.DB_SCHEDULER)
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it.isNotEmpty() }
            .subscribe {
                attachments = it.toMutableList()
                // Only images with no URL need one fetched; other attachment types are left as
                // they are.
                val photosWithoutUrl = attachments.filter { attachmentEntity -> attachmentEntity.attachmentType.equals("Image", true) && attachmentEntity.url.isNullOrEmpty() }
                mvpView?.setTaskPhotos(attachments)
                if (photosWithoutUrl.isNotEmpty()) {
                    getImageUrl(photosWithoutUrl)
                }
            })
    }

    /**
     * URLs are requested per image uri, and each result pair is matched back to an attachment by
     * uri, then written to the entity and the database. The view is refreshed only once the count
     * of matches reaches the number requested. For example, with 3 images where 2 return, there is
     * no refresh. An error ends the stream after logging.
     */
    private fun getImageUrl(images:List<DocumentAttachmentEntity>) {
        val imageURLLoader = ImageURLLoader(context, taskHelper.task.uri)
        var loadedCount = 0
        disposables.add(
            Observable.just(images.map { img -> img.uri })
                .flatMapIterable { it }
                .flatMap {
                    imageURLLoader.loadURL(it)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    LOG.d("ImageURLLoader", data.second)
                    val dae = attachments.firstOrNull { image -> image.attachmentType.equals("Image", true) && image.uri == data.first }
                    if (dae != null) {
                        dae.url = data.second
                        AttachmentDBHelper.ATTACHMENT_DB_HELPER.update(context.contentResolver, dae)
                        loadedCount++
                    }
                    if (loadedCount == images.size) {
                        mvpView?.setTaskPhotos(attachments)
                    }
                }, { error ->
                    LOG.e("ImageURLLoader", error.localizedMessage)
                })
        )
    }

    /**
     * A new date refreshes the view and reruns the full load chain.
     */
    override fun updateTaskDate(calendar: Calendar) {
        taskHelper.setTaskStartDate(calendar.time)
        mvpView?.setTask(taskHelper.task, taskHelper.fields)
        loadTaskTracks(false)
    }

    override fun updateTaskStatus(taskStatus: TaskStatus) {
        // The status is kept as the enum ordinal, so it depends on the declaration order of
        // TaskStatus.
        taskHelper.setTaskStatus(taskStatus.ordinal)
    }

    override fun updateTaskName(taskName: String) {
        taskHelper.setTaskName(taskName)
    }

    override fun updateTaskDescription(taskDescription: String) {
        taskHelper.setTaskDescription(taskDescription)
        mvpView?.updateTask(taskHelper.task)
    }

    override fun updateTaskOperation(taskOperationId: Long) {
        taskHelper.setOperation(taskOperationId)
    }

    /**
     * Creates an operation from the given name only when none is set, so an operation already
     * chosen is kept.
     */
    override fun saveOperation(operationName: String) {
        if (taskHelper.operation == null) {
            taskHelper.saveTaskOperation(operationName)
        }
    }

    /**
     * The layers are converted with the main organization's foId. A blank name stops the save with
     * a translated error before anything is written. A trimmed name doubles as the operation name
     * when no operation is set. A failed save gives no callback.
     */
    override fun saveTask() {
        val org = OrganizationDBHelper.getMainOrganization(context.contentResolver)
        val taskFieldLayers = fieldMapLayers?.map{ it.toTaskFieldLayersDB(org.foId) }?.toMutableList()
        if (taskHelper.task.taskName.trim().isEmpty()){
            mvpView?.onSaveError(context.getString(R.string.task_name_err).translate())
            return
        }
        if (taskHelper.operation == null) {
            taskHelper.saveTaskOperation(taskHelper.task.taskName.trim())
        }

        if (taskHelper
                .setTaskMachineryEntityList(vehicles)
                .setTaskFieldLayers(taskFieldLayers ?: arrayListOf())
                .saveTask()) {
            mvpView?.onSaveSucsess()
        }
    }

    override fun setDeleteFieldId(fieldId: Int) {
        fieldForDelId = fieldId
    }

    /**
     * Deletion needs a chosen field and is refused while it is the task's only field. If the id
     * matches no field, null is passed on. The result is a string resource id: common_ok means
     * deleted, and anything else is shown translated as the error.
     */
    override fun deleteField() {
        if (fieldForDelId == -1) return
        if (taskHelper.fields.size == 1){
            mvpView?.onSaveError(context.getString(R.string.one_task_field_msg_err))
            return
        }
        val field = taskHelper.fields.firstOrNull { it.foId == fieldForDelId }
        disposables.add(
            TaskFieldsDBHelper.TASK_FIELD_DB_HELPER
                .tryToDeleteTaskFieldsObservable(context.contentResolver, taskId, field)
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { res ->
                        if (res != null &&
                            res == R.string.common_ok) {
                            // Layers, helper fields and tracks are all updated so the deleted
                            // field no longer appears anywhere; loadTaskTracks(false) reruns the
                            // full chain.
                            val fieldLayer = fieldMapLayers?.firstOrNull { it.fieldId == fieldForDelId }
                            if (fieldLayer != null) {
                                deleteTaskFieldLayer(fieldLayer)
                            }
                            taskHelper.removeField(fieldForDelId.toLong())
                            mvpView?.setTask(taskHelper.task, taskHelper.fields)
                            loadTaskTracks(false)
                        } else {
                            mvpView?.onSaveError(context.getString(res!!).translate())
                        }
                    },
                    {
                        mvpView?.onSaveError(it.localizedMessage)
                    }
                )
        )
    }

    /**
     * The task is saved first so the field picker works against a stored task; the ids of the
     * current fields go to it.
     */
    override fun onFieldAddClick() {
        if (saveTaskBeforeAction()) {
            mvpView?.addFieldForEdit(taskHelper.fields.map { it.foId.toLong() }.toTypedArray())
        }
    }

    override fun updateFields(fieldIds: LongArray) {
        // A helper with an unstored task while the presenter holds a stored id is rebuilt from the
        // database, so the fields attach to the stored task.
        if (taskHelper.task.foId == -1 && taskId != -1 ){
            taskHelper = TaskDBHelper.TaskInsertUpdateHelper(context, taskId.toLong())
        }
        val addedFieldIds = arrayListOf<Long>()
        fieldIds.forEach { fieldId ->
            val field =taskHelper.addField(fieldId)
            // Only fields that addField actually returned are recorded for the rollback below.
            if (field != null) addedFieldIds.add(fieldId)
            if (materials != null && field != null) {
                field.taskMaterialsCount = materials!!.size
            }
        }
        try {
            taskHelper.saveFields()
            mvpView?.setTask(taskHelper.task, taskHelper.fields)
            loadTaskTracks(false)
        } catch (e:Exception){
            CrashlyticsUtils.logThrowable(e)
            e.printStackTrace()
            // Only fields whose task link was not stored leave the helper; a stored one stays shown.
            val storedFieldIds = DBHelper.TASK_FIELD_DB_HELPER.getTaskFieldEntitiesByTaskId(context.contentResolver, taskHelper.task.foId.toLong()).map { it.fieldId.toLong() }
            addedFieldIds.filter { it !in storedFieldIds }.forEach { taskHelper.removeField(it) }
            mvpView?.onSaveError(e.localizedMessage ?: e.toString())
        }
    }

    /**
     * Saves first. The track tutorial flag is set to false after its first use. Two or more fields
     * open a picker, one field is used directly, and none starts a track with no field.
     */
    override fun checkFieldToAddTrack() {
        if (saveTaskBeforeAction()) {
            if (lanviLinSettings.getPref("TRACK_LEARN_SHOW", true)) {
                lanviLinSettings.setPref("TRACK_LEARN_SHOW", false)
            }

            if (taskHelper.fields.size > 1) {
                mvpView?.showTrackFieldDialog(taskHelper.fields.map { it.foId.toLong() }.toTypedArray())
            } else {
                if (taskHelper.fields.size == 0){
                    addTrack(null)
                } else {
                    addTrack(taskHelper.fields.first().foId)
                }
            }
        }
    }

    /**
     * No save happens here. Two or more fields open a picker. With one field, its current layer id
     * is passed as the preselection, or null. With no fields, nothing is shown.
     */
    override fun checkFieldToAddPrescriptionMap() {
        var fieldMapLayerId: Int? = null
        if (taskHelper.fields.size > 1) {
            mvpView?.showFieldMapLayerFieldDialog(taskHelper.fields.map { it.foId.toLong() }.toTypedArray())
        } else {
            val field = taskHelper.fields.firstOrNull()
            if (field != null) {
                fieldMapLayerId = fieldMapLayers?.firstOrNull {
                    it.fieldId == field.foId
                }?.fieldMapLayerId
            }
            if (field != null) {
                mvpView?.showSelectionFieldMapLayerDialog(field.foId, fieldMapLayerId)
            }
        }
    }

    /**
     * Preselects the layer already linked to the chosen field, or null when it has none.
     */
    override fun showSelectionFieldMapLayer(fieldId: Int) {
        var fieldMapLayerId: Int? = null

        fieldMapLayerId = fieldMapLayers?.firstOrNull {
            it.fieldId == fieldId
        }?.fieldMapLayerId
        mvpView?.showSelectionFieldMapLayerDialog(fieldId, fieldMapLayerId)
    }

    /**
     * Vehicles, field layers and the operation go into the helper before saving, because saveTask
     * writes what the helper holds. Unlike saveTask, there is no blank-name check. On success,
     * taskId takes the stored id, so later loads query the stored task.
     */
    override fun saveTaskBeforeAction(): Boolean {
        taskHelper.setTaskMachineryEntityList(vehicles)
        setTaskFieldLayersToDbHelper(fieldMapLayers)
        saveOperation(taskHelper.task.taskName.trim())
        if (taskHelper.saveTask()){
            taskId = taskHelper.task.foId
            mvpView?.updateTask(taskHelper.task)
            return true
        }
        return false
    }

    /**
     * The current user's worker record is required, and their work is started before the track
     * screen opens. The track id passed is the foId of the last loaded track, or -1 when there is
     * none.
     */
    override fun addTrack(fieldId: Int?) {
        val trackStart = TaskWorkersDBHelper
            .getMyself(context.contentResolver, taskHelper.task.foId)
        if (trackStart == null){
            mvpView?.onSaveError(context.getString(R.string.myself_err_message))
            return
        }
        TaskWorkersDBHelper.startWork(context, trackStart, taskHelper.task)

        val trackId = if (trackEntities != null && trackEntities!!.isNotEmpty()) {
            trackEntities!!.last().foId
        } else {
            -1
        }
        mvpView?.startTrack(fieldId, trackId)
    }

    override fun addMaterial() {
        if (saveTaskBeforeAction()){
            mvpView?.addMaterial(taskHelper.operationType.entityTypeName)
        }
    }

    override fun addVehicle(vehicleType: VehicleType) {
        if (saveTaskBeforeAction()){
            getTaskVehicleForEdit(vehicleType)
        }
    }

    override fun addWorker() {
        // Read before saving, because a successful save replaces -1 with the stored id.
        val isNew = taskId == -1
        if (saveTaskBeforeAction()){
            mvpView?.addWorker(isNew)
        }
    }

    /**
     * Single selection that toggles. Other fields are deselected, then the chosen one flips. For
     * example, selecting field 12 shows only tracks with fieldId 12 and materials for 12.
     * Selecting it again shows all tracks, with -1 as the field.
     */
    override fun onFieldSelect(fieldId: Int) {
        taskHelper.fields.forEach {
            if(it.foId != fieldId){
                it.isSelected = false
            }
        }
        taskHelper.fields.firstOrNull { it.foId == fieldId }?.let {
            it.isSelected = !it.isSelected

            var materialsTem: List<TrackEntity>? = trackEntities
            if (it.isSelected) {
                materialsTem = materialsTem?.filter { it.fieldId.toInt() == fieldId }
            }

            loadTaskMaterialsFiltered(if (it.isSelected) fieldId.toLong() else -1, materialsTem, it.isSelected)
        }
    }

    /**
     * Same join as loadTaskMaterials, but the result goes to setFilterByField with the given
     * tracks and the chain does not continue. It still overwrites materials.
     */
    fun loadTaskMaterialsFiltered(fieldId: Long, taskTracks:List<TrackEntity>?, isByField: Boolean) {
        disposables.add(
            Single.zip(TaskMaterialsDBHelper
                .getTaskMaterialsListByFieldObservable(context.contentResolver, taskId, taskHelper.task.uri, fieldId),
                EntityTypesDBHelper.getEntityTypesByGroupSingle(context.contentResolver, "MATERIAL")
            ) { materials, materialsType -> TaskMaterialsQueryResult(materials, materialsType)}
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    it.taskMaterials.forEach { material ->
                        material.materialParams =
                            it.materialTypes
                                .firstOrNull { materialType ->
                                    materialType.entityTypeOldName == material.materialType
                                }
                    }
                    materials = it.taskMaterials.toMutableList()
                    mvpView?.setFilterByField(taskHelper.task, taskHelper.fields, taskTracks, materials, isByField)
                }
        )
    }

    /**
     * The field id passed is whatever setDeleteFieldId last stored, or -1; the worker may be null.
     */
    override fun addProgress() {
        if (saveTaskBeforeAction()){
            mvpView?.showEditProgress(TaskWorkersDBHelper.getMyself(context.contentResolver, taskId), fieldForDelId)
        }
    }

    /**
     * Only tracks whose geometry is null are synced to the device.
     */
    private fun syncTrackGeometry() {
        trackEntities?.forEach { track ->
            if (track.track == null) {
                SyncTracks.syncTrackGeometryToDevice(context, track)
            }
        }
    }

    /**
     * Runs on the computation scheduler. Afterwards only the tracks reload, so the load chain that
     * calls this does not start again.
     */
    private fun loadGeometry() {
        disposables.add(
            Completable.fromAction { syncTrackGeometry() }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({
                    loadTaskTracks(true)
                },{})
        )
    }

    /**
     * Only DocumentProccessException is caught and shown; the analytics event and deleteFinish run
     * only after a successful delete.
     */
    override fun deleteTask() {
       try {
           TaskDBHelper.deleteTask(context, taskHelper.task)
           AppboyHelper.logEntityChange(context, "Task", "Delete")
           mvpView?.deleteFinish()
       } catch (ex: DocumentProccessException){
           CrashlyticsUtils.logThrowable(ex)
           LOG.d(LOGTAG, ex.toString())
           ex.printStackTrace()
           mvpView?.onSaveError(ex.localizedMessage)
       }
    }

    override fun exportTask(format: String) {
        val reportEntity = ReportAsync(context, taskHelper.task.uri, "WORK_REPORT", format, ReportAsync.ReportEntityType.TASK)
        reportEntity.execute()
    }

    /**
     * After the file helper call, attachments are reloaded from the database.
     */
    override fun savePhoto(activity:Activity) {
        SaveFileHelper.createFile(activity, false)
        loadPhotos(taskHelper.task.uri)
    }

    fun addImageFromGallery(activity: Activity, uri: Uri) {
        SaveFileHelper.addImageFromGallery(activity, uri)
        loadPhotos(taskHelper.task.uri)
    }

    override fun addGeoJsonFile(activity: Activity, data : Intent) {
        SaveFileHelper.addGeoJsonFile(activity, data)
        loadPhotos(taskHelper.task.uri)
    }

    /**
     * Success refreshes only the track list; failures are logged to Crashlytics.
     */
    override fun renameTrack(activity: Activity, trackId: Int, trackName: String) {
        val loadTrackCountDisposable = DBHelper.TRACK_DB_HELPER
            .updateTrackNameSingle(activity.contentResolver, trackId, trackName)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loadTaskTracks(true)
            }    ,{
                CrashlyticsUtils.logThrowable(it)
            })

        disposables.add(loadTrackCountDisposable)
    }

    /**
     * Runs the database calls on the calling thread. The track is marked for deletion, and its
     * area is subtracted, as a negative value, from the task and field progress. A deletion
     * document is offered to sync only when the track has a uri and its status is not 102, and its
     * uri is first read again by foId.
     */
    override fun deleteTrack(activity: Activity, trackId: Int) {
        val trackEntity =
            DBHelper.TRACK_DB_HELPER.getEntity(activity.contentResolver, trackId.toLong())
        lanviLinDBHelper.updateForDelete(activity.contentResolver, trackEntity.tableEntity.uri, trackEntity.foId.toLong())

        // Subtract the deleted track's area from the task and field progress
        val progressDBHelper = ProgressDBHelper("Area", context.contentResolver)
        progressDBHelper.saveTaskProgress(taskHelper.task, -trackEntity.area, taskHelper.fieldArea)
        progressDBHelper.saveTaskFieldProgress(trackEntity.taskId.toInt(), trackEntity.fieldId.toInt(), -trackEntity.area)

        if (!trackEntity.uri.isNullOrEmpty() && trackEntity.status != 102) {
            trackEntity.uri = SynchronizeDBHelper.getUriEntityByFoId(activity.contentResolver, TABLES.TRACKS, trackId)
            val document = DocumentChange.deletion(trackEntity)
            DocumentSync.offer(document)
        }

        // The task is shown again and the tracks reloaded, so the progress and track list reflect the removed track.
        // The shown progress takes the same subtraction as the stored one, and only the tracks are
        // reloaded, so unsaved edits and machinery stay.
        taskHelper.task.actual -= trackEntity.area
        // Only the first field with the track's fieldId is adjusted.
        taskHelper.fields.firstOrNull { it.foId.toLong() == trackEntity.fieldId }?.let { it.taskFieldProgressValue -= trackEntity.area }
        mvpView?.setTask(taskHelper.task, taskHelper.fields)
        loadTaskTracks(true)
    }

    /**
     * The parameter shadows the taskId property. Only a successful result replaces fieldMapLayers
     * and reaches the controller; a failure leaves them as they were.
     */
    override fun loadTaskFieldLayer(taskId: Int) {
        if (taskId == -1) return
        presenterScope.launch {
            val entities = loadTaskFieldLayerEntityByTaskIdUseCase(taskId)
            entities.onSuccess {
                fieldMapLayers = it
                getFieldMapLayersAndSetToController(it)
            }
        }
    }

    /**
     * Every layer of the entity's field is dropped, not only the given one. For example, field 3
     * with [L1, L2] loses both. The controller is not updated here.
     */
    override fun deleteTaskFieldLayer(taskFieldLayerEntity: TaskFieldLayerEntity) {
        val fieldLayers = fieldMapLayers?.groupBy { it.fieldId }?.toMutableMap()
        fieldLayers?.remove(taskFieldLayerEntity.fieldId)
        fieldMapLayers = fieldLayers?.values?.flatten()
        setTaskFieldLayersToDbHelper(fieldMapLayers)
    }

    /**
     * Removes the layer from every field that uses it, then updates the controller and the helper.
     */
    override fun deleteFieldMapLayer(fieldMapLayerEntity: FieldMapLayerEntity) {
        fieldMapLayers = fieldMapLayers?.filter { it -> it.fieldMapLayerId != fieldMapLayerEntity.id }
        fieldMapLayers?.let {
            getFieldMapLayersAndSetToController(it)
        }
        setTaskFieldLayersToDbHelper(fieldMapLayers)
    }

    /**
     * Grouped by field, a non-null entity becomes the single layer of its own field, replacing or
     * adding an entry. A null entity removes every layer of fieldId. The flattened result goes to
     * the controller and the helper.
     */
    override fun updateFieldMapLayers(fieldMapLayerEntity: FieldMapLayerEntity?, fieldId: Int) {
        val fieldMapLayersForUpdate = fieldMapLayers?.groupBy { it.fieldId }?.toMutableMap() ?: mutableMapOf<Int, List<TaskFieldLayerEntity>>()
        if (fieldMapLayerEntity != null) {
            if (fieldMapLayersForUpdate[fieldId] != null) {
                fieldMapLayersForUpdate.replace(fieldMapLayerEntity.fieldId, listOf(fieldMapLayerEntity.toNewTaskFieldMapLayer(taskId = taskId)))
            } else {
                fieldMapLayersForUpdate[fieldMapLayerEntity.fieldId] = listOf(fieldMapLayerEntity.toNewTaskFieldMapLayer(taskId = taskId))
            }
        } else {
            fieldMapLayersForUpdate.remove(fieldId)
        }
        fieldMapLayers = fieldMapLayersForUpdate.values.flatten()
        fieldMapLayers?.let { getFieldMapLayersAndSetToController(it) }
        setTaskFieldLayersToDbHelper(fieldMapLayers)
    }

    /**
     * Each layer is converted with the main organization's foId. A null list is passed on as null.
     */
    private fun setTaskFieldLayersToDbHelper(fieldMapLayers: List<TaskFieldLayerEntity>?) {
        val org = OrganizationDBHelper.getMainOrganization(context.contentResolver)
        val taskFieldLayers = fieldMapLayers?.map{ it.toTaskFieldLayersDB(org.foId) }?.toMutableList()
        taskHelper.setTaskFieldLayers(taskFieldLayers)
    }

    /**
     * Runs setFieldMapLayersToController in presenterScope, so callers do not wait for it.
     */
    private fun getFieldMapLayersAndSetToController(taskFieldLayers: List<TaskFieldLayerEntity>) {
        presenterScope.launch {
            setFieldMapLayersToController(taskFieldLayers)
        }
    }
}
