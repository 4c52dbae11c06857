/*
 * On-demand provider for the U-turn parameters use case, shaped as a Function0 so callers can
 * treat it as a () -> T factory.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks

import com.lanvilin.domain.usecase.track.ReadTrackUTurnParametersUseCase

import kotlin.jvm.functions.Function0

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [ReadTrackUTurnParametersUseCase] from the Koin scope of the given component on each call.
 */
@OptIn(KoinInternalApi::class)
class ReadTrackUTurnParametersInject(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<ReadTrackUTurnParametersUseCase> {

    /**
     * get takes its type from the return type; each call resolves again, so no instance is cached
     * here.
     */
    override fun invoke(): ReadTrackUTurnParametersUseCase = callbacks.getKoinScope()
        .get(qualifier, parameters)
}
