package com.lanvilin.gps_guidance.data_mediators

import io.reactivex.Observable
import com.vividsolutions.jts.geom.LineString

/**
 * Side of the DataHub bus that consumers subscribe to. DataHub implements it.
 */
interface CurrentPassImplementDataObserver {
    fun observeImplementPass(): Observable<LineString>
}
