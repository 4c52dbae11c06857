/*
 * Delays resolving the vehicle-with-active-installation use case until invoke, so holders of this
 * Function0 pay for the lookup only when they call it.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks

import com.lanvilin.domain.usecase.vehicle.GetVehicleWithActiveInstallationByVehicleIdUseCase

import kotlin.jvm.functions.Function0

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [GetVehicleWithActiveInstallationByVehicleIdUseCase] from the Koin scope of the given component on each call.
 */
@OptIn(KoinInternalApi::class)
class VehicleWithActiveInstallationInject(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<GetVehicleWithActiveInstallationByVehicleIdUseCase> {

    /**
     * Each call fetches the component's current Koin scope; if the scope has no matching
     * definition, Koin throws here instead of at construction.
     */
    override fun invoke(): GetVehicleWithActiveInstallationByVehicleIdUseCase = callbacks.getKoinScope()
        .get(qualifier, parameters)
}
