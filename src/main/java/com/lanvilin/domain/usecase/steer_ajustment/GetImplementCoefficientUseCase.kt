/*
 * Reads the implement coefficient from the ASB through ImplementVehicleCoefficientRepository and
 * returns it as an Int Result, taking no input.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.common.exceptions.AdjustParamException
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.track.ImplementVehicleCoefficientRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetImplementCoefficientUseCase(
    private val implementVehicleCoefficientRepository: ImplementVehicleCoefficientRepository
) : UseCase<Int, Unit>() {

    override suspend fun run(params: Unit): Result<Int> {
        // A null coefficient becomes a failure carrying AdjustParamException; any Int, zero or
        // negative included, passes through as a success.
        return implementVehicleCoefficientRepository.getCoefficientFromAsb()
            ?.success ?: AdjustParamException("Couldn't read Ahead time from Device").failure
    }
}
