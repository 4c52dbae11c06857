/*
 * Reads the current network type from the connection repository and returns that type's name as a
 * successful String result.
 */
package com.lanvilin.domain.usecase.internet_source

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.CheckConnectionRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetNetworkNameUseCase(
    private val checkConnectionRepository: CheckConnectionRepository
): UseCase<String, Unit>() {
    override suspend fun run(params: Unit): Result<String> {
        // Only the name property of the network type is kept, so callers get text instead of the
        // NetworkType value that GetNetworkTypeUseCase returns.
        return success(checkConnectionRepository.getNetworkType().name)
    }
}
