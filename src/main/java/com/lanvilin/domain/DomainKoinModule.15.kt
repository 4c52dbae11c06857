package com.lanvilin.domain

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
import org.koin.dsl.module

/**
 * The private modules are declared above parentModule because object properties initialise in
 * textual order. Moved below it, they would still be null when includes reads them.
 */
object DomainKoinModule {

    private val valueRateModule = module {

        // A factory builds a new use case on every injection. The repository is resolved again
        // each time through its own definition.
        factory {
            SendMapLayerFileUseCase(get<ValueRateRepository>())
        }

        factory {
            SendISOXmlFileUseCase(get<ValueRateRepository>())
        }
    }

    private val appUpdateModule = module {

        factory {
            CheckApkLatestVersionReadyUseCase(get<SelriVelApkConfigRepository>())
        }

        factory {
            DownloadApkUseCase(get<SelriVelApkConfigRepository>())
        }

    }

    private val sectionModule = module {

        factory {
            // The get() argument takes its type from the named constructor parameter, so a missing
            // binding fails only when this use case is first requested.
            GetSectionsByImplementIdUseCase(
                sectionRepository = get(),
            )
        }

        factory {
            SaveImplementSectionsUseCase(
                sectionRepository = get(),
            )
        }

        factory {
            UpdateSectionStateUseCase(
                sectionControlRepository = get(),
            )
        }
    }

    private val steerReadyModule = module {
        factory {
            ObserveSteerReadyStatusesUseCase(asbReceiverConnector = get())
        }

        factory {
            ObserveTractorParametersUseCase(asbReceiverConnector = get())
        }

        factory {
            ObserveAdditionalTractorParametersUseCase(asbReceiverConnector = get())
        }
    }

    // Aggregates every domain module of this object
    val parentModule = module {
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
