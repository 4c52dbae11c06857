/*
 * Suspending invokable returning SteerReadyTractorsGroup tractor items as a list.
 */
package com.selrivel.selrivel_domain.usecases

import com.selrivel.selrivel_domain.models.SteerReadyTractorsGroup

interface GetSteerReadyTractorsUseCase {
    suspend operator fun invoke(): List<SteerReadyTractorsGroup.TractorsItem>
}
