/*
 * Suspending invokable that updates a tractor entry by id; handshake may be null.
 */
package com.selrivel.selrivel_domain.usecases

interface UpdateTractorModelUseCase {
    suspend operator fun invoke(id: Long, brand: String, newModel: String, newHandshake: Int?, isVerified: Boolean)
}
