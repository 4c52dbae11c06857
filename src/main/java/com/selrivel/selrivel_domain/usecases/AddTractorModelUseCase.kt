/*
 * Suspending invokable that adds a tractor model; handshake may be null.
 */
package com.selrivel.selrivel_domain.usecases

interface AddTractorModelUseCase {
    suspend operator fun invoke(brand: String, model: String, handshake: Int?, isVerified: Boolean): Long
}
