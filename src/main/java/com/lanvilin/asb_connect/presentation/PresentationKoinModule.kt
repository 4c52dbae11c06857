package com.lanvilin.asb_connect.presentation

import androidx.lifecycle.SavedStateHandle
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardViewModel
import com.lanvilin.domain.usecase.asb.ObserveRadioRssiSignalUseCase
import com.lanvilin.domain.usecase.asb.RemoveDeviceUseCase
import com.lanvilin.domain.usecase.asb.connection.DisconnectDeviceUseCase
import com.lanvilin.domain.usecase.asb.connection.GetDeviceEntitiesListUseCase
import com.lanvilin.domain.usecase.asb.connection.GetDeviceVehicleProfileElementsUseCase
import com.lanvilin.domain.usecase.asb.connection.ObserveDeviceConnectionUseCase
import com.lanvilin.domain.usecase.asb.connection.SetActiveDeviceConnectionUseCase
import com.lanvilin.domain.usecase.asb.safety_dialog.GetSafetyGuidanceAcceptanceUseCase
import com.lanvilin.domain.usecase.firmware.CheckEspFirmwareForPreciseCalibrationUseCase
import com.lanvilin.domain.usecase.firmware.CheckUpdateAbilityForAlgoV3UseCase
import com.lanvilin.domain.usecase.firmware.GetEspFirmwareUpdateOfActivePowersteerUseCase
import com.lanvilin.domain.usecase.firmware.SaveRemindMeLaterFirmwareUseCase
import com.lanvilin.domain.usecase.firmware.SaveReminderAlgoUpdateUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetAntennaNtripProviderUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAdvancedEntityUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAlgorithmTypeUseCase
import com.lanvilin.domain.usecase.steer_ajustment.SetAlgorithmTypeUseCase
import com.lanvilin.domain.usecase.vehicle.CleanProfileOnDeviceUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveSteerReadyStatusesUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

// Koin module for the devices dashboard. The view model factory it registers
// gets its dependencies from the Koin scope.
object PresentationKoinModule {

    val devicesDashboardViewModelModule = module {
        // This lambda runs each time a new view model instance is created, and every dependency is
        // resolved again at that moment. A type with no Koin definition fails when the dashboard
        // view model is first requested, not when the module loads.
        viewModel {
            // SavedStateHandle is supplied per view model instance by Koin's viewModel factory, so
            // it carries that screen's saved state.
            val savedStateHandle = get<SavedStateHandle>()
            val getDeviceEntitiesListUseCase = get<GetDeviceEntitiesListUseCase>()
            val removeDeviceUseCase = get<RemoveDeviceUseCase>()
            val getAntennaNtripProviderUseCase = get<GetAntennaNtripProviderUseCase>()
            val setActiveDeviceConnectionUseCase = get<SetActiveDeviceConnectionUseCase>()
            val disconnectDeviceUseCase = get<DisconnectDeviceUseCase>()
            val getEspFirmwareUpdateOfActivePowersteerUseCase =
                get<GetEspFirmwareUpdateOfActivePowersteerUseCase>()
            val saveRemindMeLaterFirmwareUseCase = get<SaveRemindMeLaterFirmwareUseCase>()
            val getDeviceVehicleProfileElementsUseCase = get<GetDeviceVehicleProfileElementsUseCase>()
            val observeDeviceConnectionUseCase = get<ObserveDeviceConnectionUseCase>()
            val checkUpdateAbilityForAlgoV3UseCase = get<CheckUpdateAbilityForAlgoV3UseCase>()
            val setAlgorithmTypeUseCase = get<SetAlgorithmTypeUseCase>()
            val saveReminderAlgoUpdateUseCase = get<SaveReminderAlgoUpdateUseCase>()
            val getAdvancedEntityUseCase = get<GetAdvancedEntityUseCase>()
            val observeRadioRssiSignalUseCase = get<ObserveRadioRssiSignalUseCase>()
            val checkEspFirmwareForPreciseCalibrationUseCase =
                get<CheckEspFirmwareForPreciseCalibrationUseCase>()
            // These get() calls take their type from the declared val type. Dropping the
            // annotation leaves nothing to infer the type from, and the code will not compile.
            val cleanProfileOnDeviceUseCase: CleanProfileOnDeviceUseCase = get()
            val getSafetyGuidanceAcceptanceUseCase: GetSafetyGuidanceAcceptanceUseCase = get()
            val getAlgorithmTypeUseCase: GetAlgorithmTypeUseCase = get()
            val observeSteerReadyStatusesUseCase: ObserveSteerReadyStatusesUseCase = get()
            // Arguments are positional, so their order must match the constructor's parameters,
            // not the order of the lookups above. checkEspFirmwareForPreciseCalibrationUseCase is
            // passed before observeRadioRssiSignalUseCase even though it is fetched after it.
            DevicesDashboardViewModel(
                savedStateHandle,
                getDeviceEntitiesListUseCase,
                removeDeviceUseCase,
                getAntennaNtripProviderUseCase,
                setActiveDeviceConnectionUseCase,
                disconnectDeviceUseCase,
                getEspFirmwareUpdateOfActivePowersteerUseCase,
                saveRemindMeLaterFirmwareUseCase,
                getDeviceVehicleProfileElementsUseCase,
                observeDeviceConnectionUseCase,
                checkUpdateAbilityForAlgoV3UseCase,
                setAlgorithmTypeUseCase,
                saveReminderAlgoUpdateUseCase,
                getAdvancedEntityUseCase,
                checkEspFirmwareForPreciseCalibrationUseCase,
                observeRadioRssiSignalUseCase,
                cleanProfileOnDeviceUseCase,
                getSafetyGuidanceAcceptanceUseCase,
                getAlgorithmTypeUseCase,
                observeSteerReadyStatusesUseCase
            )
        }
    }

}
