/*
 * Builds the Koin dependency graph for the app's presentation layer. Small private modules
 * register ViewModels, a navigator and a connection handler, and parentModule bundles them into
 * the one module outside code can load. Most constructor arguments are filled by get(), which Koin
 * resolves by the parameter's type when the object is requested. A definition missing elsewhere in
 * the graph therefore fails at that request, not when this module is loaded. Some ViewModels take
 * runtime arguments that callers must pass in the declared order, and the connection handler is
 * one shared instance exposed under two types.
 */
package com.lanvilin.gps_guidance.ui

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import com.lanvilin.asb_connect.presentation.common.ExternalNavigator
import com.lanvilin.asb_connect.presentation.common.ExternalNavigatorImpl
import com.lanvilin.asb_connect.presentation.machinery.vehicle.warning.profile.WrongProfileViewModel
import com.lanvilin.asb_connect.presentation.safety_dialog.SafetyDialogViewModel
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.converter.SpeedConverter
import com.lanvilin.domain.usecase.asb.UpdateSectionStateUseCase
import com.lanvilin.domain.usecase.asb.safety_dialog.SendAcceptSafetyDialogGuidanceUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.domain.usecase.track.DeleteTrackEntityUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.LoadTrackSectionMatrixFileUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.UpdateTrackEntityUseCase
import com.lanvilin.gps_guidance.lifecycle.GlobalConnectionHandler
import com.lanvilin.gps_guidance.lifecycle.GlobalConnectionHandlerImpl
import com.lanvilin.gps_guidance.ui.dialog.powersteer_adjust.PowersteerAdjustViewModel
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackGlViewModel
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.LoadTranslationViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TiltCompensationTurnOnViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.WheelOverrideEspVersionViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.SelriVelAsbViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.CancelBackwardMovementUseCase
import com.lanvilin.task_manager.billing.ui.SubscriptionFragmentViewModel
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.NewSubscriptionViewModel
import com.lanvilin.task_manager.fields.FieldEditFragmentViewModel
import com.lanvilin.task_manager.fields.field_info.view.field_layer.FieldMapLayerListViewModel
import com.lanvilin.task_manager.fields.field_info.view.route.FieldRoutesFragmentViewModel
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationViewModel
import com.lanvilin.task_manager.prescription_map.edit.FieldMapLayerEditViewModel
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerParent
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerViewModel
import com.lanvilin.task_manager.synchronization_date.SynchronizationDateDialogViewModel
import com.lanvilin.task_manager.user.sign_out_dialogs.SignOutDialogViewModel
import com.alvorix.lanvilin.filters.low_speed.LowSpeedViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Only declarations live here: each lambda passed to single, factory or viewModel runs when Koin
 * is asked for that type, so constructor work happens lazily per request.
 */
object AppPresentationModule {
    private val activityNavigationModule = module {
        // single keeps one ExternalNavigatorImpl for the life of the Koin container and registers
        // it under ExternalNavigator only, so callers must ask for the interface; a lookup by the
        // impl type would not match.
        single<ExternalNavigator> { ExternalNavigatorImpl() }
        // viewModel definitions go through the Android ViewModel store, so repeated requests from
        // the same owner return the same instance rather than building a new one.
        viewModel {
            WrongProfileViewModel(
                getVehicleWithActiveInstallationByVehicleIdUseCase = get(),
                sendAsbInstallationUseCase = get(),
            )
        }
    }

    private val adjustModule = module {
        // Every argument is resolved by its parameter type, so adding a constructor parameter here
        // needs a matching definition somewhere in the graph, or creating this dialog's ViewModel
        // throws.
        viewModel { PowersteerAdjustViewModel(
            context = get(),
            getAllPresetsUseCase = get(),
            getDevicePresetUseCase = get(),
            saveDevicePresetUseCase = get(),
            getSteeringAdjustmentParamsUseCase = get(),
            setSteeringAdjustmentParamsUseCase = get(),
            disengagePowersteerUseCase = get(),
            turnOnOffCalibrationTiltUseCase = get(),
            getTiltStateUseCase = get(),
            checkAvailableTiltUseCase = get(),
            getAlgorithmTypeUseCase = get(),
            getAheadTimeUseCase = get(),
            setAheadTimeUseCase = get(),
            checkAvailabilityOfMotorAggressivenessUseCase = get(),
            getVehicleWithActiveInstallationByVehicleIdUseCase = get(),
            setImplementCoefficientUseCase = get(),
            getImplementCoefficientUseCase = get(),
            saveImplementVehicleCoefficientUseCase = get(),
            checkImplementCoefficientUseCase = get()
        ) }
    }

    private val turnOnTiltModule = module {
        viewModel{
            // Uses the same three tilt use-case types as PowersteerAdjustViewModel; whether both
            // receive the same instances depends on how those use cases are defined, not on this
            // module.
            TiltCompensationTurnOnViewModel(
                turnOnOffCalibrationTiltUseCase = get(),
                getTiltStateUseCase = get(),
                checkAvailableTiltUseCase = get()
            )
        }
    }

    private val espVersionManualWheelOverride = module {
        viewModel {
            WheelOverrideEspVersionViewModel(
                validateEspVersionForManualOverrideUseCase = get()
            )
        }
    }
    
    private val subscriptionModule = module {
        viewModel {
            // This ViewModel and NewSubscriptionViewModel share four billing dependency types, so
            // changing one of those definitions affects both screens.
            SubscriptionFragmentViewModel(
                context = get(),
                startTrialUseCase = get(),
                getBillingEntityUseCase = get(),
                activateLicense = get(),
                buyFromLinkUseCase = get()
            )
        }
        viewModel {
            NewSubscriptionViewModel(
                startTrialUseCase = get(),
                getBillingEntityUseCase = get(),
                activateLicense = get(),
                buyFromLinkUseCase = get(),
                getAddonsUseCase = get(),
                getPaidPackagesUseCase = get()
            )
        }
    }


    private val routPlanningModule = module {
        viewModel {
            RoutePlanningViewModel(
                lengthConverter = get(),
                speedConverter = get(),
                loadFieldHeadLendByFieldUseCase = get(),
                deleteHeadlandUseCase = get(),
                loadPolygonOptionsUseCase = get()
            )
        }
        viewModel {
            ManualRouteCreationViewModel(
                state = get(),
                headLandGeometryBuilder = get(),
                saveOrUpdateRouteEntityUseCase = get(),
                getRouteByIdUseCase = get(),
                getFieldInfoForRouteUseCase = get(),
            )
        }

        // The destructured (fieldId: Int) means callers must supply the id as a parameter; Koin
        // reads the first parameter as Int and fails if it is missing or of another type. Because
        // instances are cached per owner, a later request from the same owner with a different id
        // returns the first instance unless a distinct key is used.
        viewModel { (fieldId: Int) ->
            FieldRoutesFragmentViewModel(
                fieldId = fieldId,
                changeRouteFavouriteStatusUseCase = get(),
                loadRecentRoutesUseCase = get(),
                deleteRouteUseCase = get(),
                getFieldInfoForRouteUseCase = get(),
            )
        }
    }

    private val updateModule = module {
        viewModel {
            LoadTranslationViewModel(
                loadDictTranslationUseCase = get()
            )
        }
    }

    private val autosteerModule = module {
        // getAll() collects every definition bound to the element type routeStrategies expects, so
        // registering another strategy anywhere in the graph adds it here without editing this
        // call; with none registered the list is empty instead of failing.
        viewModel {
            SelriVelAsbViewModel(
                observeRoteMapEndUseCase = get(),
                observeSteeringStateEventsUseCase = get(),
                observeCurrentRouteUseCase = get(),
                observeCurrentBearingUseCase = get(),
                routeStrategies= getAll(),
                observeSegmentTypeEventUseCase = get(),
                setSegmentTypeUseCase = get(),
                observeBackwardMovementCancelUseCase = get(),
                restartTailUseCase = get(),
                observeControlSwitchPanelEvents = get(),
                checkRealTimeShiftAvailabilityUseCase = get(),
                observeSteerReadyStatusesUseCase = get(),
            )
        }
        viewModel {
            // Sits in the autosteer module although it comes from another package; its
            // dependencies pair a read and an update use case for the disengage status and for the
            // low-speed setting.
            LowSpeedViewModel(
                getAutosteeringDisengageStatusUseCase=get(),
                updateAutosteeringDisengageStatusUseCase=get(),
                getLowSpeedUseCase=get(),
                updateLowSpeedUseCase=get(),
                checkDisengageAvailabilityUseCase=get()
            )
        }

    }

    /**
     * Public so code outside this object can fetch the handler as
     * Application.ActivityLifecycleCallbacks; a lookup without this qualifier does not match the
     * factory below.
     */
    val activityLifecycleCallbacksQualifier: StringQualifier =
        named("ActivityLifecycleCallbacks")

    /**
     * GlobalConnectionHandlerImpl is held as one single, and both factories below only look that
     * single up, so the GlobalConnectionHandler interface and the qualified lifecycle-callback
     * type always resolve to the same object.
     */
    private val lifecycleModule = module {
        // Single instance of the concrete handler
        single { GlobalConnectionHandlerImpl(closeActiveConnectionUseCase = get()) }

        // Interface binding
        factory<GlobalConnectionHandler> { get<GlobalConnectionHandlerImpl>() }

        // Same instance exposed as ActivityLifecycleCallbacks with qualifier
        factory<Application.ActivityLifecycleCallbacks>(activityLifecycleCallbacksQualifier) {
            // factory reruns this lambda on each request, but the lambda just returns the single,
            // so no second handler is ever created.
            get<GlobalConnectionHandlerImpl>()
        }
    }

    private val fieldMapLayerModule = module {
        // fieldId comes from the caller's parameters; only the four use cases are resolved from
        // the graph.
        viewModel{ (fieldId: Int) -> FieldMapLayerListViewModel(
            fieldId=fieldId,
            getFieldMapLayersByFieldIdUseCase=get(),
            getFieldInfo=get(),
            deleteFieldMapLayersByIdUseCase=get(),
            checkInternetConnectionUseCase=get()
        ) }

        // layerId is the single runtime parameter, read as Int from the first position.
        viewModel { (layerId: Int) -> FieldMapLayerEditViewModel(
            layerId=layerId,
            getFieldInfoForRouteUseCase=get(),
            getFieldLayerDataByIdUseCase =get(),
            updateFieldMapLayerUseCase =get()
        ) }

        // Three positional parameters: an Int field id, a nullable Int selected layer id and a
        // SelectFieldMapLayerParent; callers must pass them in exactly this order, and a null in
        // the middle position is passed through as null.
        viewModel { (fieldId: Int, selectedLayerId: Int?, parent: SelectFieldMapLayerParent) -> SelectFieldMapLayerViewModel(
            fieldId=fieldId,
            selectedFieldMapLayerId=selectedLayerId,
            parentType=parent,
            getFieldInfoUseCase = get(),
            getFieldLayerDataByFieldIdUseCase = get(),
            deleteFieldMapLayersByIdUseCase = get()
        ) }

        viewModel{
            FieldEditFragmentViewModel(
                getFieldLayerDataByFieldIdUseCase= get(),
                deleteHeadlandByFieldUseCase = get()
            )
        }

    }
    private val syncModule = module {
        viewModel {
            // Has no dependencies at all, yet still goes through viewModel so it is kept in the
            // owner's ViewModel store like the others.
            SynchronizationDateDialogViewModel()
        }

        // The unsynced count is fixed at construction, so the caller must pass it when first
        // requesting the ViewModel from a given owner.
        viewModel { (unsyncAmount: Int) ->
            SignOutDialogViewModel(
                unSyncAmount = unsyncAmount
            )
        }
    }


    private val safetyDialogModule = module {
        viewModel {
            // The explicit type argument pins the lookup to SendAcceptSafetyDialogGuidanceUseCase
            // instead of relying on inference from the named parameter.
            SafetyDialogViewModel(
                sendAcceptSafetyDialogGuidanceUseCase = get<SendAcceptSafetyDialogGuidanceUseCase>()
            )
        }
    }


    private val glMapModule = module {
        viewModel {
            // DataHub is an object passed directly instead of resolved by Koin, and it is given
            // twice, as dataReceiver and as dataHub, so both parameters refer to the same
            // instance. SavedStateHandle is resolved through get, which Koin supplies for the
            // requesting owner when the ViewModel is built through its viewModel APIs.
            // routeStrategies uses getAll like the autosteer ViewModel, so both see the same set
            // of strategy definitions.
            RecordTrackGlViewModel(
                loadFieldGeomUseCase = get(),
                fetchSavedBufferBitmapUseCase = get(),
                fetchWorkAreaGeomUseCase = get(),
                observeCurrentRouteUseCase = get(),
                observeCurrentRecordingStateUseCase = get(),
                observeBuildingRequestDataUseCase = get(),
                dataReceiver = DataHub,
                observeRoteMapEndUseCase = get(),
                trackParamsRepository = get(),
                observeSteeringStateEventsUseCase = get(),
                loadPoiByFieldUseCase = get(),
                savePoiPointUseCase = get(),
                deletePoiPointUseCase = get(),
                loadTracksUseCase = get(),
                switchLowSpeedModeUseCase = get(),
                checkMultiHeadlandAvailableUseCase = get(),
                observeCurrentBearingUseCase = get(),
                observeImplementLineUseCase = get(),
                renameRouteEntityUseCase = get(),
                routeStrategies = getAll(),
                observeSteerReadyStatusUseCase = get(),
                observeSegmentTypeEventUseCase = get(),
                setSegmentTypeUseCase = get(),
                observeBackwardMovementCancelUseCase = get(),
                restartTailUseCase = get(),
                observeControlSwitchPanelEvents = get(),
                checkRealTimeShiftAvailabilityUseCase = get(),
                observePositionAccuracyUseCase = get(),
                sendNavigationSectionControlUseCase = get(),
                loadRecentRoutesUseCase = get(),
                deleteRouteUseCase = get(),
                getRouteByIdUseCase = get(),
                changeRouteFavoriteStatusUseCase = get(),
                dataHub = DataHub,
                savedStateHandle = get<SavedStateHandle>(),
                lengthConverter = get<LengthConverter>(),
                speedConverter = get<SpeedConverter>(),
                updateTrackEntityUseCase = get<UpdateTrackEntityUseCase>(),
                deleteTrackEntityUseCase = get<DeleteTrackEntityUseCase>(),
                loadTrackSectionMatrixFileUseCase = get<LoadTrackSectionMatrixFileUseCase>(),
                updateSectionStateUseCase = get<UpdateSectionStateUseCase>(),
                cancelBackwardMovementUseCase = get<CancelBackwardMovementUseCase>(),
            )
        }
    }

    /**
     * The only public module: loading it registers each private module listed in includes, and a
     * module left out of that list is never loaded, so its definitions cannot be requested.
     */
    val parentModule: Module =
        module {
            // All included modules join one graph, which is how get() calls in one module find use
            // cases and converters defined in others.
            includes(
                activityNavigationModule,
                adjustModule,
                turnOnTiltModule,
                espVersionManualWheelOverride,
                subscriptionModule,
                updateModule,
                autosteerModule,
                lifecycleModule,
                routPlanningModule,
                fieldMapLayerModule,
                syncModule,
                glMapModule,
                safetyDialogModule
            )
        }
}
