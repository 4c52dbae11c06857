/*
 * Loads one implement type, with its transcription, by id and turns a null repository result into
 * an exception.
 */
package com.lanvilin.domain.usecase.implement

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.repository.implement.ImplementTypeRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetImplementTypeByIdUseCase(
    private val implementTypeRepository: ImplementTypeRepository
) : UseCase<ImplementType, Int>() {

    /**
     * A null result throws NoSuchElementException naming the id, so id 7 gives "No implement type
     * 7" and no success is built.
     */
    override suspend fun run(params: Int): Result<ImplementType> =
        success(implementTypeRepository.getImplementTypeWithTranscriptionById(params) ?: throw NoSuchElementException("No implement type $params"))

}
