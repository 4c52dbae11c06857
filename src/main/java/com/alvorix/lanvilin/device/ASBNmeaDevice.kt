/*
 * Turns the event streams of a SelriVel connection into Android Location fixes for a GPS status
 * listener. startReadInternal runs only while connected and launches one collector per stream of
 * the connection's asbDeviceConnector on an IO scope. Raw NMEA goes to the provider helper with a
 * suffix chosen by receiver kind, while steering state, pure pursuit and tilt heading are cached
 * in fields. Each position event builds a new Location from its own values plus those cached
 * fields, and it is passed on only if it clears the fix-quality filter and the jump check.
 * stopReadInternal cancels the collectors again.
 */
package com.alvorix.lanvilin.device

import android.content.SharedPreferences
import android.location.Location
import android.util.Log
import com.lanvilin.domain.entity.connection.ConnectionStateEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.selrivel.nmea_parser.nmea.model.efr.SteeringMode
import com.selrivel.nmea_parser.nmea.model.efr.SteeringState
import com.selrivel.nmea_parser.nmea.sentence.Sentence
import com.selrivel.nmea_parser.provider.event.PositionEvent
import com.selrivel.nmea_parser.provider.event.efr.PurePursuitEvent
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import com.selrivel.nmea_parser.provider.event.efr.TiltCompensationEvent
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.device.connection.AbstractConnection
import mobi.lanvilin.device.exception.DeviceException
import com.alvorix.lanvilin.device.connection.SelrivelDeviceConnection
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.filters.GPSFilter
import com.alvorix.lanvilin.location.NmeaListener
import com.alvorix.lanvilin.location.NmeaProviderHelper
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.utils.SharedPrefUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import java.io.Serializable
import kotlin.math.abs

class ASBNmeaDevice(
    private val connection: SelrivelDeviceConnection,
    callback: AbstractDevice.DeviceCallback,
    name: String,
    private val gpsStatusListener: NmeaGpsDevice.GpsStatusListener
) : NmeaGpsDevice<SelrivelDeviceConnection>(connection, callback, name, gpsStatusListener) {


    /**
     * A SupervisorJob keeps a failing collector from cancelling its siblings, and cancelChildren
     * on it stops all collectors while leaving the scope usable for the next start.
     */
    private val supervisorJob = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + supervisorJob)

    /**
     * These are written by collectors on Dispatchers.IO and read by updatePositionEvent. They stay
     * null until the first event of each kind arrives.
     */
    private var steeringStateEvent: SteeringStateEvent? = null
    private var purePursuitEvent: PurePursuitEvent? = null

    /**
     * isProviderRunning reports scope.isActive. Because only the children are ever cancelled, this
     * stays true after stopReadInternal.
     */
    private val nmeaProviderHelper = NmeaProviderHelper(LOGTAG, object : NmeaProviderHelper.NmeaProviderHelperCallbacks {
        override fun isProviderRunning(): Boolean {
            return scope.isActive
        }

        // These callbacks do nothing, because data reaches the helper through the collectors
        // launched in startReadInternal.
        override fun startNmeaListener() = Unit
        override fun stopNmeaListener() = Unit
    })

    /**
     * Once a tilt event sets this value, nothing here clears it. From then on the position event's
     * course is never used for bearing.
     */
    private var asbBearing: Double? = null
    override fun registerNmeaListener(listener: NmeaListener) {
        nmeaProviderHelper.registerNmeaListener(listener)
    }

    override fun unregisterNmeaListener(listener: NmeaListener) {
        nmeaProviderHelper.unregisterNmeaListener(listener)
    }

    /**
     * Only the GPS quality filter key rebuilds the filter. Any other key, or a null key, is
     * ignored.
     */
    override fun onSharedPreferenceChanged(sp: SharedPreferences, key: String?) {
        if (key == lanviLinApplication.getInstance().getString(R.string.sp_settings_gps_quality_filter)) {
            gpsFixQualityFilter = GPSFilter(SharedPrefUtils.getGPSFilter())
        }
    }


    /**
     * Nothing is launched unless the connection is CONNECTED. cancelChildren runs first so that a
     * repeated start does not leave duplicate collectors on the same streams.
     */
    override fun startReadInternal(pm: AbstractDevice.PrecisionParams) {
        if (state != AbstractConnection.ConnectionState.CONNECTED) {
            return
        }
        logger.i(LOGTAG, "Start read")
        supervisorJob.cancelChildren()
        val asbDeviceConnector = connection.asbDeviceConnector
        asbDeviceConnector.observeErrors().onEach {
            logger.e(LOGTAG, "absReader EXCEPTION", it)
        }.launchIn(scope)

        asbDeviceConnector.observeConnectionState().onEach {
            logger.d(LOGTAG, "Device Connection State = $it")
            // A disconnect is reported as CONNECTION_LOST through onError. The collectors
            // themselves are not cancelled here.
            if (it == ConnectionStateEntity.DISCONNECTED) {
                onError(DeviceException.DeviceError.CONNECTION_LOST)
            }
        }.launchIn(scope)

        // A SelriVel receiver's single stream is logged with the primary suffix; the rover and
        // base streams below are used only for a dual kit.
        asbDeviceConnector.observeNmeaRawEvent().onEach { data ->
            if (connection.deviceEntity is DeviceEntity.Receiver.SelriVelReceiver) {
                nmeaProviderHelper.onDataReceived(data, LOGS_ID)
            }
        }.launchIn(scope)

        asbDeviceConnector.observePositionEvent().onEach { positionEvent ->
            updatePositionEvent(positionEvent)
        }.launchIn(scope)

        asbDeviceConnector.observeSteeringStateEvent().onEach { steeringStateEvent ->
            handleSteeringStateEvent(steeringStateEvent)
        }.launchIn(scope)

        asbDeviceConnector.observePurePursuitEvent().onEach { purePursuitEvent ->
            handlePurePursuitEvent(purePursuitEvent)
        }.launchIn(scope)

        // A dual kit's rover and base streams are tagged with the _M and _S suffixes. For any
        // other receiver kind they are dropped.
        asbDeviceConnector.observeRoverNmeaRawEvent().onEach { data ->
            if (connection.deviceEntity is DeviceEntity.Receiver.DualKitReceiver) {
                nmeaProviderHelper.onDataReceived(data, LOGS_ROVER_ID)
            }
        }.launchIn(scope)

        asbDeviceConnector.observeBaseNmeaRawEvent().onEach { data ->
            if (connection.deviceEntity is DeviceEntity.Receiver.DualKitReceiver) {
                nmeaProviderHelper.onDataReceived(data, LOGS_BASE_ID)
            }
        }.launchIn(scope)

        asbDeviceConnector.observeTiltCompensationEvent().onEach { bearingEvent ->
            handleSteeringBearingEvent(bearingEvent)
        }.launchIn(scope)
    }


    /**
     * Passes the sentence to the helper under the given suffix. When device logging is enabled, it
     * also logs this device's toString.
     */
    private fun logSentence(
        sentence: Sentence,
        deviceSuffix: String
    ) {
        nmeaProviderHelper.onNmeaReceived(sentence, deviceSuffix)
        if (lanviLinSettings.isGpsDeviceLog()) {
            logger.i(LOGTAG, this@ASBNmeaDevice.toString())
        }
    }

    private fun handleSteeringStateEvent(
        steeringStateEvent: SteeringStateEvent
    ) {
        this.steeringStateEvent = steeringStateEvent
    }

    private fun handlePurePursuitEvent(
        purePursuitEvent: PurePursuitEvent
    ) {
        this.purePursuitEvent = purePursuitEvent
    }

    private fun handleSteeringBearingEvent(bearingEvent: TiltCompensationEvent) {
        asbBearing = bearingEvent.heading
    }

    private fun updatePositionEvent(evt: PositionEvent) {
        // A new Location is built for each event, so any field the event lacks keeps the Location
        // default. rtkAge is a device field instead, so it keeps the value from an earlier event.
        currentLocation = Location("asb")


        // The fix time is set only when both date and time are present. It is the date's epoch
        // milliseconds plus the time's milliseconds.
        evt.date.let { date ->
            evt.time.let { time ->
                if (date != null && time != null) {
                    currentLocation.time = date.toDate().time + time.getMilliseconds();
                }
            }
        }
        evt.position.let { position ->
            if (position != null) {
                currentLocation.altitude = position.altitude
                currentLocation.latitude = position.latitude
                currentLocation.longitude = position.longitude
                evt.rtkAge.let { rtkAge ->
                    if (rtkAge != null) {
                        // rtkAge is updated only when the event also carries a position.
                        this@ASBNmeaDevice.rtkAge = rtkAge.toInt()
                    }
                }
            }
        }


        // For example, a speed of 36 km/h is stored as 10 m/s.
        evt.speed.let { speed ->
            if (speed != null) {
                // km/h to m/s
                currentLocation.speed = speed.toFloat() / 3.6f
            }
        }

        // The cached tilt heading takes priority. Without it the event's course is used, and if
        // both are missing the bearing stays unset.
        asbBearing?.let { bearing ->
            Log.d("asbBearing_604", bearing.toString())
            currentLocation.bearing = bearing.toFloat()
        } ?: run {
            evt.course.let { bearing ->
                Log.d("asbBearing_GGA", bearing.toString())

                if (bearing != null) {
                    currentLocation.bearing = bearing.toFloat()
                }
            }
        }

        if (evt.hasHorizontalDOP()) {
            // Horizontal DOP is copied into accuracy unchanged, with no scaling.
            currentLocation.accuracy = evt.horizontalDOP.toFloat()
        }

        Utils.fixQualityToLoc(currentLocation, evt.fixQuality)
        // Steering and pure-pursuit data are attached only if the Location already has an extras
        // bundle at this point.
        currentLocation.extras?.let {
            Log.d(ASB_XTE, steeringStateEvent?.steeringMode.toString())
            it.putSerializable(ARG_STEERING_STATE, steeringStateEvent as Serializable?)
            // The cross-track error key is written only in PARALLEL_ROW mode while the steering
            // state is ENGAGED. Otherwise the key is absent.
            if (steeringStateEvent?.steeringMode == SteeringMode.PARALLEL_ROW) {

                if (steeringStateEvent?.steeringState == SteeringState.ENGAGED) {
                    steeringStateEvent?.let { event ->
                        Log.d(ASB_XTE, "${event.steeringMode} - ${event.crossTrackError}")
                        it.putDouble(ASB_XTE, event.crossTrackError.toDouble())
                    }
                }
            }

            it.putSerializable(ARG_PURE_PURSUIT, purePursuitEvent as Serializable?)
        }


        if (evt.hasSatelliteCount()) {
            val satCount = evt.satelliteCount
            Utils.satCountToLoc(currentLocation, satCount.toInt())
        }

        // gpsFixQualityFilter must be set before position events arrive, because the !! throws on
        // null. Fixes the filter rejects neither reach the listener nor move prevLocation.
        if (gpsFixQualityFilter!!.isValid(evt.fixQuality, null)) {
            if (prevLocation != null) {
                // For example, a previous latitude of 50.0000 and a new one of 50.0005 differ by
                // 0.0005, so the fix is sent. A new latitude of 50.0020 differs by 0.002, so it is
                // held back but still becomes prevLocation.
                val latDiv = abs(prevLocation.latitude - currentLocation.latitude)
                val lngDiv = abs(prevLocation.longitude - currentLocation.longitude)
                // A fix is passed on only if both latitude and longitude are within 0.001 degrees
                // of the previous valid fix, and prevLocation moves on every valid fix, so after a
                // jump the fixes at the new place are passed on again.
                if (0.001 > latDiv && 0.001 > lngDiv) {
                    gpsStatusListener.onLocationChanged(currentLocation, rtkAge ?: 0)
                }
                prevLocation = currentLocation
            } else {
                // The first valid fix is always passed on, because there is nothing yet to compare
                // it with.
                gpsStatusListener.onLocationChanged(currentLocation, rtkAge ?: 0)
                prevLocation = currentLocation
            }
        }
    }

    /**
     * Cancelling the children stops every collector launched in startReadInternal. The cached
     * steering, pure-pursuit and heading fields are left as they are.
     */
    override fun stopReadInternal() {
        supervisorJob.cancelChildren()
        nmeaProviderHelper.stopNmeaListener()
        logger.i(LOGTAG, "Stop read")
    }


    companion object {
        /**
         * The suffixes mark the stream source: _P for a single receiver, _S for base and _M for
         * rover. ASB_XTE serves both as a log tag and as the extras key for cross-track error.
         */
        const val LOGS_ID = "_P"
        const val LOGS_BASE_ID = "_S"
        const val LOGS_ROVER_ID = "_M"
        const val ASB_XTE = "ASB_XTE"
        const val ARG_STEERING_STATE = "arg.steering_state"
        const val ARG_PURE_PURSUIT = "arg.pure_pursuit"
    }
}
