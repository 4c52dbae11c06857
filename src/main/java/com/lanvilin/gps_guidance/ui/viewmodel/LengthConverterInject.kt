/*
 * Function0 adapter that defers resolving the length converter until it is invoked.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks

import com.lanvilin.domain.converter.LengthConverter

import kotlin.jvm.functions.Function0

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [LengthConverter] from the Koin scope of the given component on each call.
 */
@OptIn(KoinInternalApi::class)
class LengthConverterInject(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<LengthConverter> {

    /**
     * The scope comes from the component on each call, so an instance tied to that component's
     * scope follows it rather than being held here.
     */
    override fun invoke(): LengthConverter = callbacks.getKoinScope()
        .get(qualifier, parameters)
}
