/*
 * Builds the domain layer's Koin dependency graph. It does this as a set of feature modules held
 * as properties of one object, and parentModule gathers them so that loading it registers the
 * whole set. Apart from one single for ScanTypesMapper, every definition here is a factory. Each
 * injection or get() call therefore builds a fresh use case whose constructor arguments are looked
 * up by type at that moment. The repositories, connectors and providers those use cases need are
 * not defined in this object, so they must come from other modules loaded into the same Koin
 * context. A missing one surfaces when the use case that needs it is resolved, not when these
 * modules are declared.
 */
package com.lanvilin.domain

import com.lanvilin.domain.repository.AsbConfigRepository
import com.lanvilin.domain.repository.CheckConnectionRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.repository.connect.EcuDeviceConnector
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.repository.ntrip.NtripProvidersDataRepository
import com.lanvilin.domain.repository.wheel_angle.WheelCalibrationRepositoryProvider
import com.lanvilin.domain.usecase.asb.GetActiveDeviceReceiverUseCase
import com.lanvilin.domain.usecase.asb.GetFirmwareVersionUseCase
import com.lanvilin.domain.usecase.asb.ObserveConnectedDeviceNtripStateUseCase
import com.lanvilin.domain.usecase.asb.ObserveConnectedDeviceSteeringControllerUseCase
import com.lanvilin.domain.usecase.asb.RemoveDeviceUseCase
import com.lanvilin.domain.usecase.asb.connection.DisconnectDeviceUseCase
import com.lanvilin.domain.usecase.asb.connection.GetDeviceEntitiesListUseCase
import com.lanvilin.domain.usecase.asb.connection.GetDeviceVehicleProfileElementsUseCase
import com.lanvilin.domain.usecase.asb.connection.ObserveDeviceConnectionUseCase
import com.lanvilin.domain.usecase.asb.connection.SetActiveDeviceConnectionUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetAntennaNtripProviderUseCase
import org.koin.dsl.module
import com.lanvilin.domain.usecase.ntrip_provider.CheckBaseStationConnectionUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetMountPointListUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetNtripSourceTypeFromReceiverUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetProviderSourcesUseCase
import com.lanvilin.domain.usecase.ntrip_provider.SetSourceNtripModeToReceiverUseCase
import com.lanvilin.domain.mapper.ScanTypesMapper
import com.lanvilin.domain.repository.SyncServerRepository
import com.lanvilin.domain.repository.config.DeviceManager
import com.lanvilin.domain.repository.scan.ControllersScanRepository
import com.lanvilin.domain.usecase.asb.ObservePositionEventUseCase
import com.lanvilin.domain.usecase.asb.ObservePowerWheelStateUseCase
import com.lanvilin.domain.usecase.asb.ObserveRadioModeStatusUseCase
import com.lanvilin.domain.usecase.asb.ObserveRadioRssiSignalUseCase
import com.lanvilin.domain.usecase.asb.connection.CloseActiveConnectionUseCase
import com.lanvilin.domain.usecase.bearing_calibration.ObserveHeadingStateUseCase
import com.lanvilin.domain.usecase.controller.ConnectSelriVelReceiverUseCase
import com.lanvilin.domain.usecase.controller.ScanControllersUseCase
import com.lanvilin.domain.usecase.equipment.GetEquipmentTypesUseCase
import com.lanvilin.domain.usecase.equipment.SetInternalGpsSourceUseCase
import com.lanvilin.domain.usecase.internet_source.CheckInternetConnectionUseCase
import com.lanvilin.domain.usecase.internet_source.GetInternetSourcesUseCase
import com.lanvilin.domain.usecase.internet_source.GetNetworkNameUseCase
import com.lanvilin.domain.usecase.internet_source.GetNetworkTypeUseCase
import com.lanvilin.domain.usecase.ntrip_provider.DeleteNtripProviderUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetNtripProvidersUseCase
import com.lanvilin.domain.usecase.ntrip_provider.ObserveNtripProviderPresetsUsecase
import com.lanvilin.domain.usecase.ntrip_provider.ObserveNtripProvidersUseCase
import com.lanvilin.domain.usecase.ntrip_provider.SaveNtripProviderUseCase
import com.lanvilin.domain.usecase.ntrip_provider.SendNtripProviderToReceiverUseCase
import com.lanvilin.domain.usecase.sync.AuthorizeUseCase
import com.lanvilin.domain.usecase.sync.SyncServerUseCase
import com.lanvilin.domain.repository.NetworkRepository
import com.lanvilin.domain.repository.scan.EcusSearchRepository
import com.lanvilin.domain.usecase.auto_steer.ConnectToEcuUseCase
import com.lanvilin.domain.usecase.auto_steer.ListenToNetworkAvailabilityUseCase
import com.lanvilin.domain.usecase.auto_steer.SearchEcusUseCase
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.usecase.controller.CheckRecentConnectionUseCase
import com.lanvilin.domain.usecase.sync.MigrateInstallationUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetTiltCompensationEntityFromDBUseCase
import com.lanvilin.domain.usecase.tilt_calibration.SetTiltCalibrationToAsbUseCase
import com.lanvilin.domain.usecase.tram_line.CheckTramLineAvailabilityUseCase
import com.lanvilin.domain.usecase.vehicle.ActivateAndSendAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.CheckRoofInstallationAvailabilityUseCase
import com.lanvilin.domain.usecase.vehicle.CleanProfileOnDeviceUseCase
import com.lanvilin.domain.usecase.vehicle.CreateNewAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.DeleteAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.DeleteVehicleDataUseCase
import com.lanvilin.domain.usecase.vehicle.GetAllVehiclesEntitiesUseCase
import com.lanvilin.domain.usecase.vehicle.GetAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.GetManufacturingYearsUseCase
import com.lanvilin.domain.usecase.vehicle.GetPowersteerProfileListUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleDetailsEntityUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleEntityWithProperInfoUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleWithActiveInstallationByVehicleIdUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehiclesEntitiesWithRelatedInstallationsUseCase
import com.lanvilin.domain.usecase.vehicle.MigrateMinimalTurnRadiusUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDataUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDetailsUseCase
import com.lanvilin.domain.usecase.vehicle.ValidateAsbInstallationEntityUseCase
import com.lanvilin.domain.usecase.vehicle.ValidateProfilesMeasurementsUseCase
import com.lanvilin.domain.usecase.vehicle.ValidateVehicleDetailsEntityUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.CheckIsSteerReadyDeviceUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.GetRefBookSteerReadyBrandsUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.GetRefbookSteerReadyModelByBrandUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.GetRefbookVehicleByIdUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.SyncRefbookVehicleUseCase
import com.lanvilin.domain.usecase.contacts.CheckContactUseCase
import com.lanvilin.domain.usecase.wheel.GetWheelOverrideUseCase
import com.lanvilin.domain.usecase.wheel.UpdateWheelOverrideUseCase
import com.lanvilin.domain.repository.track.ImplementVehicleCoefficientRepository
import com.lanvilin.domain.usecase.steer_ajustment.CheckDisengageAvailabilityUseCase
import com.lanvilin.domain.usecase.steer_ajustment.DeleteAdjustmentPresetUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAdvancedEntityUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAheadTimeUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAlgorithmTypeUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAsbAdjustmentPresetsUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAutosteeringDisengageStatusUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetImplementCoefficientUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetLowSpeedUseCase
import com.lanvilin.domain.usecase.steer_ajustment.LoadAsbAdjustmentFromDeviceUseCase
import com.lanvilin.domain.usecase.steer_ajustment.SaveAsbAdjustmentToDeviceUseCase
import com.lanvilin.domain.usecase.steer_ajustment.SetAheadTimeUseCase
import com.lanvilin.domain.usecase.steer_ajustment.SetAlgorithmTypeUseCase
import com.lanvilin.domain.usecase.steer_ajustment.SetImplementCoefficientUseCase
import com.lanvilin.domain.usecase.steer_ajustment.UpdateAutosteeringDisengageStatusUseCase
import com.lanvilin.domain.usecase.steer_ajustment.UpdateLowSpeedUseCase
import com.lanvilin.domain.usecase.steer_ajustment.UpsertAsbAdjustmentUseCase
import com.lanvilin.domain.usecase.bearing_calibration.GetBearingCalibrationStatusUseCase
import com.lanvilin.domain.usecase.bearing_calibration.SetBearingCalibrationCommandUseCase
import com.lanvilin.domain.usecase.bearing_calibration.SetBearingCalibrationParamsToVehicleProfileUseCase
import com.lanvilin.domain.usecase.precise_calibration.GetSteerAsymmetricScaleCoeffUseCase
import com.lanvilin.domain.usecase.precise_calibration.SendSteerAsymmetricScaleCoeffUseCase
import com.lanvilin.domain.usecase.precise_calibration.StartAutomotivePreciseCalibrationFlowUseCase
import com.lanvilin.domain.usecase.precise_calibration.StopPresiceCalibrationUseCase
import com.lanvilin.domain.usecase.tilt_calibration.CheckAvailableTiltUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetCalibrationParametersFromAsbUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetCalibrationStateUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetImuTypeUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetTiltStateUseCase
import com.lanvilin.domain.usecase.tilt_calibration.ObserveConnectionWithASB
import com.lanvilin.domain.usecase.tilt_calibration.SetCalibrationStepUseCase
import com.lanvilin.domain.usecase.tilt_calibration.SetCalibrationsParamsToVehicleProfileUseCase
import com.lanvilin.domain.usecase.tilt_calibration.TurnOnOffCalibrationTiltUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.CalculateAndSendWheelAngleUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.GetWheelAngleCalibrationParamUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.GetWheelAngleUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.SendWheelAngleParamsUseCase
import com.lanvilin.domain.mapper.ScanTypesMapperImpl
import com.lanvilin.domain.repository.DictTranslationRepository
import com.lanvilin.domain.repository.implement.ImplementTypeRepository
import com.lanvilin.domain.usecase.LoadDictTranslationUseCase
import com.lanvilin.domain.usecase.implement.GetImplementTypeByIdUseCase
import com.lanvilin.domain.usecase.implement.GetImplementTypesUseCase
import com.lanvilin.domain.usecase.implement.GetOperationTypeByIdUseCase
import com.lanvilin.domain.usecase.implement.GetOperationTypeWithImplementUseCase
import com.lanvilin.domain.usecase.implement.GetOperationTypesUseCase
import com.lanvilin.domain.usecase.implement.ImplementTypesMigrateTo1081VersionUseCase
import com.lanvilin.domain.usecase.firmware.CheckEspFirmwareForPreciseCalibrationUseCase
import com.lanvilin.domain.usecase.firmware.CheckEspVersionUseCase
import com.lanvilin.domain.usecase.firmware.CheckEspVersionWheelAngleCalibrationUseCase
import com.lanvilin.domain.usecase.firmware.CheckImplementCoefficientUseCase
import com.lanvilin.domain.usecase.firmware.CheckRealTimeShiftAvailabilityUseCase
import com.lanvilin.domain.usecase.firmware.CheckUpdateAbilityForAlgoV3UseCase
import com.lanvilin.domain.usecase.firmware.GetEspFirmwareUpdateOfActivePowersteerUseCase
import com.lanvilin.domain.usecase.firmware.SaveRemindMeLaterFirmwareUseCase
import com.lanvilin.domain.usecase.firmware.SaveReminderAlgoUpdateUseCase
import com.lanvilin.domain.usecase.firmware.UpdateFirmwareVersionUseCase
import com.lanvilin.domain.usecase.firmware.ValidateEspVersionForManualOverrideUseCase
import com.lanvilin.domain.usecase.firmware.ValidateEspVersionForRadioModeNtripUseCase
import com.lanvilin.domain.usecase.subdcription.CheckAsymmetricPremium
import com.lanvilin.domain.usecase.subdcription.CheckSectionControlPremiumUseCase
import com.lanvilin.domain.usecase.subdcription.CheckSteerReadyPremiumUseCase
import com.lanvilin.domain.usecase.subdcription.GetPurchasedStateUseCase
import com.lanvilin.domain.usecase.subdcription.GetSubscriptionStateUseCase
import com.lanvilin.domain.usecase.subdcription.SaveCloseSubscriptionView
import com.lanvilin.domain.usecase.headland.DeleteHeadlandByFieldUseCase
import com.lanvilin.domain.usecase.headland.DeleteHeadlandUseCase
import com.lanvilin.domain.usecase.headland.HeadlandsShouldShowTutorialUseCase
import com.lanvilin.domain.usecase.headland.LoadHeadLandUseCase
import com.lanvilin.domain.usecase.headland.LoadHeadlandsForFieldUseCase
import com.lanvilin.domain.usecase.headland.LoadPolygonOptionsUseCase
import com.lanvilin.domain.usecase.headland.LoadTrackHeadlandsUseCase
import com.lanvilin.domain.usecase.headland.SaveHeadLandUseCase
import com.lanvilin.domain.usecase.task.GetDateForTaskMovementUseCase
import com.lanvilin.domain.usecase.task.GetTaskForDoneUseCase
import com.lanvilin.domain.usecase.task.SetTaskAsDoneUseCase
import com.lanvilin.domain.usecase.can.UpdateAsbCanInfoUseCase
import com.lanvilin.domain.usecase.can.UpdatePassCanInfoUseCase
import com.lanvilin.domain.usecase.multi_headland.CheckMultiHeadlandAvailableUseCase
import com.lanvilin.domain.usecase.steer_motor.CheckAvailabilityOfMotorAggressivenessUseCase
import com.lanvilin.domain.usecase.steer_motor.GetSteeringMotorModeUseCase
import com.lanvilin.domain.usecase.track.DeleteTrackUTurnParametersUseCase
import com.lanvilin.domain.usecase.track.DeleteUTurnParametersByTrackIdUseCase
import com.lanvilin.domain.usecase.track.ReadTrackUTurnParametersUseCase
import com.lanvilin.domain.usecase.track.UpsertTrackUTurnParametersUseCase
import com.lanvilin.domain.usecase.u_turn.CheckUTurnAvailabilityUseCase
import com.lanvilin.domain.config.SelriVelApkConfigRepository
import com.lanvilin.domain.repository.ValueRateRepository
import com.lanvilin.domain.usecase.apk.CheckApkLatestVersionReadyUseCase
import com.lanvilin.domain.usecase.apk.DownloadApkUseCase
import com.lanvilin.domain.usecase.asb.UpdateSectionStateUseCase
import com.lanvilin.domain.usecase.section.GetSectionsByImplementIdUseCase
import com.lanvilin.domain.usecase.section.SaveImplementSectionsUseCase
import com.lanvilin.domain.usecase.value_rate.SendISOXmlFileUseCase
import com.lanvilin.domain.usecase.value_rate.SendMapLayerFileUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveAdditionalTractorParametersUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveSteerReadyStatusesUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveTractorParametersUseCase

/**
 * Holds each module as a property. parentModule is declared after every module it includes, so
 * each one is already built when its includes list is evaluated.
 */
object DomainKoinModule {
    // Koin module that registers the equipment use cases as factories, each
    // resolving its repositories and connectors from the scope.
    private val myEquipmentUseCaseModule = module {
        // factory registers a definition that builds a new GetDeviceEntitiesListUseCase on every
        // resolution; nothing is cached between requests. The explicit type argument pins the
        // lookup to the SelrivelDevicesRepository definition, whatever other types the parameter
        // could accept.
        factory {
            GetDeviceEntitiesListUseCase(get<SelrivelDevicesRepository>())
        }
        factory {
            // Same single-dependency shape as the list use case above, resolved from the same
            // repository type.
            GetActiveDeviceReceiverUseCase(get<SelrivelDevicesRepository>())
        }
        // Arguments are positional, so their order must match the constructor: the ASB connector,
        // the ECU connector, then the connection-check repository. They are resolved left to right
        // when the use case is built, and if any of the three has no definition the whole
        // resolution fails.
        factory {
            ObserveDeviceConnectionUseCase(
                get<AsbReceiverConnector>(),
                get<EcuDeviceConnector>(),
                get<CheckConnectionRepository>()
            )
        }
        // Needs only the ASB connector, not the ECU one used by the connection observer above.
        factory {
            ObserveConnectedDeviceSteeringControllerUseCase(get<AsbReceiverConnector>())
        }
        // Whether this and its neighbours receive one shared devices repository or separate ones
        // depends on how that repository is defined outside this object, not on these factories.
        factory { RemoveDeviceUseCase(get<SelrivelDevicesRepository>()) }

        // The NTRIP state observer reads from the ASB connector, while the antenna provider lookup
        // goes through the NTRIP providers data repository instead.
        factory { ObserveConnectedDeviceNtripStateUseCase(get<AsbReceiverConnector>()) }
        factory { GetAntennaNtripProviderUseCase(get<NtripProvidersDataRepository>()) }

        // Takes only the devices repository, the same as the removal use case.
        factory { SetActiveDeviceConnectionUseCase(get<SelrivelDevicesRepository>()) }
        // Takes the devices repository first and then both connectors, ASB before ECU. This order
        // differs from the connection observer's, so copying an argument list between the two
        // would not match.
        factory {
            DisconnectDeviceUseCase(
                get<SelrivelDevicesRepository>(),
                get<AsbReceiverConnector>(),
                get<EcuDeviceConnector>()
            )
        }
        factory {
            // Dependencies are resolved in this order before the use case is built
            val firmwareUpdateRepository = get<FirmwareUpdateRepository>()
            val asbConfigRepository = get<AsbConfigRepository>()
            val wheelCalibrationRepositoryProvider = get<WheelCalibrationRepositoryProvider>()
            val selrivelDevicesRepository = get<SelrivelDevicesRepository>()
            // The locals fix only the resolution order. The constructor receives them in a
            // different sequence: the devices repository first, then the config and firmware
            // repositories, and the wheel calibration provider last.
            GetDeviceVehicleProfileElementsUseCase(
                selrivelDevicesRepository,
                asbConfigRepository,
                firmwareUpdateRepository,
                wheelCalibrationRepositoryProvider
            )
        }
        // Pairs the devices repository with the firmware repository, in that positional order.
        factory {
            GetFirmwareVersionUseCase(
                get<SelrivelDevicesRepository>(),
                get<FirmwareUpdateRepository>()
            )
        }
    }

    /**
     * Every lookup in this module is an untyped get(), so each takes its type from the constructor
     * parameter it fills; changing a parameter type changes which definition is fetched.
     */
    private val ntripProviderModule =
        module {
            factory {
                GetMountPointListUseCase(
                    get(),
                )
            }
            factory {
                // Takes no constructor arguments, so building it can never fail for lack of
                // another definition.
                GetProviderSourcesUseCase()
            }
            // One inferred dependency, like the mount point and receiver-mode use cases around it.
            factory {
                CheckBaseStationConnectionUseCase(
                    get(),
                )
            }
            factory {
                GetNtripSourceTypeFromReceiverUseCase(
                    get(),
                )
            }
            factory {
                SetSourceNtripModeToReceiverUseCase(
                    get(),
                )
            }
        }

    // Factory definitions for the equipment, internet source, controller, NTRIP provider,
    // sync and ASB receiver use cases.
    val connectionFlowUseCaseModule = module {

        // Equipment status
        factory { GetEquipmentTypesUseCase() }
        // The only dependency is inferred from the constructor, so its type is decided by
        // SetInternalGpsSourceUseCase, not here.
        factory { SetInternalGpsSourceUseCase(get()) }


        // Internet connection
        factory { GetInternetSourcesUseCase() }
        // Both this check and the network name lookup take one inferred dependency.
        // GetInternetSourcesUseCase above needs none.
        factory { CheckInternetConnectionUseCase(get()) }
        factory { GetNetworkNameUseCase(get()) }

        // Named arguments tie each get() to a parameter by name, so the order in the call is free.
        // scanTypesMapper can be satisfied by the ScanTypesMapper single in mapperModules, shared
        // across every scan use case built.
        factory {
            ScanControllersUseCase(
                controllersScanRepository = get(),
                scanTypesMapper = get()
            )
        }

        // Connection
        factory {
            // Two named dependencies. CheckRecentConnectionUseCase in the vehicle profile module
            // uses the same parameter names.
            ConnectSelriVelReceiverUseCase(
                asbDevicesRepository = get(),
                asbHealthRepository = get()
            )
        }

        // This and the radio mode, RSSI and position observers below each take one dependency
        // named healthRepository, with the type set by their constructors.
        factory {
            ObservePowerWheelStateUseCase(
                healthRepository = get()
            )
        }
        // Combines the NTRIP providers data with the health repository; both are resolved each
        // time a new instance is built.
        factory {
            ObserveNtripProvidersUseCase(
                ntripProvidersDataRepository = get(),
                healthRepository = get()
            )
        }
        // Positional and untyped, so the single parameter's type picks the definition.
        factory {
            GetNtripProvidersUseCase(
                get()
            )
        }
        // Needs the providers data and the DeviceManager-named dependency together. If either
        // lacks a definition, building it fails.
        factory {
            SendNtripProviderToReceiverUseCase(
                ntripProvidersDataRepository = get(),
                deviceManager = get()
            )
        }
        // Presets, save and delete each take one inferred dependency.
        factory { ObserveNtripProviderPresetsUsecase(get()) }
        factory { SaveNtripProviderUseCase(get()) }

        factory { DeleteNtripProviderUseCase(get()) }

        //Other
        factory {
            // Named arguments cover the ASB and ECU connectors and the devices repository. The
            // trailing comma after the last one is accepted by Kotlin and changes nothing.
            CloseActiveConnectionUseCase(
                asbDeviceConnector = get(),
                ecuDeviceConnector = get(),
                selrivelDevicesRepository = get(),
            )
        }


        // Shares its parameter name with AuthorizeUseCase at the end of this module.
        factory { SyncServerUseCase(syncServerRepository = get()) }

        // Observes heading through the ASB receiver connector, not through the health repository
        // used by most observers here.
        factory {
            ObserveHeadingStateUseCase(
                asbReceiverConnector = get()
            )
        }

        factory {
            ObserveRadioModeStatusUseCase(
                healthRepository = get()
            )
        }

        // Network type is read through a dependency named checkConnectionRepository.
        factory {
            GetNetworkTypeUseCase(
                checkConnectionRepository = get()
            )
        }

        factory {
            ObserveRadioRssiSignalUseCase(
                healthRepository = get()
            )
        }

        factory {
            ObservePositionEventUseCase(
                healthRepository = get()
            )
        }

        // Built separately from SyncServerUseCase, so the two never share a use case instance,
        // though they may share the repository behind it.
        factory { AuthorizeUseCase(syncServerRepository = get()) }

    }

    /**
     * Koin module that registers the factories for the auto-steer connection flow use cases.
     */
    private val autoSteerConnectionFlowUseCaseModule = module {
        // Network availability comes from the NetworkRepository definition, fixed by the explicit
        // type argument.
        factory {
            ListenToNetworkAvailabilityUseCase(
                get<NetworkRepository>(),
            )
        }
        // ECU search resolves the EcusSearchRepository definition by explicit type.
        factory {
            SearchEcusUseCase(
                get<EcusSearchRepository>(),
            )
        }
        // Takes the ECU connector first, then the devices repository.
        factory {
            ConnectToEcuUseCase(
                get<EcuDeviceConnector>(),
                get<SelrivelDevicesRepository>(),
            )
        }
    }

    /**
     * All lookups here are untyped get() calls tied to named parameters, except the migration use
     * case, which spells out its type.
     */
    private val vehicleProfileModule = module {
        // Vehicle profile module
        factory { GetManufacturingYearsUseCase() }
        // The read and upsert factories below take only the installation repository, passed by
        // name.
        factory { GetAsbInstallationUseCase(asbInstallationRepository = get()) }
        factory { GetVehicleDetailsEntityUseCase(asbInstallationRepository = get()) }
        factory { UpsertVehicleDataUseCase(asbInstallationRepository = get()) }
        factory { UpsertAsbInstallationUseCase(asbInstallationRepository = get()) }
        // Takes seven dependencies, all resolved when it is built. A missing definition for any of
        // them makes this resolution fail even if the others exist.
        factory {
            ActivateAndSendAsbInstallationUseCase(
                asbInstallationRepository = get(),
                asbConfigRepository = get(),
                selrivelDevicesRepository = get(),
                wheelCalibrationRepositoryProvider = get(),
                firmwareUpdateRepository = get(),
                refbookRepository = get(),
                steerReadyConfigRepository = get()
            )
        }
        // Combines the devices repository with a length converter. Neither is defined in this
        // object.
        factory { CreateNewAsbInstallationUseCase(
            asbDevicesRepository = get(),
            lengthConverter = get()
        ) }
        factory { GetAllVehiclesEntitiesUseCase(asbInstallationRepository = get()) }
        // Needs the installation repository and the devices repository together.
        factory { GetVehiclesEntitiesWithRelatedInstallationsUseCase(
            asbInstallationRepository = get(),
            selrivelDevicesRepository = get()
        ) }
        // Deleting vehicle data also needs the section repository, alongside the installation
        // repository.
        factory { DeleteVehicleDataUseCase(
            asbInstallationRepository = get(),
            sectionRepository = get()
        ) }
        factory { DeleteAsbInstallationUseCase(asbInstallationRepository = get()) }
        factory {
            UpsertVehicleDetailsUseCase(
                asbInstallationRepository = get()
            )
        }
        // Same two named dependencies as the related-installations lookup above.
        factory {
            GetPowersteerProfileListUseCase(
                asbInstallationRepository = get(),
                selrivelDevicesRepository = get()
            )
        }
        // This validator and the two below take no dependencies, so resolving them needs nothing
        // else in the graph.
        factory { ValidateVehicleDetailsEntityUseCase() }
        factory { ValidateAsbInstallationEntityUseCase() }
        factory { ValidateProfilesMeasurementsUseCase() }
        // The tilt compensation entity is read through the installation repository.
        factory {
            GetTiltCompensationEntityFromDBUseCase(asbInstallationRepository = get())
        }
        // Sending tilt calibration goes through the tilt repository provider instead.
        factory {
            SetTiltCalibrationToAsbUseCase(tiltRepositoryProvider = get())
        }
        // Mirrors the dependencies of ConnectSelriVelReceiverUseCase in the connection flow
        // module.
        factory {
            CheckRecentConnectionUseCase(
                asbDevicesRepository = get(),
                asbHealthRepository = get(),
            )
        }
        // Combines the devices repository, firmware repository and tilt provider.
        // CheckAvailableTiltUseCase in the calibration module takes the same three names in a
        // different order.
        factory {
            CheckRoofInstallationAvailabilityUseCase(
                selrivelDevicesRepository = get(),
                firmwareUpdateRepository = get(),
                tiltRepositoryProvider = get(),
            )
        }
        // The one explicitly typed lookup in this module; it resolves the
        // ASBInstallationRepository definition directly.
        factory { MigrateInstallationUseCase(get<ASBInstallationRepository>()) }

        // Also pulls the implement type repository, which the implement module's use cases resolve
        // too.
        factory {
            GetVehicleEntityWithProperInfoUseCase(
                implementTypeRepository = get(),
                asbInstallationRepository = get(),
                selrivelDevicesRepository = get(),
            )
        }

        // Same pair of dependencies as the related-installations lookup.
        factory {
            GetVehicleWithActiveInstallationByVehicleIdUseCase(
                asbInstallationRepository = get(),
                selrivelDevicesRepository = get(),
            )
        }

        factory { MigrateMinimalTurnRadiusUseCase(asbInstallationRepository = get()) }

        // Tram line availability is decided through a dependency named selrivelRemoteConfig.
        factory { CheckTramLineAvailabilityUseCase(selrivelRemoteConfig = get()) }

        // Two positional dependencies, each typed by the constructor parameter in its slot.
        // Reordering that constructor changes which definition each get() returns.
        factory { CleanProfileOnDeviceUseCase(get(), get()) }

        // This check and the refbook use cases below each take one inferred dependency.
        factory { CheckIsSteerReadyDeviceUseCase(get()) }

        factory { GetRefBookSteerReadyBrandsUseCase(get()) }

        factory { GetRefbookSteerReadyModelByBrandUseCase(get()) }

        factory { GetRefbookVehicleByIdUseCase(get()) }

        factory { SyncRefbookVehicleUseCase(get()) }
    }

    private val systemModule = module {
        // The module's only definition, with one inferred dependency.
        factory { CheckContactUseCase(get()) }
    }

    private val wheelModule = module {
        // Reading and updating the wheel override each take one dependency, typed by their
        // constructors.
        factory { GetWheelOverrideUseCase(get()) }
        factory { UpdateWheelOverrideUseCase(get()) }
    }

	private val asbAdjustmentModule = module {
		// Presets are read through one inferred dependency.
		factory { GetAsbAdjustmentPresetsUseCase(get()) }
		// The explicit type argument fixes this lookup to the SelrivelDevicesRepository
		// definition. The untyped get() takes its type from the constructor parameter it fills.
		factory { LoadAsbAdjustmentFromDeviceUseCase(get(), get<SelrivelDevicesRepository>()) }
		// Save, upsert and delete each take one inferred dependency.
		factory { SaveAsbAdjustmentToDeviceUseCase(get()) }
		factory { UpsertAsbAdjustmentUseCase(get()) }
		factory { DeleteAdjustmentPresetUseCase(get()) }
		// Same two-argument pattern as the load use case: an inferred first argument, then the
		// devices repository pinned by type.
		factory { UpdateAutosteeringDisengageStatusUseCase(get(), get<SelrivelDevicesRepository>()) }
		// Reads the disengage status with the same argument layout as the update above.
		factory { GetAutosteeringDisengageStatusUseCase(get(), get<SelrivelDevicesRepository>()) }
		// The availability check and the low-speed, algorithm, ahead-time and advanced getters and
		// setters below each take a single inferred dependency.
		factory { CheckDisengageAvailabilityUseCase(get()) }
		factory { GetLowSpeedUseCase(get()) }
		factory { UpdateLowSpeedUseCase(get()) }
		factory { GetAlgorithmTypeUseCase(get()) }
		factory { SetAlgorithmTypeUseCase(get()) }
		factory { GetAheadTimeUseCase(get()) }
		factory { SetAheadTimeUseCase(get()) }
		factory { GetAdvancedEntityUseCase(get()) }
		// The explicit type makes both coefficient use cases resolve the
		// ImplementVehicleCoefficientRepository definition.
		factory { SetImplementCoefficientUseCase(get<ImplementVehicleCoefficientRepository>()) }
		factory { GetImplementCoefficientUseCase(get<ImplementVehicleCoefficientRepository>()) }
	}

    // Calibration part of the domain Koin graph: tilt, bearing, wheel angle and precise steering use cases,
    // each registered as a factory that pulls its repository or provider from the Koin scope.
    private val calibrationModule = module(createdAtStart = false) {

        // createdAtStart only makes Koin build single definitions eagerly at start, and false is
        // the default anyway. This module holds factories only, so every calibration use case is
        // built on request.
        factory { GetCalibrationStateUseCase(tiltRepositoryProvider = get()) }
        factory { GetTiltStateUseCase(tiltRepositoryProvider = get()) }
        factory { TurnOnOffCalibrationTiltUseCase(tiltRepositoryProvider = get()) }
        factory { SetCalibrationStepUseCase(tiltRepositoryProvider = get()) }
        factory { GetCalibrationParametersFromAsbUseCase(tiltRepositoryProvider = get()) }
        // Unlike the tilt use cases around it, this writes through the installation repository
        // rather than the tilt provider.
        factory { SetCalibrationsParamsToVehicleProfileUseCase(asbInstallationRepository = get()) }
        // Connection with the ASB is observed through the health repository.
        factory { ObserveConnectionWithASB(healthRepository = get()) }
        factory { GetImuTypeUseCase(tiltRepositoryProvider = get()) }
        // Three named dependencies; the names, not positions, match them to parameters.
        factory { CheckAvailableTiltUseCase(selrivelDevicesRepository = get(), tiltRepositoryProvider = get(), firmwareUpdateRepository = get()) }

        // Both bearing command and status take one dependency named repository.
        factory { SetBearingCalibrationCommandUseCase(repository = get()) }
        factory { GetBearingCalibrationStatusUseCase(repository = get()) }
        // Bearing parameters, like tilt parameters, are stored through the installation
        // repository.
        factory { SetBearingCalibrationParamsToVehicleProfileUseCase(asbInstallationRepository = get()) }

        // The four wheel angle use cases share the wheel calibration provider parameter name.
        factory { CalculateAndSendWheelAngleUseCase(wheelCalibrationRepositoryProvider = get()) }
        factory { GetWheelAngleUseCase(wheelCalibrationRepositoryProvider = get()) }
        factory { GetWheelAngleCalibrationParamUseCase(wheelCalibrationRepositoryProvider = get()) }
        factory { SendWheelAngleParamsUseCase(wheelCalibrationRepositoryProvider = get()) }

        // The precise calibration start, stop and coefficient use cases each take one positional
        // inferred dependency.
        factory { StartAutomotivePreciseCalibrationFlowUseCase(get()) }
        factory { StopPresiceCalibrationUseCase(get()) }
        factory { GetSteerAsymmetricScaleCoeffUseCase(get()) }
        factory { SendSteerAsymmetricScaleCoeffUseCase(get()) }

    }

	private val implementModule = module {
		// Each of these six use cases resolves the ImplementTypeRepository definition by explicit
		// type.
		factory { GetImplementTypesUseCase(get<ImplementTypeRepository>()) }
		factory { GetOperationTypesUseCase(get<ImplementTypeRepository>()) }
		factory { GetOperationTypeWithImplementUseCase(get<ImplementTypeRepository>()) }
		factory { GetOperationTypeByIdUseCase(get<ImplementTypeRepository>()) }
		factory { GetImplementTypeByIdUseCase(get<ImplementTypeRepository>()) }
		factory { ImplementTypesMigrateTo1081VersionUseCase(get<ImplementTypeRepository>()) }
	}

	private val mapperModules = module {
		// single binds ScanTypesMapperImpl under the ScanTypesMapper type, so a lookup for that
		// type finds it. Koin builds it on the first request and hands the same instance to every
		// later one, unlike the factories in this object.
		single<ScanTypesMapper> { ScanTypesMapperImpl() }
	}

	private val translationModule = module {
		// Loading the dictionary translation resolves the DictTranslationRepository definition by
		// explicit type.
		factory { LoadDictTranslationUseCase(get<DictTranslationRepository>()) }
	}

    private val updateFirmwareModule = module {
        factory {
            // The two reminder use cases in this module take only the firmware repository.
            SaveRemindMeLaterFirmwareUseCase(
                get<FirmwareUpdateRepository>()
            )
        }
        factory {
            // Devices repository first, then the firmware repository, like most version checks
            // below.
            UpdateFirmwareVersionUseCase(
                get<SelrivelDevicesRepository>(),
                get<FirmwareUpdateRepository>()
            )
        }
        factory {
            CheckEspVersionUseCase(
                get<SelrivelDevicesRepository>(),
                get<FirmwareUpdateRepository>()
            )
        }
        factory {
            CheckEspVersionWheelAngleCalibrationUseCase(
                get<SelrivelDevicesRepository>(),
                get<FirmwareUpdateRepository>()
            )
        }
        factory {
            // Needs only the firmware repository, not the devices repository the other ESP checks
            // use.
            GetEspFirmwareUpdateOfActivePowersteerUseCase(
                get<FirmwareUpdateRepository>()
            )
        }
        factory {
            // Both ESP validators below take the devices repository and then the firmware
            // repository.
            ValidateEspVersionForManualOverrideUseCase(
                get<SelrivelDevicesRepository>(),
                get<FirmwareUpdateRepository>()
            )
        }
        factory {
            ValidateEspVersionForRadioModeNtripUseCase(
                get<SelrivelDevicesRepository>(),
                get<FirmwareUpdateRepository>()
            )
        }
        factory {
            SaveReminderAlgoUpdateUseCase(
                get<FirmwareUpdateRepository>()
            )
        }
        factory {
            // The firmware repository is resolved before the devices repository.
            val repository = get<FirmwareUpdateRepository>()
            // The constructor still takes the devices repository first; the local only moves the
            // firmware lookup earlier.
            CheckUpdateAbilityForAlgoV3UseCase(
                get<SelrivelDevicesRepository>(),
                repository
            )
        }
        factory {
            val repository = get<FirmwareUpdateRepository>()
            // Same layout as the algorithm-update check above.
            CheckEspFirmwareForPreciseCalibrationUseCase(
                get<SelrivelDevicesRepository>(),
                repository
            )
        }
        factory {
            // Firmware repository first, devices repository second, the reverse of the checks
            // above. The positional order must match this constructor.
            CheckRealTimeShiftAvailabilityUseCase(
                get<FirmwareUpdateRepository>(),
                get<SelrivelDevicesRepository>()
            )
        }
        factory {
            // Same reversed order as the real-time shift check.
            CheckImplementCoefficientUseCase(
                get<FirmwareUpdateRepository>(),
                get<SelrivelDevicesRepository>()
            )
        }
    }

    // Builds the Koin module that registers the subscription use cases as factories,
    // each resolving its SubscriptionRepository from the scope.
    private val subscriptionModule = module {
        // Each subscription use case takes one positional dependency, typed by its own
        // constructor.
        factory { GetSubscriptionStateUseCase(get()) }
        factory { SaveCloseSubscriptionView(get()) }
        factory { GetPurchasedStateUseCase(get()) }
        factory { CheckAsymmetricPremium(get()) }
        factory { CheckSectionControlPremiumUseCase(get()) }
        factory { CheckSteerReadyPremiumUseCase(get()) }
    }

    private val headlandModule = module {
        // Each headland use case takes one inferred dependency.
        factory { LoadPolygonOptionsUseCase(get()) }
        factory { LoadHeadLandUseCase(get()) }
        factory { SaveHeadLandUseCase(get()) }
        factory { LoadHeadlandsForFieldUseCase(get()) }
        factory { DeleteHeadlandUseCase(get()) }
        factory { HeadlandsShouldShowTutorialUseCase(get()) }
        factory { LoadTrackHeadlandsUseCase(get()) }
        factory { DeleteHeadlandByFieldUseCase(get()) }
    }

    private val taskModule = module {
        // Each task use case takes one inferred dependency.
        factory { GetTaskForDoneUseCase(get()) }
        factory { SetTaskAsDoneUseCase(get()) }
        factory { GetDateForTaskMovementUseCase(get()) }
    }

    // Koin definitions for the U-turn, CAN and steering motor use cases.
    private val uTurnModule = module {
        factory {
            // Three positional untyped lookups; each slot's parameter type picks its definition.
            CheckUTurnAvailabilityUseCase(
                get(),
                get(),
                get()
            )
        }
        // The track U-turn parameter use cases below each take one inferred dependency.
        factory { UpsertTrackUTurnParametersUseCase(get()) }
        factory { ReadTrackUTurnParametersUseCase(get()) }
        factory { DeleteTrackUTurnParametersUseCase(get()) }
        factory { DeleteUTurnParametersByTrackIdUseCase(get()) }
        factory {
            // Resolved in this order, then passed with the devices repository first.
            val firmwareUpdateRepository = get<FirmwareUpdateRepository>()
            val selrivelDevicesRepository = get<SelrivelDevicesRepository>()
            CheckMultiHeadlandAvailableUseCase(
                selrivelDevicesRepository,
                firmwareUpdateRepository
            )
        }
    }

    private val canModule = module {
        // Both CAN info updates take one inferred dependency.
        factory { UpdateAsbCanInfoUseCase(get()) }
        factory { UpdatePassCanInfoUseCase(get()) }
    }

    private val steeringMotorModule = module {
        factory {
            // Three positional lookups, resolved left to right and typed by their slots.
            CheckAvailabilityOfMotorAggressivenessUseCase(
                get(),
                get(),
                get()
            )
        }
        // Reading the steering motor mode takes one inferred dependency.
        factory { GetSteeringMotorModeUseCase(get()) }
    }

    private val valueRateModule = module {

        factory {
            // Both file senders resolve the ValueRateRepository definition by explicit type.
            SendMapLayerFileUseCase(get<ValueRateRepository>())
        }

        factory {
            SendISOXmlFileUseCase(get<ValueRateRepository>())
        }
    }

    private val appUpdateModule = module {

        factory {
            // The check and the download both resolve the SelriVelApkConfigRepository definition.
            CheckApkLatestVersionReadyUseCase(get<SelriVelApkConfigRepository>())
        }

        factory {
            DownloadApkUseCase(get<SelriVelApkConfigRepository>())
        }

    }

    private val sectionModule = module {

        factory {
            // Reading and saving sections use a dependency named sectionsRepository.
            GetSectionsByImplementIdUseCase(
                sectionsRepository = get(),
            )
        }

        factory {
            SaveImplementSectionsUseCase(
                sectionsRepository = get(),
            )
        }

        factory {
            // Section state updates go through a dependency named sectionControlRepository
            // instead.
            UpdateSectionStateUseCase(
                sectionControlRepository = get(),
            )
        }
    }

    private val steerReadyModule = module {
        factory {
            // The three steer-ready observers each take one dependency named connector.
            ObserveSteerReadyStatusesUseCase(connector = get())
        }

        factory {
            ObserveTractorParametersUseCase(connector = get())
        }

        factory {
            ObserveAdditionalTractorParametersUseCase(connector = get())
        }
    }

    // Aggregates every domain module of this object
    val parentModule = module {
        // includes merges each listed module into this one, so loading parentModule registers
        // their definitions together. A module missing from this list would not be loaded through
        // parentModule.
        includes(
            ntripProviderModule,
            myEquipmentUseCaseModule,
            connectionFlowUseCaseModule,
            autoSteerConnectionFlowUseCaseModule,
            vehicleProfileModule,
            systemModule,
            wheelModule,
            asbAdjustmentModule,
            calibrationModule,
            implementModule,
            mapperModules,
            translationModule,
            updateFirmwareModule,
            subscriptionModule,
            taskModule,
            uTurnModule,
            headlandModule,
            canModule,
            steeringMotorModule,
            valueRateModule,
            appUpdateModule,
            sectionModule,
            steerReadyModule,
        )
    }
}
