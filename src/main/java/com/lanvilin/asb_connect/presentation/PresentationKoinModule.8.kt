package com.lanvilin.asb_connect.presentation

import com.lanvilin.asb_connect.presentation.calibration_turn_angle.asymmetricity_dialog.WheelCoeffDialogViewModel
import com.lanvilin.asb_connect.presentation.calibration_turn_angle.wheel_angle_dialog.WheelAngleDialogViewModel
import com.lanvilin.asb_connect.presentation.task_move_dialog.TaskMoveViewModel
import com.lanvilin.domain.usecase.task.GetDateForTaskMovementUseCase
import com.lanvilin.domain.usecase.task.SetTaskAsDoneUseCase
import com.lanvilin.domain.usecase.vehicle.GetAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleDetailsEntityUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDetailsUseCase
import com.lanvilin.dynamic_logger.DynamicLogger
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin modules of the presentation layer.
 */
@Suppress("MemberVisibilityCanBePrivate")
object PresentationKoinModule {


    val wheelAngleDialogModule = module {
        // The asbId is not in the graph, so callers must pass it with parametersOf(asbId).
        // Resolving without it, or with a non-Int first parameter, fails at injection time.
        viewModel { (asbId: Int) ->
            val upsertVehicleDetailsUseCase = get<UpsertVehicleDetailsUseCase>()
            val getVehicleDetailsUseCase = get<GetVehicleDetailsEntityUseCase>()
            val getAsbInstallationUseCase = get<GetAsbInstallationUseCase>()
            WheelAngleDialogViewModel(
                asbId,
                getAsbInstallationUseCase,
                getVehicleDetailsUseCase,
                upsertVehicleDetailsUseCase
            )
        }

        // This one is keyed by vehicleId instead of asbId and must also be supplied through
        // parametersOf.
        viewModel { (vehicleId: Int) ->
            WheelCoeffDialogViewModel(
                vehicleId = vehicleId,
                logger = get<DynamicLogger>(),
                getVehicleDetailsUseCase = get<GetVehicleDetailsEntityUseCase>(),
                upsertVehicleDetailsUseCase = get<UpsertVehicleDetailsUseCase>()
            )
        }
    }


    val taskMoveViewModel = module {
        // Takes no runtime parameters, so it can be injected without parametersOf.
        viewModel {
            TaskMoveViewModel(
                getDateForTaskMovementUseCase = get<GetDateForTaskMovementUseCase>(),
                setTaskAsDoneUseCase = get<SetTaskAsDoneUseCase>()
            )
        }
    }

    // Aggregates every module of the presentation layer.
    val parentModule = module {
        // module {} runs its block at once, so every module listed here must be initialised before
        // this property. Keep these vals declared above parentModule.
        includes(
            utilsModule,
            devicesDashboardViewModelModule,
            connectionFlowViewModelsModule,
            asConnectionFlowViewModelsModule,
            autoSteerConnectionFlowViewModelsModule,
            connectionFlowNavigationModule,
            ntripProviderModule,
            sendProviderToAntennaModule,
            vehicleProfileModule,
            wheelOverrideModule,
            adjustmentParamsModule,
            calibrationModule,
            wheelAngleDialogModule,
            taskMoveViewModel,
        )
    }
}
