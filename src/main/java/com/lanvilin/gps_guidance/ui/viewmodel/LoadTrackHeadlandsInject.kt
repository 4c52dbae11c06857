/*
 * Exposes the track headlands use case lookup as a Function0, so resolution happens on demand
 * instead of at construction.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks

import com.lanvilin.domain.usecase.headland.LoadTrackHeadlandsUseCase

import kotlin.jvm.functions.Function0

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [LoadTrackHeadlandsUseCase] from the Koin scope of the given component on each call.
 */
@OptIn(KoinInternalApi::class)
class LoadTrackHeadlandsInject(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<LoadTrackHeadlandsUseCase> {

    /**
     * The qualifier and parameters factory are passed straight to get; when both are null the
     * plain definition is resolved without arguments.
     */
    override fun invoke(): LoadTrackHeadlandsUseCase = callbacks.getKoinScope()
        .get(qualifier, parameters)
}
