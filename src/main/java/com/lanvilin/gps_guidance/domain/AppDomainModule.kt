/*
 * Registers the app's domain-layer use cases and auto-steer route strategies with Koin, grouped
 * into private feature modules that reach the graph only through parentModule. Every definition
 * here is a factory, so each injection builds a new instance from a repository, connector or
 * Context resolved from the same Koin graph, or from the DataHub object passed in directly. None
 * of the repositories or connectors are defined here; they must come from other modules loaded
 * into the same Koin application. Koin resolves them only when a use case is requested, so a
 * missing binding fails at that request, not when the modules are loaded.
 */
package com.lanvilin.gps_guidance.domain

import android.content.Context
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.repository.CheckConnectionRepository
import com.lanvilin.domain.repository.FieldRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.SafetyGuidanceRepository
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.repository.layer.FieldMapLayerRepository
import com.lanvilin.domain.repository.track.ImplementVehicleCoefficientRepository
import com.lanvilin.domain.usecase.asb.EquipmentMigrationUseCase
import com.lanvilin.domain.usecase.asb.safety_dialog.GetSafetyGuidanceAcceptanceUseCase
import com.lanvilin.domain.usecase.asb.safety_dialog.SendAcceptSafetyDialogGuidanceUseCase
import com.lanvilin.gps_guidance.app_update.domain.ApkAppUpdateUseCase
import com.lanvilin.gps_guidance.app_update.domain.repository.ApkUpdateRepository
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.domain.repository.AppBoyHelperRepository
import com.lanvilin.gps_guidance.domain.repository.AsbSteeringStateRepository
import com.lanvilin.gps_guidance.domain.repository.BoundaryFieldRepository
import com.lanvilin.gps_guidance.domain.repository.PoiRepository
import com.lanvilin.gps_guidance.domain.repository.RecentRoutesRepository
import com.lanvilin.gps_guidance.domain.repository.SteeringRepository
import com.lanvilin.gps_guidance.domain.repository.TrackEntityRepository
import com.lanvilin.gps_guidance.domain.usecase.ChangeRouteFavouriteStatusUseCase
import com.lanvilin.gps_guidance.domain.usecase.CheckFieldNameDuplicateUseCase
import com.lanvilin.gps_guidance.domain.usecase.DeleteFieldMapLayersByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.DeleteRouteUseCase
import com.lanvilin.gps_guidance.domain.usecase.DeleteTaskFieldLayerUseCase
import com.lanvilin.gps_guidance.domain.usecase.DisengagePowersteerUseCase
import com.lanvilin.gps_guidance.domain.usecase.EngagePowersteerUseCase
import com.lanvilin.gps_guidance.domain.usecase.FetchWorkAreaGeomUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetAllPresetsUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetCropEntityByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetFieldInfoForRouteUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetFieldLayerDataByFieldIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetFieldLayerDataByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetFieldMapLayersByFieldIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetGroupTypeByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetRouteByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetSteeringAdjustmentParamsUseCase
import com.lanvilin.gps_guidance.domain.usecase.LoadFieldGeomUseCase
import com.lanvilin.gps_guidance.domain.usecase.LoadRecentRoutesUseCase
import com.lanvilin.gps_guidance.domain.usecase.LoadTaskFieldLayerEntityByTaskIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.RenameRouteEntityUseCase
import com.lanvilin.gps_guidance.domain.usecase.SaveDevicePresetUseCase
import com.lanvilin.gps_guidance.domain.usecase.SaveFieldEntityUseCase
import com.lanvilin.gps_guidance.domain.usecase.SaveFieldMapLayerUseCase
import com.lanvilin.gps_guidance.domain.usecase.SaveOrUpdateRouteEntityUseCase
import com.lanvilin.gps_guidance.domain.usecase.SaveTaskFieldLayerUseCase
import com.lanvilin.gps_guidance.domain.usecase.SetSegmentTypeUseCase
import com.lanvilin.gps_guidance.domain.usecase.SetSteeringAdjustmentParamsUseCase
import com.lanvilin.gps_guidance.domain.usecase.UpdateFieldMapLayerUseCase
import com.lanvilin.gps_guidance.domain.usecase.asb.GetImplementVehicleCoefficientUseCase
import com.lanvilin.gps_guidance.domain.usecase.asb.SaveImplementVehicleCoefficientUseCase
import com.lanvilin.gps_guidance.domain.usecase.logger.LogAsymmetricImplementStatusUseCase
import com.lanvilin.gps_guidance.domain.usecase.logger.LogFieldBoundaryMeasuringOffsetUseCase
import com.lanvilin.gps_guidance.domain.usecase.logger.LogHeadLandStatusUseCase
import com.lanvilin.gps_guidance.domain.usecase.logger.LogPremiumFeatureInfoUseCase
import com.lanvilin.gps_guidance.domain.usecase.logger.LogTrackParamsUseCase
import com.lanvilin.gps_guidance.domain.usecase.logger.LogUTurnStatusUseCase
import com.lanvilin.gps_guidance.domain.usecase.logger.LogVehicleParamUseCase
import com.lanvilin.gps_guidance.domain.usecase.low_speed.SwitchLowSpeedModeUseCase
import com.lanvilin.gps_guidance.domain.usecase.poi.DeletePoiPointUseCase
import com.lanvilin.gps_guidance.domain.usecase.poi.LoadPoiByFieldUseCase
import com.lanvilin.gps_guidance.domain.usecase.poi.SavePoiPointUseCase
import com.lanvilin.gps_guidance.domain.usecase.section.ObserveNavigationSectionControlEventsFlowUseCase
import com.lanvilin.gps_guidance.domain.usecase.section.ObserveSectionImplementLineFlowUseCase
import com.lanvilin.gps_guidance.domain.usecase.section.SendNavigationSectionControlUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.DeleteTrackEntityUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.FetchSavedBufferBitmapUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.LoadSectionMatrixFilesUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.LoadTrackSectionMatrixFileUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.LoadTracksUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.UpdateTrackEntityUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.ABCurveStrategy
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.ABLineStrategy
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.RouteStrategy
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.CancelBackwardMovementUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveABCurveBufferCapacity
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveBackwardMovementCancelUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveBuildingRequestDataUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveControlSwitchPanelEvents
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentBearingUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentPositionUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRecordingStateUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRouteUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveImplementLineUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObservePositionAccuracyUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveRoteMapEndUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveSegmentTypeEventUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveSteeringStateEventsUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.RestartTailUseCase
import com.lanvilin.task_manager.billing.domain.BillingRepository
import com.lanvilin.task_manager.billing.domain.usecase.ActivateLicenseUseCase
import com.lanvilin.task_manager.billing.domain.usecase.BuyFromLinkUseCase
import com.lanvilin.task_manager.billing.domain.usecase.GetAddonsUseCase
import com.lanvilin.task_manager.billing.domain.usecase.GetBillingEntityUseCase
import com.lanvilin.task_manager.billing.domain.usecase.GetPaidPackagesUseCase
import com.lanvilin.task_manager.billing.domain.usecase.StartTrialUseCase
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Holder object whose only public member is parentModule; the feature modules stay private so
 * callers cannot load them one by one and skip the others.
 */
object AppDomainModule {

    /**
     * Steering adjustment use cases: the two preset use cases read from ASBAdjustmentRepository,
     * while the steering parameter pair reads from SteeringRepository, so both repositories must
     * be bound for this group to resolve.
     */
    private val adjustModule = module {
        factory { GetAllPresetsUseCase(get<ASBAdjustmentRepository>()) }
        factory { SaveDevicePresetUseCase(get<ASBAdjustmentRepository>()) }
        factory { SetSteeringAdjustmentParamsUseCase(get<SteeringRepository>()) }
        factory { GetSteeringAdjustmentParamsUseCase(get<SteeringRepository>()) }
    }

    /**
     * Both safety dialog use cases share SafetyGuidanceRepository, but since each is a factory
     * they get whatever instance that repository's own definition yields, not one created here.
     */
    private val safetyDialogModule = module {
        factory { SendAcceptSafetyDialogGuidanceUseCase(get<SafetyGuidanceRepository>()) }
        factory { GetSafetyGuidanceAcceptanceUseCase(get<SafetyGuidanceRepository>()) }
    }

    /**
     * Groups the APK update use case with equipment migration; they share no dependency, only this
     * module.
     */
    private val apkModule = module {
        factory { ApkAppUpdateUseCase(get<ApkUpdateRepository>()) }
        factory { EquipmentMigrationUseCase(get<SelrivelDevicesRepository>()) }
    }

    /**
     * Powersteer engage, disengage and segment type setting all act through
     * AsbSteeringStateRepository, which the auto-steer strategies below also use.
     */
    private val navigationModule = module {
        factory { DisengagePowersteerUseCase(get<AsbSteeringStateRepository>()) }
        factory { EngagePowersteerUseCase(get<AsbSteeringStateRepository>()) }
        factory { SetSegmentTypeUseCase(get<AsbSteeringStateRepository>()) }
    }

    /**
     * Subscription and licensing use cases, all backed by BillingRepository except the
     * buy-from-link case.
     */
    private val subscriptionModule = module {
        factory { GetBillingEntityUseCase(get<BillingRepository>()) }
        factory { StartTrialUseCase(get<BillingRepository>()) }
        factory { ActivateLicenseUseCase(get<BillingRepository>()) }
        // Built from CheckConnectionRepository rather than BillingRepository, so it does not need
        // billing to be bound.
        factory { BuyFromLinkUseCase(get<CheckConnectionRepository>()) }
        factory { GetAddonsUseCase(get<BillingRepository>()) }
        factory { GetPaidPackagesUseCase(get<BillingRepository>()) }
    }

    /**
     * Auto-steer observers and route strategies; the observers with empty constructors need
     * nothing from the graph, while the others pull the receiver connector, the steering
     * repository or Context.
     */
    private val autoSteerModule = module {
        factory { ObserveCurrentPositionUseCase() }
        factory { ObserveCurrentBearingUseCase() }
        factory { ObserveRoteMapEndUseCase() }
        factory { ObserveCurrentRouteUseCase() }
        // Needs a Context binding in the graph, such as one registered at Koin startup; without it
        // this resolution throws when the use case is requested.
        factory { ObserveCurrentRecordingStateUseCase(get<Context>()) }
        factory { ObserveBuildingRequestDataUseCase() }
        factory { ObserveSteeringStateEventsUseCase() }
        // Shares AsbReceiverConnector with the position accuracy and control switch panel
        // observers below.
        factory { ObserveABCurveBufferCapacity(get<AsbReceiverConnector>()) }
        // The bind clause also registers this factory under RouteStrategy, so a lookup by the
        // interface type can find it as well as by ABLineStrategy.
        factory {
            ABLineStrategy(
                repository = get<AsbSteeringStateRepository>(),
            )
        } bind RouteStrategy::class
        // Also bound to RouteStrategy, so RouteStrategy has two candidate definitions and
        // getAll<RouteStrategy>() returns one of each. Its observer arguments are resolved from
        // the factories above, so every ABCurveStrategy gets its own new observer instances rather
        // than sharing those injected elsewhere.
        factory {
            ABCurveStrategy(
                repository = get<AsbSteeringStateRepository>(),
                observeABCurveBufferInfoUseCase = get<ObserveABCurveBufferCapacity>(),
                observeCurrentPositionUseCase = get<ObserveCurrentPositionUseCase>(),
                observeCurrentBearingUseCase = get<ObserveCurrentBearingUseCase>(),
            )
        } bind RouteStrategy::class
        // Reads accuracy through the same AsbReceiverConnector binding as the buffer capacity
        // observer.
        factory { ObservePositionAccuracyUseCase(get<AsbReceiverConnector>()) }
        factory { ObserveSegmentTypeEventUseCase() }
        factory { ObserveBackwardMovementCancelUseCase() }
        // Uses the same AsbSteeringStateRepository as the strategies and powersteer use cases, so
        // all of them act through one steering state source whenever that repository is defined as
        // a single.
        factory { RestartTailUseCase(get<AsbSteeringStateRepository>()) }
        factory { ObserveControlSwitchPanelEvents(get<AsbReceiverConnector>()) }
        factory { ObserveImplementLineUseCase() }
        // DataHub is referenced directly as an object, not looked up with get(), so every use case
        // built with it shares the same instance and no Koin binding for it is needed.
        factory { CancelBackwardMovementUseCase(DataHub) }
    }

    /**
     * Every recent-route operation, including field info for a route, goes through
     * RecentRoutesRepository.
     */
    private val recentRoutesModule = module {
        factory { LoadRecentRoutesUseCase(get<RecentRoutesRepository>()) }
        factory { ChangeRouteFavouriteStatusUseCase(get<RecentRoutesRepository>()) }
        factory { DeleteRouteUseCase(get<RecentRoutesRepository>()) }
        factory { SaveOrUpdateRouteEntityUseCase(get<RecentRoutesRepository>()) }
        factory { GetRouteByIdUseCase(get<RecentRoutesRepository>()) }
        factory { RenameRouteEntityUseCase(get<RecentRoutesRepository>()) }
        factory { GetFieldInfoForRouteUseCase(get<RecentRoutesRepository>()) }
    }

    /**
     * Each logging use case wraps AppBoyHelperRepository; they differ only in which parameters
     * they log.
     */
    private val logModule = module {
        factory { LogVehicleParamUseCase(get<AppBoyHelperRepository>()) }
        factory { LogUTurnStatusUseCase(get<AppBoyHelperRepository>()) }
        factory { LogHeadLandStatusUseCase(get<AppBoyHelperRepository>()) }
        factory { LogAsymmetricImplementStatusUseCase(get<AppBoyHelperRepository>()) }
        factory { LogFieldBoundaryMeasuringOffsetUseCase(get<AppBoyHelperRepository>()) }
        factory { LogTrackParamsUseCase(get<AppBoyHelperRepository>()) }
        factory { LogPremiumFeatureInfoUseCase(get<AppBoyHelperRepository>()) }
    }

    /**
     * Boundary recording lookups, field save and the duplicate name check all read
     * BoundaryFieldRepository, so the duplicate check sees the same data the save writes to.
     */
    private val boundaryRecordingModule = module {
        factory { GetCropEntityByIdUseCase(get<BoundaryFieldRepository>()) }
        factory { GetGroupTypeByIdUseCase(get<BoundaryFieldRepository>()) }
        factory { SaveFieldEntityUseCase(get<BoundaryFieldRepository>()) }
        factory { CheckFieldNameDuplicateUseCase(get<BoundaryFieldRepository>()) }
    }

    /**
     * Field layer use cases mostly use FieldMapLayerRepository; the last two entries differ in
     * source.
     */
    private val fieldLayersModule = module {
        factory { SaveFieldMapLayerUseCase(get<FieldMapLayerRepository>()) }
        factory { GetFieldMapLayersByFieldIdUseCase(get<FieldMapLayerRepository>()) }
        factory { DeleteFieldMapLayersByIdUseCase(get<FieldMapLayerRepository>()) }
        factory { GetFieldLayerDataByIdUseCase(get<FieldMapLayerRepository>()) }
        factory { GetFieldLayerDataByFieldIdUseCase(get<FieldMapLayerRepository>()) }
        factory { LoadTaskFieldLayerEntityByTaskIdUseCase(get<FieldMapLayerRepository>()) }
        factory { SaveTaskFieldLayerUseCase(get<FieldMapLayerRepository>()) }
        factory { DeleteTaskFieldLayerUseCase(get<FieldMapLayerRepository>()) }
        factory { UpdateFieldMapLayerUseCase(get<FieldMapLayerRepository>()) }
        // Field geometry comes from FieldRepository, a separate binding from the layer repository
        // above.
        factory { LoadFieldGeomUseCase(get<FieldRepository>()) }
        // Work area geometry is read from the DataHub object rather than any repository, so it
        // needs no binding in the graph.
        factory { FetchWorkAreaGeomUseCase(DataHub) }
    }

    /**
     * All three section control use cases are built on the DataHub object, so events sent through
     * SendNavigationSectionControlUseCase travel through the same object the observer use cases
     * are built on.
     */
    private val sectionControlModule = module {
        factory { ObserveNavigationSectionControlEventsFlowUseCase(DataHub) }
        factory { SendNavigationSectionControlUseCase(DataHub) }
        factory { ObserveSectionImplementLineFlowUseCase(DataHub) }
    }

    /**
     * Load, save and delete of POI points share PoiRepository.
     */
    private val poiModule = module {
        factory { LoadPoiByFieldUseCase(get<PoiRepository>()) }
        factory { SavePoiPointUseCase(get<PoiRepository>()) }
        factory { DeletePoiPointUseCase(get<PoiRepository>()) }
    }

    /**
     * Track entity use cases: all but the bitmap fetcher use TrackEntityRepository.
     */
    private val trackEntityModule = module {
        factory { LoadTracksUseCase(get<TrackEntityRepository>()) }
        // Built from Context alone, so it needs the same Context binding as the recording state
        // observer and no track repository.
        factory { FetchSavedBufferBitmapUseCase(get<Context>()) }
        factory { LoadTrackSectionMatrixFileUseCase(get<TrackEntityRepository>()) }
        factory { LoadSectionMatrixFilesUseCase(get<TrackEntityRepository>()) }
        factory { UpdateTrackEntityUseCase(get<TrackEntityRepository>()) }
        factory { DeleteTrackEntityUseCase(get<TrackEntityRepository>()) }
    }

    /**
     * Low speed mode switching goes through DataHub, while the implement-vehicle coefficient get
     * and save share ImplementVehicleCoefficientRepository.
     */
    private val trackParametersFilterModule = module {
        // Like the other DataHub-based use cases, this one is built on the same object instance
        // and needs no binding from the graph.
        factory { SwitchLowSpeedModeUseCase(DataHub) }
        factory { GetImplementVehicleCoefficientUseCase(get<ImplementVehicleCoefficientRepository>()) }
        factory { SaveImplementVehicleCoefficientUseCase(get<ImplementVehicleCoefficientRepository>()) }
    }

    /**
     * The only module meant to be loaded; loading it brings in all fourteen private modules listed
     * below.
     */
    val parentModule = module {
        // Any feature module left out of this list never reaches the graph, and a get() for its
        // use cases would then fail when requested.
        includes(
            apkModule,
            adjustModule,
            navigationModule,
            subscriptionModule,
            autoSteerModule,
            recentRoutesModule,
            logModule,
            boundaryRecordingModule,
            fieldLayersModule,
            safetyDialogModule,
            sectionControlModule,
            poiModule,
            trackEntityModule,
            trackParametersFilterModule,
        )
    }
}
