/*
 * Deletes a tractor model by id through the repository. HTTP failures become ApiException with the
 * status code and error body text. I/O failures become an IOException with a fixed message that
 * keeps the original as cause.
 */
package com.selrivel.selrivel_domain.usecases_impl

import com.selrivel.selrivel_domain.models.ApiException
import com.selrivel.selrivel_domain.repository.SteerReadyTractorsRepository
import com.selrivel.selrivel_domain.usecases.DeleteSteerReadyTractorUseCase
import java.io.IOException
import retrofit2.HttpException

class DeleteTractorModelUseCaseImpl(private val repository: SteerReadyTractorsRepository) : DeleteSteerReadyTractorUseCase {
    override suspend operator fun invoke(id: Long) { try { repository.deleteTractorModel(id) } catch (e: HttpException) { val code=e.code(); val err=e.response()?.errorBody()?.string()?:e.message(); throw ApiException(code,err,e) } catch(e: IOException){ throw IOException("Unable to delete tractor", e) } }
}
