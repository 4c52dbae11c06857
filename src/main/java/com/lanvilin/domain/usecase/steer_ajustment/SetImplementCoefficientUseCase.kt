/*
 * Pushes an implement coefficient to the ASB through the implement vehicle coefficient repository
 * and returns the value it replies with as a Result.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.common.exceptions.AdjustParamException
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.track.ImplementVehicleCoefficientRepository
import com.lanvilin.domain.usecase.base.UseCase

class SetImplementCoefficientUseCase constructor(
    private val implementVehicleCoefficientRepository: ImplementVehicleCoefficientRepository
) : UseCase<Double, Double>() {

    /**
     * The elvis branch turns a null reply from setCoefficientToAsb into an AdjustParamException
     * failure.
     */
    override suspend fun run(params: Double): Result<Double> =
        implementVehicleCoefficientRepository.setCoefficientToAsb(params)?.success()
            ?: AdjustParamException("Couldn't set Implement coefficient to Device!").failure()
}
