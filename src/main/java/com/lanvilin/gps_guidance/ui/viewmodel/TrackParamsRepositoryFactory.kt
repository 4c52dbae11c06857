/*
 * Supplies TrackParamsRepository through a function-typed provider that performs a Koin lookup
 * each time it is invoked.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks
import com.lanvilin.gps_guidance.domain.repository.TrackParamsRepository
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class TrackParamsRepositoryFactory(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> TrackParamsRepository {
    /**
     * The lookup uses the Koin scope of componentCallbacks and forwards the optional qualifier and
     * the lazily evaluated parameters lambda without changing them.
     */
    override fun invoke() = with(
        componentCallbacks.getKoinScope()
    ) { get<TrackParamsRepository>(qualifier, parameters) }
}
