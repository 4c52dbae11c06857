/*
 * Runs the implement type repository's migration step for the 1081 version as a parameterless use
 * case and reports completion with a Unit result.
 */
package com.lanvilin.domain.usecase.implement

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.implement.ImplementTypeRepository
import com.lanvilin.domain.usecase.base.UseCase

class ImplementTypesMigrateTo1081VersionUseCase(
    private val implementTypeRepository: ImplementTypeRepository
): UseCase<Unit, Unit>() {
    override suspend fun run(params: Unit): Result<Unit> {
        // Any value from the migration call is ignored; success is returned only after this
        // suspending call has returned.
        implementTypeRepository.migrateImplementTypesTo1081Version()
        return success(Unit)
    }
}
