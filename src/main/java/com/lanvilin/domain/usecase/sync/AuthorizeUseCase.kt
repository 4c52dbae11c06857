/*
 * Calls authorize on the sync server repository with two strings and returns its boolean answer as
 * a success.
 */
package com.lanvilin.domain.usecase.sync

import com.lanvilin.domain.repository.SyncServerRepository
import com.lanvilin.domain.usecase.base.UseCase

class AuthorizeUseCase (private val syncServerRepository: SyncServerRepository): UseCase<Boolean, Pair<String, String>>() {

    override suspend fun run(params: Pair<String, String>): Result<Boolean> {
        // The pair's first and second go to authorize in that order, so swapping them changes
        // which argument each value fills.
        val isAuthorized = syncServerRepository.authorize(params.first, params.second)
        return Result.success(isAuthorized)
    }
}
