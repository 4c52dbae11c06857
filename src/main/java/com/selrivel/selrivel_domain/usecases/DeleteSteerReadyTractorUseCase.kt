/*
 * Suspending invokable that deletes a tractor entry by Long id.
 */
package com.selrivel.selrivel_domain.usecases

interface DeleteSteerReadyTractorUseCase {
    suspend operator fun invoke(id: Long)
}
