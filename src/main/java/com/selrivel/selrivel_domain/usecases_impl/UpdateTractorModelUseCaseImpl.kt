/*
 * Sends the new brand, model, nullable handshake and verified flag for an existing id to the
 * repository. HTTP failures become ApiException with the code and error text. I/O failures are
 * rewrapped keeping the cause, and other exceptions propagate.
 */
package com.selrivel.selrivel_domain.usecases_impl

import com.selrivel.selrivel_domain.models.ApiException
import com.selrivel.selrivel_domain.repository.SteerReadyTractorsRepository
import com.selrivel.selrivel_domain.usecases.UpdateTractorModelUseCase
import java.io.IOException
import retrofit2.HttpException

class UpdateTractorModelUseCaseImpl(private val repository: SteerReadyTractorsRepository) : UpdateTractorModelUseCase {
    override suspend operator fun invoke(id: Long, brand: String, newModel: String, newHandshake: Int?, isVerified: Boolean) { try { repository.updateTractorModel(id, brand, newModel, newHandshake, isVerified) } catch (e: HttpException) { val code=e.code(); val err=e.response()?.errorBody()?.string()?:e.message(); throw ApiException(code,err,e) } catch(e: IOException){ throw IOException("Unable to update tractor", e) } }
}
