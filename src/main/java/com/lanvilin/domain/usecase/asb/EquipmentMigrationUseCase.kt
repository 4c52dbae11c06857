package com.lanvilin.domain.usecase.asb

import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.usecase.base.UseCase

class EquipmentMigrationUseCase(
    private val asbDevicesRepository: SelrivelDevicesRepository,
) : UseCase<Unit, Unit>() {

    override suspend fun run(params: Unit): Result<Unit> {
        // The migration call's outcome is passed on to the caller.
        return asbDevicesRepository.migrateEquipmentToDb().map { }
    }
}
