/*
 * Calls reset on the devices repository and returns its Complete value through the success
 * extension as this use case's result; the Unit params are ignored.
 */
package com.lanvilin.domain.usecase.equipment

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.usecase.base.UseCase

class SetInternalGpsSourceUseCase(private val selrivelDevicesRepository: SelrivelDevicesRepository) : UseCase<Complete, Unit>() {

    override suspend fun run(params: Unit): Result<Complete> = selrivelDevicesRepository.reset().success()
}
