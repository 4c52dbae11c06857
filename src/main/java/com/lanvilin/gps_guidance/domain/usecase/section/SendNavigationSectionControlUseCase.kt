/*
 * Pushes the given list of navigation section control entries to the track geometry emitter, then
 * reports success with no payload once that emit call returns.
 */
package com.lanvilin.gps_guidance.domain.usecase.section

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.data_mediators.TrackGeometryDataEmitter
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl

class SendNavigationSectionControlUseCase(
    private val trackGeometryDataEmitter: TrackGeometryDataEmitter
) : UseCase<Unit, List<NavigationSectionControl>>() {

    override suspend fun run(params: List<@JvmSuppressWildcards NavigationSectionControl>): Result<Unit> {
        trackGeometryDataEmitter.emitNavigationSectionControlEvent(params)

        return success(Unit)
    }
}
