/*
 * Loads the flat list of tractor items from the repository, not grouped by brand. HTTP failures
 * become ApiException carrying the status code and the error body text, or the status message when
 * there is no body. I/O failures are rewrapped with a fixed message.
 */
package com.selrivel.selrivel_domain.usecases_impl

import com.selrivel.selrivel_domain.models.ApiException
import com.selrivel.selrivel_domain.models.SteerReadyTractorsGroup
import com.selrivel.selrivel_domain.repository.SteerReadyTractorsRepository
import com.selrivel.selrivel_domain.usecases.GetSteerReadyTractorsUseCase
import java.io.IOException
import retrofit2.HttpException

class GetSteerReadyTractorsUseCaseImpl(private val repository: SteerReadyTractorsRepository) : GetSteerReadyTractorsUseCase {
    override suspend operator fun invoke(): List<SteerReadyTractorsGroup.TractorsItem> { try { return repository.getTractorsList() } catch (e: HttpException) { val code=e.code(); val err=e.response()?.errorBody()?.string()?:e.message(); throw ApiException(code,err,e) } catch(e: IOException){ throw IOException("Unable to load tractors", e) } }
}
