/*
 * Loads a NavigationTramLine by route or by track, picking the repository lookup from the
 * parameter's load type. A lookup that yields null becomes a failed Result instead of a null
 * success.
 */
package com.lanvilin.gps_guidance.domain.usecase.tramline

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TramLineRepository

class TramLineForNavigationUseCase(
    private val tramLineRepository: TramLineRepository
) : UseCase<NavigationTramLine, TramLineNavigationParam>() {
    override suspend fun run(params: TramLineNavigationParam): Result<NavigationTramLine> {
        // The when is used as an expression without else, so adding a TramLineLoadType constant
        // stops compilation until a branch is added here; the same id is read as a route or a
        // track id depending on the branch.
        val navigationTramLine = when (params.tramLineLoadType) {
            TramLineLoadType.BY_ROUTE -> tramLineRepository.getTramLineForNavigation(params.id)
            TramLineLoadType.BY_TRACK -> tramLineRepository.getTramLineForNavigationByTrack(params.id)
        }
        return if (navigationTramLine != null) {
            navigationTramLine.success()
        } else {
            // Callers must handle this failure path, because this use case never returns a null
            // value.
            Result.failure(Exception("No tramlines found"))
        }
    }
}
