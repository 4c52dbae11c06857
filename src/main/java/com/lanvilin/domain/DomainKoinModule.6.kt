package com.lanvilin.domain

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
import org.koin.dsl.module

object DomainKoinModule {

    /**
     * Every entry is a factory, so each injection builds a new use case and no instance is shared
     * between callers. Each get() is resolved from the Koin graph by the constructor parameter's
     * type when the use case is requested, so a missing binding throws then, not when the module
     * loads.
     */
    private val vehicleProfileModule = module {
        // Vehicle profile module
        factory { GetManufacturingYearsUseCase() }
        factory { GetAsbInstallationUseCase(repository = get()) }
        factory { GetVehicleDetailsEntityUseCase(repository = get()) }
        factory { UpsertVehicleDataUseCase(repository = get()) }
        factory { UpsertAsbInstallationUseCase(repository = get()) }
        factory {
            // All seven repositories must be bound elsewhere in the graph. If any one is missing,
            // resolving this use case throws, even though the other bindings exist.
            ActivateAndSendAsbInstallationUseCase(
                installationRepository = get(),
                asbConfigRepository = get(),
                selrivelDevicesRepository = get(),
                wheelCalibrationRepositoryProvider = get(),
                firmwareUpdateRepository = get(),
                refbookRepository = get(),
                steerReadyConfigRepository = get()
            )
        }
        factory { CreateNewAsbInstallationUseCase(
            repository = get(),
            lengthConverter = get()
        ) }
        factory { GetAllVehiclesEntitiesUseCase(repository = get()) }
        // Named arguments tie each get() to its parameter, so adding or reordering constructor
        // parameters only needs the matching line here.
        factory { GetVehiclesEntitiesWithRelatedInstallationsUseCase(
            installationRepository = get(),
            selrivelDevicesRepository = get()
        ) }
        factory { DeleteVehicleDataUseCase(
            installationRepository = get(),
            sectionRepository = get()
        ) }
        factory { DeleteAsbInstallationUseCase(repository = get()) }
        factory {
            UpsertVehicleDetailsUseCase(
                repository = get()
            )
        }
        factory {
            GetPowersteerProfileListUseCase(
                installationRepository = get(),
                selrivelDevicesRepository = get()
            )
        }
        // These validators take no dependencies, so they resolve even when no repository is bound.
        factory { ValidateVehicleDetailsEntityUseCase() }
        factory { ValidateAsbInstallationEntityUseCase() }
        factory { ValidateProfilesMeasurementsUseCase() }
        factory {
            GetTiltCompensationEntityFromDBUseCase(repository = get())
        }
        factory {
            SetTiltCalibrationToAsbUseCase(tiltRepositoryProvider = get())
        }
        factory {
            CheckRecentConnectionUseCase(
                selrivelDevicesRepository = get(),
                asbReceiverConnector = get(),
            )
        }
        factory {
            CheckRoofInstallationAvailabilityUseCase(
                selrivelDevicesRepository = get(),
                firmwareUpdateRepository = get(),
                tiltRepositoryProvider = get(),
            )
        }
        // The explicit type argument pins the lookup to ASBInstallationRepository, so the binding
        // no longer depends on what the constructor parameter type infers to.
        factory { MigrateInstallationUseCase(get<ASBInstallationRepository>()) }

        factory {
            GetVehicleEntityWithProperInfoUseCase(
                implementTypeRepository = get(),
                installationRepository = get(),
                selrivelDevicesRepository = get(),
            )
        }

        factory {
            GetVehicleWithActiveInstallationByVehicleIdUseCase(
                asbInstallationRepository = get(),
                selrivelDevicesRepository = get(),
            )
        }

        factory { MigrateMinimalTurnRadiusUseCase(repository = get()) }

        factory { CheckTramLineAvailabilityUseCase(selrivelRemoteConfig = get()) }

        // Each positional get() takes its type from the parameter at that position. If the
        // constructor's parameters are reordered, the lookups follow without edits.
        factory { CleanProfileOnDeviceUseCase(get(), get()) }

        factory { CheckIsSteerReadyDeviceUseCase(get()) }

        factory { GetRefBookSteerReadyBrandsUseCase(get()) }

        factory { GetRefbookSteerReadyModelByBrandUseCase(get()) }

        factory { GetRefbookVehicleByIdUseCase(get()) }

        factory { SyncRefbookVehicleUseCase(get()) }
    }
}
