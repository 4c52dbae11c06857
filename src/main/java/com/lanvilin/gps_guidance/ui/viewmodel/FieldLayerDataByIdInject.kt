/*
 * Supplies the field layer lookup use case through the Function0 interface, deferring the Koin
 * resolution until invoke runs.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks

import com.lanvilin.gps_guidance.domain.usecase.GetFieldLayerDataByIdUseCase

import kotlin.jvm.functions.Function0

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [GetFieldLayerDataByIdUseCase] from the Koin scope of the given component on each call.
 */
@OptIn(KoinInternalApi::class)
class FieldLayerDataByIdInject(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<GetFieldLayerDataByIdUseCase> {

    /**
     * Both options are forwarded unchanged: a null qualifier selects the unqualified definition,
     * and null parameters pass no injection arguments to its factory.
     */
    override fun invoke(): GetFieldLayerDataByIdUseCase = callbacks.getKoinScope()
        .get(qualifier, parameters)
}
