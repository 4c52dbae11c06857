/*
 * Declares what the presenter pushes to the task edit screen. It sends the task with its fields,
 * and the task's tracks, materials, vehicles, workers, photos and field map layers. It also sends
 * save and delete results, and requests to open pickers, dialogs and other screens.
 */
package com.lanvilin.task_manager.tasks.task_edit.view

import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsEntity
import com.alvorix.lanvilin.db.entity.tasks.machinery.TaskMachineryEntity
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.gps_guidance.view.MVPView

/** Screen side of an MVP pair: what its presenter shows through it. */
interface EditTaskView : MVPView {
    /**
     * Fields arrive together with the task; updateTask sends the task alone.
     */
    fun setTask(taskEntity: TaskEntity, taskFieldsList: List<FieldEntity>)
    fun setTaskTracks(taskTracks: List<TrackEntity>)
    fun setTaskMaterials(taskMaterials: List<TaskMaterialsEntity>)
    fun setTaskVehicles(taskVehicles: List<TaskMachineryEntity>)
    /**
     * Takes an entity type name, the already chosen vehicle ids, and the VehicleType.
     */
    fun openVehicleActivity(entityTypeName: String, vehicleIds: List<Int>, vehicleType: VehicleType)
    fun setTaskWorkers(taskWorkers: List<TaskWorkersEntity>)
    fun setTaskPhotos(taskPhotos: List<DocumentAttachmentEntity>)
    fun updateTask(task: TaskEntity)
    /**
     * The error arrives as a plain String here, unlike ProfileContract's resource id.
     */
    fun onSaveError(errorMessage: String)
    fun onSaveSucsess()
    /**
     * These three take Array<Long>, a boxed array, while EditTaskPresenter.updateFields takes a
     * LongArray.
     */
    fun addFieldForEdit(fieldIds: Array<Long>)
    fun showTrackFieldDialog(fieldIds: Array<Long>)
    fun showFieldMapLayerFieldDialog(fieldIds: Array<Long>)
    /**
     * selectedLayerId is null when no layer is to be shown as selected.
     */
    fun showSelectionFieldMapLayerDialog(fieldId: Int, selectedLayerId: Int?)
    /**
     * Two overloads: one takes a nullable field id and a track id, the other takes a field id
     * only.
     */
    fun startTrack(fieldId: Int?, trackId: Int)
    fun startTrack(fieldId: Int)
    fun setFieldMapLayers(fieldMapLayers: List<FieldMapLayerEntity>)
    fun addMaterial(operationTypeName: String)
    fun addWorker(isNew: Boolean)
    /**
     * Receives the task and fields again, with nullable track and material lists and the isByField
     * flag.
     */
    fun setFilterByField(taskEntity: TaskEntity, taskFieldsList: List<FieldEntity>, taskTracks: List<TrackEntity>?, taskMaterials: List<TaskMaterialsEntity>?, isByField: Boolean)
    fun showEditProgress(workersEntity: TaskWorkersEntity?, selectedField: Int)
    fun deleteFinish()
}
