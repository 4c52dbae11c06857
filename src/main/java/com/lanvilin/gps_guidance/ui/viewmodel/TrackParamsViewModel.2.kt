package com.lanvilin.gps_guidance.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.usecase.asb.connection.GetDeviceVehicleProfileElementsUseCase
import com.lanvilin.domain.usecase.section.GetSectionsByImplementIdUseCase
import com.lanvilin.domain.usecase.steer_ajustment.SetImplementCoefficientUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleWithActiveInstallationByVehicleIdUseCase
import com.lanvilin.gps_guidance.data_mediators.TrackParametersDataReceiver
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.FieldParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.ImplementParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.TaskParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.VehicleParam
import com.lanvilin.gps_guidance.domain.repository.TrackParamsRepository
import com.lanvilin.gps_guidance.domain.usecase.GetFieldLayerDataByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.asb.GetImplementVehicleCoefficientUseCase
import com.lanvilin.gps_guidance.exception.ErrorData
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView
import com.alvorix.lanvilin.db.entity.property.EntityType
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity
import com.alvorix.lanvilin.db.entity.tasks.machinery.TaskMachineryDBHelper
import com.alvorix.lanvilin.db.entity.tasks.machinery.TaskMachineryEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TrackParamsViewModel : BaseAndroidViewModel() {

    /*
     * Ad-Hoc variables
     */
    private var loadTaskDisposable: Disposable? = null
    private var loadFieldDisposable: Disposable? = null
    private var loadLocationFieldDisposable: Disposable? = null

    /*
     * LiveData variables
     */
    private val _taskLD = MutableLiveData<TaskParam>()

    private val _fieldLD = MutableLiveData<FieldParam?>()
    private val _newFieldLD = MutableLiveData<FieldParam?>()

    private var _isNewMultiHeadlandRoundedCorners: Boolean = false

    private val _multiHeadlandLD = MutableLiveData<MultiHeadlandParam?>()
    private val _newMultiHeadlandLD = MutableLiveData<MultiHeadlandParam?>()

    val errorLiveData = MutableLiveData<ErrorData?>()

    /*
     * StateFlow variables
     */
    private val _vehicleFlow = MutableStateFlow(VehicleParam())

    private val _implementFlow = MutableStateFlow(ImplementParam())

    private lateinit var _asbActiveProfile: MutableStateFlow<ASBInstallationEntity?>
    private var _newMultiHeadlandsNumber = 0
    private var _newMultiHeadlandInnerPattern: NavPattern? = null

    /*
     * Lazy variables
     */
    private lateinit var trackParametersDataReceiver: TrackParametersDataReceiver
    private lateinit var getFieldLayerDataByIdUseCaseLazy: Lazy<GetFieldLayerDataByIdUseCase>
    private lateinit var getDeviceVehicleProfileElementsUseCaseLazy: Lazy<GetDeviceVehicleProfileElementsUseCase>

    private lateinit var getSectionsByImplementIdUseCaseLazy: Lazy<GetSectionsByImplementIdUseCase>
    private lateinit var getImplementVehicleCoefficientUseCaseLazy: Lazy<GetImplementVehicleCoefficientUseCase>

    private lateinit var setImplementCoefficientUseCaseLazy: Lazy<SetImplementCoefficientUseCase>
    private lateinit var trackParamsRepositoryLazy: Lazy<TrackParamsRepository>
    private lateinit var lengthConverterLazy: Lazy<LengthConverter>

    private val getFieldLayerDataByIdUseCase: GetFieldLayerDataByIdUseCase
        get() = getFieldLayerDataByIdUseCaseLazy.value
    private val getDeviceVehicleProfileElementsUseCase: GetDeviceVehicleProfileElementsUseCase
        get() = getDeviceVehicleProfileElementsUseCaseLazy.value
    private val getSectionsByImplementIdUseCase: GetSectionsByImplementIdUseCase
        get() = getSectionsByImplementIdUseCaseLazy.value
    private val getImplementVehicleCoefficientUseCase: GetImplementVehicleCoefficientUseCase
        get() = getImplementVehicleCoefficientUseCaseLazy.value
    private val setImplementCoefficientUseCase: SetImplementCoefficientUseCase
        get() = setImplementCoefficientUseCaseLazy.value
    private val trackParamsRepository: TrackParamsRepository
        get() = trackParamsRepositoryLazy.value
    private val lengthConverter: LengthConverter
        get() = lengthConverterLazy.value

    /*
     * Posting functions.
     */
    fun postTask(task: TaskEntity, forceUpdate: Boolean = false) {
        // Reloads only when no task is loaded yet or the caller forces it. Otherwise a repeated
        // post of the same screen state is ignored and the current vehicles and fields are kept.
        if (_taskLD.value?.task == null || forceUpdate) {
            // Cancels a pending postTaskId load so its late result cannot overwrite the task
            // posted here.
            loadTaskDisposable?.dispose()
            val taskType = EntityTypesDBHelper.getEntityTypeByName(
                application.contentResolver,
                "FIELD_OPERATION",
                task.taskOperationTypeName
            )
            // When the operation type is found, the passed entity itself is changed to carry its
            // canonical name and id. When it is not found, the task is posted with a null type and
            // keeps its own values.
            if (taskType != null) {
                task.apply {
                    taskOperationTypeName = taskType.entityTypeName
                    taskOperationType = taskType.foId
                }
            }
            _taskLD.postValue(TaskParam(task, taskType))
            trackParamsRepository.setTask(TaskParam(task, taskType))
            loadTaskVehicles(task.foId)
            // A foId of -1 marks a task not yet saved, so it has no field layers to load. Its
            // machinery is still queried above.
            if (task.foId != -1) {
                loadTaskFieldLayers(task.foId)
            }
        }
    }

    private fun loadTaskVehicles(taskId: Int) {
        disposables.add(
            TaskMachineryDBHelper.getTaskMachineryByTaskIdObservable(application.contentResolver, taskId)
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ taskMachinery ->
                    if (taskMachinery.isNotEmpty()) {
                        // Only the first machinery entry of type VEHICLE is used; any others are
                        // ignored.
                        val vehicle = taskMachinery.firstOrNull { taskMachineryEntity ->
                            taskMachineryEntity.vehicleType == "VEHICLE"
                        }
                        val implementId = lanviLinSettings.getPref("TRACK_IMPLEMENT_ID", -1L)
                        // With no stored implement id (-1), the first TRAILER is taken. Otherwise
                        // only the trailer whose foId matches the stored id is taken, and none if
                        // it is missing.
                        val implement: TaskMachineryEntity? = if (implementId == -1L) {
                            taskMachinery.firstOrNull { taskMachineryEntity ->
                                taskMachineryEntity.vehicleType == "TRAILER"
                            }
                        } else {
                            taskMachinery.firstOrNull { taskMachineryEntity ->
                                taskMachineryEntity.vehicleType == "TRAILER" && taskMachineryEntity.foId == implementId.toInt()
                            }
                        }
                        // The vehicle is told it has an implement only when a stored implement id
                        // matched a trailer. A trailer picked by the -1 fallback leaves this
                        // false.
                        val hasImplement = implement != null && implementId.toInt() != -1
                        vehicle?.let { postVehicleId(it.vehicleId, hasImplement) }
                        // The implement is posted after the vehicle, so vehicle-derived values are
                        // set first.
                        implement?.let { postImplementId(it.vehicleId, true) }
                    }
                }, { CrashlyticsUtils.logThrowable(it) })
        )
    }

    fun postTaskId(taskId: Long) {
        loadTaskDisposable?.dispose()
        if (taskId != -1L) {
            // take(1) keeps only the first emission of the task query. A stream that completes
            // empty ends in the error branch instead.
            val disposable = TaskDBHelper.getTaskEntitiesByIdObservable(application.contentResolver, taskId.toInt())
                .take(1).singleOrError()
                .subscribe({ task: TaskEntity ->
                    val taskType = EntityTypesDBHelper.getEntityTypeByName(
                        application.contentResolver,
                        "FIELD_OPERATION",
                        task.taskOperationTypeName
                    )
                    _taskLD.postValue(TaskParam(task, taskType))
                    trackParamsRepository.setTask(TaskParam(task, taskType))
                    loadTaskFieldLayers(taskId.toInt())
                    loadTaskVehicles(taskId.toInt())
                }) {
                    it.printStackTrace()
                }
            // Kept so the next postTaskId, postTask or postNewTask can cancel this load.
            loadTaskDisposable = disposable
            disposables.add(disposable)
        }
    }

    fun postNewTask(taskType: EntityType) {
        loadTaskDisposable?.dispose()
        // A null task with a type describes a new, unsaved task. Passing null clears the field
        // layers.
        _taskLD.postValue(TaskParam(null, taskType))
        trackParamsRepository.setTask(TaskParam(null, taskType))
        loadTaskFieldLayers(null)
    }

    fun clearTrackParams() {
        clearNewParams()
        _taskLD.postValue(TaskParam(null, null))
        trackParamsRepository.setTask(TaskParam(null, null))
        loadTaskFieldLayers(null)
    }

    fun postField(field: FieldEntity) {
        // The crop colour is loaded before posting, so observers receive the field with it set.
        field.loadCropColor(application.contentResolver)
        loadFieldDisposable?.dispose()
        // Both pending field loads are cancelled, so neither can replace a field chosen here.
        loadLocationFieldDisposable?.dispose()
        // A new field always starts with the full work area selected.
        postSelectedHeadland(SelectedHeadland.FullWorkArea)
        postFieldMapLayerByField(field.foId)
        _fieldLD.postValue(FieldParam(field))
        trackParamsRepository.setField(FieldParam(field))
        // An invalid geometry still becomes the current field; the error is reported alongside it.
        if (field.geometryValidationStatus == FieldEntity.GeometryValidationStatus.INVALID) {
            errorLiveData.postValue(ErrorData.InvalidFieldGeometry)
        }
    }

    fun postFieldId(fieldId: Long) {
        // The pending load is cancelled even for -1, which leaves the current field unchanged.
        loadFieldDisposable?.dispose()
        if (fieldId == -1L) {
            return
        }
        // The cast throws if the id resolves to no FieldEntity.
        val field = DBHelper.FIELD_DB_HELPER.getEntity(application.contentResolver, fieldId) as FieldEntity
        postField(field)
    }

    fun postNewField(geometrySource: FieldEntity.GeometrySource) {
        loadFieldDisposable?.dispose()
        // A null entity with a geometry source stands for a field still to be drawn or recorded.
        val fieldParam = FieldParam(null, geometrySource)
        _newFieldLD.postValue(fieldParam)
        trackParamsRepository.setNewField(fieldParam)
    }

    fun postMultiHeadlandParams() {
        // Commits the pending multi-headland settings. setValue requires the main thread.
        _multiHeadlandLD.value = _newMultiHeadlandLD.value
        _newMultiHeadlandLD.value?.run {
            trackParametersDataReceiver.receiveMultiHeadlandTrackParameters(this)
        }
        clearNewMultiHeadland()
    }

    fun postNewMultiHeadlandsNumber(headlandsNumber: Int = 1) {
        _newMultiHeadlandsNumber = headlandsNumber
        postNewMultiHeadlandParams()
    }

    fun postNewMultiHeadlandInnerPattern(innerPattern: NavPattern = NavPattern.AB_STRAIGHT) {
        _newMultiHeadlandInnerPattern = innerPattern
        postNewMultiHeadlandParams()
    }

    fun postIsRoundedMultipleHeadland(isRoundedCorners: Boolean) {
        _isNewMultiHeadlandRoundedCorners = isRoundedCorners
        // The rounded-corner flag reaches the receiver immediately. The count and pattern reach it
        // only when postMultiHeadlandParams commits.
        trackParametersDataReceiver.receiveMultiHeadlandRoundedCornerFlag(isRoundedCorners)
        postNewMultiHeadlandParams()
    }

    private fun postNewMultiHeadlandParams() {
        // Rebuilt from all three pending fields, so each setter keeps the values of the other two.
        _newMultiHeadlandLD.postValue(
            MultiHeadlandParam(
                newMultiHeadlandInnerPattern = _newMultiHeadlandInnerPattern,
                newMultiHeadlandsNumber = _newMultiHeadlandsNumber,
                isNewMultiHeadlandsRounded = _isNewMultiHeadlandRoundedCorners
            )
        )
        trackParamsRepository.setNewMultiHeadland(
            MultiHeadlandParam(
                newMultiHeadlandInnerPattern = _newMultiHeadlandInnerPattern,
                newMultiHeadlandsNumber = _newMultiHeadlandsNumber,
                isNewMultiHeadlandsRounded = _isNewMultiHeadlandRoundedCorners
            )
        )
    }

    private fun postVehicle(vehicle: VehicleDataForView, updateVehicleWidth: Boolean = true) {
        _vehicleFlow.update { VehicleParam(vehicle) }
        trackParamsRepository.setVehicle(VehicleParam(vehicle))
        postUTurnAdvancedParams(vehicle)
        if (isAsb()) {
            postAsbInstallationByVehicle(vehicle)
        }
        if (updateVehicleWidth) {
            // The vehicle's own width and offsets apply only when it has a positive coverage width
            // and no implement is selected. Otherwise the implement's geometry is left in place.
            if (vehicle.coverageWidth > 0 && !isImplementSelected()) {
                postVehicleWidth(vehicle.coverageWidth)
                postDistanceToImplement(vehicle.distanceToImplement)
                postImplementOffset(vehicle.implementOffset)
            }
        }
        // The coefficient is reloaded after the vehicle and any width change are posted.
        loadImplementVehicleCoefficient()
    }

    private fun postAsbInstallationByVehicle(vehicle: VehicleDataForView) = viewModelScope.launch {
        // The use case is resolved from the Koin root scope on every call.
        val getActiveAsbInstallationEntityUseCase =
            getKoin().scopeRegistry.rootScope.get<GetVehicleWithActiveInstallationByVehicleIdUseCase>()
        val asbInstallationByVehicle =
            getActiveAsbInstallationEntityUseCase(vehicle.rbVehicleId).getOrNull() ?: return@launch
        // _asbActiveProfile is lateinit, so it must be assigned before an ASB vehicle is posted.
        _asbActiveProfile.update {
            asbInstallationByVehicle.second as ASBInstallationEntity?
        }
    }
}
