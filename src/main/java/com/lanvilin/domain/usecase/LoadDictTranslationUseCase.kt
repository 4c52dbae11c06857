/*
 * Use case that passes a locale string to the repository so it loads dictionary translations from
 * the server.
 */
package com.lanvilin.domain.usecase

import com.lanvilin.domain.repository.DictTranslationRepository
import com.lanvilin.domain.usecase.base.UseCase

class LoadDictTranslationUseCase(
    private val dictTranslationRepository: DictTranslationRepository
) : UseCase<Unit, String>() {
    override suspend fun run(params: String): Result<Unit> {
        dictTranslationRepository.loadTranslationFromServer(locale = params)
        // Success is returned once the repository call finishes, and exceptions from that call are
        // not caught here.
        return Result.success(Unit)
    }
}
