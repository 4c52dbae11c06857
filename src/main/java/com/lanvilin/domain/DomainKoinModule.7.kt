package com.lanvilin.domain

import com.lanvilin.domain.usecase.contacts.CheckContactUseCase
import com.lanvilin.domain.usecase.wheel.GetWheelOverrideUseCase
import com.lanvilin.domain.usecase.wheel.UpdateWheelOverrideUseCase
import org.koin.dsl.module

// Koin modules that register the contacts check use case and the wheel override use cases as factories.
object DomainKoinModule {
    private val systemModule = module {
        // get() resolves when injected, so a missing binding fails there, not at module load.
        factory { CheckContactUseCase(get()) }
    }

    private val wheelModule = module {
        // Factory, not single: every injection builds a new use case instance.
        factory { GetWheelOverrideUseCase(get()) }
        factory { UpdateWheelOverrideUseCase(get()) }
    }
}
