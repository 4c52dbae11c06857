/*
 * Records a vehicle's live position state and pushes a snapshot of it to each registered listener
 * about once a second. The Recorder listens for locations and keeps the latest position, bearing,
 * fix quality, speed and cross-track error in volatile fields. A Handler on the main looper runs
 * the update task while the recorder is running. start() subscribes to location updates only on
 * the first start, then starts or resumes a Stopwatch and posts the update task. stop() pauses the
 * stopwatch and sends one more snapshot, and stop(true) also unsubscribes. Subclasses build the
 * snapshot in getCurrentState and deliver it in notifyListener.
 */
package com.lanvilin.gps_guidance.recorder;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lanvilin.gps_guidance.nav.MovementRecognition;
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.vividsolutions.jts.util.Stopwatch;

import java.util.LinkedList;
import java.util.List;
import java.util.TimerTask;

import mobi.lanvilin.device.autosteer.AutosteerDevice;

public abstract class Recorder<T extends Recorder.RecordingState, LT> implements LocationListener {

    private static final long UPDATE_PERIOD = 1000L; // 1 Second

    private Stopwatch stopwatch;
    protected volatile boolean running;
    protected volatile boolean isPaused;
    protected Context context;
    /**
     * Bound to the main looper, so updateTask and every listener notification run on the main
     * thread, whichever thread calls start or updateImmediate.
     */
    private Handler h = new Handler(Looper.getMainLooper());
    /**
     * Listeners are notified in the order they were added. A listener added twice is notified
     * twice, and removeListener drops only its first entry.
     */
    private List<LT> listeners;
    private Runnable updateTask;
    /**
     * Stays zero until the first start creates the stopwatch, so onInitialStart runs only once per
     * recorder.
     */
    private long startTime;
    protected volatile float bearing, implementBearing;
    protected volatile boolean goesReverse;
    protected volatile GpsFixQuality fixQuality;
    protected volatile float gpsSpeed;
    protected volatile LatLng latLng, implementLatLng;
    protected volatile double geometryLength, geometryArea;
    /**
     * NaN means the latest location carried no cross-track error.
     */
    protected volatile double locationCrossTrackError = Double.NaN;
    protected volatile double calculatedCrossTrackError = Double.NaN;
    protected volatile boolean isAsbCrossTrackError = false;
    protected volatile Integer currentPassNumber = null;
    /**
     * Reread on each start; when true, the bearing is recomputed even for STILL moves.
     */
    private boolean isLowSpeed;

    public Recorder(Context context) {
        this.listeners = new LinkedList<>();
        this.context = context;
        // The TimerTask is only used as a Runnable for the Handler. It reposts itself after each
        // run while the recorder is running.
        updateTask = new TimerTask() {
            @Override
            public void run() {
                notifyListeners();
                if (running) {
                    h.postDelayed(this, UPDATE_PERIOD);
                }
            }
        };
    }

    public void start() {
        // The preference is read before the running check, so calling start on a running recorder
        // still refreshes it.
        isLowSpeed = lanviLinSettings.getPref("APP_LOW_SPEED", false);
        if (running) {
            return;
        }
        // A stop followed by a start skips this, so the location subscription made on the first
        // start is kept.
        if (startTime == 0) {
            onInitialStart();
        }
        running = true;
        if (isPaused) {
            isPaused = false;
        }
        // The first start creates the stopwatch, which begins timing when it is built. Later
        // starts resume it, so getRunningTime leaves out the stopped spans.
        if (stopwatch == null) {
            stopwatch = new Stopwatch();
            startTime = System.currentTimeMillis();
        } else {
            stopwatch.start();
        }
        // Removing first keeps only one pending task. The task notifies at once and then reposts
        // itself every UPDATE_PERIOD while running is true.
        h.removeCallbacks(updateTask);
        h.post(updateTask);
    }

    protected void onInitialStart() {
        LocationService.requestUpdates(context, this, getRecordingPrecision());
    }

    public void stop() {
        stop(false);
    }

    /**
     * Does nothing if the recorder is already stopped, apart from the final cleanup. running is
     * cleared before the last notification, so that snapshot is built in the stopped state.
     */
    protected void stop(boolean isFinal) {
        if (running) {
            stopwatch.stop();
            h.removeCallbacks(updateTask);
            running = false;
            notifyListeners();
        }

        // The final cleanup runs even if the recorder was already stopped.
        if (isFinal) {
            onFinalStop();
        }
    }

    protected void onFinalStop() {
        LocationService.removeUpdates(context, this);
    }

    protected void notifyListeners() {
        // One snapshot is built per round, and every listener gets that same object.
        T state = getCurrentState();
        for (LT listener : listeners) {
            notifyListener(state, listener);
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void addListener(LT listener) {
        listeners.add(listener);
    }

    public void removeListener(LT listener) {
        listeners.remove(listener);
    }

    public long getStartTime() {
        return startTime;
    }

    public long getRunningTime() {
        // Zero before the first start. After that it is the accumulated running time in
        // milliseconds, which does not grow while the recorder is stopped.
        return stopwatch == null ? 0 : stopwatch.split();
    }

    public abstract T getCurrentState();

    protected abstract void notifyListener(T state, LT listener);

    /**
     * Brings the next notification forward to now. If the recorder is stopped, the task runs once
     * and does not repost.
     */
    public void updateImmediate() {
        h.removeCallbacks(updateTask);
        h.post(updateTask);
    }

    public void onLatLngChanged(LatLng latLng, MovementRecognition.MoveType moveType, float bearing) {
        // The first point only stores latLng, because a bearing needs a previous point. ASB-type
        // providers supply their own bearing. Otherwise element [1] of distanceBearingBetween
        // gives the heading from the previous point to the new one.
        if (this.latLng != null) {
            if (isAsb()) {
                Log.d("asbBearing_NAV", String.valueOf(bearing));
                this.bearing = bearing;
            } else {
                if (isLowSpeed) {
                    this.bearing = Utils.distanceBearingBetween(this.latLng, latLng)[1];
                } else if (moveType != MovementRecognition.MoveType.STILL) {
                    this.bearing = Utils.distanceBearingBetween(this.latLng, latLng)[1];
                }
                // Reversing overrides the branch above, even for STILL moves. For example, a
                // heading of 350 plus 180 gives 530, which normalizes to 170.
                if (goesReverse) {
                    this.bearing = Utils.normalizeAngle360(Utils.distanceBearingBetween(this.latLng, latLng)[1] + 180);
                }
            }
        }
        this.latLng = latLng;
    }

    public void setIsLowSpeed(boolean isLowSpeed) {
        this.isLowSpeed = isLowSpeed;
    }


    public void onImplementLatLngChanged(LatLng tractorLatLng, LatLng implementLatLng) {
        if (this.implementLatLng != null) {
            // Points from the implement to the tractor and, like the vehicle bearing, needs an
            // earlier implement position.
            this.implementBearing = Utils.distanceBearingBetween(implementLatLng, tractorLatLng)[1];
        }
        this.implementLatLng = implementLatLng;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only fix quality, speed and cross-track error come from the raw Location; positions
        // arrive through onLatLngChanged.
        fixQuality = Utils.fixQualityFromLocation(location);
        gpsSpeed = location.getSpeed();
        locationCrossTrackError = readCrossTrackError(location);
    }


    private double readCrossTrackError(Location location) {
        // The autosteer key is checked before "ASB_XTE"; if neither is present the result is NaN.
        if (location.getExtras().containsKey(AutosteerDevice.AUTOSTEER_XTE)) {
            return location.getExtras().getDouble(AutosteerDevice.AUTOSTEER_XTE, Double.NaN);
        } else if (location.getExtras().containsKey("ASB_XTE")) {
            return location.getExtras().getDouble("ASB_XTE", Double.NaN);
        }
        return Double.NaN;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }


    /**
     * Demo mode always gives 4 Hz. Otherwise the "gps_frequency" preference in milliseconds
     * (default "200") is matched against each Precision's TIME, with VERY_HIGH_1HZ when nothing
     * matches. A non-numeric value makes parseInt throw NumberFormatException.
     */
    public static LocationService.Precision getRecordingPrecision() {
        if (DemoMode.isEnabled())
            return LocationService.Precision.VERY_HIGH_4HZ;
        int timeInMillis = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(lanviLinApplication.getInstance()).getString("gps_frequency", "200"));
        for (LocationService.Precision precision : LocationService.Precision.values()) {
            if (precision.TIME == timeInMillis) {
                return precision;
            }
        }
        return LocationService.Precision.VERY_HIGH_1HZ;
    }

    /**
     * Immutable snapshot handed to listeners; its constructor is package-private, so only this
     * package creates it.
     */
    public static class RecordingState {
        public final boolean recording;
        public final long elapsedTime;
        public final LatLng latLng, implementLatLng;
        public final float bearing, implementBearing;
        public final GpsFixQuality fixQuality;
        public final float gpsSpeed;
        public final double geometryLength, geometryArea;
        public final boolean goesReverse;

        RecordingState(boolean recording, long elapsedTime, LatLng latLng, LatLng implementLatLng, float bearing, float implementBearing, GpsFixQuality fixQuality, float gpsSpeed, double geometryLength, double geometryArea, boolean goesReverse) {
            this.recording = recording;
            this.elapsedTime = elapsedTime;
            this.latLng = latLng;
            this.implementLatLng = implementLatLng;
            this.bearing = bearing;
            this.implementBearing = implementBearing;
            this.fixQuality = fixQuality;
            this.gpsSpeed = gpsSpeed;
            this.geometryLength = geometryLength;
            this.geometryArea = geometryArea;
            this.goesReverse = goesReverse;
        }
    }

    protected boolean isAsb() {
        // These four provider types supply the bearing that onLatLngChanged uses as it stands.
        return lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB_L2
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY;
    }

}
