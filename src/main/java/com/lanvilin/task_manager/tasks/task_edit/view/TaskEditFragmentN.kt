/*
 * Runs the task editing screen, acting as the view that EditTaskPresenterImpl drives. Row events
 * from the EditTaskController list, popup menus and dialogs are forwarded to the presenter. The
 * presenter pushes data back through setTask and the set* methods, and each of them rebuilds the
 * list through controller.setData. Other screens are opened with Intents and activity-result
 * launchers, and their results come back through onActivityResult or the registered callbacks,
 * which reload the affected part of the task. setTask must run before any other data callback,
 * because taskEntity and fields are lateinit and each rebuild reads them.
 */
package com.lanvilin.task_manager.tasks.task_edit.view

import android.Manifest.permission
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.asb_connect.presentation.machinery.ScreenMode
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.gps_guidance.domain.usecase.GetFieldLayerDataByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.LoadTaskFieldLayerEntityByTaskIdUseCase
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.gps_guidance.ui.dialog.RenameTrackDialogFragment
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.core.SelectListener
import com.lanvilin.task_manager.core.floating_menu.FloatingTypes
import com.lanvilin.task_manager.dialogs.pick_dialog.PickDialog
import com.lanvilin.task_manager.dialogs.types_selector.TypesSelectorDialog
import com.lanvilin.task_manager.fields.ChooseFieldsDialog
import com.lanvilin.task_manager.fields.FieldsActivity
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerDialogFragment
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerParent
import com.lanvilin.task_manager.prescription_map.selection.SelectedFieldMapLayerListener
import com.lanvilin.task_manager.tasks.TaskMaterialEditActivity
import com.lanvilin.task_manager.tasks.task_edit.TaskEditActivityN
import com.lanvilin.task_manager.tasks.task_edit.TaskLoadFinishCallback
import com.lanvilin.task_manager.tasks.task_edit.presenter.EditTaskPresenterImpl
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.EditTaskController
import com.lanvilin.task_manager.tasks.task_edit.widget.OnFieldActionClick
import com.lanvilin.task_manager.tasks.task_edit.widget.OnTaskChange
import com.lanvilin.task_manager.tasks.task_edit.widget.OnTaskParameterClick
import com.lanvilin.task_manager.tasks.task_edit.widget.SelectTaskOperationCallback
import com.lanvilin.task_manager.utils.ScrollListenerUtil
import com.lanvilin.task_manager.utils.attaches.ImageViewActivity
import com.lanvilin.task_manager.workers.WorkersActivity
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.google.android.material.datepicker.MaterialDatePicker
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.databinding.EditTaskNewBinding
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity
import com.alvorix.lanvilin.db.entity.property.EntityType
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity
import com.alvorix.lanvilin.db.entity.tasks.TaskMaterialsEntity
import com.alvorix.lanvilin.db.entity.tasks.machinery.TaskMachineryEntity
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity
import com.alvorix.lanvilin.dialogs.AlertDialogFactory
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.enums.TaskStatus
import com.alvorix.lanvilin.fragments.attache.SaveFileHelper
import com.alvorix.lanvilin.helper.NetworkHelper
import org.koin.android.ext.android.inject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Implements the listener interfaces of the list rows, popup menus, rename dialog and field and
 * layer pickers, so each of those calls back into this fragment, which forwards the call to the
 * presenter.
 */
class TaskEditFragmentN :
    BaseBindingFragment<EditTaskNewBinding>(R.layout.edit_task_new), EditTaskView, OnTaskChange,
    SelectTaskOperationCallback, OnFieldActionClick, PopupMenu.OnMenuItemClickListener,
    OnTaskParameterClick, RenameTrackDialogFragment.RenameTrackCallback, SelectListener,
    SelectedFieldMapLayerListener {

    /**
     * The formatter keeps the device's default time zone, so "z" prints the device zone's short
     * name, such as PST on a device set to Pacific time. The GMT zone of the Calendar below has no
     * effect, because only its Date is formatted.
     */
    private val date: SimpleDateFormat = SimpleDateFormat("z", Locale.getDefault())
    /**
     * Computed once when the fragment is constructed. It is handed to the controller as the zone
     * label for track previews.
     */
    private val localTime: String = date.format(
        Calendar.getInstance(
            TimeZone.getTimeZone("GMT"),
            Locale.getDefault()
        ).time
    )

    /**
     * Assigned only in onViewCreated, and only when arguments and a context exist. The fragment
     * must therefore be built through newInstance before any presenter call, including the one in
     * onDetach.
     */
    private lateinit var presenter: EditTaskPresenterImpl
    private lateinit var controller: EditTaskController
    /**
     * Set by setTask. isFieldPresent checks isInitialized so it can be called before the first
     * load.
     */
    private lateinit var fields: List<FieldEntity>
    /**
     * Replaced by setTask and updateTask. It is read by every controller rebuild and by the
     * Intents built from the task's foId and uri.
     */
    private lateinit var taskEntity: TaskEntity
    private var extras: Bundle? = null
    private var verticalScrollListener: ScrollListenerUtil?=null
    private var typesSelectorDialog: TypesSelectorDialog? = null
    private var chooseFieldsDialog: ChooseFieldsDialog? = null
    private var renameDialog: RenameTrackDialogFragment? = null
    var taskLoadFinishCallback: TaskLoadFinishCallback? = null

    /**
     * The last field id passed to onFieldClick, and -1 until a field is clicked.
     */
    private var selectedFieldId: Int = -1

    private val loadTaskFieldLayerEntityByTaskIdUseCase: LoadTaskFieldLayerEntityByTaskIdUseCase by inject()
    private val getFieldLayerDataByIdUseCase: GetFieldLayerDataByIdUseCase by inject()

    /**
     * Camera result for startCamera. The photo is handed to the presenter only on success and only
     * while the fragment is attached to an activity.
     */
    private val takePicture =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { isSuccess ->
            if (isSuccess) {
                activity?.let { presenter.savePhoto(it) }
            } else {
                Log.d(TAG, "Picture not taken")
            }
        }

    /**
     * Gallery result. A null uri means the picker was closed without a choice, and in that case
     * nothing is added.
     */
    private val pickMedia =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                presenter.addImageFromGallery(requireActivity(), uri)
            } else {
                Log.d(TAG, "No media selected")
            }
        }

    /**
     * Result of the machinery screen opened by openVehicleActivity. Only RESULT_OK updates the
     * selection, so a cancelled screen keeps the task's current machinery.
     */
    private val startForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            Log.d("startForResult", it.toString())
            if (it.resultCode == Activity.RESULT_OK) {
                updateTemporaryMachineryInVm(it.data)
            }
        }

    /**
     * Follows the permission request from onCameraClicked. Granting it goes straight to the
     * capture, and refusing it shows an error toast instead.
     */
    private val requestCameraPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                startCamera()
            } else {
                MessageToast.showToastError(
                    requireContext(),
                    getString(R.string.camera_permission_is_required_to_take_a_photo),
                    0
                )
            }
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A scroll listener is created only when the host implements VerticalScrollListener.
        // Otherwise the RecyclerView gets no scroll hook.
        if (context is ScrollListenerUtil.VerticalScrollListener) {
            verticalScrollListener = ScrollListenerUtil(context)
        }

    }

    override fun bind(view: View): EditTaskNewBinding = EditTaskNewBinding.bind(view)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are kept here, and onViewCreated reads them to choose the presenter
        // constructor.
        extras = arguments
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controller must get its context and all four callbacks before its adapter is
        // attached, because row events are delivered through these references.
        controller = EditTaskController()
        controller.apply {
            context = view.context
            trackPreviewLocalTime = localTime
            onTaskChange = this@TaskEditFragmentN
            selectTaskOperationCallback = this@TaskEditFragmentN
            onFieldActionClick = this@TaskEditFragmentN
            onTaskParameterClick = this@TaskEditFragmentN
        }
        requireBinding().rvEditTaskController.layoutManager = LinearLayoutManager(context)
        requireBinding().rvEditTaskController.adapter = controller.adapter
        verticalScrollListener?.let {
            requireBinding().rvEditTaskController.addOnScrollListener(it)
        }

        extras?.let { extras ->
            context?.let { context ->
                val taskId: Int = extras.getInt(TaskEditActivityN.TASK_ID, -1)
                presenter = when {
                    // Existing task: only the id and the two use cases are passed. New task: the
                    // operation type (default -1) and the preselected field ids from the arguments
                    // are passed as well. For example, newInstance(-1, 5, [10, 11]) reaches the
                    // else branch with type 5 and fields 10 and 11.
                    taskId != -1 -> EditTaskPresenterImpl(
                        extras.getInt(TaskEditActivityN.TASK_ID),
                        context,
                        loadTaskFieldLayerEntityByTaskIdUseCase = loadTaskFieldLayerEntityByTaskIdUseCase,
                        loadFieldMapLayerDataByIdUseCase = getFieldLayerDataByIdUseCase
                    )
                    else -> EditTaskPresenterImpl(
                        extras.getInt(TaskEditActivityN.TASK_ID),
                        context,
                        extras.getInt("TASK_OPERATION_TYPE", -1),
                        extras.getLongArray(
                            "SELECTED_FIELDS"
                        ),
                        loadTaskFieldLayerEntityByTaskIdUseCase,
                        getFieldLayerDataByIdUseCase
                    )
                }
                // The view is attached before the field layer load starts, so the presenter has a
                // target for its results.
                presenter.onAttachView(this)
                presenter.loadTaskFieldLayer(taskId)
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Requires presenter to be initialized. A fragment created without arguments would throw
        // here.
        presenter.onDetachView()
    }

    override fun setTask(taskEntity: TaskEntity, taskFieldsList: List<FieldEntity>) {
        // Passes the localized operation name to the host, so it can title the screen once the
        // task has loaded.
        taskLoadFinishCallback?.onTaskLoadFinish(
            getString(
                EntityType.getFieldOperationStringResTask(
                    taskEntity.getTaskOperationTypeName()
                )
            )
        )
        this.taskEntity = taskEntity
        // An executed task hides the host's floating button. The cast assumes the host is
        // TaskEditActivityN.
        if (taskEntity.taskStatus == TaskStatus.EXECUTED) {
            (activity as TaskEditActivityN).showFloatingButton(false)
        }

        fields = taskFieldsList
        requireBinding().tpcTotalProgress.setProgress(taskEntity)

        // A saved task (foId not -1) shows a track loading state until setTaskTracks clears the
        // flag. A new task with foId -1 skips it.
        if (taskEntity.foId != -1) {
            controller.startLoadTrack = true
        }
        controller.setData(taskEntity, taskFieldsList)
    }

    override fun updateTask(task: TaskEntity) {
        taskEntity = task
    }

    /**
     * The button's visibility is decided from taskEntity's status after the presenter call. It
     * shows whatever status the entity holds at that point.
     */
    override fun onStatusChange(taskStatus: TaskStatus) {
        presenter.updateTaskStatus(taskStatus)
        (activity as TaskEditActivityN).showFloatingButton(
            taskEntity.taskStatus != TaskStatus.EXECUTED
        )
    }

    override fun onOperationSelect(operationId: Long) {
        presenter.updateTaskOperation(operationId)
    }

    override fun saveOperation(operationName: String) {
        presenter.saveOperation(operationName)
    }

    /**
     * The field id is stored in the presenter before any menu item is chosen. Both addProgress and
     * deleteField then act on that stored id.
     */
    override fun onShowPopupView(anchor: View, fieldId: Int) {
        val popup = PopupMenu(context, anchor).apply {
            menuInflater.inflate(R.menu.task_field_menu, menu)
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                // Menu titles go through translate. A null title becomes an empty string before
                // translation.
                item.title = (item.title ?: "").translate()
            }
            setOnMenuItemClickListener(this@TaskEditFragmentN)
            show()
        }
        presenter.setDeleteFieldId(fieldId)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_add_progress -> presenter.addProgress()
            R.id.menu_delete -> presenter.deleteField()
        }
        // Returns true for every item, including ones not matched above, so every click counts as
        // handled.
        return true
    }

    override fun setTaskTracks(taskTracks: List<TrackEntity>) {
        // Clears the loading flag set in setTask before the rebuild, so the list shows the tracks
        // instead of the loading state.
        controller.startLoadTrack = false
        controller.tracks = taskTracks
        controller.setData(taskEntity, fields)
    }

    /**
     * Each of these setters replaces one list on the controller and then rebuilds the whole list
     * with the stored task and fields.
     */
    override fun setTaskMaterials(taskMaterials: List<TaskMaterialsEntity>) {
        controller.materials = taskMaterials
        controller.setData(taskEntity, fields)
    }

    override fun setTaskVehicles(taskVehicles: List<TaskMachineryEntity>) {
        controller.vehicles = taskVehicles
        controller.setData(taskEntity, fields)
    }

    override fun setTaskWorkers(taskWorkers: List<TaskWorkersEntity>) {
        controller.workers = taskWorkers
        controller.setData(taskEntity, fields)
    }

    override fun setTaskPhotos(taskPhotos: List<DocumentAttachmentEntity>) {
        controller.photos = taskPhotos
        controller.setData(taskEntity, fields)
    }

    override fun onTrackClick(trackId: Int, fieldId: Long) {
        // saveTaskBeforeAction gates the action: when it returns false, the track screen is not
        // opened.
        if (presenter.saveTaskBeforeAction()) {
            val intent: Intent =
                Intent(context, RecordTrackActivity::class.java).setAction("com.alvorix.lanvilin.ecu.intent.action.RECORD_TRACK_PARAMS")
            intent.putExtra("TASK_ID", taskEntity.foId)
            intent.putExtra("TRACK_ID", trackId)
            // The Long field id is narrowed to Int because the track screen reads TASK_FIELD_ID as
            // an Int.
            intent.putExtra(
                "TASK_FIELD_ID",
                fieldId.toInt()
            )
            AppboyHelper.logCustomEventsWithFirebase(context, "Record track from task")
            startActivity(intent)
        }
    }

    override fun onMaterialClick(taskMaterial: TaskMaterialsEntity) {
        if (presenter.saveTaskBeforeAction()) {
            val intent = Intent(activity, TaskMaterialEditActivity::class.java)
            intent.putExtra(
                "MATERIAL_TASK_ID", taskMaterial.foId
            )
            intent.putExtra(
                "TASK_ID", taskEntity.foId
            )
            // Sends every field id of the task as a LongArray, so the material screen works on the
            // same fields.
            intent.putExtra("TASK_FIELDS",
                fields.map { it.foId.toLong() }.toLongArray())

            intent.putExtra(
                "TASK_OPERATION_TYPE_NAME", taskMaterial.materialType
            )
            intent.putExtra(
                "IS_HARVESTING", false
            )
            // Request code 2 is handled in onActivityResult by reloading the task materials.
            startActivityForResult(intent, 2)
        }
    }

    override fun onVehicleClick(vehicleId: Int, vehicleType: VehicleType) {
        // Only the vehicle type reaches the presenter. The clicked vehicleId is not used.
        presenter.getTaskVehicleForEdit(vehicleType)
    }

    override fun onWorkerClick(workerId: Int) {
        TODO("not implemented")
    }

    override fun onFieldClick(fieldId: Int) {
        // The presenter is told first, and then the clicked id is recorded locally.
        presenter.onFieldSelect(fieldId)
        selectedFieldId = fieldId
    }

    override fun onAttachmentClick(photoId: Int, fileName: String, isGeoJson: Boolean) {
        // The flag from the row picks the handler. GeoJSON attachments open on a map, and other
        // attachments open in the image viewer.
        if (isGeoJson) {
            onGeoJsonClick(fileName)
        } else {
            onPhotoClick(photoId)
        }
    }

    private fun onGeoJsonClick(fileName: String) {
        // The file name is appended directly to the attachments folder path, with no separator
        // added here.
        val path = ExternalDataManager.ATTACHMENTS_FOLDER_PATH + fileName
        val intent =
            Intent(requireContext(), RecordTrackActivity::class.java).apply {
                action = "com.alvorix.lanvilin.ecu.intent.action.SHOW_GEOJSON"
                putExtra("RecordTrackActivity.EXTRA_GEOJSON_FILEPATH", path)
            }
        requireContext().startActivity(intent)
    }

    private fun onPhotoClick(photoId: Int) {
        val intent = Intent(context, ImageViewActivity::class.java)
        intent.putExtra(
            "FK_URI", taskEntity.uri
        )
        intent.putExtra("ATTACHMENT_ID", photoId)
        // The viewer's result comes back as ATTACH_VIEW, and the handler reloads the photos for
        // the task's uri.
        startActivityForResult(intent, ImageViewActivity.ATTACH_VIEW)
    }

    override fun onDateClick() {
        val calendar: Calendar = Calendar.getInstance()
        // A task without a start date opens the picker on today.
        if (taskEntity.taskStartDate != null) {
            calendar.time = taskEntity.taskStartDate
        }

        // MaterialDatePicker selections are UTC midnights. The local day is rebuilt as a UTC date
        // so the picker shows the same calendar day. For example, local midnight of 5 March at
        // UTC+3 is 21:00 on 4 March UTC, which the picker would otherwise show as 4 March.
        val selection = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        // clear() zeroes the time fields, so the selection is exactly midnight.
        selection.clear()
        selection.set(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        MaterialDatePicker.Builder.datePicker()
            .setSelection(selection.timeInMillis)
            .build().apply {
                // The picker returns UTC-midnight millis for the chosen day; that day is set on a
                // default-zone Calendar for the presenter.
                addOnPositiveButtonClickListener {
                    val utcDate = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    utcDate.timeInMillis = it
                    val date = Calendar.getInstance()
                    // Clearing first drops the current clock time, so the presenter receives local
                    // midnight of the chosen day.
                    date.clear()
                    date.set(
                        utcDate.get(Calendar.YEAR),
                        utcDate.get(Calendar.MONTH),
                        utcDate.get(Calendar.DAY_OF_MONTH)
                    )
                    presenter.updateTaskDate(date)
                }
            }.show(childFragmentManager, null)
    }

    override fun openVehicleActivity(
        entityTypeName: String,
        vehicleIds: List<Int>,
        vehicleType: VehicleType
    ) {
        // Machinery opens in multi-select mode with the current ids preselected. The screen
        // returns its final selection under the same selectedMachinery key.
        Intent(activity, AsbConnectActivity::class.java).apply {
            putExtra(
                "ACTIVITY_LOCALE", lanviLinSettings.getAppLocalization()
            )
            putExtra("type", NavigationGraph.Machinery)
            putExtra("vehicleType", vehicleType)
            putExtra("screenMode", ScreenMode.MULTISELECT)
            // The List is converted to an IntArray, because updateTemporaryMachineryInVm reads the
            // result back with getIntArrayExtra.
            putExtra("selectedMachinery", vehicleIds.toIntArray())
        }
            .also { startForResult.launch(it) }
    }

    private fun updateTemporaryMachineryInVm(data: Intent?) {
        // A result with no data, or with no selectedMachinery array, leaves the machinery as it
        // was.
        if (data != null) {
            val temporaryMachineryIds = data.getIntArrayExtra("selectedMachinery")
            if (temporaryMachineryIds != null) {
                presenter.reloadMachinery(temporaryMachineryIds)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results are ignored. Each code reloads the part of the task that was changed:
        // 1 the workers (from addWorker), 2 the materials, 3 the whole task, and 4 the field list
        // from addFieldForEdit.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> presenter.loadTaskWorkers()
                2 -> presenter.loadTaskMaterials()
                3 -> presenter.loadTask()
                4 -> {
                    if (data != null) {
                        val newFields = data.getLongArrayExtra("SELECTED_FIELDS")
                        // A non-null result under code 4 must carry SELECTED_FIELDS.
                        presenter.updateFields(newFields!!)
                    }
                }
                ImageViewActivity.ATTACH_VIEW -> {
                    val uri: String? = taskEntity.uri
                    // Requires the task to have a uri, because photos are loaded by it.
                    presenter.loadPhotos(uri!!)
                }
                // Requires the document picker to return data. The file is added only while the
                // fragment is attached.
                SaveFileHelper.SELECT_GEO_JSON -> activity?.let { presenter.addGeoJsonFile(it, data!!) }
            }
        }
    }

    override fun onNameChange(taskName: String) {
        presenter.updateTaskName(taskName)
    }

    override fun onDescriptionChange(taskDescription: String) {
        presenter.updateTaskDescription(taskDescription)
    }

    /**
     * Only rebuilds the list from the current entity. The description text itself reaches the
     * presenter through onDescriptionChange.
     */
    override fun saveDescriptionChange() {
        controller.setData(taskEntity, fields)
    }

    fun saveTask() {
        // Called by the host. The presenter reports back through onSaveSucsess or onSaveError.
        presenter.saveTask()
    }

    override fun onSaveError(errorMessage: String) {
        MessageToast.showToastError(context, errorMessage)
    }

    override fun onSaveSucsess() {
        var intent: Intent? = null
        // An executed task returns UPDATE_RECENT_TRACK=true to the caller. Any other status
        // returns RESULT_OK with no data. The activity finishes in both cases.
        if (taskEntity.taskStatus == TaskStatus.EXECUTED) {
            intent = Intent()
            intent!!.putExtra("UPDATE_RECENT_TRACK", true)
            activity?.setResult(Activity.RESULT_OK, intent)
        } else {
            activity?.setResult(Activity.RESULT_OK, intent)
        }
        activity?.finish()
    }

    fun addField() {
        presenter.onFieldAddClick()
    }

    fun createMaterial() {
        presenter.addMaterial()
    }

    fun createVehicle(vehicleType: VehicleType) {
        presenter.addVehicle(vehicleType)
    }

    fun createWorker() {
        presenter.addWorker()
    }

    fun addPhoto() {
        // The choice dialog appears only when saveTaskBeforeAction returns true.
        if (presenter.saveTaskBeforeAction()) {
            val items: Array<CharSequence?> =
                arrayOf(
                    getString(R.string.attach_file),
                    getString(R.string.add_photo)
                )
            AlertDialog.Builder(
                requireContext()
            )
                .setTitle(R.string.photo)
                .setItems(items) { _: DialogInterface?, which: Int ->
                    when (which) {
                        // Index 0 opens the system picker limited to images, and index 1 goes to
                        // the camera.
                        0 -> pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                        1 -> onCameraClicked()
                    }
                }
                .show()
        }
    }

    private fun onCameraClicked() {
        // The camera opens directly when the permission is already granted. Otherwise the request
        // result decides, in requestCameraPermission.
        val isCameraPermissionGranted = ContextCompat.checkSelfPermission(
            requireContext(),
            permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
        if (!isCameraPermissionGranted) {
            requestCameraPermission.launch(permission.CAMERA)
        } else {
            startCamera()
        }
    }

    private fun startCamera() {
        // The task's uri is handed to SaveFileHelper before the file is asked for.
        SaveFileHelper.setFkUri(taskEntity.uri)
        // The authority must equal the package name plus ".provider" to match the FileProvider
        // declared for the app. getFile is called twice, so it must return the same file both
        // times for the stored path to match the camera's target.
        val file = FileProvider.getUriForFile(
            requireContext(),
            requireContext().applicationContext.packageName.toString() + ".provider",
            SaveFileHelper.getFile()
        )
        // Stores the target file's absolute path under last_file_uri before the camera starts.
        lanviLinSettings.setPref(
            "last_file_uri",
            SaveFileHelper.getFile().absolutePath
        )
        takePicture.launch(file)
    }

    fun deleteTask() {
        // The task is deleted only when the positive button is pressed. The presenter then reports
        // back through deleteFinish.
        AlertDialogFactory(
            context,
            getString(R.string.common_warning),
            getString(R.string.dlg_task_delete_confirm),
            getString(R.string.common_ok),
            getString(R.string.common_cancel)
        ) { _: DialogInterface?, i: Int ->
            if (i == DialogInterface.BUTTON_POSITIVE) {
                presenter.deleteTask()
            }
        }.create().show()
    }

    fun showExport() {
        // With no network the export is not offered; an error toast is shown and the method
        // returns.
        if (!NetworkHelper.isNetworkConnected(context)) {
            MessageToast.showToastError(context, getString(R.string.no_internet_connection))
            return
        }
        activity?.let {
            val title = getString(R.string.export_as)
            // The dialog kind is passed as the ordinal of EXPORT_REPORT.
            PickDialog.newInstance(title, FloatingTypes.EXPORT_REPORT.ordinal)
                .show(it.supportFragmentManager, null)
        }
    }

    fun export(format: String) {
        presenter.exportTask(format)
        typesSelectorDialog?.alertDialog?.dismiss()
    }

    override fun addFieldForEdit(fieldIds: Array<Long>) {
        val intent = Intent(activity, FieldsActivity::class.java)
        // Starts the field screen in selection mode with the current ids. Its result, under code
        // 4, replaces the task's fields.
        intent.action = "com.alvorix.lanvilin.ecu.action.SELECT_FIELDS"
        intent.putExtra(
            "SELECT_TASK_FIELDS",
            fieldIds.toLongArray()
        )
        startActivityForResult(intent, 4)
    }

    override fun showTrackFieldDialog(fieldIds: Array<Long>) {
        activity?.let {
            // A new dialog replaces any earlier one. The AlertDialog returned by show() is kept on
            // it.
            chooseFieldsDialog = ChooseFieldsDialog(it, fieldIds.toLongArray())
            chooseFieldsDialog?.create()
            chooseFieldsDialog?.alertDialog = chooseFieldsDialog?.show()
        }
    }

    override fun showFieldMapLayerFieldDialog(fieldIds: Array<Long>) {
        activity?.let {
            // Unlike the track variant, this dialog gets true and this fragment as its
            // SelectListener, so a pick arrives in onSelect.
            chooseFieldsDialog = ChooseFieldsDialog(it, fieldIds.toLongArray(), true, this)
            chooseFieldsDialog?.create()
            chooseFieldsDialog?.alertDialog = chooseFieldsDialog?.show()
        }
    }

    fun addTrack() {
        presenter.checkFieldToAddTrack()
    }

    fun addPrescriptionMap() {
        presenter.checkFieldToAddPrescriptionMap()
    }

    /**
     * The field picked in the track field dialog: the track starts on it.
     */
    override fun startTrack(fieldId: Int) {
        presenter.addTrack(fieldId)
    }

    /**
     * fieldId is optional, and TASK_FIELD_ID is left out when it is null. REORDER_TO_FRONT brings
     * an existing track screen forward, and this activity then finishes.
     */
    override fun startTrack(fieldId: Int?, trackId: Int) {
        val intent =
            Intent(context, RecordTrackActivity::class.java).setAction("com.alvorix.lanvilin.ecu.intent.action.RECORD_TRACK_PARAMS")
        intent.putExtra("TASK_ID", taskEntity.foId)
        fieldId?.let {
            intent.putExtra("TASK_FIELD_ID", fieldId)
        }
        intent.putExtra("TRACK_ID", trackId)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        AppboyHelper.logCustomEventsWithFirebase(context, "Record track from task")
        startActivity(intent)
        activity?.finish()
    }

    override fun addMaterial(operationTypeName: String) {
        val intent = Intent(activity, TaskMaterialEditActivity::class.java)
        // -1 as MATERIAL_TASK_ID opens the material screen for a new entry. Unlike
        // onMaterialClick, the task's planned area is also sent.
        intent.putExtra("MATERIAL_TASK_ID", -1)
        intent.putExtra("TASK_ID", taskEntity.foId)
        intent.putExtra("TASK_FIELDS",
            fields.map { it.foId.toLong() }.toLongArray())
        intent.putExtra("TASK_TOTAL_AREA", taskEntity.plan)
        intent.putExtra("TASK_OPERATION_TYPE_NAME", operationTypeName)
        intent.putExtra("IS_HARVESTING", false)
        startActivityForResult(intent, 2)
    }

    override fun addWorker(isNew: Boolean) {
        val intent = Intent(activity, WorkersActivity::class.java)
        intent.putExtra("TASK_ID", taskEntity.foId)
        intent.putExtra("TASK_URI", taskEntity.uri)
        intent.putExtra("IS_NEW_TASK", isNew)
        // Request code 1 reloads the workers when this screen returns RESULT_OK.
        startActivityForResult(intent, 1)
    }

    override fun setFilterByField(
        taskEntity: TaskEntity,
        taskFieldsList: List<FieldEntity>,
        taskTracks: List<TrackEntity>?,
        taskMaterials: List<TaskMaterialsEntity>?,
        isByField: Boolean
    ) {
        // Rebuilds the list from the arguments rather than the stored task and fields. Null lists
        // are passed to the controller as they are.
        controller.tracks = taskTracks
        controller.materials = taskMaterials
        controller.isByField = isByField
        controller.setData(taskEntity, taskFieldsList)
    }

    override fun showEditProgress(workersEntity: TaskWorkersEntity?, selectedField: Int) {
        // The dialog is shown only when fragmentManager is non-null. workersEntity is not used.
        CoveredFieldProgressDialog.newInstance(selectedField, taskEntity.foId)
            .also { fragmentManager?.let { fm -> it.show(fm, null) } }
    }

    override fun deleteFinish() {
        activity?.let {
            val intent = Intent()
            intent.putExtra("UPDATE_RECENT_TRACK", true)
            activity?.setResult(Activity.RESULT_OK, intent)
            it.setResult(Activity.RESULT_OK, intent)
            it.finish()
        }
    }

    override fun showSelectionFieldMapLayerDialog(fieldId: Int, selectedLayerId: Int?) {
        // The task is saved before the premium check, so the save happens even when the
        // subscription screen opens instead.
        presenter.saveTaskBeforeAction()
        if (!ActiveFeaturesManagerBase.hasPremium(PackageFeature.PRESCRIPTION_MAP)) {
            ActiveFeaturesManagerBase.openSubscriptionActivity(requireActivity(), false)
        } else {
            SelectFieldMapLayerDialogFragment.showSelectFieldMapLayerDialogFragment(
                this,
                fieldId,
                selectedLayerId,
                SelectFieldMapLayerParent.TASK
            )
        }
    }

    fun addGeoJson() {
        // The document picker accepts any MIME type. The chosen file returns through
        // SELECT_GEO_JSON in onActivityResult.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        startActivityForResult(intent, SaveFileHelper.SELECT_GEO_JSON)
    }

    fun getTaskId(): Int {
        // saveTaskBeforeAction is called before taskId is read, so any save it triggers happens
        // before the id is returned.
        presenter.saveTaskBeforeAction()
        return presenter.taskId
    }

    override fun onTrackRenameClick(trackId: Int, trackName: String) {
        // The callback is set before the dialog is shown, so its rename and cancel results reach
        // this fragment.
        renameDialog = RenameTrackDialogFragment.newInstance(trackName, false, trackId, true)
            .apply {
                callback = this@TaskEditFragmentN
                show(childFragmentManager, null)
            }
    }

    override fun onTrackDeleteClick(trackId: Int) {
        presenter.deleteTrack(requireActivity(), trackId)
    }

    override fun onFieldMapLayerMenuClick(anchor: View, fieldMapLayer: FieldMapLayerEntity) {
        val menu = androidx.appcompat.widget.PopupMenu(requireContext(), anchor)
        menu.menuInflater.inflate(
            R.menu.menu_delete,
            menu.menu
        )
        // Assumes menu_delete has its delete entry at index 0. That entry's title is replaced with
        // the common delete string.
        val deleteItem = menu.menu.getItem(0)
        deleteItem.title = getString(R.string.common_delete)

        menu.setOnMenuItemClickListener {
            if (it.itemId == R.id.menu_delete) {
                presenter.deleteFieldMapLayer(fieldMapLayer)
            }
            true
        }

        menu.show()
    }

    override fun onTrackRenamed(
        trackName: String,
        isRestore: Boolean,
        trackId: Int,
        rename: Boolean
    ) {
        // Only trackId and trackName are used. isRestore and rename are ignored.
        presenter.renameTrack(requireActivity(), trackId, trackName)
    }

    override fun onTrackRenamedCancel() {
        renameDialog?.dismiss()
    }

    override fun activateSelect() {

    }

    override fun onSelect(id: Int) {
        // Gets the field chosen in the dialog from showFieldMapLayerFieldDialog. The presenter
        // then opens the layer picker for that field.
        presenter.showSelectionFieldMapLayer(id)
    }

    override fun setFieldMapLayers(fieldMapLayers: List<FieldMapLayerEntity>) {
        controller.fieldMapLayerInfo = fieldMapLayers
        controller.setData(taskEntity, fields)
    }

    override fun setSelectedFieldMapLayer(fieldMapLayerEntity: FieldMapLayerEntity?, fieldId: Int) {
        // Forwards the chosen layer, which may be null, together with its field to the presenter.
        presenter.updateFieldMapLayers(fieldMapLayerEntity, fieldId)
    }

    fun isFieldPresent(): Boolean {
        // The isInitialized check lets this run before setTask without throwing.
        return if (this::fields.isInitialized) {
            fields.isNotEmpty()
        } else {
            false
        }
    }

    companion object {
        const val TAG: String = "TaskEditFragmentN"
        const val EDIT_COVERED_AREA: Int = 3
        /**
         * An existing task. onViewCreated takes the existing-task branch unless taskId is -1.
         */
        fun newInstance(taskId: Int): TaskEditFragmentN {
            return TaskEditFragmentN().apply {
                arguments = bundleOf(TaskEditActivityN.TASK_ID to taskId)
            }
        }

        /**
         * For a new task. The keys must match the ones onViewCreated reads: TASK_OPERATION_TYPE
         * and SELECTED_FIELDS.
         */
        fun newInstance(
            taskId: Int,
            taskOperationTypeInt: Int,
            selectedFields: LongArray
        ): TaskEditFragmentN {
            return TaskEditFragmentN().apply {
                arguments = bundleOf(
                    TaskEditActivityN.TASK_ID to taskId,
                    "TASK_OPERATION_TYPE" to taskOperationTypeInt,
                    "SELECTED_FIELDS" to selectedFields
                )
            }
        }
    }
}
