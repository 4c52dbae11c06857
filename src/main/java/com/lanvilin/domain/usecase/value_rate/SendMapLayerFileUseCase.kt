/*
 * Sends a prescription map's bytes, field URI and file name to the value-rate repository and wraps
 * the single string it returns in a success result.
 */
package com.lanvilin.domain.usecase.value_rate

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.ValueRateRepository
import com.lanvilin.domain.usecase.base.UseCase

class SendMapLayerFileUseCase(private val valueRateRepository: ValueRateRepository) : UseCase<String, PrescriptionDocument>() {

    override suspend fun run(params: PrescriptionDocument): Result<String> =
        success(valueRateRepository.sendPrescriptionMap(params.fileBody, params.fieldUri, params.fileName))
}
