/*
 * Turns a Koin lookup of GetSectionsByImplementIdUseCase into a plain function value, so the use
 * case is resolved only when that function is called.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks
import com.lanvilin.domain.usecase.section.GetSectionsByImplementIdUseCase
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class GetSectionsByImplementIdUseCaseFactory(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> GetSectionsByImplementIdUseCase {
    /**
     * Resolution goes through the scope attached to componentCallbacks. The nullable qualifier
     * selects among bindings, and the nullable parameters lambda supplies creation parameters. A
     * new lookup runs on every call.
     */
    override fun invoke() = with(
        componentCallbacks.getKoinScope()
    ) { get<GetSectionsByImplementIdUseCase>(qualifier, parameters) }
}
