/*
 * Turns the work area observer into a flow of Result values: one synchronous read of the first
 * work area, then a fresh subscription that relays each later emission. A missing work area is
 * emitted as a failure wrapping a NullPointerException, so the flow keeps running.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.lanvilin.gps_guidance.data_mediators.FieldWorkAreaDataObserver
import com.vividsolutions.jts.geom.Geometry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.rx2.asFlow

class FetchWorkAreaGeomUseCase(
    private val fieldBoundaryDataObserver: FieldWorkAreaDataObserver
) : FlowUseCase<Geometry, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<Geometry>> = flow {
        // Emit the current work area first, then follow further updates
        fieldBoundaryDataObserver.observeWorkArea().firstOrError().blockingGet().workArea?.let {
            emit(success(it))
        } ?: emit(failure(NullPointerException("There is empty field")))


        fieldBoundaryDataObserver.observeWorkArea().asFlow().collect {
            // A null emission and a null workArea both take the failure branch.
            it?.workArea?.let {
                emit(success(it))
            } ?: emit(failure(NullPointerException("There is empty field")))
        }
    }
}
