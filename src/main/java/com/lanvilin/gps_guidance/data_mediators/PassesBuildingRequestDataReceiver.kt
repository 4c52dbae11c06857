/*
 * Declares the push side of pass building requests, each taking a String; most methods match a
 * request stream in PassesBuildingRequestDataObservable by name, with Await or Value dropped, for
 * example receiveRequestAwaitGeometryEnded and observeRequestGeometryEnded.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.passbuilder.pass_builder.ExceptionEvent

/**
 * Side of the DataHub bus that producers push values into. DataHub implements it.
 */
interface PassesBuildingRequestDataReceiver {
    fun receiveRequestAwaitGeometryEnded(requestAwaitGeometryEnded: String)
    fun receiveRequestAwaitGeometryStarted(requestAwaitGeometryStarted: String)
    fun receiveRequestAwaitMovementStarted(requestAwaitMovementStarted: String)
    fun receiveRequestAwaitSwitchToInnerPattern(requestAwaitSwitchToInnerPattern: String)
    fun receiveRequestBaseRouteValue(requestBaseRouteValue: String)
    fun receiveRequestPointAManualValue(requestPointAManualValue: String)
    fun receiveRequestPointAValue(requestPointAValue: String)
    fun receiveRequestPointBManualValue(requestPointBManualValue: String)
    fun receiveRequestPointBValue(requestPointBValue: String)
    fun receiveRequestPointCurrentPositionValue(requestPointCurrentPositionValue: String)
    /**
     * No stream in PassesBuildingRequestDataObservable shares this name, unlike most of the
     * request methods above.
     */
    fun receiveRequestResetInnerPattern(requestResetInnerPattern: String)
    /**
     * Feeds observePassesBuildingExceptionEvent, the only non-String value in this interface.
     */
    fun receivePassesBuildingExceptionEvent(passesBuildingExceptionEvent: ExceptionEvent)
    fun clearAllRequests()
}
