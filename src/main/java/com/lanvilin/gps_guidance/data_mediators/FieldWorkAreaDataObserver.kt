package com.lanvilin.gps_guidance.data_mediators

import io.reactivex.Observable
import com.lanvilin.gps_guidance.data_mediators.entity.FieldWorkAreaEntity

/**
 * Side of the DataHub bus that consumers subscribe to. DataHub implements it.
 */
interface FieldWorkAreaDataObserver {
    fun observeWorkArea(): Observable<FieldWorkAreaEntity>
}
