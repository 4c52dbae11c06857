/*
 * Receives clicks from the parts of the task edit screen, with one method per kind of item. Each
 * method carries the ids or entity of the part that was clicked.
 */
package com.lanvilin.task_manager.tasks.task_edit.widget

import android.view.View
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsEntity

/** Told which part of a task (date, field, track, material, vehicle, worker, photo, layer) was clicked. */
interface OnTaskParameterClick {
    fun onDateClick()

    fun onFieldClick(fieldId: Int)

    /**
     * trackId is an Int but fieldId is a Long, while onFieldClick takes an Int. Callers must widen
     * a field id to Long here.
     */
    fun onTrackClick(trackId: Int, fieldId: Long)

    fun onTrackRenameClick(trackId: Int, trackName: String)

    fun onTrackDeleteClick(trackId: Int)

    fun onMaterialClick(taskMaterial: TaskMaterialsEntity)

    fun onVehicleClick(vehicleId: Int, vehicleType: VehicleType)

    fun onWorkerClick(workerId: Int)

    fun onAttachmentClick(photoId: Int, fileName: String, isGeoJson: Boolean)

    fun onFieldMapLayerMenuClick(anchor: View, fieldMapLayer: FieldMapLayerEntity)
}
