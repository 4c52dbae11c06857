/*
 * Defers resolving the task field layer use case until invoke, exposing the lookup as a Function0
 * that any () -> T parameter accepts.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks

import com.lanvilin.gps_guidance.domain.usecase.LoadTaskFieldLayerEntityByTaskIdUseCase

import kotlin.jvm.functions.Function0

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [LoadTaskFieldLayerEntityByTaskIdUseCase] from the Koin scope of the given component on each call.
 */
@OptIn(KoinInternalApi::class)
class LoadTaskFieldLayerEntityByTaskIdInject(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<LoadTaskFieldLayerEntityByTaskIdUseCase> {

    /**
     * No result is stored: repeated calls repeat the scope lookup, and a missing definition makes
     * Koin throw here rather than at construction.
     */
    override fun invoke(): LoadTaskFieldLayerEntityByTaskIdUseCase = callbacks.getKoinScope()
        .get(qualifier, parameters)
}
