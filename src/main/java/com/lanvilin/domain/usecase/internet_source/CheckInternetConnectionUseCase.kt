/*
 * Checks the current internet connection through the connection repository and passes its Result
 * straight through, taking no input parameters.
 */
package com.lanvilin.domain.usecase.internet_source

import com.lanvilin.domain.entity.connection.NetworkConnectionEntity
import com.lanvilin.domain.repository.CheckConnectionRepository
import com.lanvilin.domain.usecase.base.UseCase

class CheckInternetConnectionUseCase(
    private val checkConnectionRepository: CheckConnectionRepository
) : UseCase<NetworkConnectionEntity, Unit>() {
    override suspend fun run(params: Unit): Result<NetworkConnectionEntity> {
        // The repository already produces a Result, so it is returned unchanged without success
        // wrapping, and any failure it reports reaches the caller as is.
        return checkConnectionRepository.checkConnection()
    }
}
