package com.lanvilin.domain

import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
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
import org.koin.dsl.module

// Registers the firmware update use cases as factories, each resolving its
// repositories from the scope.
object DomainKoinModule {

    /**
     * Each factory builds a new use case on every resolution, so no use case instance is shared
     * between callers; a missing repository definition only fails when that use case is first
     * requested.
     */
    private val updateFirmwareModule = module {
        factory {
            // Needs only the firmware repository, with no device lookup.
            SaveRemindMeLaterFirmwareUseCase(
                get<FirmwareUpdateRepository>()
            )
        }
        factory {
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
            GetEspFirmwareUpdateOfActivePowersteerUseCase(
                get<FirmwareUpdateRepository>()
            )
        }
        factory {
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
            CheckUpdateAbilityForAlgoV3UseCase(
                get<SelrivelDevicesRepository>(),
                repository
            )
        }
        factory {
            // Same firmware-then-devices resolution order as the factory above.
            val repository = get<FirmwareUpdateRepository>()
            CheckEspFirmwareForPreciseCalibrationUseCase(
                get<SelrivelDevicesRepository>(),
                repository
            )
        }
        // Unlike the use cases above, this constructor takes the firmware repository first; each
        // get names its type explicitly, so the order must follow the constructor parameters.
        factory {
            CheckRealTimeShiftAvailabilityUseCase(
                get<FirmwareUpdateRepository>(),
                get<SelrivelDevicesRepository>()
            )
        }
        // Same firmware-first parameter order as CheckRealTimeShiftAvailabilityUseCase.
        factory {
            CheckImplementCoefficientUseCase(
                get<FirmwareUpdateRepository>(),
                get<SelrivelDevicesRepository>()
            )
        }
    }


}
