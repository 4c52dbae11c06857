/*
 * Collects every parameter needed to start a guidance track: task, field, vehicle and implement,
 * working width, implement distance and offset, navigation pattern, route and tram line,
 * multi-headland settings, U-turn settings, selected headlands and field map layers. Each post or
 * set function publishes its value to a LiveData or StateFlow for the UI and mirrors most of them
 * into TrackParamsRepository. Some values are also pushed to the DataHub receivers. Database reads
 * run through RxJava subscriptions kept in disposables, and use cases run as coroutines in
 * viewModelScope. On creation the view model resets all state, reselects the saved vehicle and
 * implement, and listens for inner-pattern switch requests. checkRequirementsBeforeNavigation then
 * either confirms the parameters or posts an ErrorData for the UI to show.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.lanvilin.asb_connect.presentation.machinery.extention.CalibrationMandatoryType
import com.lanvilin.datastore.model.track.TramLine
import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.entity.layer.TaskFieldLayerEntity
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.domain.entity.track.ImplementVehicleCoefficientEntity
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.domain.usecase.headland.LoadTrackHeadlandsUseCase
import com.lanvilin.domain.usecase.multi_headland.CheckMultiHeadlandAvailableUseCase
import com.lanvilin.domain.usecase.multi_headland.MultiHeadlandAvailabilityResult
import com.lanvilin.domain.usecase.track.ReadTrackUTurnParametersUseCase
import com.lanvilin.domain.usecase.u_turn.CheckUTurnAvailabilityUseCase
import com.lanvilin.domain.usecase.u_turn.UTurnAvailabilityResult
import com.lanvilin.domain.usecase.vehicle.GetVehicleWithActiveInstallationByVehicleIdUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataReceiver
import com.lanvilin.gps_guidance.data_mediators.TrackGeometryDataEmitter
import com.lanvilin.gps_guidance.data_mediators.TrackParametersDataReceiver
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.FieldParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.ImplementParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.RouteParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.TaskParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.TrackParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.UTurnParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.VehicleParam
import com.lanvilin.gps_guidance.domain.usecase.LoadTaskFieldLayerEntityByTaskIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.TramLineForNavigationUseCase
import com.lanvilin.gps_guidance.exception.ErrorData
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.selrivel.selrivel_sdk.model.MotorMode
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.core.Koin
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.usecase.asb.connection.GetDeviceVehicleProfileElementsUseCase
import com.lanvilin.domain.usecase.section.GetSectionsByImplementIdUseCase
import com.lanvilin.domain.usecase.steer_ajustment.SetImplementCoefficientUseCase
import com.lanvilin.gps_guidance.domain.repository.TrackParamsRepository
import com.lanvilin.gps_guidance.domain.usecase.GetFieldLayerDataByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.asb.GetImplementVehicleCoefficientUseCase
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
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.lanvilin.domain.usecase.vehicle.GetAsbInstallationUseCase
import com.lanvilin.gps_guidance.data.mapper.toNavigationSectionControl
import com.lanvilin.gps_guidance.domain.usecase.asb.TaskImplementVehicleParam
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.mapper.toTiltVehicleAngular
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.repository.PreciseSteeringRepositoryProvider
import com.lanvilin.domain.repository.tilt.TiltRepositoryProvider
import com.lanvilin.domain.repository.wheel_angle.WheelCalibrationRepositoryProvider
import com.lanvilin.domain.usecase.tilt_calibration.TurnOnOffCalibrationTiltUseCase
import com.selrivel.selrivel_sdk.data.repository.TiltRepository
import com.selrivel.selrivel_sdk.data.repository.WheelCalibrationRepository
import com.selrivel.selrivel_sdk.model.DeviceAngularOffset
import com.selrivel.selrivel_sdk.model.TiltState
import com.selrivel.selrivel_sdk.model.WheelCalibration
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.location.LocationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import android.util.Log
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import kotlin.math.abs
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.gps_guidance.domain.usecase.tramline.TramLineLoadType
import com.lanvilin.gps_guidance.domain.usecase.tramline.TramLineNavigationParam
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.track.TrackUTurnParameters
import com.alvorix.lanvilin.db.helper.entities.RouteDBHelper
import io.reactivex.Maybe
import com.lanvilin.gps_guidance.data_mediators.ExceptionLogger
import com.lanvilin.gps_guidance.nav.route_map_manager.PatternMapper
import com.alvorix.lanvilin.location.LocationService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.lanvilin.domain.usecase.vehicle.GetVehicleDetailsEntityUseCase
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.alvorix.lanvilin.BuildConfig
import com.alvorix.lanvilin.spatial.DisplaceOp
import com.vividsolutions.jts.geom.LineString
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.domain.usecase.implement.GetOperationTypeByIdUseCase
import com.lanvilin.gps_guidance.domain.entity.LogAsymmetricImplementStatus
import com.lanvilin.gps_guidance.domain.entity.LogHeadlandStatus
import com.lanvilin.gps_guidance.domain.entity.LogPremiumFeatureInfoEntity
import com.lanvilin.gps_guidance.domain.entity.LogReversibleImplement
import com.lanvilin.gps_guidance.domain.entity.LogUTurnStatus
import com.lanvilin.gps_guidance.domain.entity.LogVehicleParamEntity
import com.lanvilin.gps_guidance.domain.usecase.logger.LogPremiumFeatureInfoUseCase
import com.lanvilin.gps_guidance.domain.usecase.logger.LogVehicleParamUseCase
import com.alvorix.lanvilin.core.AppboyHelper
import org.koin.android.ext.android.getKoinScope
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.StateFlow
import android.graphics.Bitmap
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay
import com.vividsolutions.jts.geom.MultiPolygon
import kotlinx.coroutines.async

/**
 * Implementing KoinComponent lets the plain get<T>() calls resolve dependencies from the global
 * container, alongside the inject() delegates bound to the application.
 */
class TrackParamsViewModel(application: Application) : BaseAndroidViewModel(application), KoinComponent {
    companion object {
        /**
         * Distance passed to DisplaceOp in calculateRouteBounds, both for shifting the route to
         * either side and for shifting the current position east and west, so the map zoom leaves
         * a margin.
         */
        private const val OFFSET_ZOOM_DISTANCE = 100.0
        private const val INVALID_WHEEL_BASE_VALUE = 0.0
        private const val MAX_SECTION_AMOUNT_GOOGLE_MAP = 9
        /**
         * Used by postUTurnAdvancedParams when the vehicle reports a turn speed of exactly 0.0.
         */
        const val DEFAULT_TURN_SPEED = 5.0
        /**
         * loadTrackHeadlands returns without loading anything when it receives this id.
         */
        const val NO_TRACK_ID = -1

        /**
         * Java-visible overload that unpacks the headland count and inner pattern and formats them
         * with the overload below.
         */
        @JvmStatic
        fun getMhlParametersAsString(
            context: Context,
            multiHeadlandParam: MultiHeadlandParam
        ): String {
            return getMhlParametersAsString(
                context, multiHeadlandParam.headlandsNumber, multiHeadlandParam.innerPattern
            )
        }

        fun getMhlParametersAsString(
            context: Context,
            headlandsNumber: Int,
            innerPattern: NavPattern
        ): String {
            // Builds a label from the count and the localized pattern name, e.g. 3 headlands give
            // "3 • " followed by the text behind PatternDisplayValues' nameResId. The CharSequence
            // from getText is turned into plain text by the string concatenation.
            return headlandsNumber.toString() + " • " + context.getText(
                PatternDisplayValues.getDisplayValues(innerPattern).nameResId
            )
        }
    }

    //region Variables
    private var loadFieldDisposable: Disposable? = null
    /**
     * Each of these holds only the latest load of its kind. The matching post function disposes it
     * before starting a new load, so a slow earlier result cannot post over a newer request.
     * postField also disposes the location-based field lookup this way.
     */
    private var loadTrackDisposable: Disposable? = null
    private var loadTaskDisposable: Disposable? = null
    private var loadRouteDisposable: Disposable? = null
    private var loadLocationFieldDisposable: Disposable? = null
    private var loadImplementDisposable: Disposable? = null
    private var loadVehicleDisposable: Disposable? = null

    /**
     * Part of the pending multi-headland settings, combined with the two fields below by
     * postNewMultiHeadlandParams and reset to false by clearNewMultiHeadland.
     */
    private var isNewMultiHeadlandRoundedCorners = false
    //endregion

    //region Field
    //endregion

    //region Vehicle and Implement
    private val implementVehicleCoefficient = MutableLiveData<ImplementVehicleCoefficientEntity?>()
    //endregion

    //region Route
    internal val tramLine = MutableLiveData<TramLine?>()
    //endregion

    //region U-Turn parameters
    //endregion

    //region Error
    internal val errorLiveData = MutableLiveData<ErrorData>()
    //endregion

    //region Extended API
    private val asbBearingCalibrationLiveData = MutableLiveData<Int>()

    /**
     * Starts as false so observers get a defined value before any availability check runs.
     */
    private val isCurveAvailableLiveData = MutableLiveData(false)

    /**
     * Set by checkUTurnAvailability, or set to null when that check fails.
     * checkAndUpdateUTurnParamsInContinueTrack reads it, and a null or unlisted result leaves a
     * continued track's U-turn settings unchanged.
     */
    private val isUTurnAvailableLiveData = MutableLiveData<UTurnAvailabilityResult>()

    /**
     * cleanCalibrationState posts null here so an old calibration state is not shown again.
     */
    internal val calibrationStateLiveData = MutableLiveData<CalibrationMandatoryType>()


    /**
     * Read only when building analytics parameters in logStartTrackParams, and there only for ASB
     * providers.
     */
    internal val motorModeLiveData = MutableLiveData<MotorMode>()


    /**
     * Holds Available right away for the INTERNAL provider. Otherwise it holds the use case
     * result, or null when the check fails.
     */
    private val isMultiHeadlandAvailableLiveData =
        MutableLiveData<MultiHeadlandAvailabilityResult>()
    /**
     * True when a tram line is active for the route, so navigation should follow tram-line passes;
     * cleared to false by clearParams.
     */
    private val isTramLineUseLiveData = MutableLiveData<Boolean>()




    /**
     * Sections of the current implement, replaced by updateSections. A non-empty list makes
     * checkRequirementsBeforeNavigation require a field when the OpenGL map is selected.
     */
    private val sectionsStateFlow = MutableStateFlow<List<SectionEntity>>(emptyList())

    /**
     * Starts null and is filled from the selected vehicle's active installation or by
     * updateActiveAsbProfile. clearParams sets it back to null, and it is exposed as
     * asbActiveInstallation.
     */
    private val asbActiveProfile = MutableStateFlow<ASBInstallationEntity?>(null)
    //endregion

    //region Multi-Headland
    private var newMultiHeadlandsNumber = 1
    /**
     * Pending inner pattern for a multi-headland not yet committed by postMultiHeadlandParams.
     */
    private var newMultiHeadlandInnerPattern = NavPattern.AB_STRAIGHT
    /**
     * Latest switch request received from DataHub. onSwitchToInnerPattern forwards it once and
     * then blanks it, so an empty value means no request is pending.
     */
    private var requestSwitchToInnerPatternUri = ""
    //endregion

    //region Data receivers and observers
    private val passesBuildingRequestDataObservable: PassesBuildingRequestDataObservable = DataHub
    private val passesBuildingRequestResultDataReceiver: PassesBuildingRequestResultDataReceiver =
        DataHub
    private val trackParametersDataReceiver: TrackParametersDataReceiver = DataHub
    private val trackGeometryDataEmitter: TrackGeometryDataEmitter = DataHub
    //endregion

    //region UseCase injections
    internal val koin: Koin by lazy { getApplication<Application>().getKoin() }

    /**
     * Each inject delegate resolves its use case from the application's container on first access,
     * not at construction.
     */
    private val checkUTurnAvailabilityUseCase: CheckUTurnAvailabilityUseCase by getApplication<Application>().inject()
    private val readTrackUTurnParametersUseCase: ReadTrackUTurnParametersUseCase by getApplication<Application>().inject()
    private val loadTrackHeadlandsUseCase: LoadTrackHeadlandsUseCase by getApplication<Application>().inject()
    internal val getVehicleWithActiveInstallationByVehicleIdUseCase: GetVehicleWithActiveInstallationByVehicleIdUseCase by getApplication<Application>().inject()
    private val checkMultiHeadlandAvailableUseCase: CheckMultiHeadlandAvailableUseCase by getApplication<Application>().inject()
    internal val tramLineUseCase: TramLineForNavigationUseCase by getApplication<Application>().inject()
    private val loadTaskFieldLayerEntityByTaskIdUseCase: LoadTaskFieldLayerEntityByTaskIdUseCase by getApplication<Application>().inject()
    internal val getFieldLayerDataByIdUseCase:
            GetFieldLayerDataByIdUseCase by getApplication<Application>().inject()
    private val getDeviceVehicleProfileElementsUseCase: GetDeviceVehicleProfileElementsUseCase by getApplication<Application>().inject()
    private val getSectionsByImplementIdUseCase:
        GetSectionsByImplementIdUseCase by getApplication<Application>().inject()

    private val getImplementVehicleCoefficientUseCase:
        GetImplementVehicleCoefficientUseCase by getApplication<Application>().inject()

    private val setImplementCoefficientUseCase:
        SetImplementCoefficientUseCase by getApplication<Application>().inject()
    //endregion

    //region Repositories
    internal val trackParamsRepository: TrackParamsRepository by getApplication<Application>().inject()
    /**
     * Converts section lengths when sections are mapped to navigation section control events in
     * updateSections.
     */
    private val lengthConverter by getApplication<Application>().inject<LengthConverter>()
    //endregion



    /*
     * Posting functions.
     */
    fun postTask(task: TaskEntity, forceUpdate: Boolean = false) {
        if (_task.value?.task == null || forceUpdate) {
            // Cancels a pending postTaskId load so its result cannot replace the task posted here.
            loadTaskDisposable?.dispose()
            val taskType = EntityTypesDBHelper.getEntityTypeByName(
                getApplication<Application>().contentResolver,
                "FIELD_OPERATION",
                task.taskOperationTypeName
            )
            // When the type lookup succeeds, the task's operation type name and id are overwritten
            // with the stored type's values. Otherwise the task is kept as it is and TaskParam
            // carries a null type.
            if (taskType != null) {
                task.apply {
                    taskOperationTypeName = taskType.entityTypeName
                    taskOperationType = taskType.foId
                }
            }
            _task.postValue(TaskParam(task, taskType))
            trackParamsRepository.setTask(TaskParam(task, taskType))
            loadTaskVehicles(task.foId)
            // A task foId of -1 skips the layer load, so the task layer list keeps whatever it
            // held before.
            if (task.foId != -1) {
                loadTaskFieldLayers(task.foId)
            }
        }
    }

    /**
     * Reads the task's machinery and selects the first VEHICLE entry and a TRAILER entry, then
     * posts both. Errors are only logged. These subscriptions are not tracked by a load
     * disposable, so repeated calls can each finish and post.
     */
    private fun loadTaskVehicles(taskId: Int) {
        disposables.add(
            TaskMachineryDBHelper.getTaskMachineryByTaskIdObservable(getApplication<Application>().contentResolver, taskId)
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ taskMachinery ->
                    if (taskMachinery.isNotEmpty()) {
                        val vehicle = taskMachinery.firstOrNull { taskMachineryEntity ->
                            taskMachineryEntity.vehicleType == "VEHICLE"
                        }
                        // With no saved TRACK_IMPLEMENT_ID (-1) the first trailer is taken.
                        // Otherwise only a trailer whose foId matches the saved id is taken, and
                        // none is taken if nothing matches.
                        val implementId = lanviLinSettings.getPref("TRACK_IMPLEMENT_ID", -1L)
                        val implement: TaskMachineryEntity? = if (implementId == -1L) {
                            taskMachinery.firstOrNull { taskMachineryEntity ->
                                taskMachineryEntity.vehicleType == "TRAILER"
                            }
                        } else {
                            taskMachinery.firstOrNull { taskMachineryEntity ->
                                taskMachineryEntity.vehicleType == "TRAILER" && taskMachineryEntity.foId == implementId.toInt()
                            }
                        }
                        // The vehicle updates the width only when no implement will. Example:
                        // saved id 12 and matching trailer found gives hasImplement true, so the
                        // vehicle is posted without a width update and the implement is posted
                        // with one. With no saved id, hasImplement is false even when a trailer
                        // was found.
                        val hasImplement = implement != null && implementId.toInt() != -1
                        vehicle?.let { postVehicleId(it.vehicleId.toLong(), !hasImplement) }
                        implement?.let { postImplementId(it.vehicleId.toLong(), true) }
                    }
                }, { CrashlyticsUtils.logThrowable(it) })
        )
    }

    /**
     * Loads one task by id, posts it with its looked-up type, and then loads its field layers and
     * machinery. Unlike postTask, the type is not written back into the task's fields. An id of -1
     * only cancels the pending load.
     */
    fun postTaskId(taskId: Long) {
        loadTaskDisposable?.dispose()
        if (taskId != -1L) {
            // take(1).singleOrError uses only the first emission of the task query and turns an
            // empty query into an error, which is just printed.
            val disposable = TaskDBHelper.getTaskEntitiesByIdObservable(getApplication<Application>().contentResolver, taskId.toInt())
                .take(1).singleOrError()
                .subscribe({ task: TaskEntity ->
                    val taskType = EntityTypesDBHelper.getEntityTypeByName(
                        getApplication<Application>().contentResolver,
                        "FIELD_OPERATION",
                        task.taskOperationTypeName
                    )
                    _task.postValue(TaskParam(task, taskType))
                    trackParamsRepository.setTask(TaskParam(task, taskType))
                    loadTaskFieldLayers(taskId.toInt())
                    loadTaskVehicles(taskId.toInt())
                }) {
                    it.printStackTrace()
                }
            loadTaskDisposable = disposable
            disposables.add(disposable)
        }
    }

    /**
     * Starts a task that is not saved yet: only the operation type is known, and the null id
     * clears the task layer list.
     */
    fun postNewTask(taskType: EntityType) {
        loadTaskDisposable?.dispose()
        _task.postValue(TaskParam(null, taskType))
        trackParamsRepository.setTask(TaskParam(null, taskType))
        loadTaskFieldLayers(null)
    }

    /**
     * Resets the unsaved field and pattern, then clears the task and its layers, both in the
     * LiveData and in the repository.
     */
    fun clearTrackParams() {
        clearNewParams()
        _task.postValue(TaskParam(null, null))
        trackParamsRepository.setTask(TaskParam(null, null))
        loadTaskFieldLayers(null)
    }

    /**
     * Crop color is loaded before the field is published so observers see it. The headland
     * selection resets to the whole field and the field's map layer is refreshed. A field with
     * INVALID geometry is still selected, and the invalid-geometry error is posted as well.
     */
    fun postField(field: FieldEntity) {
        field.loadCropColor(getApplication<Application>().contentResolver)
        // Disposing the location lookup keeps getFieldByLocation from replacing a field chosen
        // explicitly here.
        loadFieldDisposable?.dispose()
        loadLocationFieldDisposable?.dispose()
        // FullWorkArea is not a single headland, so this reset does not change the pattern or the
        // route.
        postSelectedHeadland(SelectedHeadland.FullWorkArea)
        postFieldMapLayerByField(field.foId)
        _field.postValue(FieldParam(field))
        trackParamsRepository.setField(FieldParam(field))
        if (field.geometryValidationStatus == FieldEntity.GeometryValidationStatus.INVALID) {
            errorLiveData.postValue(ErrorData.InvalidFieldGeometry)
        }
    }

    /**
     * An id of -1 only cancels the pending field load. Any other id is read synchronously on the
     * calling thread and forwarded to postField.
     */
    fun postFieldId(fieldId: Long) {
        loadFieldDisposable?.dispose()
        if (fieldId == -1L) {
            return
        }
        // The as cast throws if the helper returns anything other than a FieldEntity, null
        // included.
        val field = DBHelper.FIELD_DB_HELPER.getEntity(getApplication<Application>().contentResolver, fieldId) as FieldEntity
        postField(field)
    }

    /**
     * Describes a field that is still being created, so only its geometry source is known and no
     * FieldEntity exists yet.
     */
    fun postNewField(geometrySource: FieldEntity.GeometrySource) {
        loadFieldDisposable?.dispose()
        val fieldParam = FieldParam(null, geometrySource)
        _newField.postValue(fieldParam)
        trackParamsRepository.setNewField(fieldParam)
    }

    /**
     * Commits the pending multi-headland settings: they become the active value and are sent to
     * DataHub, and then the pending values are reset. The assignment uses value rather than
     * postValue, so this must run on the main thread.
     */
    fun postMultiHeadlandParams() {
        // The copy and the DataHub send must happen before clearNewMultiHeadland, which resets the
        // pending value.
        _multiHeadland.value = _newMultiHeadland.value
        _newMultiHeadland.value?.run {
            trackParametersDataReceiver.receiveMultiHeadlandTrackParameters(this)
        }
        clearNewMultiHeadland()
    }

    fun postNewMultiHeadlandsNumber(headlandsNumber: Int = 1) {
        newMultiHeadlandsNumber = headlandsNumber
        postNewMultiHeadlandParams()
    }

    fun postNewMultiHeadlandInnerPattern(innerPattern: NavPattern = NavPattern.AB_STRAIGHT) {
        newMultiHeadlandInnerPattern = innerPattern
        postNewMultiHeadlandParams()
    }

    /**
     * Unlike the count and the inner pattern, the rounded-corner flag also goes to DataHub at
     * once, before the pending settings are committed.
     */
    fun postIsRoundedMultipleHeadland(isRoundedCorners: Boolean) {
        isNewMultiHeadlandRoundedCorners = isRoundedCorners
        trackParametersDataReceiver.receiveMultiHeadlandRoundedCornerFlag(isRoundedCorners)
        postNewMultiHeadlandParams()
    }

    /**
     * Republishes the three pending fields as one MultiHeadlandParam, both to observers and to the
     * repository, each time any of them changes.
     */
    private fun postNewMultiHeadlandParams() {
        _newMultiHeadland.postValue(
            MultiHeadlandParam(
                innerPattern = newMultiHeadlandInnerPattern,
                headlandsNumber = newMultiHeadlandsNumber,
                isRoundedCorners = isNewMultiHeadlandRoundedCorners
            )
        )
        trackParamsRepository.setNewMultiHeadland(
            MultiHeadlandParam(
                innerPattern = newMultiHeadlandInnerPattern,
                headlandsNumber = newMultiHeadlandsNumber,
                isRoundedCorners = isNewMultiHeadlandRoundedCorners
            )
        )
    }

    /**
     * Sets the vehicle synchronously through the StateFlow, so code that reads it right after sees
     * the new vehicle. U-turn radius and speed are taken from the vehicle, the ASB installation is
     * looked up for ASB providers, and the width values follow the rule below. The implement
     * coefficient is loaded last.
     */
    private fun postVehicle(vehicle: VehicleDataForView, updateVehicleWidth: Boolean = true) {
        _vehicle.update { VehicleParam(vehicle) }
        trackParamsRepository.setVehicle(VehicleParam(vehicle))
        postUTurnAdvancedParams(vehicle)
        if (isAsb()) {
            postAsbInstallationByVehicle(vehicle)
        }
        if (updateVehicleWidth) {
            // The vehicle's width, distance and offset are used only when it has a positive
            // coverage width and no implement is selected. Example: coverageWidth 0.0, or an
            // implement already set, leaves the current width unchanged.
            if (vehicle.coverageWidth > 0 && !isImplementSelected()) {
                postVehicleWidth(vehicle.coverageWidth)
                postDistanceToImplement(vehicle.distanceToImplement)
                postImplementOffset(vehicle.implementOffset)
            }
        }
        loadImplementVehicleCoefficient()
    }

    /**
     * Looks up the vehicle's active installation and publishes its second element as the active
     * profile. A failed or empty lookup returns early and keeps the previous profile.
     */
    private fun postAsbInstallationByVehicle(vehicle: VehicleDataForView) = viewModelScope.launch {
        val getActiveAsbInstallationEntityUseCase =
            koin.get<GetVehicleWithActiveInstallationByVehicleIdUseCase>()
        val asbInstallationByVehicle =
            getActiveAsbInstallationEntityUseCase(vehicle.rbVehicleId).getOrNull() ?: return@launch
        // asbActiveProfile is lateinit, so it must be assigned before an ASB vehicle is posted.
        asbActiveProfile.update {
            asbInstallationByVehicle.second as ASBInstallationEntity?
        }
    }

    /**
     * Replaces the active profile with the installation loaded by id. A failed lookup keeps the
     * previous profile.
     */
    fun updateActiveAsbProfile(asbInstallationId: Int) = viewModelScope.launch{
        val getASBInstallationEntity = koin.get<GetAsbInstallationUseCase>()
        getASBInstallationEntity.invoke(asbInstallationId).getOrNull()?.let { data ->
            asbActiveProfile.update { data }
        }
    }

    /**
     * True when the implement StateFlow currently holds an implement.
     */
    private fun isImplementSelected() = _implement.value.implement != null && _implement.value.implement != null

    /**
     * Sets the implement synchronously and loads its sections in the background. When asked and
     * the implement has a positive coverage width, the implement's passWidth, distance and offset
     * replace the current values. Its turn radius and speed then replace the vehicle's U-turn
     * values, and the pair coefficient is reloaded.
     */
    private fun postImplement(
        implement: VehicleDataForView,
        updateVehicleWidth: Boolean = true,
    ) {
        this._implement.update { ImplementParam(implement) }
        trackParamsRepository.setImplement(ImplementParam(implement))
        updateSections(implement.rbVehicleId)

        // The check uses coverageWidth but the posted width is passWidth. A zero coverage width
        // keeps the current width, distance and offset.
        if(updateVehicleWidth && implement.coverageWidth > 0.0){
            postVehicleWidth(implement.passWidth)
            postDistanceToImplement(implement.distanceToImplement)
            postImplementOffset(implement.implementOffset)
        }
        // This runs after postVehicle's own call to the same function, so whichever of vehicle or
        // implement is posted last decides the U-turn radius and speed.
        postUTurnAdvancedParams(implement)
        loadImplementVehicleCoefficient()
    }

    /**
     * Loads the coefficient for the current implement and vehicle pair and applies it through
     * setImplementCoefficientUseCase. Both are read from the StateFlows at call time, so nothing
     * happens until both are set; whichever of postVehicle and postImplement runs second triggers
     * the load.
     */
    private fun loadImplementVehicleCoefficient(postCoefficient: Boolean = true){
        val vehicle = _vehicle.value.vehicle
        val implement = _implement.value.implement
        // Each qualifying call launches a separate coroutine, and a later one can finish before an
        // earlier one.
        if(vehicle != null && implement != null){
            viewModelScope.launch {
                getImplementVehicleCoefficientUseCase.invoke(
                    TaskImplementVehicleParam(implement.rbVehicleId, vehicle.rbVehicleId)
                ).onSuccess {
                    if(postCoefficient){
                        implementVehicleCoefficient.postValue(it)
                    }
                    // A null coefficient is still posted when postCoefficient is true, but nothing
                    // is applied. With postCoefficient false, only the apply step runs and the
                    // stored value stays as it was.
                    it?.let { setImplementCoefficientUseCase.invoke(it.coefficient.toDouble()) }
                }
            }
        }
    }

    /**
     * Loads the implement's sections and publishes them in three places: the repository, DataHub
     * as navigation section control events, and the sections StateFlow.
     */
    private fun updateSections(implementId: Int) = viewModelScope.launch {
        // A failed lookup is treated as an implement with no sections.
        val sections = getSectionsByImplementIdUseCase.invoke(implementId).getOrDefault(emptyList())
        trackParamsRepository.setSections(sections)
        trackGeometryDataEmitter.emitNavigationSectionControlEvent(sections.map { it.toNavigationSectionControl(lengthConverter) })
        sectionsStateFlow.update { sections }
    }

    // Loads the vehicle from the database unless it is already the selected one (or the id is -1),
    // in which case the current vehicle is posted again.
    @JvmOverloads
    fun postVehicleId(vehicleId: Long, updateVehicleWidth: Boolean = true) {
        // Cancels any earlier vehicle load so its result cannot override this request.
        loadVehicleDisposable?.dispose()
        // Reposting the current vehicle reapplies the width rule with this call's
        // updateVehicleWidth flag without reading the database.
        if (vehicleId == -1L || (_vehicle.value.vehicle!= null && vehicleId == _vehicle.value.vehicle!!.rbVehicleId.toLong())) {
            this._vehicle.value.vehicle?.let { postVehicle(it, updateVehicleWidth) }
            return
        }
        loadVehicleDisposable =
            VehicleDBHelper.getVehicleDataByRbVehicleFoIdSingle(getApplication<Application>().contentResolver, vehicleId)
                .subscribe ({
                    postVehicle(it, updateVehicleWidth)
                    sendAsbInstallationToDevice(vehicleId)
                },{
                    CrashlyticsUtils.logThrowable(it)
                })
        disposables.add(loadVehicleDisposable!!)
        // The id is saved as soon as the load starts, before it finishes and even if it fails. The
        // early-return path above does not save it.
        lanviLinSettings.setPref("TRACK_VEHICLE_ID", vehicleId)
    }

    //#region ErrorData
    // Returns true and posts a dialog error when the device's vehicle profile does not match the selected vehicle.
    internal suspend fun checkProfileNoMatchVehicle(): Boolean {
        // The first element of the device profile result is compared by id with the selected
        // vehicle's rbVehicleId.
        val checkProfile = getDeviceVehicleProfileElementsUseCase.invoke(Unit).getOrNull()
        val vehicleDetail = checkProfile?.first
        // With no vehicle selected the check passes (false) and posts nothing. With a vehicle
        // selected, an unreadable device profile counts as a mismatch and the dialog gets
        // controllerVehicleId -1. Example: vehicle 8 and device profile 5 post the dialog with 8
        // and 5 and return true.
        _vehicle.value.vehicle?.let { currentVehicle ->
            val isNotMatchCurrentVehicle = vehicleDetail == null || currentVehicle.rbVehicleId != vehicleDetail.id
            if (isNotMatchCurrentVehicle) {
                // The saved wifi_device_id is shown in the dialog as the controller's serial name.
                val deviceName = lanviLinSettings.getPref("wifi_device_id", "")
                errorLiveData.postValue(
                    ErrorData.ShowProfileNoMachVehicleDialog(
                        vehicleId = currentVehicle.rbVehicleId,
                        controllerVehicleId = vehicleDetail?.id ?: -1, asbSerialName = deviceName
                    )
                )
            }
            return isNotMatchCurrentVehicle
        }
        return false
    }



    /**
     * Only the ASB, MOVING_ROVER, STEER_READY and ASB_L2 providers take this path; other providers
     * do nothing. The steps run on the IO dispatcher, their Boolean result is ignored here, and
     * any exception becomes the check-connection dialog.
     */
    fun sendAsbInstallationToDevice(vehicleId: Long) {
        when (lanviLinSettings.getProviderType()) {
            LocationProvider.ProviderType.ASB, LocationProvider.ProviderType.MOVING_ROVER,
            LocationProvider.ProviderType.STEER_READY, LocationProvider.ProviderType.ASB_L2 -> {
                viewModelScope.launch {
                    try {
                        // Running on the IO dispatcher keeps these steps off the main thread; the
                        // catch outside still runs in viewModelScope.
                        withContext(Dispatchers.IO) {
                            sendAsbInstallationToDeviceSteps(vehicleId)
                        }
                    } catch (throwable: Throwable) {
                        errorLiveData.postValue(ErrorData.ShowCheckConnectionWithControllerDialog)
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Asks the device to disable tilt compensation. A failure is reported as a string-resource
     * message, and success posts nothing.
     */
    fun turnOffTilt() {
        viewModelScope.launch {
            get<TurnOnOffCalibrationTiltUseCase>()(TiltState.DISABLED)
                    .onFailure {errorLiveData.postValue(ErrorData.ErrorMessage(R.string.asb_installation_turn_oof_tilt_error))}
        }
    }

    /**
     * Returns true only when all four steps succeed: the stored compensation values for this
     * installation are read, a tilt repository is available, the entity is non-null, and the
     * angular offset write succeeds. Any other case returns false without posting an error.
     */
    internal suspend fun setTiltToDevice(asbInstallationEntity: ASBInstallationEntity): Boolean {
        var isWriteSuccess = false
        val compensationParamsResult = this@TrackParamsViewModel.get<ASBInstallationRepository>()
                .getTiltCompensationEntity(asbInstallationEntity.id)
        if (compensationParamsResult.isSuccess) {
            val repositoryProvider = this@TrackParamsViewModel.get<TiltRepositoryProvider>()
            val tiltRepository: TiltRepository? = repositoryProvider.getTiltRepository()
            val compensationParamsEntity = compensationParamsResult.getOrNull()
            if (tiltRepository != null && compensationParamsEntity != null) {
                val tiltVehicleParams: DeviceAngularOffset = compensationParamsEntity.toTiltVehicleAngular()
                val result = tiltRepository.setDeviceAngularOffset(tiltVehicleParams)
                isWriteSuccess = result.isSuccess
            }
        }
        return isWriteSuccess
    }

    /**
     * Writes the vehicle's max steer angle and angle coefficient as one calibration. It returns
     * false when no wheel calibration repository is available, and otherwise reports whether the
     * write succeeded.
     */
    internal suspend fun setWheelAngleToDevice(data: VehicleDetailsEntity): Boolean {
        var isWriteSuccess = false
        val repositoryProvider = this@TrackParamsViewModel.get<WheelCalibrationRepositoryProvider>()
        val wheelCalibrationRepository: WheelCalibrationRepository? =
            repositoryProvider.getWheelCalibrationRepository()
        if (wheelCalibrationRepository != null) {
            val pair = WheelCalibration(data.maxSteerAngle, data.angleCoefficient)
            val result = wheelCalibrationRepository.setCalibration(pair)
            isWriteSuccess = result.isSuccess
        }
        return isWriteSuccess
    }

    /**
     * Writes the asymmetry coefficient to the active device's precise steering repository and
     * reports whether the write succeeded. Unlike the two functions above, no null check is made
     * on the repository.
     */
    internal suspend fun setSteeringCoeffToDevice(data: VehicleDetailsEntity): Boolean {
        val repositoryProvider = this@TrackParamsViewModel.get<PreciseSteeringRepositoryProvider>()
        val preciseSteeringRepository = repositoryProvider.getPreciseSteeringRepositoryForActiveDevice()
        val result = preciseSteeringRepository.setSteeringAsymmetry(data.assymetricCoef)
        return result.isSuccess
    }


    /**
     * Loads the implement by id and posts it. The default updateVehicleWidth is false, unlike
     * postVehicleId. An id of -1 only cancels the pending load and does not clear the current
     * implement.
     */
    @JvmOverloads
    fun postImplementId(implementId: Long, updateVehicleWidth: Boolean = false) {
        loadImplementDisposable?.dispose()
        // The implement!! assumes the helper never emits null for an existing id.
        if (implementId != -1L) {
            loadImplementDisposable = VehicleDBHelper.getVehicleDataByRbVehicleFoIdSingle(
                getApplication<Application>().contentResolver, implementId
            ).subscribe(
                { implement -> postImplement(implement!!, updateVehicleWidth) }
            ) { throwable ->
                CrashlyticsUtils.logThrowable(throwable)
            }.also {
                disposables.add(it)
            }
            // The saved implement id is written only when it changes, and it is written before the
            // load finishes.
            val prefImplementId = lanviLinSettings.getPref("TRACK_IMPLEMENT_ID", -1L)
            if (prefImplementId != implementId) {
                lanviLinSettings.setPref("TRACK_IMPLEMENT_ID", implementId)
            }
        }
    }

    fun postVehicleWidth(vehicleWidth: Double) {
        this._vehicleWidth.postValue(vehicleWidth)
        trackParamsRepository.setVehicleWidth(vehicleWidth)
    }

    // A turn speed of zero means the vehicle has none set, so the default is used.
    private fun postUTurnAdvancedParams(vehicle: VehicleDataForView) {
        // Example: turnSpeed 0.0 gives 5.0 (DEFAULT_TURN_SPEED), while 7.5 is kept. copy leaves
        // every other U-turn field, including isEnabled, as it was.
        val speed = vehicle.turnSpeed.takeIf { it != 0.0 } ?: DEFAULT_TURN_SPEED
        uTurnParameters.update {
            it.copy(
                vehicleTurnRadius = vehicle.minTurnRadius,
                maxTurnSpeed = speed
            )
        }
    }

    fun postDistanceToImplement(distance: Double) {
        distanceToImplement.postValue(distance)
        trackParamsRepository.setDistanceToImplement(distance)
    }

    /**
     * Posts the offset and mirrors it to the repository. A non-zero offset turns U-turn off, while
     * zero leaves U-turn as it is. This reads _vehicleWidth.value with !!, so a width must already
     * be set before it is called.
     */
    fun postImplementOffset(offset: Double) {
        _implementOffset.postValue(offset)
        trackParamsRepository.setImplementOffset(offset)
        // Only disables. Setting the offset back to 0.0 does not turn U-turn on again.
        if (offset != 0.0) {
            uTurnParameters.update {
                it.copy(isEnabled = false)
            }
        }
        // The alert is only cleared here, never raised; postNavPattern raises it. Example: width
        // 6.0 and offset 2.5 clear it because 2.5 < 3.0, while offset 4.0 leaves it as it was.
        if (abs(offset) < _vehicleWidth.value!! / 2) {
            _offsetMoreThenWidthAlert.postValue(false)
        }
    }

    fun postGpsSourceDevice(source: String) {
        _gpsSourceDevice.postValue(source)
    }

    /**
     * Sets the pattern, persists it as the last used one, and always clears the route. The track
     * is cleared only when the pattern actually changes. The offset alert is recomputed for the
     * new pattern.
     */
    @JvmOverloads
    fun postNavPattern(
        navPattern: NavPattern, trackId: Long = -1L, trackName: String? = null, postRouteMap: Boolean = false
    ) {
        val currentNavPattern = _pattern.value?.navPattern
        // The current pattern is read synchronously from the LiveData, so a value still pending
        // from an earlier postValue is not seen yet.
        if (currentNavPattern != navPattern) {
            _track.postValue(TrackParam())
        }
        _pattern.postValue(Pattern(navPattern, trackId, trackName))
        trackParamsRepository.setPattern(Pattern(navPattern, trackId, trackName))
        lanviLinSettings.setLastNavPattern(navPattern)
        _route.postValue(RouteParam())

        // Only multi-headland with a non-zero offset can raise the alert. It is raised when the
        // offset magnitude exceeds half the width. Example: offset -3.5 and width 6.0 give 3.5 >
        // 3.0, so true. Every other case posts false.
        if (navPattern == NavPattern.MULTI_HEADLAND &&
            _implementOffset.value != null &&
            _implementOffset.value != 0.0
        ) {
            _offsetMoreThenWidthAlert.postValue(abs(_implementOffset.value!!) > _vehicleWidth.value!! / 2)
        } else {
            _offsetMoreThenWidthAlert.postValue(false)
        }
    }

    /**
     * Replaces the whole U-turn state: only the radius comes from the caller, the speed is fixed
     * at 5.0 and the side at RIGHT, and every other field takes UTurnParam's defaults.
     */
    fun disableUTurn(turnRadius: Double) {
        uTurnParameters.update {
            UTurnParam(
                isEnabled = false,
                vehicleTurnRadius = turnRadius,
                maxTurnSpeed = 5.0,
                initialTurnSide = TurnSide.RIGHT
            )
        }
    }

    /**
     * Replaces the whole U-turn state with the caller's values and enables it. Fields not passed
     * in take UTurnParam's defaults.
     */
    fun enableUTurn(
        vehicleTurnRadius: Double,
        initialPassIndex: Int,
        initialTurnSide: TurnSide,
        skipPasses: Int,
        isUTurnOnField: Boolean,
        minWheelTurnTime: Double,
        maxTurnSpeed: Double
    ) {
        uTurnParameters.update {
            UTurnParam(
                isEnabled = true,
                vehicleTurnRadius = vehicleTurnRadius,
                minWheelTurnTime = minWheelTurnTime,
                maxTurnSpeed = maxTurnSpeed,
                initialPassIndex = initialPassIndex,
                initialTurnSide = initialTurnSide,
                skipPasses = skipPasses,
                isUTurnOnField = isUTurnOnField
            )
        }
    }


    /**
     * Loads all passes stored for the route, chooses which of them to attach, and posts the route.
     * It also sends the route's A and B points to DataHub and sets the pattern from the route. For
     * multi-headland routes it publishes the headland settings too. Errors are only logged.
     */
    private fun loadAndPostRouteMaps(routeEntity: RouteEntity,
                                     isPostRouteMap: Boolean = false,
                                     hasTramLine: Boolean = false,
                                     tramLineId: Int = -1) {
        disposables.add(
            DBHelper.ROUTE_MAP_DB_HELPER.getRouteMapListWkbSingle(getApplication<Application>().contentResolver
                , routeEntity.foId).subscribe(
                { routeMapFromDb ->
                    if (routeMapFromDb == null) {
                        return@subscribe
                    }

                    // Passes are split by passUseType. A route without REGULAR passes has U-turn
                    // turned off below.
                    val isRouteMapRegularEmpty = routeMapFromDb.filter {
                        it.passUseType == "REGULAR"
                    }.isEmpty()
                    val isRouteMapTramLineEmpty = routeMapFromDb.filter {
                        it.passUseType == "TRAM_LINE"
                    }.isEmpty()

                    if (isRouteMapRegularEmpty) {
                        uTurnParameters.update { it.copy(isEnabled = false) }
                    }

                    // The first matching rule wins. With isPostRouteMap set, no tram line (-1) and
                    // regular passes present, only REGULAR passes are kept. With a tram line id
                    // and tram passes present, only TRAM_LINE passes are kept. Otherwise
                    // isPostRouteMap keeps every pass, and anything else attaches none.
                    routeEntity.routeMap = if (!isRouteMapRegularEmpty && tramLineId == -1 && isPostRouteMap) {
                        routeMapFromDb.filter { routeMap ->
                            routeMap.passUseType == "REGULAR"
                        }
                    } else if (!isRouteMapTramLineEmpty && tramLineId != -1) {
                        routeMapFromDb.filter { routeMap ->
                            routeMap.passUseType == "TRAM_LINE"
                        }
                    } else if (isPostRouteMap) {
                        routeMapFromDb
                    } else {
                        emptyList()
                    }

                    _route.postValue(RouteParam(routeEntity))

                    Log.d("loadAndPostRouteMaps_DB", "$isPostRouteMap = ${routeMapFromDb.size}")
                    Log.d("loadAndPostRouteMaps", "${routeEntity.routeMap.size} $isPostRouteMap")

                    trackParametersDataReceiver.receiveRecentRouteABEvent(
                        Pair(routeEntity.pointA, routeEntity.pointB)
                    )

                    _pattern.postValue(Pattern(routeEntity.pattern, routeEntity.trackId, routeEntity.name))
                    trackParamsRepository.setPattern(Pattern(routeEntity.pattern, routeEntity.trackId, routeEntity.name))

                    // The headland count is taken from all stored passes, not the filtered list.
                    // Example: five passes, two of them with passTypeStr HEADLAND, give
                    // headlandsNumber 2. A multi-headland route is expected to carry an
                    // innerPattern, because of the !!.
                    if (routeEntity.pattern == NavPattern.MULTI_HEADLAND) {
                        val mhlValue = MultiHeadlandParam(
                            routeEntity.innerPattern!!,
                            routeMapFromDb.filter {
                                it.passTypeStr == "HEADLAND"
                            }.size
                        )
                        _multiHeadland.postValue(mhlValue)
                        trackParametersDataReceiver.receiveMultiHeadlandTrackParameters(mhlValue)
                    }
                }, { CrashlyticsUtils.logThrowable(it) }
            )
        )
    }



    /**
     * Looks up the route's tram line first. On success the route takes the tram line's id and
     * name, and when regular lines also exist it also takes the tram line's name as its own.
     * Tram-line use is flagged only when no regular lines exist, and U-turn is disabled. The maps
     * are loaded whether or not the lookup succeeds.
     */
    internal fun loadAndTramLineAndRouteMaps(
        routeEntity: RouteEntity,
        isPostRouteMap: Boolean,
        tramLineId: Int
    ) {
        viewModelScope.launch {
            val load =
                tramLineUseCase.invoke(
                    TramLineNavigationParam(
                        TramLineLoadType.BY_ROUTE, routeEntity.foId
                    )
                )
            // The caller's tramLineId is passed on to loadAndPostRouteMaps, not the id just
            // loaded, so that id alone decides whether TRAM_LINE passes are chosen.
            load.onSuccess {
                routeEntity.tramLineId = it.tramLine.id
                routeEntity.tramLineName = it.tramLine.name

                // When regular lines exist, the route's name becomes the tram line's name.
                if (it.hasRegularLines) {
                    routeEntity.name = it.tramLine.name
                }
                isTramLineUseLiveData.postValue(!it.hasRegularLines)
                tramLine.postValue(it.tramLine)
                loadAndPostRouteMaps(routeEntity, isPostRouteMap, true, tramLineId)
                uTurnParameters.update { old -> old.copy(isEnabled = false) }
            }
            // With no tram line the route is still loaded, only without the tram-line fields.
            load.onFailure {
                loadAndPostRouteMaps(routeEntity, isPostRouteMap, false, tramLineId)
            }
        }
    }

    /**
     * A task id of -1, or a task with no stored route for this field, clears the route through
     * postRoute(-1). Otherwise the task's route is loaded with its maps.
     */
    fun postRouteByTask(taskId: Int, fieldId: Int) {
        if (taskId == -1) {
            postRoute(-1, true)
        } else {
            disposables.add(
                RouteDBHelper.loadRouteByTaskSingle(
                    getApplication<Application>().contentResolver,
                    taskId,
                    fieldId
                )
                    .subscribe(
                        { routeEntity: RouteEntity? -> postRoute(routeEntity?.foId ?: -1, true) },
                        { throwable: Throwable ->
                            CrashlyticsUtils.logThrowable(
                                throwable
                            )
                        })
            )
        }
    }

    /**
     * Same as postRouteByTask, but the route is looked up by track only.
     */
    fun postRouteByTrack(trackId: Int) {
        if (trackId == -1) {
            postRoute(-1, true)
        } else {
            disposables.add(
                RouteDBHelper.loadRouteByTrackSingle(
                    getApplication<Application>().contentResolver,
                    trackId
                )
                    .subscribe(
                        { routeEntity: RouteEntity? -> postRoute(routeEntity?.foId ?: -1, true) },
                        { throwable: Throwable -> CrashlyticsUtils.logThrowable(throwable) })
            )
        }
    }

    /**
     * An id of -1 clears the route. Otherwise the route entity is loaded and takes one of two
     * paths. If maps are to be posted, it goes through the tram-line lookup and pass loading. If
     * not, a route with a tram line is posted without maps after its tram line is fetched, and any
     * other route falls back to the tram-line and map loading.
     */
    fun postRoute(routeId: Int, isPostRouteMap: Boolean?, tramLineId: Int = -1) {
        if (routeId == -1) {
            _route.postValue(RouteParam(null))
        } else {
            // Maybe.fromCallable has no scheduler here, so the database read runs on the thread
            // that calls postRoute.
            loadRouteDisposable =
                Maybe.fromCallable<RouteEntity> {
                    DBHelper.ROUTE_DB_HELPER.getEntity(
                        getApplication<Application>().contentResolver,
                        routeId
                    ) as RouteEntity
                }
                    .subscribe({ routeEntity: RouteEntity? ->
                        // Without an explicit flag, only multi-headland routes post their maps directly
                        val isPostRouteMapNonNull =
                            isPostRouteMap ?: (routeEntity!!.pattern === NavPattern.MULTI_HEADLAND)
                        if (isPostRouteMapNonNull) {
                            Log.d(
                                "loadAndPostRouteMaps_DB!",
                                "$isPostRouteMapNonNull ="
                            )
                            // The flag passed on is the caller's, with null becoming false, rather
                            // than the value derived above. For example, a multi-headland route
                            // loaded with a null flag enters this branch but passes false.
                            loadAndTramLineAndRouteMaps(
                                routeEntity!!,
                                isPostRouteMap ?: false,
                                tramLineId
                            )

                        } else {
                            var tempRouteEntity: RouteEntity = routeEntity!!

                            // The caller's tram line id is applied only with the TRAM_LINE premium
                            // feature. Without it, the route keeps the tram line id it was stored
                            // with.
                            if (ActiveFeaturesManagerBase.hasPremium(PackageFeature.TRAM_LINE)) {
                                tempRouteEntity.tramLineId = tramLineId
                            }
                            // For IMPORTED routes, a new RouteEntity built from the loaded one is
                            // what gets posted and checked below.
                            if (tempRouteEntity.sourceType == "IMPORTED") {
                                tempRouteEntity = RouteEntity(routeEntity)
                            }
                            isTramLineUseLiveData.postValue(tempRouteEntity.tramLineId != -1)
                            // A route with a tram line has U-turn turned off. It is posted without
                            // pass maps, after the tram line lookup has run, whether or not that
                            // lookup succeeded.
                            if (tempRouteEntity.tramLineId != -1) {
                                uTurnParameters.update { old -> old.copy(isEnabled = false) }
                                viewModelScope.launch {
                                    val forNavigation = tramLineUseCase.invoke(
                                        TramLineNavigationParam(
                                            TramLineLoadType.BY_ROUTE,
                                            routeEntity.foId
                                        )
                                    )
                                    forNavigation.onSuccess {
                                        isTramLineUseLiveData.postValue(!it.hasRegularLines)
                                        tramLine.postValue(it.tramLine)
                                    }
                                    _route.postValue(RouteParam(
                                        tempRouteEntity
                                        ))
                                }
                            } else {
                                loadAndTramLineAndRouteMaps(
                                    routeEntity,
                                    isPostRouteMap ?: false,
                                    tramLineId
                                )
                            }
                        }
                    }, { throwable: Throwable -> CrashlyticsUtils.logThrowable(throwable) })
            // loadRouteDisposable keeps only the latest subscription. Adding each one to
            // disposables lets earlier ones still be released with the view model.
            disposables.add(loadRouteDisposable!!)
        }
    }

    /**
     * Start-of-track analytics are logged before the confirmation is posted, each time this is
     * called with true or false.
     */
    fun postTrackParamsConfirmed(confirmed: Boolean) {
        logStartTrackInfo()
        _trackParamsConfirmed.postValue(Event<Boolean>(confirmed))
    }

    /**
     * Loads the track synchronously on the calling thread and forwards it to the entity overload.
     * Errors are only logged.
     */
    fun postTrack(trackId: Int) {
        disposables.add(Maybe.fromCallable<TrackEntity> {
            DBHelper.TRACK_DB_HELPER.getEntity(
                getApplication<Application>().contentResolver,
                trackId
            ) as TrackEntity
        }
            .subscribe({ trackEntity: TrackEntity? ->
                postTrack(
                    trackEntity!!
                )
            }, {
                CrashlyticsUtils.logThrowable(it)
            })
        )
    }

    /**
     * The repository gets the track right away. The coroutine then attaches the stored U-turn
     * settings to the track and posts it, and loads its task. It restores the track's distance and
     * offset, derives U-turn settings from the track, and finally loads its headlands. If reading
     * the U-turn settings fails, the entity's existing trackUTurnParameters are used.
     */
    fun postTrack(trackEntity: TrackEntity) {
        trackParamsRepository.setTrack(TrackParam(trackEntity))
        viewModelScope.launch {
            // Copies the use case result field by field into a TrackUTurnParameters so that
            // mapTrackUTurnParameters below can read it.
            readTrackUTurnParametersUseCase.invoke(trackEntity.foId).onSuccess { it.let { trackUTurnParam ->
                    trackEntity.trackUTurnParameters = TrackUTurnParameters(
                        trackUTurnParam.trackId,
                        trackUTurnParam.status,
                        trackUTurnParam.isEnabled,
                        trackUTurnParam.vehicleTurnRadius,
                        trackUTurnParam.minWheelTurnTime,
                        trackUTurnParam.maxTurnSpeed,
                        trackUTurnParam.initialPassIndex,
                        trackUTurnParam.initialTurnSide,
                        trackUTurnParam.skipPasses,
                        trackUTurnParam.isUTurnOnField
                    )
                }
            }

            // The offset is posted directly, not through postImplementOffset. So a non-zero offset
            // does not disable U-turn here; the U-turn state comes only from the track below.
            _track.postValue(TrackParam(trackEntity))
            postTaskId(trackEntity.taskId)
            distanceToImplement.postValue(trackEntity.distanceToImplement)
            trackParamsRepository.setDistanceToImplement(trackEntity.distanceToImplement)
            _implementOffset.postValue(trackEntity.implementOffset)
            trackParamsRepository.setImplementOffset(trackEntity.implementOffset)
            // The stored settings are first mapped to a UTurnParam and then adjusted to the
            // current device's U-turn support and the selected vehicle.
            val uTurnParamFromTrack =
                checkAndUpdateUTurnParamsInContinueTrack(mapTrackUTurnParameters(trackEntity.trackUTurnParameters))
            uTurnParameters.update { uTurnParamFromTrack }
            loadTrackHeadlands(trackEntity.foId)
        }
    }


    /**
     * Adjusts a continued track's U-turn settings to the last availability result. Unsupported
     * firmware, unsupported device and ECU devices force U-turn off. AlgoV2 keeps the settings but
     * gives a disabled entry the vehicle's radius. AlgoPurePursuit turns U-turn off when the
     * vehicle's angle coefficient is 0.0, and gives a disabled entry the vehicle's radius and turn
     * speed. A null or other result returns the settings unchanged.
     */
    private fun checkAndUpdateUTurnParamsInContinueTrack(uTurnParam: UTurnParam): UTurnParam {
        val isUTurnAvailableResult: UTurnAvailabilityResult? = isUTurnAvailableLiveData.value
        val vehicleTurnRadius = _vehicle.value.vehicle?.minTurnRadius
        val turnSpeed = _vehicle.value.vehicle?.turnSpeed
        val angleCoefficient = _vehicle.value.vehicle?.angleCoefficient
        return when (isUTurnAvailableResult) {
            is UTurnAvailabilityResult.NotSupportedFirmware,
            is UTurnAvailabilityResult.NotSupportedDevice,
            is UTurnAvailabilityResult.EcuDevice -> {
                // проверяем выключение U-turn
                return uTurnParam.copy(isEnabled = false)
            }
            is UTurnAvailabilityResult.AlgoV2 -> {
                // Example: the track has U-turn off with radius 4.0 and the vehicle's radius is
                // 6.5, so the result stays off with radius 6.5. When U-turn is on, the track's
                // radius is kept.
                if (!uTurnParam.isEnabled && vehicleTurnRadius != null) {
                    return uTurnParam.copy(
                        vehicleTurnRadius = vehicleTurnRadius,
                    )
                }
                return uTurnParam
            }
            is UTurnAvailabilityResult.AlgoPurePursuit -> {
                // angleCoefficient is null when no vehicle is selected, and null does not equal
                // 0.0, so an enabled U-turn then stays on.
                if (uTurnParam.isEnabled && angleCoefficient == 0.0) {
                    return uTurnParam.copy(
                        isEnabled = false,
                    )
                }
                if (!uTurnParam.isEnabled && vehicleTurnRadius != null && turnSpeed != null) {
                    return uTurnParam.copy(
                        vehicleTurnRadius = vehicleTurnRadius,
                        maxTurnSpeed = turnSpeed,
                    )
                }
                return uTurnParam
            }
            else -> uTurnParam
        }
    }

    /**
     * The stored flags are integers, and only 1 means true. A null record or any other value gives
     * a disabled UTurnParam with defaults. A null initialTurnSide becomes UNDEFINED, and valueOf
     * throws if the stored name is not a TurnSide constant.
     */
    private fun mapTrackUTurnParameters(trackUTurnParameters: TrackUTurnParameters?): UTurnParam =
        if (trackUTurnParameters?.isEnabled == 1) {
            UTurnParam(
                isEnabled = true,
                vehicleTurnRadius = trackUTurnParameters.vehicleTurnRadius,
                initialPassIndex = trackUTurnParameters.initialPassIndex,
                initialTurnSide = TurnSide.valueOf(trackUTurnParameters.initialTurnSide ?: "UNDEFINED"),
                skipPasses = trackUTurnParameters.skipPasses,
                isUTurnOnField = trackUTurnParameters.isUTurnOnField == 1,
                minWheelTurnTime = trackUTurnParameters.minWheelTurnTime,
                maxTurnSpeed = trackUTurnParameters.maxTurnSpeed,
            )
        } else {
            UTurnParam(isEnabled = false)
        }

    fun postIsContinueTrack(isContinue: Boolean) {
        _isContinueTrack.postValue(isContinue)
    }

    /**
     * Resets every parameter to its default and then reselects the saved machinery. Pending task,
     * field, vehicle, track and location loads are cancelled first so their results cannot land
     * afterwards. Several assignments use value, so this must run on the main thread; it also runs
     * from init.
     */
    fun clearParams() {
        loadTaskDisposable?.dispose()
        loadFieldDisposable?.dispose()
        loadVehicleDisposable?.dispose()
        loadTrackDisposable?.dispose()
        loadLocationFieldDisposable?.dispose()
        _task.postValue(TaskParam())
        _track.postValue(TrackParam())
        _field.postValue(FieldParam())
        _route.postValue(RouteParam())
        // Vehicle and implement are reset synchronously. That way postVehicleId below no longer
        // sees the old vehicle as current and reloads it from the database.
        _vehicle.update { VehicleParam() }
        _implement.update { ImplementParam() }
        asbActiveProfile.update { null }
        _vehicleWidth.postValue(lanviLinSettings.getDefaultTrackWidth())
        _vehicleMinimalTurnRadius.postValue(Double.NaN)
        uTurnParameters.update { UTurnParam(isEnabled = false, initialTurnSide = TurnSide.RIGHT) }
        postSelectedHeadland(null)
        distanceToImplement.postValue(lanviLinSettings.getDefaultDistanceToImplement())
        _implementOffset.postValue(lanviLinSettings.getDefaultImplementOffset())
        isTramLineUseLiveData.postValue(false)
        _multiHeadland.value = MultiHeadlandParam()
        trackParametersDataReceiver.receiveMultiHeadlandTrackParameters(MultiHeadlandParam())
        clearNewMultiHeadland()
        // AB_STRAIGHT is not multi-headland, so this also resets the offset alert to false and
        // clears track and route once more.
        postNavPattern(NavPattern.AB_STRAIGHT)
        postIsContinueTrack(false)
        // Runs after the vehicle and implement reset and after the default width is posted, so the
        // saved machinery's values can replace the defaults.
        loadLastSavedMachinery()
        loadTaskFieldLayers(taskId = null)
        sectionsStateFlow.update { emptyList() }
        // The repository is cleared last. Values written to it synchronously above, such as the
        // pattern, are wiped, while loads that finish later write theirs afterwards.
        trackParamsRepository.clearParams()
    }

    /**
     * Reselects the vehicle and implement ids saved in preferences. An id of -1 means none was
     * saved.
     */
    private fun loadLastSavedMachinery() {
        val prefVehicleId = lanviLinSettings.getPref("TRACK_VEHICLE_ID", -1L)
        val prefImplementId = lanviLinSettings.getPref("TRACK_IMPLEMENT_ID", -1L)
        if (prefVehicleId != -1L)
            // The vehicle updates the width only when no implement was saved. postImplementId
            // defaults to no width update, so with both saved the width stays at the default
            // posted by clearParams.
            postVehicleId(prefVehicleId, updateVehicleWidth = prefImplementId == -1L)
        if (prefImplementId != -1L)
            postImplementId(prefImplementId)
    }

    /**
     * Resets only the pending multi-headland settings and their LiveData. The active
     * multi-headland and the repository are left as they are.
     */
    fun clearNewMultiHeadland() {
        newMultiHeadlandsNumber = 1
        newMultiHeadlandInnerPattern = NavPattern.AB_STRAIGHT
        isNewMultiHeadlandRoundedCorners = false
        _newMultiHeadland.postValue(MultiHeadlandParam())
    }

    /**
     * Clears the unsaved field and sets the pattern back to AB_STRAIGHT, which also clears track
     * and route.
     */
    fun clearNewParams() {
        _newField.postValue(FieldParam(null, null))
        postNavPattern(NavPattern.AB_STRAIGHT)
    }

    /**
     * Restores the machinery and geometry of a saved track. Vehicle and implement are posted
     * without width updates, and the track's own width, distance and offset are posted explicitly.
     * Its segments are attached and the track is then posted. An id of -1 only cancels pending
     * loads.
     */
    fun loadVehicleAndParamsFromTrack(trackId: Long) {
        loadTrackDisposable?.dispose()
        loadVehicleDisposable?.dispose()
        if (trackId != -1L) {
            loadTrackDisposable = DBHelper.TRACK_DB_HELPER
                .getEntitySingle(getApplication<Application>().contentResolver, trackId)
                .subscribe(
                    { trackEntity ->
                        postVehicleId(trackEntity.vehicleId.toLong(), false)
                        // An implementId of -1 on the track leaves the current implement selected,
                        // because postImplementId ignores -1.
                        postImplementId(trackEntity.implementId.toLong(), false)
                        postVehicleWidth(trackEntity.coverageWidth)
                        postDistanceToImplement(trackEntity.distanceToImplement)
                        postImplementOffset(trackEntity.implementOffset)
                        // Segment ids and geometry are read synchronously in the subscriber and
                        // attached before postTrack, so the posted track already carries them.
                        DBHelper.TRACK_SEGMENT_DB_HELPER.getTrackSegmentsIdis(
                            getApplication<Application>().contentResolver,
                            trackId
                        ).also {
                            trackEntity.track = it.second
                            trackEntity.segmentsId = it.first
                        }
                        postTrack(trackEntity)
                    },
                    { error ->
                        CrashlyticsUtils.logThrowable(error)
                    }
                ).also {
                    disposables.add(it)
                }
        }
    }

    /**
     * Builds a track name from the localized track word, a number and the current time as HH:mm.
     * Without a task the number is 1. With a task it is the task's stored track count, e.g. a
     * count of 2 at 14:05 gives "<track> 2 (14:05)". The count is read synchronously from the
     * database.
     */
    fun generateTrackName(context: Context): String {
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        var res = context.getString(R.string.track) + " 1 (" + timeFormat.format(Date()) + ")"
        // Reads the task synchronously from the LiveData, so a task still pending from postValue
        // is not seen yet.
        _task.value?.task?.let {
            val nTrack = DBHelper.TRACK_DB_HELPER.getTaskTracksCount(context.contentResolver, it.foId)
            res = context.getString(R.string.track) + " " + nTrack + " (" + timeFormat.format(Date()) + ")"
        }
        return res
    }

    /**
     * Proposes a field from the last known location, but only while no field is selected and a
     * location is available. The result is published to the field LiveData only, not to the
     * repository.
     */
    fun getFieldByLocation() {
        if (_field.value?.field != null) return
        val location = LocationService.getLastKnownLocation()
        if (location != null) {
            // Any earlier location lookup is cancelled first, and postField cancels this one in
            // turn, so an explicitly chosen field wins.
            loadLocationFieldDisposable?.dispose()
            loadLocationFieldDisposable = DBHelper.FIELD_DB_HELPER.getFieldsInLocation(getApplication<Application>(), location)
                .subscribe(
                    { fields ->
                        fields.let { _field.postValue(FieldParam(it, null)) }
                    },
                    { error ->
                        CrashlyticsUtils.logThrowable(error)
                    }
                )
                .also {
                    disposables.add(it)
                }
        }
    }

    /**
     * Patterns that PatternMapper cannot map (null) are ignored. Otherwise the mapped value goes
     * to DataHub and the active multi-headland keeps its headland count with the new inner
     * pattern, defaulting to 1 headland.
     */
    fun sendResetInnerPatternEvent(pattern: NavPattern) {
        PatternMapper.map(pattern)?.let {
            passesBuildingRequestResultDataReceiver.receiveInnerPatternResetValue(it)
            _multiHeadland.postValue(MultiHeadlandParam(pattern, _multiHeadland.value?.headlandsNumber ?: 1))
        }
    }

    /**
     * Called once from init. It keeps only the latest switch request, and a newer request replaces
     * an unhandled older one.
     */
    private fun subscribeToPassesData() {
        disposables.add(
            passesBuildingRequestDataObservable
                .observeRequestSwitchToInnerPattern()
                .subscribe({
                    requestSwitchToInnerPatternUri = it
                }, {
                    ExceptionLogger.logException(
                        javaClass.simpleName,
                        "passesBuildingRequestDataObservable.observeRequestSwitchToInnerPattern()",
                        it,
                    )
                })
        )
    }

    /**
     * Forwards the pending request with true and then blanks it, so each request is sent at most
     * once. A blank value sends nothing.
     */
    fun onSwitchToInnerPattern() {
        if (requestSwitchToInnerPatternUri.isNotBlank()) {
            passesBuildingRequestResultDataReceiver.receiveSwitchToInnerPatternEvent(
                Pair(requestSwitchToInnerPatternUri, true)
            )
            requestSwitchToInnerPatternUri = ""
        }
    }

    /**
     * Resets only the LiveData; neither DataHub nor the repository is told.
     */
    fun resetMultiHeadland() {
        _multiHeadland.postValue(MultiHeadlandParam())
    }

    /**
     * Posting null means observers that attach later do not receive the last error again.
     */
    fun cleanErrorData() {
        errorLiveData.postValue(null)
    }

    fun cleanCalibrationState() {
        calibrationStateLiveData.postValue(null)
    }
    
    
    /**
     * Selected vehicle. As a StateFlow it is updated synchronously, so the many direct reads of
     * its value see the latest vehicle. Like every property, it is initialized before init runs
     * because init comes last.
     */
    private val _vehicle = MutableStateFlow(VehicleParam())
    

    
    
    private val _sectionsStateFlow = MutableStateFlow<List<SectionEntity>>(emptyList())
    

    
    /**
     * Returns a builder, not built bounds, so callers can add more points. The route is shifted by
     * OFFSET_ZOOM_DISTANCE to both sides (directions 1 and -1), and each shifted coordinate is
     * added with y as latitude and x as longitude.
     */
    fun calculateRouteBounds(route: LineString): LatLngBounds.Builder {
        var boundsBuilder = LatLngBounds.builder()
        // Widening the route on both sides keeps a margin around it when the map zooms to these
        // bounds.
        val leftLine = DisplaceOp.displaceLineByPoints(route, 1, OFFSET_ZOOM_DISTANCE)
        val rightLine = DisplaceOp.displaceLineByPoints(route, -1, OFFSET_ZOOM_DISTANCE)
        leftLine.coordinates.forEach {
            boundsBuilder.include(LatLng(it.y, it.x))
            boundsBuilder.include(LatLng(it.y, it.x))
        }
        rightLine.coordinates.forEach {
            boundsBuilder.include(LatLng(it.y, it.x))
            boundsBuilder.include(LatLng(it.y, it.x))
        }
        // When a last known location exists, points shifted east (90) and west (270) of it are
        // included too, so the current position stays in view. DisplaceOp's result is read as
        // latitude then longitude.
        LocationService.getLastKnownLocation()?.let {
            val curPos = DisplaceOp.displacePoint(it.latitude, it.longitude, 90.0, OFFSET_ZOOM_DISTANCE)
            val curPos2 = DisplaceOp.displacePoint(it.latitude, it.longitude, 270.0, OFFSET_ZOOM_DISTANCE)
            boundsBuilder.include(LatLng(curPos[0], curPos[1]))
            boundsBuilder.include(LatLng(curPos2[0], curPos2[1]))
        }
        return boundsBuilder
    }
    
    /**
     * Demo providers in debug builds and the STEER_READY provider are treated as AlgoPurePursuit
     * without asking the device. Otherwise the use case result is posted, or null after a logged
     * failure.
     */
    fun checkUTurnAvailability() {
        viewModelScope.launch {

            // The STEER_READY provider is matched by identity here, and demo only together with
            // BuildConfig.DEBUG.
            if ((lanviLinSettings.getProviderType().isDemo() && BuildConfig.DEBUG) ||
                lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY
            ) {
                isUTurnAvailableLiveData.postValue(UTurnAvailabilityResult.AlgoPurePursuit)
                return@launch
            }

            
            val result = checkUTurnAvailabilityUseCase(Unit)

            result.onSuccess {
                isUTurnAvailableLiveData.postValue(it)
            }
            // Posting null on failure replaces any earlier result, so continued tracks then keep
            // their stored U-turn settings.
            result.exceptionOrNull()?.let {
                CrashlyticsUtils.logThrowable(it)
                isUTurnAvailableLiveData.postValue(null)
            }
        }
    }
    
    /**
     * The INTERNAL provider is treated as available without asking the use case. For other
     * providers a failure posts null.
     */
    fun checkMultiHeadlandAvailability() {
        if (lanviLinSettings.getProviderType() == LocationProvider.ProviderType.INTERNAL) {
            isMultiHeadlandAvailableLiveData.postValue(MultiHeadlandAvailabilityResult.Available)
            return
        }
        viewModelScope.launch {
            val result = checkMultiHeadlandAvailableUseCase(Unit)
            
            result.onSuccess {
                isMultiHeadlandAvailableLiveData.postValue(it)
            }
            if (result.isFailure) {
                isMultiHeadlandAvailableLiveData.postValue(null)
            }
        }
    }

    
    
    
    /**
     * Copies the angle coefficient from the stored vehicle details into the selected vehicle
     * object in place. No new state is emitted, so observers are not notified. The value is later
     * read by checkAndUpdateUTurnParamsInContinueTrack for AlgoPurePursuit.
     */
    fun checkWheelAngleCalibration() {
        val vehicleParam = _vehicle.value ?: return
        // Returns early inside the coroutine when no vehicle is selected or its details cannot be
        // loaded.
        viewModelScope.launch {
            // 1. Отримуємо UseCase з глобального скоупу
            val getVehicleUseCase = koin.get<GetVehicleDetailsEntityUseCase>()

            // 2. Безпечно дістаємо ID. Якщо його null - повертаємося.
            val vehicleData = vehicleParam.vehicle ?: return@launch
            val id = vehicleData.rbVehicleId

            // 3. Викликаємо UseCase
            val result = getVehicleUseCase(id)

            // Отримуємо дані або виходимо, якщо їх немає
            val vehicleDetailsEntity = result.getOrNull() ?: return@launch

            // 4. Записуємо отриманий коефіцієнт кута в об'єкт транспортного засобу
            vehicleData.angleCoefficient = vehicleDetailsEntity.angleCoefficient
        }
    }
    
    /**
     * Runs the pre-navigation checks in order and stops at the first failure with an ErrorData.
     * OpenGL maps are checked against the provider and the field. Non-ASB providers are then
     * confirmed. ASB providers also need a width and a vehicle, after which the installation is
     * sent to the device.
     */
    fun checkRequirementsBeforeNavigation() {
        // This local check includes STEER_READY, unlike isAsb(), but not ASB_L2.
        val isAsb =
            (lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB
                    || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER
                    || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY)
        val vehicleId = _vehicle.value?.vehicle?.rbVehicleId
        val width = _vehicleWidth.value
        
        Log.i("checkProfile_S", "START $vehicleId --> $width")
        
        val isOpenGlSelected =  lanviLinSettings.getPref("gl_map_type_navigation", false)

        // 1. Перевірка сумісності OpenGL-карти з провайдером та вибраним полем
        if (isOpenGlSelected && lanviLinSettings.getProviderType() == LocationProvider.ProviderType.AUTOSTEER) {
            errorLiveData.postValue(ErrorData.ShowOpenGlNotSupportAutoSteer)
            return
        }
        // The field requirement applies only when the implement has sections and the OpenGL map is
        // selected.
        if (sectionsStateFlow.value.isNotEmpty()) {
            if (_field.value?.field == null && isOpenGlSelected) {
                errorLiveData.postValue(ErrorData.ShowEmptyFieldOpenGlDialog)
                return
            }
        }
        
        Log.i("checkProfile_", isAsb.toString())
        // Non-ASB providers are confirmed at once. ASB providers need a width that is neither null
        // nor 0.0, and then a selected vehicle, checked in that order.
        if (!isAsb) {
            // Провайдер не ASB-типу - одразу підтверджуємо параметри
            postTrackParamsConfirmed(true)
        } else {
            // Для ASB-провайдерів потрібні коректна ширина та вибраний профіль
        
            if (width == null || width == 0.0) {
                errorLiveData.postValue(ErrorData.ShowVehicleWidthNotValid)
                return
            }
            if (vehicleId == null) {
                errorLiveData.postValue(ErrorData.ShowNoSelectedProfileDialog)
                return
            }
        
            // Once the installation is on the device, its profile and calibration checks decide.
            // Any exception from these steps becomes the connection dialog.
            viewModelScope.launch {
                runCatching {
                    withContext(Dispatchers.IO) {
                        // The overload taking the vehicle id runs only when the installation steps
                        // report true. A false result ends here without an error.
                        if (sendAsbInstallationToDeviceSteps(vehicleId.toLong())) checkRequirementsBeforeNavigation(vehicleId)
                    }
                }.onFailure {
                    errorLiveData.postValue(ErrorData.ShowCheckConnectionWithControllerDialog)
                }
            }
        }
    }


    /**
     * Records the chosen pattern and the quick start and disengage settings from preferences, then
     * the ASB-only parameters. It runs each time track parameters are confirmed.
     */
    private fun logStartTrackInfo() {
        AppboyHelper.GUIDANCE.selectPattern(getApplication<Application>(), _pattern.value?.navPattern)
        val quickStartMode = lanviLinSettings.getPref("quick_start_mode", false)
        val autosteerDisengagementMode =
            lanviLinSettings.getPref("AUTOSTEER_DISENGAGE_MODE", false)
        if (quickStartMode) {
            AppboyHelper.GUIDANCE.quickStart(getApplication<Application>())
        }
        if (autosteerDisengagementMode) {
            AppboyHelper.GUIDANCE.autosteerDisengageMode(getApplication<Application>())
        }
        logAdvancedTrackParams()
    }

    /**
     * Only the ASB, MOVING_ROVER and STEER_READY providers log anything. The vehicle comes from
     * the saved TRACK_VEHICLE_ID preference, not the current selection, and nothing is logged
     * without a saved id or its installation. The second event needs the AUTOMATIC_TURN premium
     * feature.
     */
    private fun logAdvancedTrackParams() {
        if(lanviLinSettings.getProviderType() != LocationProvider.ProviderType.ASB &&
            lanviLinSettings.getProviderType() != LocationProvider.ProviderType.MOVING_ROVER &&
            lanviLinSettings.getProviderType() != LocationProvider.ProviderType.STEER_READY){
            return
        }
        viewModelScope.launch {
            // This id is saved by postVehicleId when the load starts, so it can differ from the
            // vehicle currently in _vehicle.
            val vehicleId = lanviLinSettings.getPref("TRACK_VEHICLE_ID", -1L)
            if(vehicleId == -1L) return@launch
            val vehicle = getVehicleWithActiveInstallationByVehicleIdUseCase.invoke(vehicleId.toInt()).getOrNull()
                ?: return@launch
            val logVehicleParamUseCase =  koin.get<LogVehicleParamUseCase>()
            logVehicleParamUseCase.invoke(LogVehicleParamEntity(
                wheelBase = vehicle.first.wheelBase,
                wheelAngle = vehicle.first.averageWheelAngle,
                frontOffset = vehicle.second.frontBackOffsetValue
            ))

            // Users without the automatic turn feature get only the vehicle parameter event.
            if (ActiveFeaturesManagerBase.hasPremium(PackageFeature.AUTOMATIC_TURN).not()){
                return@launch
            }
            val automaticTurnSelected = if (uTurnParameters.value.isEnabled) LogUTurnStatus.ON else LogUTurnStatus.OFF
            val selectedHeadland = _selectedHeadlandLiveData.value
            val isFieldSelected = _field.value?.field != null
            // No field gives NO_FIELD whatever is selected. A single headland gives HEADLAND, a
            // round or multi work area gives WORK_AREA, and whole field or nothing selected gives
            // WHOLE_FIELD.
            val headLandMode = when {
                isFieldSelected.not() -> LogHeadlandStatus.NO_FIELD
                selectedHeadland is SelectedHeadland.FullWorkArea -> LogHeadlandStatus.WHOLE_FIELD
                selectedHeadland is SelectedHeadland.SingleSelectHeadland -> LogHeadlandStatus.HEADLAND
                selectedHeadland is SelectedHeadland.RoundWorkArea ||
                        selectedHeadland is SelectedHeadland.MultiSelectWorkArea -> LogHeadlandStatus.WORK_AREA
                else -> LogHeadlandStatus.WHOLE_FIELD
            }
            // Any offset other than 0.0 counts as asymmetric, and so does a null offset, since
            // null is not equal to 0.0.
            val isOffsetApplied = _implementOffset.value != 0.0
            val asymmetricMode = if (isOffsetApplied) LogAsymmetricImplementStatus.ASYMMETRIC else LogAsymmetricImplementStatus.SYMMETRIC
            val isReversible = _implement.value?.implement?.isReversible() == true
            val reversible = if (isReversible) LogReversibleImplement.REVERSIBLE else LogReversibleImplement.STANDARD
            val logPremiumFeatureUseCase = get<LogPremiumFeatureInfoUseCase>()
            logPremiumFeatureUseCase.invoke(LogPremiumFeatureInfoEntity(
                uTurnStatus = automaticTurnSelected,
                headlandStatus = headLandMode,
                asymmetricImplementStatus = asymmetricMode,
                reversibleImplementStatus = reversible
            ))
        }
    }

    /**
     * Sends the start-track event with the GPS source and device, plus the vehicle name and
     * implement operation type when known. Algorithm type and motor mode are added only for ASB
     * providers. Entries without a value are left out instead of being sent empty.
     */
    fun logStartTrackParams() {
        viewModelScope.launch {
            val vehicleName = _vehicle.value?.vehicle?.name
            val trackImplementId = _implement.value?.implement?.rbVehicleId

            // With no implement the operation type is left out (null). An implement whose details
            // or operation type cannot be resolved is reported as not_selected.
            val implementVehicle = if (trackImplementId != null && trackImplementId != -1) {
                val implementVehicle = get<GetVehicleDetailsEntityUseCase>().invoke(trackImplementId).getOrNull()
                val operationTypeId = implementVehicle?.operationType

                if (implementVehicle == null || operationTypeId == null) {
                    "not_selected"
                } else {
                    this@TrackParamsViewModel.get<GetOperationTypeByIdUseCase>()
                        .invoke(operationTypeId)
                        .getOrNull()?.name
                        ?: "not_selected"
                }
            } else null

            // blockingFirst waits for the provider type stream's first value before the event is
            // built.
            val gpsProviderType = LocationService.getProviderStatusCheckManager().providerType.blockingFirst()
            val algorithmType = _algorithmTypeLiveData.value?.name
            val motorMode = motorModeLiveData.value?.name

            // Keys are added in a fixed order, and the let chains add an entry only when its value
            // is non-null.
            val parameters = buildList<Pair<String, Any>> {
                add("GPS source" to gpsProviderType)
                add("GPS device" to lanviLinSettings.getPref("wifi_device_id", "null"))
                vehicleName?.let { "\$vehicle_name" to it }?.let(::add)
                implementVehicle?.let { "\$operation_type" to it }?.let(::add)
                if (isAsb()) {
                    algorithmType?.let { "\$algorithm_type" to it }?.let(::add)
                    motorMode?.let { "\$motor_mode" to it }?.let(::add)
                }
            }.toTypedArray()

            AppboyHelper.logParamEventsWithFirebase(
                getApplication<Application>().applicationContext, "eFP start track",
                *parameters
            )
        }
    }

    // trackId -1 means there is no existing track to attach the headland pattern to
    fun postSelectedHeadland(selectedHeadland: SelectedHeadland?, trackId: Int = -1) {
        // Assigned with value, so this must run on the main thread. It is also mirrored to the
        // repository before any pattern change below.
        _selectedHeadlandLiveData.value = selectedHeadland
        trackParamsRepository.setSelectedHeadland(selectedHeadland)
        // Only a single selected headland changes the pattern. Side lines and side fields map to
        // HEADLAND_SEGMENT and rings to HEADLAND_RING. Without a track postNavPattern is used,
        // which clears track and route. With a track postHeadlandPattern is used, which keeps the
        // track. Other selections leave the pattern alone.
        if (selectedHeadland is SelectedHeadland.SingleSelectHeadland) {
            when (selectedHeadland.onlyOneHeadland.headLandType) {
                HeadLandType.SIDE_LINE -> when (trackId) {
                    -1 -> postNavPattern(NavPattern.HEADLAND_SEGMENT)
                    else -> postHeadlandPattern(NavPattern.HEADLAND_SEGMENT)
                }

                HeadLandType.RING -> {
                    when (trackId) {
                        -1 -> postNavPattern(NavPattern.HEADLAND_RING)
                        else -> postHeadlandPattern(NavPattern.HEADLAND_RING)
                    }
                    // Rings and side fields also clear the route explicitly, while side lines do
                    // not.
                    postRoute(-1, true)
                }

                HeadLandType.SIDE_FIELD -> {
                    when (trackId) {
                        -1 -> postNavPattern(NavPattern.HEADLAND_SEGMENT)
                        else -> postHeadlandPattern(NavPattern.HEADLAND_SEGMENT)
                    }
                    postRoute(-1, true)
                }
            }
        }
    }

    /**
     * Backing stores for the public read-only views near the end of the class. The LiveData ones
     * are written with postValue from background subscribers, so a read of value right after a
     * post may still return the old value.
     */
    private val _task: MutableLiveData<TaskParam> = MutableLiveData()
    private val _track: MutableLiveData<TrackParam> = MutableLiveData()
    private val _field: MutableLiveData<@JvmSuppressWildcards(suppress = false) FieldParam> = MutableLiveData()
    private val _newField: MutableLiveData<@JvmSuppressWildcards(suppress = false) FieldParam> = MutableLiveData()
    /**
     * Kept as a StateFlow so isImplementSelected and loadImplementVehicleCoefficient see a newly
     * posted implement at once.
     */
    private val _implement = MutableStateFlow(ImplementParam())
    private val _vehicleWidth: MutableLiveData<@JvmSuppressWildcards(suppress = false) Double> = MutableLiveData()
    private val _vehicleMinimalTurnRadius: MutableLiveData<@JvmSuppressWildcards(suppress = false) Double> = MutableLiveData()
    private val distanceToImplement: MutableLiveData<@JvmSuppressWildcards(suppress = false) Double> = MutableLiveData()
    private val _implementOffset: MutableLiveData<@JvmSuppressWildcards(suppress = false) Double> = MutableLiveData()
    private val _pattern: MutableLiveData<@JvmSuppressWildcards(suppress = false) Pattern> = MutableLiveData()
    /**
     * Each confirmation is posted as a new Event.
     */
    private val _trackParamsConfirmed: MutableLiveData<@JvmSuppressWildcards(suppress = false) Event<Boolean>> = MutableLiveData()
    internal val _route: MutableLiveData<@JvmSuppressWildcards(suppress = false) RouteParam> = MutableLiveData()
    private val _multiHeadland: MutableLiveData<@JvmSuppressWildcards(suppress = false) MultiHeadlandParam> = MutableLiveData()
    private val _newMultiHeadland: MutableLiveData<@JvmSuppressWildcards(suppress = false) MultiHeadlandParam> = MutableLiveData()
    private val _gpsSourceDevice: MutableLiveData<@JvmSuppressWildcards(suppress = false) String> = MutableLiveData()
    private val _isContinueTrack: MutableLiveData<@JvmSuppressWildcards(suppress = false) Boolean> = MutableLiveData()
    private val _routeParametersInfo: MutableLiveData<@JvmSuppressWildcards(suppress = false) String> = MutableLiveData()
    /**
     * Internal and synchronous, so route loading and U-turn checks can update it with copy and see
     * the result immediately. Exposed read-only as uTurn.
     */
    internal val uTurnParameters: MutableStateFlow<UTurnParam> = MutableStateFlow(UTurnParam())
    private val _offsetMoreThenWidthAlert: MutableLiveData<@JvmSuppressWildcards(suppress = false) Boolean> = MutableLiveData()
    /**
     * Internal and starting as false so other code in the module can set it and observers get a
     * defined value from the start.
     */
    internal val _isDualKitLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    internal val _algorithmTypeLiveData: MutableLiveData<AlgorithmType> = MutableLiveData()

    /**
     * Rebuilds the headland selection from a track's stored headlands. An empty list or a failed
     * load leaves the current selection. Several headlands become a multi work area. A single
     * headland becomes a single headland when marked WORK_ON_HEADLAND, a round work area when it
     * is a RING, and otherwise a one-item multi work area.
     */
    private fun loadTrackHeadlands(trackId: Int) {
        val id = trackId
        // NO_TRACK_ID is -1, the same value used for "no track" elsewhere in this class.
        if (id == NO_TRACK_ID) return
        viewModelScope.launch {
            val headlandsFlow = loadTrackHeadlandsUseCase.invoke(id)
            headlandsFlow.onSuccess { list ->
                when {
                    // The several-headland case passes no track id, but a multi work area does not
                    // change the pattern anyway.
                    list.size > 1 -> {
                        val selectedHeadland =
                            SelectedHeadland.MultiSelectWorkArea(list)
                        postSelectedHeadland(selectedHeadland)
                    }

                    // Passing the track id makes a single headland keep the current track, through
                    // postHeadlandPattern, instead of clearing it.
                    list.size == 1 -> {
                        val fieldHeadLand = list.first()
                        when {
                            fieldHeadLand.trackHeadLandType == "WORK_ON_HEADLAND" -> {
                                val selectedHeadland = SelectedHeadland.SingleSelectHeadland(
                                    fieldHeadLand
                                )
                                postSelectedHeadland(selectedHeadland, id)
                            }

                            fieldHeadLand.headLandType == HeadLandType.RING -> {
                                val selectedHeadland =
                                    SelectedHeadland.RoundWorkArea(fieldHeadLand)
                                postSelectedHeadland(selectedHeadland, id)
                            }

                            else -> {
                                val selectedHeadland =
                                    SelectedHeadland.MultiSelectWorkArea(list)
                                postSelectedHeadland(selectedHeadland, id)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null id, or a failed load, empties the task layer list. A successful load replaces the
     * list and then refreshes the field map layer with no field id.
     */
    private fun loadTaskFieldLayers(taskId: Int?) {
        taskId?.let {
            viewModelScope.launch {
                loadTaskFieldLayerEntityByTaskIdUseCase.invoke(it)
                    .onSuccess { layers ->
                        _taskFieldLayersStateFlow.value = layers
                        // Runs after the new list is stored, so the refresh works from the layers
                        // just loaded.
                        postFieldMapLayerByField()
                    }
                    .onFailure {
                        _taskFieldLayersStateFlow.update { listOf() }
                    }
            }
        } ?: _taskFieldLayersStateFlow.update { listOf() }
    }

    /**
     * Each call launches a new coroutine, and the field id, null by default, is passed on with
     * this view model.
     */
    private fun postFieldMapLayerByField(foId: Int? = null) = viewModelScope.launch {
        FieldMapLayerPoster(foId, this@TrackParamsViewModel).post()
    }

    /**
     * Null clears only the selected layer data; the task layer list is kept. Otherwise the layer
     * is selected and merged into the task list as a new task layer with id -1.
     */
    fun setNewFieldLayerData(fieldLayerData: FieldLayerData?) {
        val layer = fieldLayerData ?: kotlin.run {
            setFieldLayerData(null)
            return
        }
        val taskFieldLayers = _taskFieldLayersStateFlow.value

        setFieldLayerData(layer)

        // An empty list becomes a one-item list holding the new layer.
        if (taskFieldLayers.isEmpty()) {
            val updatedList = listOf(layer.fieldMapLayer.toNewTaskFieldMapLayer(-1))
            _taskFieldLayersStateFlow.value = updatedList
            return
        }

        val newFieldIdForFieldMapLayer = layer.fieldMapLayer.fieldId
        // Only entries for the same field are replaced. If no entry matches, the list is unchanged
        // and the new layer is not added.
        val updatedList = taskFieldLayers.map { taskFieldLayer ->
            if (taskFieldLayer.fieldId == newFieldIdForFieldMapLayer) {
                layer.fieldMapLayer.toNewTaskFieldMapLayer(-1)
            } else {
                taskFieldLayer
            }
        }
        _taskFieldLayersStateFlow.value = updatedList
    }

    /**
     * Publishes the layer data to the StateFlow and the repository together, so both always hold
     * the same value.
     */
    internal fun setFieldLayerData(fieldLayerData: FieldLayerData?) {
        _fieldLayerDataStateFlow.update { fieldLayerData }
        trackParamsRepository.setFieldLayerData(fieldLayerData)
    }

    /**
     * For ASB providers with no vehicle selected yet, the vehicle profile reported by the device
     * is selected and allowed to set the width. A failed lookup leaves nothing selected.
     */
    fun fetchVehicleProfileFromActiveAsb() {
        if (isAsb() && _vehicle.value.vehicle == null) {
            viewModelScope.launch {
                getDeviceVehicleProfileElementsUseCase.invoke(Unit).getOrNull()?.first?.let {
                    postVehicleId(it.id.toLong(), true)
                }
            }
        }
    }

    /**
     * Only ASB and MOVING_ROVER count here. STEER_READY and ASB_L2 are included in other provider
     * checks in this class but not in this one.
     */
    fun isAsb(): Boolean {
        return lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB ||
                lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER
    }

    /**
     * Sets a headland pattern without clearing the track, unlike postNavPattern. It still clears
     * the route, persists the pattern and resets the offset alert. Patterns other than the two
     * headland ones are ignored.
     */
    private fun postHeadlandPattern(pattern: NavPattern) {
        if (pattern == NavPattern.HEADLAND_SEGMENT) {
            val correctedPattern = Pattern(NavPattern.HEADLAND_SEGMENT)
            _pattern.postValue(correctedPattern)
            trackParamsRepository.setPattern(Pattern(NavPattern.HEADLAND_SEGMENT))
            lanviLinSettings.setLastNavPattern(NavPattern.HEADLAND_SEGMENT)
            _route.postValue(RouteParam())
            _offsetMoreThenWidthAlert.postValue(false)
        }
        if (pattern == NavPattern.HEADLAND_RING) {
            val correctedPattern = Pattern(NavPattern.HEADLAND_RING)
            _pattern.postValue(correctedPattern)
            trackParamsRepository.setPattern(Pattern(NavPattern.HEADLAND_RING))
            lanviLinSettings.setLastNavPattern(NavPattern.HEADLAND_RING)
            _route.postValue(RouteParam())
            _offsetMoreThenWidthAlert.postValue(false)
        }
    }


    val task: LiveData<TaskParam>
        get() = _task

    val track: LiveData<TrackParam>
        get() = _track

    val field: LiveData<FieldParam>
        get() = _field

    val newField: LiveData<FieldParam>
        get() = _newField

    /**
     * asLiveData builds a new LiveData on every access of this getter, so an observer should keep
     * the instance it first received. The same applies to implement and asbActiveInstallation.
     */
    val vehicle: LiveData<VehicleParam>
        get() = _vehicle.asLiveData()

    val implement: LiveData<ImplementParam>
        get() = _implement.asLiveData()

    val vehicleWidth: LiveData<Double>
        get() = _vehicleWidth

    val vehicleMinimalTurnRadius: LiveData<Double>
        get() = _vehicleMinimalTurnRadius

    val implementDistance: LiveData<Double>
        get() = distanceToImplement

    val implementOffset: LiveData<Double>
        get() = _implementOffset

    val pattern: LiveData<Pattern>
        get() = _pattern

    val trackParamsConfirmed: LiveData<Event<Boolean>>
        get() = _trackParamsConfirmed

    val route: LiveData<RouteParam>
        get() = _route

    val multiHeadland: LiveData<MultiHeadlandParam>
        get() = _multiHeadland

    val newMultiHeadland: LiveData<MultiHeadlandParam>
        get() = _newMultiHeadland

    val uTurn: StateFlow<UTurnParam>
        get() = uTurnParameters

    val gpsSourceDevice: LiveData<String>
        get() = _gpsSourceDevice

    val isContinueTrack: LiveData<Boolean>
        get() = _isContinueTrack

    val routeParametersInfo: LiveData<String>
        get() = _routeParametersInfo

    val offsetMoreThenWidthAlert: LiveData<Boolean>
        get() = _offsetMoreThenWidthAlert

    val errorLivaData: LiveData<ErrorData>
        get() = errorLiveData

    val bearingCalibrationLiveData: LiveData<Int>
        get() = asbBearingCalibrationLiveData

    val isDualKitLiveData: LiveData<Boolean>
        get() = _isDualKitLiveData

    val isCurveAvailable: LiveData<Boolean>
        get() = isCurveAvailableLiveData

    val calibrationState: LiveData<CalibrationMandatoryType>
        get() = calibrationStateLiveData

    val algorithmTypeLiveData: LiveData<AlgorithmType>
        get() = _algorithmTypeLiveData

    val selectedHeadlandLiveData: LiveData<SelectedHeadland?>
        get() = _selectedHeadlandLiveData
    /**
     * Declared after its getter but, like every property, it is initialized before init runs
     * because init comes last in the class.
     */
    private val _selectedHeadlandLiveData = MutableLiveData<SelectedHeadland?>()

    val isUTurnAvailable: LiveData<UTurnAvailabilityResult> get() = isUTurnAvailableLiveData

    val isMultiHeadlandAvailable: LiveData<MultiHeadlandAvailabilityResult> get() = isMultiHeadlandAvailableLiveData

    val fieldLayerDataStateFlow: StateFlow<FieldLayerData?>
        get() = _fieldLayerDataStateFlow
    private val _fieldLayerDataStateFlow = MutableStateFlow<FieldLayerData?>(null)

    internal val _taskFieldLayersStateFlow = MutableStateFlow<List<TaskFieldLayerEntity>>(emptyList())
    val taskFieldLayersStateFlow: StateFlow<List<TaskFieldLayerEntity>>
        get() = _taskFieldLayersStateFlow

    /**
     * Turns the current selection into a type label and headland ids for saving. Example: a multi
     * work area with headlands 4 and 7 gives ("LIST_HEADLAND", [4, 7]). A single or round
     * selection without its headland, or no selection, gives an empty LIST_HEADLAND.
     */
    fun getSelectedHeadlandIds(): Pair<String, List<Int>> {
        return when (val headland = _selectedHeadlandLiveData.value) {
            is SelectedHeadland.SingleSelectHeadland -> {
                headland.onlyOneHeadland?.let { Pair("WORK_ON_HEADLAND", listOf(it.id)) }
                    ?: Pair("LIST_HEADLAND", emptyList())
            }

            is SelectedHeadland.MultiSelectWorkArea -> {
                Pair("LIST_HEADLAND", headland.multiSelectWorkAreaList.map { it.id })
            }

            is SelectedHeadland.RoundWorkArea -> {
                headland.onlyOneWorkArea?.let { Pair("ROUND_HEADLAND", listOf(it.id)) }
                    ?: Pair("LIST_HEADLAND", emptyList())
            }

            else -> Pair("LIST_HEADLAND", emptyList())
        }
    }

    val isTramLineUsed: LiveData<Boolean> get() = isTramLineUseLiveData
    val sections: StateFlow<List<SectionEntity>>
        get() = sectionsStateFlow


    val asbActiveInstallation: LiveData<ASBInstallationEntity?>
        get() = asbActiveProfile.asLiveData()

    /**
     * Builds the headlands' multipolygon in a viewModelScope coroutine and waits for it, then
     * pairs it with a borderless fill style from the headland color, drawn at zIndex 1.
     */
    suspend fun getHeadlandsField(context: Context, headlands: List<FieldHeadLand>): MultiPolygonOverlay {
        var multiPolygon: MultiPolygon? = null
        viewModelScope.async {
            multiPolygon = HeadlandsMultiPolygonBuilder(headlands).build()
        }.await()

        val polygonOptions = PolygonOptions().apply {
            fillColor(context.getColor(R.color.headland_moving_point_outer_fill_color))
            strokeWidth(0f)
            zIndex(1f)
        }

        return MultiPolygonOverlay(polygonOptions, multiPolygon)
    }

    /**
     * The load runs on the IO dispatcher in viewModelScope and is awaited. A null URL returns null
     * without loading anything.
     */
    internal suspend fun loadBitmapFromUrl(context: Context, imageUrl: String?): Bitmap? {
        return viewModelScope.async(Dispatchers.IO) {
            imageUrl?.let { BitmapFromUrlLoader(context, it).load() }
        }.await()
    }

    /**
     * Builds the overlay options on the IO dispatcher through the two-argument overload. A null
     * layer entity returns null.
     */
    suspend fun getFieldMapLayerGroundOverlayOptions(
        context: Context,
        fieldMapLayerEntity: FieldMapLayerEntity?
    ): GroundOverlayOptions? {
        return withContext(Dispatchers.IO) {
            fieldMapLayerEntity?.let { getFieldMapLayerGroundOverlayOptions(it, context) }
        }
    }

    /**
     * Only for ASB providers, and only after a coefficient has been loaded for the current pair.
     * Enabling reapplies the loaded coefficient without reposting it, while disabling sends 0.0.
     */
    fun onImplementStateUpdate(enabled: Boolean) {
        if (isAsb()) {
            implementVehicleCoefficient.value?.let {
                if (enabled) {
                    loadImplementVehicleCoefficient(postCoefficient = false)
                } else {
                    viewModelScope.launch {
                        setImplementCoefficientUseCase(0.0)
                    }
                }
            }
        }
    }


    /**
     * Kotlin runs property initializers and init blocks in source order. Placing init last ensures
     * every field used by clearParams and subscribeToPassesData already exists.
     */
    init {
        clearParams()
        subscribeToPassesData()
    }
}
