package com.lanvilin.domain

import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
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
import org.koin.dsl.module

object DomainKoinModule {

    // Koin definitions for the U-turn, CAN and steering motor use cases.
    private val uTurnModule = module {
        // factory builds a new use case for each injection, so no instance is shared between
        // callers.
        factory {
            // Each bare get() takes its type from the constructor parameter it fills, and every
            // such type needs a definition in a loaded module, or resolution fails when the use
            // case is first requested.
            CheckUTurnAvailabilityUseCase(
                get(),
                get(),
                get()
            )
        }
        factory { UpsertTrackUTurnParametersUseCase(get()) }
        factory { ReadTrackUTurnParametersUseCase(get()) }
        factory { DeleteTrackUTurnParametersUseCase(get()) }
        factory { DeleteUTurnParametersByTrackIdUseCase(get()) }
        // The locals need explicit type arguments, because a get() assigned to an untyped val has
        // no parameter type to infer from.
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
        factory { UpdateAsbCanInfoUseCase(get()) }
        factory { UpdatePassCanInfoUseCase(get()) }
    }

    private val steeringMotorModule = module {
        factory {
            CheckAvailabilityOfMotorAggressivenessUseCase(
                get(),
                get(),
                get()
            )
        }
        factory { GetSteeringMotorModeUseCase(get()) }
    }
}
