package com.lanvilin.gps_guidance.data_mediators

import io.reactivex.Observable
import com.vividsolutions.jts.geom.Geometry

/**
 * Side of the DataHub bus that consumers subscribe to. DataHub implements it.
 */
interface FieldBoundaryDataObserver {
    fun observeFieldBoundary(): Observable<Geometry>
}
