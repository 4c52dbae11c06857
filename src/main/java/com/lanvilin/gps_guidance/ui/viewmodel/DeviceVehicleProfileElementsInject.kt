/*
 * Wraps the scope lookup for the device vehicle profile use case as a Function0, usable as a lazy
 * initializer or any () -> T argument.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks

import com.lanvilin.domain.usecase.asb.connection.GetDeviceVehicleProfileElementsUseCase

import kotlin.jvm.functions.Function0

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [GetDeviceVehicleProfileElementsUseCase] from the Koin scope of the given component on each call.
 */
@OptIn(KoinInternalApi::class)
class DeviceVehicleProfileElementsInject(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<GetDeviceVehicleProfileElementsUseCase> {

    /**
     * get infers its type from the declared return type; if no matching definition exists in the
     * scope, Koin throws at this call.
     */
    override fun invoke(): GetDeviceVehicleProfileElementsUseCase = callbacks.getKoinScope()
        .get(qualifier, parameters)
}
