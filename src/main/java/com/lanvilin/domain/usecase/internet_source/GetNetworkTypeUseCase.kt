/*
 * Reads the current network type from the connection repository and returns it as a successful
 * result, taking no input parameters.
 */
package com.lanvilin.domain.usecase.internet_source

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.connection.NetworkType
import com.lanvilin.domain.repository.CheckConnectionRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetNetworkTypeUseCase(
    private val checkConnectionRepository: CheckConnectionRepository
): UseCase<NetworkType, Unit>() {
    override suspend fun run(params: Unit): Result<NetworkType> {
        // getNetworkType returns a plain value, so it is wrapped with success;
        // GetNetworkNameUseCase makes the same call but returns only the name.
        return success(checkConnectionRepository.getNetworkType())
    }
}
