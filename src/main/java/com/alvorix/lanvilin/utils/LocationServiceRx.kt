/*
 * Wraps the callback-based NMEA and location listeners of LocationService in RxJava Observables,
 * and builds an accuracy stream on top of them. Each create call registers a listener on subscribe
 * and unregisters it through the emitter's cancellable, so disposing the subscription is what
 * stops updates. The accuracy stream follows the provider type reported by the status check
 * manager: some NMEA-based providers take the error from GST sentences, while internal, demo and
 * mock providers use Android Location accuracy.
 */
package com.alvorix.lanvilin.utils

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality
import com.selrivel.nmea_parser.nmea.parser.GSTParser
import com.selrivel.nmea_parser.nmea.sentence.Sentence
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.location.NmeaListener
import com.alvorix.lanvilin.maps.Utils
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlin.math.sqrt

object LocationServiceRx {

    /**
     * Create [Observable] that provide [Sentence] nmea.
     * Must be disposed when not needed!
     */
    fun createNmeaObservable(): Observable<Sentence> {
        return Observable.create { emitter ->
            val nmeaListener = object : NmeaListener {
                override fun onNmeaReceived(nmea: Sentence, deviceSuffix: String) {
                    // A callback can still arrive after disposal; the listener then removes itself
                    // instead of emitting.
                    if (!emitter.isDisposed) {
                        emitter.onNext(nmea)
                    } else {
                        LocationService.unregisterNmeaListener(this)
                    }
                }

                override fun onDataReceived(data: String, deviceSuffix: String) {}
            }
            // Disposal, including a switchMap switch or a retry resubscription, unregisters this
            // listener, so each subscription removes only its own registration.
            emitter.setCancellable { LocationService.unregisterNmeaListener(nmeaListener) }
            LocationService.registerNmeaListener(nmeaListener)
        }
    }

    /**
     * Create [Observable] that provide [Location] from any provider.
     * Must be disposed when not needed!
     */
    fun createLocationObservable(context: Context, precision: LocationService.Precision? = null): Observable<Location> {
        return Observable.create { emitter ->
            val locationListener = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    emitter.onNext(location)
                }
                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
                override fun onProviderEnabled(provider: String) {}
                override fun onProviderDisabled(provider: String) {}
            }
            emitter.setCancellable { LocationService.removeUpdates(context, locationListener) }
            // Without a precision the overload lacking that argument is used; otherwise updates
            // are requested at the given precision.
            if (precision == null) {
                LocationService.requestUpdates(context, locationListener)
            } else {
                LocationService.requestUpdates(context, locationListener, precision)
            }
        }
    }

    private fun getUbxRms(sentence: GSTParser): Double {
        // Combines the two error components as a root-mean-square and doubles it; e.g. errors 0.3
        // and 0.4 give 2 * sqrt((0.09 + 0.16) / 2) ≈ 0.707.
        return 2 * sqrt((sentence.latitudeError.pow(2) + sentence.longitudeError.pow(2)) / 2)
    }

    /**
     * Divides accuracy by ten only when it is above 0.2 and the fix is FRTK; e.g. 0.5 with FRTK
     * becomes 0.05, while 0.2, or any value with another fix quality, passes through unchanged.
     */
    fun selriVelAccuracyConverter(): BiFunction<Double, GpsFixQuality, Double> {
        return BiFunction { accuracy, gpsFixQuality ->
            if (accuracy > 0.2 && gpsFixQuality == GpsFixQuality.FRTK) {
                accuracy / 10
            } else {
                accuracy
            }
        }
    }

    /**
     * Create [Observable] that provide accuracy for the current provider type.
     * Must be unsubscribed when not needed!
     */
    fun createAccuracyObservable(context: Context): Observable<Double> {
        // distinctUntilChanged keeps the current inner stream alive while the same type repeats;
        // switchMap disposes the previous stream on a real change, which unregisters its
        // listeners.
        return LocationService.getProviderStatusCheckManager().providerType.distinctUntilChanged()
            .switchMap { providerType ->
                when (providerType) {
                    LocationProvider.ProviderType.EXTERNAL_BT,
                    LocationProvider.ProviderType.AUTOSTEER -> {
                        // Keeps only GST sentences and emits their range deviation; retry
                        // resubscribes after any error, such as a sentence that fails to parse,
                        // which registers a fresh NMEA listener.
                        createNmeaObservable().filter { it.sentenceId == "GST" }
                            .map { GSTParser(it.toSentence()) }
                            .map { it.rangeDeviation }
                            .retry()
                            .let { rangeDeviation ->
                                // GPS device 6 combines the deviation with the latest fix quality
                                if (lanviLinSettings.getGpsDevice() == 6) {
                                    // withLatestFrom drops deviations until the first location has
                                    // produced a fix quality; a location without one counts as
                                    // INVALID.
                                    rangeDeviation.withLatestFrom(
                                        createLocationObservable(context).map { Utils.fixQualityFromLocation(it) ?: GpsFixQuality.INVALID },
                                        selriVelAccuracyConverter()
                                    )
                                } else {
                                    rangeDeviation
                                }
                            }
                    }

                    LocationProvider.ProviderType.INTERNAL,
                    LocationProvider.ProviderType.DEMO,
                    LocationProvider.ProviderType.DEMO_GPX,
                    LocationProvider.ProviderType.DEMO_SENSOR,
                    LocationProvider.ProviderType.MOCK -> {
                        // -1.0 marks a location that carries no accuracy.
                        createLocationObservable(context).map { if (it.hasAccuracy()) it.accuracy.toDouble() else -1.0 }
                    }

                    LocationProvider.ProviderType.EXTERNAL_SOCKET,
                    LocationProvider.ProviderType.ASB,
                    LocationProvider.ProviderType.ASB_L2,
                    LocationProvider.ProviderType.MOVING_ROVER,
                    LocationProvider.ProviderType.STEER_READY -> {
                        // Drops GST sentences lacking latitude/longitude error, emits at most the
                        // newest one per 2 s window, converts it with getUbxRms, and retries on
                        // error.
                        createNmeaObservable()
                            .filter { sentence -> sentence.sentenceId == "GST" }
                            .map { sentence -> GSTParser(sentence.toSentence()) }
                            .filter { it.isLatLngErrorNotEmpty }
                            .sample(2000, TimeUnit.MILLISECONDS)
                            .map { gstParser -> getUbxRms(gstParser) }
                            .retry()
                    }
                }
            }
    }
}
