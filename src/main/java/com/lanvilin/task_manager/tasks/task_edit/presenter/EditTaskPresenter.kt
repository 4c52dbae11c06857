/*
 * Declares what the task edit screen can ask of its presenter. That covers loading the task and
 * its materials, vehicles, workers, photos and field layers; changing single task properties;
 * saving, deleting and exporting; and managing the task's fields, tracks and map layers. The
 * presenter is bound to an EditTaskView through MVPPresenter and answers through it.
 */
package com.lanvilin.task_manager.tasks.task_edit.presenter

import android.app.Activity
import android.content.Intent
import com.alvorix.lanvilin.enums.TaskStatus
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.domain.entity.layer.TaskFieldLayerEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.task_manager.tasks.task_edit.view.EditTaskView
import java.util.Calendar

/** Presenter side of an MVP pair: what its screen asks for. */
interface EditTaskPresenter : MVPPresenter<EditTaskView> {
    fun loadTask()
    /**
     * The default of -1 lets callers omit the field id.
     */
    fun loadTaskMaterials(fieldId: Long = -1)
    fun loadTaskVehicles()
    fun getTaskVehicleForEdit(vehicleType: VehicleType)
    fun reloadMachinery(machineryList: IntArray)
    fun loadTaskWorkers()
    fun loadPhotos(taskUri:String)
    fun updateTaskDate(calendar: Calendar)
    fun updateTaskStatus(taskStatus: TaskStatus)
    fun updateTaskName(taskName: String)
    fun updateTaskDescription(taskDescription: String)
    fun updateTaskOperation(taskOperationId: Long)
    fun saveOperation(operationName: String)
    fun saveTask()
    /**
     * deleteField takes no argument; setDeleteFieldId is the only method here that passes a field
     * id for deletion.
     */
    fun setDeleteFieldId(fieldId: Int)
    fun deleteField()
    fun onFieldAddClick()
    /**
     * Field ids come here as a LongArray, while onFieldSelect, addTrack and setDeleteFieldId take
     * Int ids.
     */
    fun updateFields(fieldIds: LongArray)
    fun checkFieldToAddTrack()
    fun checkFieldToAddPrescriptionMap()
    fun showSelectionFieldMapLayer(fieldId: Int)
    /**
     * Unlike saveTask, this returns a Boolean, so the caller can decide whether to go on with the
     * action that needed the save.
     */
    fun saveTaskBeforeAction(): Boolean
    /**
     * The field id is nullable here, unlike in showSelectionFieldMapLayer.
     */
    fun addTrack(fieldId: Int?)
    fun addMaterial()
    fun addVehicle(vehicleType: VehicleType)
    fun addWorker()
    fun onFieldSelect(fieldId: Int)
    fun addProgress()
    fun deleteTask()
    fun exportTask(format: String)
    fun savePhoto(activity:Activity)
    /**
     * Takes the activity together with the Intent holding the returned file.
     */
    fun addGeoJsonFile(activity: Activity, data : Intent)
    fun renameTrack(activity: Activity, trackId: Int, trackName: String)
    fun deleteTrack(activity: Activity, trackId: Int)
    fun loadTaskFieldLayer(taskId: Int)
    fun deleteTaskFieldLayer(taskFieldLayerEntity: TaskFieldLayerEntity)
    fun deleteFieldMapLayer(fieldMapLayerEntity: FieldMapLayerEntity)
    /**
     * The layer may be null, but the field id may not.
     */
    fun updateFieldMapLayers(fieldMapLayerEntity: FieldMapLayerEntity?, fieldId: Int)
}
