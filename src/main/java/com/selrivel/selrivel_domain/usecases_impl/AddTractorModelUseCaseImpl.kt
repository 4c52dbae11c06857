/*
 * Adds a tractor model through the repository and returns the repository's Long result. Retrofit
 * HTTP failures become ApiException, and I/O failures are rewrapped with a fixed message while
 * keeping the original as cause. Any other exception passes through unchanged.
 */
package com.selrivel.selrivel_domain.usecases_impl

import com.selrivel.selrivel_domain.models.ApiException
import com.selrivel.selrivel_domain.repository.SteerReadyTractorsRepository
import com.selrivel.selrivel_domain.usecases.AddTractorModelUseCase
import java.io.IOException
import retrofit2.HttpException

class AddTractorModelUseCaseImpl(
    private val repository: SteerReadyTractorsRepository
) : AddTractorModelUseCase {
    override suspend operator fun invoke(
        brand: String,
        model: String,
        handshake: Int?,
        isVerified: Boolean
    ): Long = try {
        repository.addTractorModel(brand, model, handshake, isVerified)
    } catch (e: HttpException) {
        val code = e.code()
        // Uses the raw error body text, falling back to the HTTP status message when there is no
        // response or no body.
        val errorBody = e.response()?.errorBody()?.string() ?: e.message()
        throw ApiException(code, errorBody, e)
    } catch (e: IOException) {
        throw IOException("Unable to add tractor", e)
    }
}
