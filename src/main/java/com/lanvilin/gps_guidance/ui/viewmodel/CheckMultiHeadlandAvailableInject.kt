/*
 * Adapts a Koin lookup to a plain Function0, so it can stand wherever a () -> T factory is
 * expected.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks

import com.lanvilin.domain.usecase.multi_headland.CheckMultiHeadlandAvailableUseCase

import kotlin.jvm.functions.Function0

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [CheckMultiHeadlandAvailableUseCase] from the Koin scope of the given component on each call.
 */
@OptIn(KoinInternalApi::class)
class CheckMultiHeadlandAvailableInject(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<CheckMultiHeadlandAvailableUseCase> {

    /**
     * Nothing is cached here: each invoke re-fetches the component's scope, and Koin decides by
     * its definition whether the instance is shared or new.
     */
    override fun invoke(): CheckMultiHeadlandAvailableUseCase = callbacks.getKoinScope()
        .get(qualifier, parameters)
}
