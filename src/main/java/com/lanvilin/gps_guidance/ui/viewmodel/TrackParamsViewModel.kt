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

/**
 * This holds the track, field, vehicle, implement, route and U-turn parameters as observable
 * state. It uses LiveData for some holders and StateFlow for others.
 */
class TrackParamsViewModel(application: Application) : BaseAndroidViewModel(application) {
    companion object {
        private const val OFFSET_ZOOM_DISTANCE = 100.0
        private const val INVALID_WHEEL_BASE_VALUE = 0.0
        private const val MAX_SECTION_AMOUNT_GOOGLE_MAP = 9

        @JvmStatic
        fun getMhlParametersAsString(
            context: Context,
            multiHeadlandParam: MultiHeadlandParam
        ): String {
            // This unpacks headlandsNumber and innerPattern and delegates, so both overloads share
            // one format.
            return getMhlParametersAsString(
                context, multiHeadlandParam.headlandsNumber, multiHeadlandParam.innerPattern
            )
        }

        fun getMhlParametersAsString(
            context: Context,
            headlandsNumber: Int,
            innerPattern: NavPattern
        ): String {
            // This builds "<number> • <pattern name>", so 3 headlands gives "3 • " followed by the
            // localized pattern name. Concatenating with + calls toString on the CharSequence from
            // getText, which drops any styling in the resource.
            return headlandsNumber.toString() + " • " + context.getText(
                PatternDisplayValues.getDisplayValues(innerPattern).nameResId
            )
        }
    }

    //region Variables
    private var loadFieldDisposable: Disposable? = null
    private var loadTrackDisposable: Disposable? = null
    private var loadTaskDisposable: Disposable? = null
    private var loadRouteDisposable: Disposable? = null
    private var loadLocationFieldDisposable: Disposable? = null
    private var loadImplementDisposable: Disposable? = null
    private var loadVehicleDisposable: Disposable? = null

    private var isNewMultiHeadlandRoundedCorners = false
    //endregion

    //region Field
    private val task = MutableLiveData<TaskParam?>()
    private val track = MutableLiveData<TrackParam?>()
    internal val field = MutableLiveData<FieldParam?>()
    private val newField = MutableLiveData<FieldParam?>()
    //endregion

    //region Vehicle and Implement
    private val vehicle: MutableStateFlow<VehicleParam?> = MutableStateFlow(VehicleParam())
    private val implement: MutableStateFlow<ImplementParam?> = MutableStateFlow(ImplementParam())
    private val implementVehicleCoefficient = MutableLiveData<ImplementVehicleCoefficientEntity?>()
    private val vehicleWidth = MutableLiveData<Double?>()
    private val vehicleMinimalTurnRadius = MutableLiveData<Double?>()
    private val distanceToImplement = MutableLiveData<Double?>()
    private val implementOffset = MutableLiveData<Double?>()
    //endregion

    //region Route
    private val pattern = MutableLiveData<Pattern?>()
    private val trackParamsConfirmed = MutableLiveData<Event<Boolean?>?>()
    internal val route = MutableLiveData<RouteParam?>()
    internal val tramLine = MutableLiveData<TramLine?>()
    private val multiHeadland = MutableLiveData<MultiHeadlandParam?>()
    private val newMultiHeadland = MutableLiveData<MultiHeadlandParam?>()
    private val gpsSourceDevice = MutableLiveData<String?>()
    private val isContinueTrack = MutableLiveData<Boolean?>()
    private val routeParametersInfo = MutableLiveData<String?>()
    private val offsetMoreThenWidthAlert = MutableLiveData<Boolean?>()
    //endregion

    //region U-Turn parameters
    internal val uTurnParameters: MutableStateFlow<UTurnParam?> = MutableStateFlow(UTurnParam())
    //endregion

    //region Error
    internal val errorLiveData = MutableLiveData<ErrorData>()
    //endregion

    //region Extended API
    private val asbBearingCalibrationLiveData = MutableLiveData<Int>()
    /**
     * This has an initial value, so observers get false at once. Holders created without a value
     * emit nothing until they are first set.
     */
    internal val isDualKitLiveData = MutableLiveData(false)

    private val isCurveAvailableLiveData = MutableLiveData(false)

    private val isUTurnAvailableLiveData = MutableLiveData<UTurnAvailabilityResult?>()

    internal val calibrationStateLiveData = MutableLiveData<CalibrationMandatoryType>()

    internal val algorithmTypeLiveData = MutableLiveData<AlgorithmType?>()

    internal val motorModeLiveData = MutableLiveData<MotorMode>()

    private val selectedHeadlandLiveData = MutableLiveData<SelectedHeadland?>()

    private val isMultiHeadlandAvailableLiveData =
        MutableLiveData<MultiHeadlandAvailabilityResult?>()

    private val isTramLineUseLiveData = MutableLiveData<Boolean>()

    /**
     * Unlike the list flows, this starts as null.
     */
    private val fieldLayerDataStateFlow = MutableStateFlow<FieldLayerData?>(null)

    /**
     * These start as an empty list rather than null, so collectors always receive a list.
     */
    internal val taskFieldLayersStateFlow = MutableStateFlow<List<TaskFieldLayerEntity>>(emptyList())

    private val sectionsStateFlow = MutableStateFlow<List<SectionEntity>>(emptyList())

    private val asbActiveProfile = MutableStateFlow<ASBInstallationEntity?>(null)
    //endregion

    //region Multi-Headland
    private var newMultiHeadlandsNumber = 1
    private var newMultiHeadlandInnerPattern = NavPattern.AB_STRAIGHT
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
     * Koin's inject returns a lazy delegate, so each use case is resolved on first access rather
     * than during construction. A missing definition therefore fails at first use, not when the
     * view model is built.
     */
    private val checkUTurnAvailabilityUseCase: CheckUTurnAvailabilityUseCase by getApplication<Application>().inject()
    private val readTrackUTurnParametersUseCase: ReadTrackUTurnParametersUseCase by getApplication<Application>().inject()
    private val loadTrackHeadlandsUseCase: LoadTrackHeadlandsUseCase by getApplication<Application>().inject()
    internal val getVehicleWithActiveInstallationByVehicleIdUseCase: GetVehicleWithActiveInstallationByVehicleIdUseCase by getApplication<Application>().inject()
    private val checkMultiHeadlandAvailableUseCase: CheckMultiHeadlandAvailableUseCase by getApplication<Application>().inject()
    internal val tramLineUseCase: TramLineForNavigationUseCase by getApplication<Application>().inject()
    private val loadTaskFieldLayerEntityByTaskIdUseCase: LoadTaskFieldLayerEntityByTaskIdUseCase by getApplication<Application>().inject()
    private val getFieldLayerDataByIdUseCase:
            com.lanvilin.gps_guidance.domain.usecase.field_layers.GetFieldLayerDataByIdUseCase by getApplication<Application>().inject()
    private val getDeviceVehicleProfileElementsUseCase: GetDeviceVehicleProfileElementsUseCase by getApplication<Application>().inject()
    private val getSectionsByImplementIdUseCase:
        com.lanvilin.gps_guidance.domain.usecase.section.GetSectionsByImplementIdUseCase by getApplication<Application>().inject()

    private val getImplementVehicleCoefficientUseCase:
        GetImplementVehicleCoefficientUseCase by getApplication<Application>().inject()

    private val setImplementCoefficientUseCase:
        SetVehicleImplementCoefficientUseCase by getApplication<Application>().inject()
    //endregion

    //region Repositories
    private val trackParamsRepository: TrackParamsRepository by getApplication<Application>().inject()
    private val lengthConverter by getApplication<Application>().inject<LengthConverter>()
    //endregion

    init {
        // This init block sits after every property, so Kotlin has already created all the holders
        // and lazy delegates by the time clearParams and subscribeToPassesData run. Moving it
        // above a property would let these calls see that property uninitialized.
        clearParams()
        subscribeToPassesData()
    }
}
