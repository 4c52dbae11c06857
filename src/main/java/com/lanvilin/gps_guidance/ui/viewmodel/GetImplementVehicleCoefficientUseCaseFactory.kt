/*
 * Exposes GetImplementVehicleCoefficientUseCase as a () -> GetImplementVehicleCoefficientUseCase
 * provider whose call looks the instance up in Koin.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks
import com.lanvilin.gps_guidance.domain.usecase.asb.GetImplementVehicleCoefficientUseCase
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * The opt-in covers the KoinInternalApi-marked scope lookup made in invoke.
 */
@OptIn(KoinInternalApi::class)
class GetImplementVehicleCoefficientUseCaseFactory(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> GetImplementVehicleCoefficientUseCase {
    /**
     * Nothing is cached. Every invocation asks the component's Koin scope again, keyed by the
     * optional qualifier, and the optional parameters lambda is handed to Koin to build the
     * parameters.
     */
    override fun invoke() = with(
        componentCallbacks.getKoinScope()
    ) { get<GetImplementVehicleCoefficientUseCase>(qualifier, parameters) }
}
