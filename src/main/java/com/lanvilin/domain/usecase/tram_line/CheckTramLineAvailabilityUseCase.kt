/*
 * Reads the tram line availability flag from the remote configuration and returns it wrapped in a
 * success result, with no other checks.
 */
package com.lanvilin.domain.usecase.tram_line

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.config.SelrivelRemoteConfig
import com.lanvilin.domain.usecase.base.UseCase

class CheckTramLineAvailabilityUseCase(
    private val selrivelRemoteConfig: SelrivelRemoteConfig
) : UseCase<Boolean, Unit>() {

    override suspend fun run(params: Unit): Result<Boolean> {
        return success(selrivelRemoteConfig.isTramLineAvailable())
    }
}
