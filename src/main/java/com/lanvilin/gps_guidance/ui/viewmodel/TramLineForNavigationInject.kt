/*
 * Function0 wrapper that resolves the tramline navigation use case only when invoked, keeping the
 * component and lookup options for that moment.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks

import com.lanvilin.gps_guidance.domain.usecase.tramline.TramLineForNavigationUseCase

import kotlin.jvm.functions.Function0

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [TramLineForNavigationUseCase] from the Koin scope of the given component on each call.
 */
@OptIn(KoinInternalApi::class)
class TramLineForNavigationInject(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<TramLineForNavigationUseCase> {

    /**
     * Whether repeated calls give the same object depends on how the Koin definition is declared,
     * since this class keeps no reference.
     */
    override fun invoke(): TramLineForNavigationUseCase = callbacks.getKoinScope()
        .get(qualifier, parameters)
}
