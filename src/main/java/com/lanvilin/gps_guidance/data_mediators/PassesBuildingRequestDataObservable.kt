/*
 * Declares the streams of pass building requests: waiting for geometry end, geometry start,
 * movement start and the inner pattern switch, and requests for the base route and for points A, B
 * and the current position.
 */
package com.lanvilin.gps_guidance.data_mediators

import io.reactivex.Observable
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent

/**
 * Side of the DataHub bus that consumers subscribe to. DataHub implements it.
 */
interface PassesBuildingRequestDataObservable {
    fun observeRequestGeometryEnded(): Observable<String>
    fun observeRequestGeometryStarted(): Observable<String>
    fun observeRequestMovementStarted(): Observable<String>
    fun observeRequestSwitchToInnerPattern(): Observable<String>
    fun observeRequestBaseRoute(): Observable<String>
    fun observeRequestPointAManual(): Observable<String>
    fun observeRequestPointA(): Observable<String>
    fun observeRequestPointBManual(): Observable<String>
    fun observeRequestPointB(): Observable<String>
    fun observeRequestPointCurrentPositionManual(): Observable<String>
    /**
     * Only this stream carries an ExceptionEvent; the request streams all emit a String.
     */
    fun observePassesBuildingExceptionEvent(): Observable<ExceptionEvent>
}
