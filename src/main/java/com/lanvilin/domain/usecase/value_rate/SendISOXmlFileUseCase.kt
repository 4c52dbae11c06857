/*
 * Forwards an ISO-XML document's bytes and file name to the value-rate repository and wraps the
 * string array it returns in a success result.
 */
package com.lanvilin.domain.usecase.value_rate

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.ValueRateRepository
import com.lanvilin.domain.usecase.base.UseCase

class SendISOXmlFileUseCase(private val valueRateRepository: ValueRateRepository) : UseCase<Array<String>, ISOXmlDocument>() {

    override suspend fun run(params: ISOXmlDocument): Result<Array<String>> =
        success(valueRateRepository.sendIsoXmlFile(params.fileBody, params.fileName))
}
