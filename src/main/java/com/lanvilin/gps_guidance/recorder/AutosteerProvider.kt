/*
 * Steering commands and Wi-Fi mode changes are returned as Completable, while steering state,
 * errors, the current pass index and device parameters are returned as Observable streams, so
 * callers subscribe both to act and to follow the results.
 */
package com.lanvilin.gps_guidance.recorder

import io.reactivex.Completable
import io.reactivex.Observable
import mobi.lanvilin.device.autosteer.ParamObservable
import mobi.lanvilin.device.steer.talratec.api.capi.status.SteeringStatus

/**
 * Steering control of the recorder service (AutosteerServiceComponent), handed to the screens
 * through the service binder.
 */
interface AutosteerProvider {
    fun startSteering(): Completable
    fun stopSteering(): Completable
    fun getSteeringStatus(): Observable<SteeringStatus>
    fun isSteering(): Observable<Boolean>
    fun getAutoSteerErrorStatus(): Observable<AutosteerErrorHandler.ErrorStatus>
    fun getCurrentPassIndex(): Observable<Int>
    fun getRemoteEngage(): Observable<Any>
    /**
     * ssid and pass name the network to join in client mode.
     */
    fun setWifiClientMode(ssid: String, pass: String): Completable
    fun setWifiHotSpotMode(): Completable
    fun getWifiStatus(): Completable
    fun getParamObservable(): Observable<ParamObservable>
}
