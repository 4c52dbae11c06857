/*
 * Builds the list of rows for a task edit screen: a task header, a field carousel, prescription
 * map layers, tracks, materials, vehicles, workers, photos and notes, in that order. The task and
 * its field list arrive as the two arguments of buildModels. The other lists and flags are read
 * from mutable properties while building, and setting them does not start a rebuild. context and
 * the three lateinit models must be assigned before the first build. Row clicks go to the nullable
 * callback properties, so a click does nothing while its callback is null.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter

import android.content.Context
import com.airbnb.epoxy.Typed2EpoxyController
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.helpers.ShortTextHelper
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.models.FieldCaruselModel_
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.models.FieldItemModel_
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.models.GroupNameModel_
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.models.PhotosCarouselModelGroup
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.models.TaskAdditionalInfoModel_
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.models.TaskFieldMapLayerModel_
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.models.TaskHeaderModel_
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.models.TaskMaterialModel_
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.models.TaskTrackModel_
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.models.TaskVehicleModel_
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.models.WorkerModel_
import com.lanvilin.task_manager.tasks.task_edit.widget.OnFieldActionClick
import com.lanvilin.task_manager.tasks.task_edit.widget.OnTaskChange
import com.lanvilin.task_manager.tasks.task_edit.widget.OnTaskParameterClick
import com.lanvilin.task_manager.tasks.task_edit.widget.SelectTaskOperationCallback
import com.lanvilin.task_manager.utils.loader.PaginationLoaderModel_
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsEntity
import com.alvorix.lanvilin.db.entity.tasks.machinery.TaskMachineryEntity
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity
import com.alvorix.lanvilin.lanviLinHelper
import java.util.Calendar

/**
 * The first type argument is the possibly null task and the second is its field list; Epoxy passes
 * both to buildModels on each build.
 */
class EditTaskController : Typed2EpoxyController<TaskEntity?, List<FieldEntity>>() {

    /**
     * Used for string resources, track and field preview URLs and the area unit, so every section
     * needs it.
     */
    lateinit var context: Context

    var onTaskChange: OnTaskChange? = null

    var selectTaskOperationCallback: SelectTaskOperationCallback? = null

    var onFieldActionClick: OnFieldActionClick? = null

    var onTaskParameterClick: OnTaskParameterClick? = null

    /**
     * Each of these lists works the same way: null skips its section. An empty list is treated
     * differently per section; see the add methods and the photos block.
     */
    var tracks: List<TrackEntity>? = null

    var materials: List<TaskMaterialsEntity>? = null

    var vehicles: List<TaskMachineryEntity>? = null

    var workers: List<TaskWorkersEntity>? = null

    var photos: List<DocumentAttachmentEntity>? = null

    var fieldMapLayerInfo: List<FieldMapLayerEntity>? = null

    /**
     * Passed to each track's getWmsURL when building the track preview URL.
     */
    var trackPreviewLocalTime: String = ""

    /**
     * Passed to getTaskTrackInfo and changes the info text of every track row.
     */
    var isByField: Boolean = false

    /**
     * When true, a loader row is placed right after the Tracks header and before any track rows.
     */
    var startLoadTrack: Boolean = false

    private val shortTextHelper = ShortTextHelper()

    /**
     * A single header instance is reused and reconfigured on every build, not created anew.
     */
    lateinit var taskHeaderModel: TaskHeaderModel_

    lateinit var taskAdditionalInfoModel: TaskAdditionalInfoModel_

    lateinit var paginationLoaderModel: PaginationLoaderModel_


    override fun buildModels(
        taskModel: TaskEntity?,
        taskFieldList: List<FieldEntity>
    ) {
        // Defaults to the current time and becomes the task start date only when a task exists.
        // addFields uses it to date the field previews, so with a null task the previews use the
        // moment of the build.
        val c = Calendar.getInstance()
        if (taskModel != null) {
            taskHeaderModel
                .taskId(taskModel.foId)
                .taskOperationTypeId(taskModel.taskOperationEntityType)
                .taskName(taskModel.getDisplayTaskName(context))
                .taskDate(taskModel.taskStartDateStr)
                .taskStatusId(taskModel.taskStatus.ordinal)
                .onTaskChange(onTaskChange)
                .selectTaskOperationCallback(selectTaskOperationCallback)
                .onDateClick { onTaskParameterClick?.onDateClick() }
                .addTo(this)
            c.time = taskModel.taskStartDate
        }
        // The Fields header and carousel appear only when the task has at least one field.
        if (taskFieldList.isNotEmpty()) {
            GroupNameModel_()
                .id("Fields")
                .showBottomSplit(false)
                .groupName(context.getString(R.string.fields))
                .addTo(this)
            addFields(c, taskFieldList)
        }

        // If a field is selected, only layers whose fieldId equals that field's foId are shown.
        // Otherwise all layers are shown. For example, layers for fields 5 and 7 with field 7
        // selected give only field 7's layers. A selected field with no layers leaves the header
        // alone with no rows under it.
        if (!fieldMapLayerInfo.isNullOrEmpty()) {
            GroupNameModel_()
                .id("Prescription Map")
                .showBottomSplit(false)
                .groupName(context.getString(R.string.common_prescription_map))
                .addTo(this)

            (taskFieldList
                .find { it.isSelected }
                ?.foId
                ?.let { selectedFieldId ->
                    fieldMapLayerInfo?.filter { it.fieldId == selectedFieldId }
                } ?: fieldMapLayerInfo)
                    ?.let(::addFieldMapLayers)
        }

        // Unlike the other groups, the Tracks header is added even when tracks is null or empty.
        GroupNameModel_()
            .id("Tracks")
            .showTopSplit(false)
            .groupName(context.getString(R.string.tracks))
            .addTo(this)

        if (startLoadTrack) {
            showTracksLoadProgress()
        }

        tracks?.let(::addTracks)
        materials?.let(::addMaterials)
        vehicles?.let(::addVehicles)
        workers?.let(::addWorkers)

        // Any non-null photos list, even an empty one, adds the attachment header and the
        // carousel.
        photos?.let {
            GroupNameModel_()
                .id("Photos")
                .showTopSplit(true)
                .groupName(context.getString(R.string.attachment))
                .addTo(this)
            add(PhotosCarouselModelGroup(it, onTaskParameterClick))
        }
        // Notes are shown only when a task is present, because they edit its description.
        taskModel?.let { task ->
            GroupNameModel_()
                .id("Info")
                .groupName(context.getText(R.string.notes).translate())
                .addTo(this)
            taskAdditionalInfoModel.taskInfo(task.taskDescription)
                .onTaskChange(onTaskChange)
                .addTo(this)
        }
    }

    private fun addFields(c: Calendar, taskFieldList: List<FieldEntity>) {
        val f = lanviLinHelper.UTC_DATE_FORMAT
        // The carousel has a fixed id, so one build holds only one field carousel.
        FieldCaruselModel_()
            .id(1L)
            .hasFixedSize(true)
            .paddingDp(10)
            .models(taskFieldList.map { fieldData ->
                val taskDate = lanviLinHelper.getLongDateFormat().format(c.time)
                // Each item is keyed by the field uri. A status of 1 marks the field as deleted.
                // The preview URL uses the date from c, which is the same for every field.
                FieldItemModel_()
                    .id(fieldData.uri)
                    .fieldId(fieldData.foId)
                    .fieldName(fieldData.name)
                    .fieldProgress(fieldData.taskFieldProgressValue)
                    .fieldArea(fieldData.area)
                    .fieldPolygon(fieldData.geometry)
                    .isSelected(fieldData.isSelected)
                    .color(fieldData.cropColor)
                    .fieldPreviewUrl(fieldData.getWmsUrl(context, taskDate))
                    .isDeleted(fieldData.status == 1)
                    .onFieldClick { onTaskParameterClick?.onFieldClick(fieldData.foId) }
                    .onFieldActionClick(onFieldActionClick)
            })
            .addTo(this)
    }

    private fun showTracksLoadProgress() {
        paginationLoaderModel.addTo(this)
    }

    private fun addTracks(tracks: List<TrackEntity>) {
        // With no tracks, nothing follows the Tracks header except, possibly, the loader.
        if (tracks.isEmpty()) return
        // Tracks with a null name are skipped. The divider is hidden only on the last named track.
        // For example, names A, null, B, null give indexOfLast 2, so only A at index 0 shows a
        // divider. The id joins foId and uri.
        tracks.forEachIndexed { index, track ->
            track.name?.let {
                TaskTrackModel_()
                    .id("${track.foId}${track.uri}")
                    .trackName("$it - ${MetricConverter.getArea(context).toUserSystemStr(track.area)}")
                    .trackInfo(track.getTaskTrackInfo(isByField, context))
                    .trackPreviewURL(track.getWmsURL(context, trackPreviewLocalTime))
                    .showSplit(index != tracks.indexOfLast { it.name != null })
                    .skipMemoryCache(track.isNewTrack)
                    .onRenameClicked { onTaskParameterClick?.onTrackRenameClick(track.foId, track.name) }
                    .onDeleteClicked { onTaskParameterClick?.onTrackDeleteClick(track.foId) }
                    .trackLine(track.track)
                    .onTrackClick { onTaskParameterClick?.onTrackClick(track.foId, track.fieldId) }
                    .addTo(this@EditTaskController)
            }
        }
    }

    private fun addMaterials(materials: List<TaskMaterialsEntity>) {
        if (materials.isNotEmpty()) {
            GroupNameModel_()
                .id("Materials")
                .groupName(context.getString(R.string.materials))
                .addTo(this)
            // Rows are keyed by list index, so reordering the list changes which id a material
            // gets. Every row except the last shows a divider.
            materials.forEachIndexed { i, mat ->
                TaskMaterialModel_()
                    .id(i)
                    .materialName(mat.materialName)
                    .materialInfo(getTaskMaterialInfo(mat))
                    .entityTypeColor(mat.materialParams.entityTypeColor)
                    .materialResId(mat.materialParams.icon)
                    .showSplit(i != materials.size - 1)
                    .onMaterialClick { onTaskParameterClick ?. onMaterialClick(mat) }
                    .addTo(this)
            }
        }
    }

    private fun addVehicles(vehicles: List<TaskMachineryEntity>) {
        if (vehicles.isEmpty()) return
        val addedVehicles = mutableListOf<TaskMachineryEntity>()

        GroupNameModel_()
            .id("Vehicles")
            .groupName(context.getString(R.string.common_machinery))
            .addTo(this)
        // Vehicles are ordered by categoryId, and only the first entry for each vehicleId in that
        // order is shown.
        vehicles.sortedBy { it.categoryId }.forEachIndexed { i, vehicle ->
            // each vehicle is shown only once
            val isAlreadyAdd: TaskMachineryEntity? = addedVehicles.find { it.vehicleId == vehicle.vehicleId }
            if (isAlreadyAdd == null) {
                addedVehicles.add(vehicle)
                // Any vehicleType value other than COMBINE or VEHICLE is treated as a trailer, for
                // both the icon and the click callback.
                val vehicleType = when (vehicle.vehicleType) {
                    "COMBINE" -> VehicleType.COMBINE
                    "VEHICLE" -> VehicleType.VEHICLE
                    else -> VehicleType.TRAILER
                }
                // The divider check sorts and deduplicates the list again and compares against the
                // last remaining id. Since both passes keep the first entry per vehicleId, that id
                // belongs to the last row shown. For example, entries with ids 3, 9, 3 show rows 3
                // and 9, and only row 3 has a divider.
                TaskVehicleModel_()
                    .id(vehicle.vehicleId)
                    .vehicleName(vehicle.vehicleName)
                    .vehicleResId(
                        when (vehicleType) {
                            VehicleType.VEHICLE -> R.drawable.ic_tractor_new
                            VehicleType.TRAILER -> R.drawable.ic_machinery
                            VehicleType.COMBINE -> R.drawable.ic_vehicle_setup_combine
                        }
                    )
                    .coverageWidth(vehicle.getCoverageWidthStr(context))
                    .onVehicleClick { onTaskParameterClick?.onVehicleClick(vehicle.vehicleId, vehicleType) }
                    .showSplit(vehicle.vehicleId != vehicles.sortedBy { it.categoryId }.distinctBy { it.vehicleId }.last().vehicleId)
                    .addTo(this@EditTaskController)
            }
        }
    }

    /**
     * Adds one row per layer, keyed by the layer id, with no header of its own; buildModels adds
     * the header first.
     */
    private fun addFieldMapLayers(fieldMapLayerInfo: List<FieldMapLayerEntity>) {
        fieldMapLayerInfo.forEach { layer ->
            TaskFieldMapLayerModel_()
                .id(layer.id)
                .item(layer)
                .menuClick { onTaskParameterClick?.onFieldMapLayerMenuClick(it, layer) }
                .addTo(this@EditTaskController)
        }
    }

    private fun addWorkers(workersList: List<TaskWorkersEntity>) {
        if (workersList.isNotEmpty()) {
            GroupNameModel_()
                .id("Workers")
                .groupName(context.getString(R.string.workers))
                .addTo(this)
            // Workers are deduplicated by uri, and the divider count uses the same deduplicated
            // size. As a result, only the last distinct worker has no divider.
            workersList.distinctBy { it.uri }.forEachIndexed { i, worker ->
                WorkerModel_()
                    .id(worker.uri)
                    .workerName(worker.workerName)
                    .workerShortName(shortTextHelper.getShortText(worker.workerName))
                    .showSplit(i != workersList.distinctBy { it.uri }.size - 1)
                    .addTo(this)
            }
        }
    }

    /**
     * Produces "<actual> <unit> (<rate> <unit>/<area unit>)". For example, if the formatted actual
     * value is 120, the rate is 40, the unit translates to kg and the area unit is ha, the result
     * reads "120 kg (40 kg/ha)".
     */
    private fun getTaskMaterialInfo(material: TaskMaterialsEntity): String {
        return "%s %s"
            .format(
                lanviLinHelper.floatFormat.format(material.taskOperationParameterValueActual),
                material.umName.translate()
            ) +
                " " + "(%s %s/%s)"
            .format(
                lanviLinHelper.floatFormat.format(material.taskMvActualRate),
                material.umName.translate(),
                MetricConverter.getArea(context).unit
            )
    }
}
