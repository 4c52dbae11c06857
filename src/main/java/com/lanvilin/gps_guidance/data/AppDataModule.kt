/*
 * Builds the app's Koin dependency graph by binding domain interfaces to their implementations.
 * Each private module groups related definitions, and parentModule merges them into the one module
 * that callers load. The definitions use three lifetimes: single for one shared instance created
 * on first request, factory for a new instance on every request, and viewModel for an instance
 * tied to a ViewModelStoreOwner. Every get() is resolved by the expected parameter type only when
 * the owning instance is built. A missing or mismatched definition therefore fails when that
 * instance is first created, not when the graph is loaded.
 */
package com.lanvilin.gps_guidance.data

import android.content.ContentResolver
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import com.lanvilin.data.ntrip_providers.SpatiaDbNtripProvidersDataSource
import com.lanvilin.data.settings.LanvilinSettings
import com.lanvilin.domain.common.OnConnectionChangeListener
import com.lanvilin.domain.config.SelriVelApkConfigRepository
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.converter.SpeedConverter
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.repository.DictTranslationRepository
import com.lanvilin.domain.repository.FieldHeadLandRepository
import com.lanvilin.domain.repository.FieldRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.RefbookRepository
import com.lanvilin.domain.repository.SafetyGuidanceRepository
import com.lanvilin.domain.repository.SectionControlRepository
import com.lanvilin.domain.repository.SectionRepository
import com.lanvilin.domain.repository.SteerReadyConfigRepository
import com.lanvilin.domain.repository.StockRepository
import com.lanvilin.domain.repository.SyncServerRepository
import com.lanvilin.domain.repository.ValueRateRepository
import com.lanvilin.domain.repository.connect.EcuDeviceConnector
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.repository.implement.ImplementTypeRepository
import com.lanvilin.domain.repository.layer.FieldMapLayerRepository
import com.lanvilin.domain.repository.subscription.SubscriptionRepository
import com.lanvilin.domain.repository.tasks.EasyStartTaskFlowRepository
import com.lanvilin.domain.repository.track.ImplementVehicleCoefficientRepository
import com.lanvilin.domain.repository.track.TrackUTurnParametersRepository
import com.lanvilin.domain.usecase.headland.DeleteHeadlandUseCase
import com.lanvilin.domain.usecase.headland.HeadlandsShouldShowTutorialUseCase
import com.lanvilin.domain.usecase.headland.LoadHeadLandUseCase
import com.lanvilin.domain.usecase.headland.LoadHeadlandsForFieldUseCase
import com.lanvilin.domain.usecase.headland.LoadPolygonOptionsUseCase
import com.lanvilin.domain.usecase.headland.SaveHeadLandUseCase
import com.lanvilin.gps_guidance.app_update.data.repository.ApkUpdateRepositoryImpl
import com.lanvilin.gps_guidance.app_update.data.repository.FirmwareUpdateRepositoryImpl
import com.lanvilin.gps_guidance.app_update.domain.repository.ApkUpdateRepository
import com.lanvilin.gps_guidance.asb_connect.repository.auto_steer.AutosteerEcuDeviceConnector
import com.lanvilin.gps_guidance.data.converter.LengthConverterImpl
import com.lanvilin.gps_guidance.data.converter.SpeedConverterImpl
import com.lanvilin.gps_guidance.data.repository.ASBAdjustmentRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.ASBInstallationRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.AppBoyHelperRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.AsbSteeringRepository
import com.lanvilin.gps_guidance.data.repository.AsbSteeringStateRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.BoundaryFieldRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.DictLocalisationRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.EasyStartTaskFlowRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.SelriVelApkConfigRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.FieldHeadLandRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.FieldMapLayerRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.FieldRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.SelrivelDevicesRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.ImplementTypeRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.ImplementVehicleCoefficientRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.NtripProvidersSpatiaDataSourceImpl
import com.lanvilin.gps_guidance.data.repository.PoiRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.RecentRoutesRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.RefbookRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.SafetyGuidanceRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.SectionControlRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.SectionRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.SteerReadyConfigRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.StockRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.SubscriptionRepositoriesImpl
import com.lanvilin.gps_guidance.data.repository.SyncServerRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.TrackEntityRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.TrackParamsRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.TrackSegmentRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.TrackUTurnParametersRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.TramLineRepositoryImpl
import com.lanvilin.gps_guidance.data.repository.ValueRateRepositoryImpl
import com.lanvilin.gps_guidance.domain.repository.AppBoyHelperRepository
import com.lanvilin.gps_guidance.domain.repository.AsbSteeringStateRepository
import com.lanvilin.gps_guidance.domain.repository.BoundaryFieldRepository
import com.lanvilin.gps_guidance.domain.repository.PoiRepository
import com.lanvilin.gps_guidance.domain.repository.RecentRoutesRepository
import com.lanvilin.gps_guidance.domain.repository.SteeringRepository
import com.lanvilin.gps_guidance.domain.repository.TrackEntityRepository
import com.lanvilin.gps_guidance.domain.repository.TrackParamsRepository
import com.lanvilin.gps_guidance.domain.repository.TrackSegmentsRepository
import com.lanvilin.gps_guidance.domain.repository.TramLineRepository
import com.lanvilin.gps_guidance.domain.usecase.CheckFieldNameDuplicateUseCase
import com.lanvilin.gps_guidance.domain.usecase.FetchFieldBufferSegmentsUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetCropEntityByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetFieldInfoForRouteUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetGroupTypeByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.SaveFieldEntityUseCase
import com.lanvilin.gps_guidance.domain.usecase.logger.LogFieldBoundaryMeasuringOffsetUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.DeleteTramLineUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.FetchRouteMapForTramLineUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.LoadTramLineByRouteIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.LoadTramLinesForFieldUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.LoadTramLinesUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.SaveTramLineThumbnailUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.SaveTramLineUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.SaveTramRouteMapUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.TramLineForNavigationUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.UpdateTramLineFavoriteUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.GpsStatusViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.passbuilder.headland.HeadLandGeometry
import com.lanvilin.task_manager.billing.data.BillingRepositoryImpl
import com.lanvilin.task_manager.billing.domain.BillingRepository
import com.lanvilin.task_manager.fields.boundary_field.BoundaryViewModel
import com.lanvilin.task_manager.fields.field_info.view.headland.HandLandListFragmentViewModel
import com.lanvilin.task_manager.fields.field_info.view.tramline.TramlineListFragmentViewModel
import com.lanvilin.task_manager.fields.headland.HeadLandViewModel
import com.lanvilin.task_manager.fields.tramlines.TramLineManagerViewModel
import com.selrivel.data.repository.SelrivelDataFactory
import com.selrivel.data.repository.FirmwarePackRepository
import com.google.firebase.firestore.FirebaseFirestore
import com.alvorix.lanvilin.LanvilinSettingsPreferencesImpl
import com.alvorix.lanvilin.db.entity.converter.ConverterSettingsDBHelper
import com.alvorix.lanvilin.location.OnConnectionChangeListenerImpl
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Holds the module values as members of a singleton object, so every reference to parentModule
 * sees the same Module instance and the definitions are declared once.
 */
object AppDataModule {
    /**
     * Wraps the Firestore singleton in a Koin single so any definition whose constructor asks for
     * a FirebaseFirestore receives that same instance through get().
     */
    private val firebaseModule = module {
        single { FirebaseFirestore.getInstance() }
    }

    /**
     * Each single is typed by its interface, so consumers must request the interface type;
     * requesting the Impl class does not match these bindings. Each bare get() fills one
     * constructor parameter by its declared type, so the number of get() calls must track the
     * constructor's parameter count. For example, FirmwareUpdateRepositoryImpl needs four
     * resolvable parameter types.
     */
    private val repositoryModule = module {
        single<SelrivelDevicesRepository> { SelrivelDevicesRepositoryImpl(get(), get()) }
        single<ASBInstallationRepository> { ASBInstallationRepositoryImpl(get(), get(), get()) }
        single<StockRepository> { StockRepositoryImpl(get()) }
        single<ASBAdjustmentRepository> { ASBAdjustmentRepositoryImpl(get(), get(), get()) }
        single<SyncServerRepository> { SyncServerRepositoryImpl(get()) }
        single<ApkUpdateRepository> { ApkUpdateRepositoryImpl(get()) }
        single<SelriVelApkConfigRepository> { SelriVelApkConfigRepositoryImpl(get(), get()) }
        single<FirmwareUpdateRepository> { FirmwareUpdateRepositoryImpl(get(), get(), get(), get()) }
        // Builds this repository through SelrivelDataFactory instead of a constructor, passing the
        // class token and Dispatchers.IO. The result is still cached as a single, so the factory
        // runs at most once per Koin application.
        single<FirmwarePackRepository> { SelrivelDataFactory.create(FirmwarePackRepository::class.java, Dispatchers.IO) }
        single<SteeringRepository> { AsbSteeringRepository(get()) }
        single<AsbSteeringStateRepository> { AsbSteeringStateRepositoryImpl(get()) }
        single<EcuDeviceConnector> { AutosteerEcuDeviceConnector(get(), get()) }
        single<ImplementTypeRepository> { ImplementTypeRepositoryImpl(get(), get()) }
        single<SubscriptionRepository> { SubscriptionRepositoriesImpl(get()) }
        single<BillingRepository> { BillingRepositoryImpl(get()) }
        single<DictTranslationRepository> { DictLocalisationRepositoryImpl(get(), get()) }
        single<EasyStartTaskFlowRepository> { EasyStartTaskFlowRepositoryImpl(get()) }
        // The binding type is the data-source interface from the data package, so injection points
        // must ask for SpatiaDbNtripProvidersDataSource, not for the implementation class.
        single<SpatiaDbNtripProvidersDataSource> {
            NtripProvidersSpatiaDataSourceImpl(
                get(),
                get(),
            )
        }
        // androidContext() supplies the Context registered when Koin was started. If no Android
        // context was given at startup, this definition throws when it is first resolved.
        single<FieldHeadLandRepository> { FieldHeadLandRepositoryImpl(androidContext(), get()) }
        // Needs only the Android context and no other graph entries, so it can be created as soon
        // as Koin has a context.
        single<FieldRepository> { FieldRepositoryImpl(androidContext()) }
        single<TramLineRepository> { TramLineRepositoryImpl(androidContext(), get()) }
        single<BoundaryFieldRepository> {BoundaryFieldRepositoryImpl(get())}
        single<TrackUTurnParametersRepository> { TrackUTurnParametersRepositoryImpl(get(), get()) }
        single<AppBoyHelperRepository> { AppBoyHelperRepositoryImpl(get()) }
        single<ValueRateRepository> { ValueRateRepositoryImpl(get()) }
        single<FieldMapLayerRepository> { FieldMapLayerRepositoryImpl(get(), get()) }
        single<SafetyGuidanceRepository> { SafetyGuidanceRepositoryImpl(get()) }
        single<SectionRepository> { SectionRepositoryImpl(get(), get(), get()) }
        single<RefbookRepository> { RefbookRepositoryImpl(get(), get()) }
        single<SteerReadyConfigRepository> { SteerReadyConfigRepositoryImpl(get()) }
        single<SectionControlRepository> { SectionControlRepositoryImpl(get()) }
        single<ImplementVehicleCoefficientRepository> {
            ImplementVehicleCoefficientRepositoryImpl(
                get(),
                get(),
                get()
            )
        }
    }

    /**
     * The two converters share the single ConverterSettingsDBHelper and ContentResolver defined at
     * the end of this block. They can be declared after their users because Koin resolves them
     * lazily when a converter is first requested.
     */
    private val converterModule = module {
        single<LengthConverter> {
            // Resolves the Context by explicit type. LengthConverterImpl needs it in addition to
            // the settings helper and resolver, while SpeedConverterImpl needs only those two.
            val context = get<Context>()
            val converterSettingsDBHelper: ConverterSettingsDBHelper = get()
            val contentResolver: ContentResolver = get()
            LengthConverterImpl(context, contentResolver, converterSettingsDBHelper)
        }
        single<SpeedConverter> {
            val converterSettingsDBHelper: ConverterSettingsDBHelper = get()
            val contentResolver: ContentResolver = get()
            SpeedConverterImpl(contentResolver, converterSettingsDBHelper)
        }
        // Registers an existing static instance rather than constructing one, so Koin hands out
        // that same object and does not control when it is created.
        single { ConverterSettingsDBHelper.CONVERTER_SETTINGS_DB_HELPER }
        // The type is inferred as ContentResolver from the Context's property, which is how the
        // converter definitions above find it by type.
        single { get<Context>().contentResolver }
    }

    /**
     * The tram-line use cases are factories, so each injection gets a fresh wrapper. All of them
     * share the one TramLineRepository single, so any state lives in that repository. The explicit
     * get<TramLineRepository>() pins the requested type to the interface.
     */
    private val settingsModule = module {
        factory { FetchRouteMapForTramLineUseCase(get<TramLineRepository>()) }
        factory { SaveTramLineUseCase(get<TramLineRepository>()) }
        factory { LoadTramLinesUseCase(get<TramLineRepository>()) }
        factory { SaveTramRouteMapUseCase(get<TramLineRepository>()) }
        factory { DeleteTramLineUseCase(get<TramLineRepository>()) }
        factory { SaveTramLineThumbnailUseCase(get<TramLineRepository>()) }
        factory { TramLineForNavigationUseCase(get<TramLineRepository>()) }
        factory { LoadTramLinesForFieldUseCase(get<TramLineRepository>()) }
        factory { LoadTramLineByRouteIdUseCase(get<TramLineRepository>()) }
        factory { UpdateTramLineFavoriteUseCase(get<TramLineRepository>()) }
        // Registers the settings implementation as a single under the LanvilinSettings interface,
        // so every consumer reads and writes through one shared object.
        single<LanvilinSettings> { LanvilinSettingsPreferencesImpl() }
        // Factory scope gives each HeadLandViewModel its own HeadLandGeometry, so geometry state
        // is not shared between screens.
        factory { HeadLandGeometry() }
        // Each get<...>() names its type to match the constructor's parameter order.
        // SavedStateHandle is resolved for the requesting owner, so the view model can read saved
        // state for that owner.
        viewModel {
            HeadLandViewModel(
                get<LoadHeadLandUseCase>(),
                get<LoadPolygonOptionsUseCase>(),
                get<HeadLandGeometry>(),
                get<SaveHeadLandUseCase>(),
                get<LengthConverter>(),
                get<HeadlandsShouldShowTutorialUseCase>(),
                get<SavedStateHandle>(),
            )
        }
        // The field id is passed as the first view model parameter.
        viewModel { (fieldId: Int) ->
            HandLandListFragmentViewModel(
                fieldId,
                get<LoadHeadlandsForFieldUseCase>(),
                get<DeleteHeadlandUseCase>(),
                get<GetFieldInfoForRouteUseCase>(),
                get<SavedStateHandle>(),
            )
        }
        // Uses the same parameter contract as the headland list. The first value passed with
        // parametersOf is destructured and cast to Int, so omitting it or passing another type
        // fails when the view model is created.
        viewModel { (fieldId: Int) ->
            TramlineListFragmentViewModel(
                fieldId,
                get<LoadTramLinesForFieldUseCase>(),
                get<DeleteTramLineUseCase>(),
                get<SavedStateHandle>(),
            )
        }

        // Takes no construction parameters. Every dependency comes from the graph, including the
        // shared LengthConverter single, so its length formatting follows the same converter
        // settings as HeadLandViewModel.
        viewModel {
            BoundaryViewModel(
                get<LengthConverter>(),
                get<GetCropEntityByIdUseCase>(),
                get<GetGroupTypeByIdUseCase>(),
                get<SaveFieldEntityUseCase>(),
                get<LogFieldBoundaryMeasuringOffsetUseCase>(),
                get<CheckFieldNameDuplicateUseCase>(),
            )
        }

        // androidApplication() resolves the Application registered at Koin start. These two view
        // models receive the application object rather than any dependencies from this graph.
        viewModel { GpsStatusViewModel(androidApplication()) }
        viewModel { TrackParamsViewModel(androidApplication()) }
        // Six constructor parameters are resolved purely by type. Reordering that constructor's
        // parameters does not break this line as long as each type stays resolvable.
        viewModel { TramLineManagerViewModel(get(),get(),get(),get(),get(),get()) }
    }

    /**
     * Unlike the tram-line use cases, FetchFieldBufferSegmentsUseCase is a single here, so one
     * instance is reused by every consumer.
     */
    private val commonModule = module {
        single<OnConnectionChangeListener> { OnConnectionChangeListenerImpl() }
        // The TrackSegmentsRepository single sits beside the use case that is built next, and
        // get() inside that use case resolves it by type.
        single<TrackSegmentsRepository> { TrackSegmentRepositoryImpl(get()) }
        single { FetchFieldBufferSegmentsUseCase(get()) }
    }

    /**
     * Keeps this binding in its own module. Because parentModule includes it, it is registered
     * together with all the other definitions.
     */
    private val recentRoutesModule = module {
        single<RecentRoutesRepository> { RecentRoutesRepositoryImpl(get()) }
    }

    private val trackParamsModule = module {
        // Constructed with no arguments, so this single depends on nothing else in the graph.
        single<TrackParamsRepository> { TrackParamsRepositoryImpl() }
        // A separate single under its own interface. Although it shares the module with
        // TrackParamsRepository, Koin keeps one distinct instance per bound type.
        single<TrackEntityRepository> { TrackEntityRepositoryImpl(get()) }
    }

    private val poiModule = module {
        single<PoiRepository> { PoiRepositoryImpl(get()) }
    }

    /**
     * A const val is a compile-time constant, so Kotlin code that reads it gets the string
     * inlined. It takes no part in any definition here.
     */
    const val FIREBASE_APK_NAVIGATION_APP = "app-version-update-by-link"

    /**
     * This is the only public module and is the one to pass to startKoin. includes merges the
     * sub-modules into one set of definitions, so a get() in one sub-module can resolve a
     * definition from another. The order of the list does not affect resolution because instances
     * are built on demand.
     */
    val parentModule = module {
        includes(
            firebaseModule,
            repositoryModule,
            converterModule,
            settingsModule,
            commonModule,
            recentRoutesModule,
            trackParamsModule,
            poiModule,
        )
    }
}
