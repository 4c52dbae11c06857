package com.lanvilin.domain.usecase.internet_source

import com.lanvilin.domain.entity.InternetSource
import com.lanvilin.domain.usecase.base.UseCase

/**
 * Every way the device can get internet, in declaration order.
 */
class GetInternetSourcesUseCase : UseCase<List<InternetSource>, Unit>() {
    override suspend fun run(params: Unit): Result<List<InternetSource>> =
        Result.success(InternetSource.values().toList())
}
