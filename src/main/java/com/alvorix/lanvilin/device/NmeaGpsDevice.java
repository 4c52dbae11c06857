/*
 * GPS device that reads NMEA sentences from its connection's input stream and turns position
 * events into Location updates. startRead and stopRead post messages to the worker thread, where a
 * SentenceReader is built over the stream. That reader feeds three consumers: raw sentences to
 * registered NmeaListeners through NmeaProviderHelper, optional file logging, and a
 * PositionProvider whose events are converted, checked against the fix-quality filter and a jump
 * limit, and then passed to GpsStatusListener. Disconnecting stops reading first, and the
 * fix-quality filter is rebuilt whenever its preference changes.
 */
package com.alvorix.lanvilin.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Message;
import android.util.Log;

import com.selrivel.nmea_parser.nmea.event.SentenceEvent;
import com.selrivel.nmea_parser.nmea.event.SentenceListener;
import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.model.Position;
import com.selrivel.nmea_parser.provider.PositionProvider;
import com.selrivel.nmea_parser.provider.event.PositionEvent;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.device.connection.AbstractConnection;
import mobi.lanvilin.device.exception.DeviceException;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.filters.GPSFilter;
import com.alvorix.lanvilin.location.NmeaListener;
import com.alvorix.lanvilin.location.NmeaProvider;
import com.alvorix.lanvilin.location.NmeaProviderHelper;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.utils.SharedPrefUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class NmeaGpsDevice<T extends AbstractConnection> extends AbstractDevice<T> implements NmeaProvider, SentenceListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * These codes sit outside the base class's 1 to 6, so super.handleMessage never handles them.
     */
    protected static final int MSG_START_READ = 10;
    protected static final int MSG_STOP_READ = 11;
    /**
     * Largest change in degrees allowed on each axis between consecutive valid fixes; 0.001
     * degrees of latitude is about 111 m.
     */
    protected static final double COORDINATE_MIN_DIV = 0.001;
    protected static final float MPS_TO_KMPH_COEF = 3.6f;

    /**
     * Non-null exactly while reading; the helper's isProviderRunning uses it as the running flag.
     */
    private SentenceReader reader;

    protected Location prevLocation;
    protected Location currentLocation;
    /**
     * Keeps the last RTK age received and carries it over fixes that lack one.
     */
    protected Integer rtkAge = 0;
    /**
     * The callbacks attach or detach this device as a sentence listener only while a reader
     * exists.
     */
    private final NmeaProviderHelper nmeaProviderHelper = new NmeaProviderHelper(LOGTAG, new NmeaProviderHelper.NmeaProviderHelperCallbacks() {
        @Override
        public void startNmeaListener() {
            if (reader != null) {
                reader.addSentenceListener(NmeaGpsDevice.this);
            }
        }

        @Override
        public void stopNmeaListener() {
            if (reader != null) {
                reader.removeSentenceListener(NmeaGpsDevice.this);
            }
        }

        @Override
        public boolean isProviderRunning() {
            return reader != null;
        }
    });
    protected GPSFilter gpsFixQualityFilter;
    private final GpsStatusListener gpsStatusListener;

    public NmeaGpsDevice(T connection, DeviceCallback callback, String deviceName, GpsStatusListener gpsStatusListener) {
        super(connection, callback, deviceName);
        this.gpsStatusListener = gpsStatusListener;
        this.LOGTAG = NmeaGpsDevice.class.getSimpleName();
        this.gpsFixQualityFilter = new GPSFilter(SharedPrefUtils.getGPSFilter());
        // Registers for preference changes so the fix-quality filter can be rebuilt without
        // restarting the device.
        lanviLinApplication.getInstance()
                .getSharedPreferences(lanviLinApplication.getInstance().getString(R.string.global_sp_setting), Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void startRead(float minDistance, long minTime) {
        deviceHandler.sendMessage(deviceHandler.obtainMessage(MSG_START_READ, new PrecisionParams(minDistance, minTime)));
    }

    protected void startReadInternal(PrecisionParams precisionParams) {
        // A start request is ignored unless the connection is CONNECTED and no reader is running,
        // so a repeated startRead is harmless.
        if (getState() != AbstractConnection.ConnectionState.CONNECTED) {
            return;
        }
        if (reader != null) {
            return;
        }
        logger.i(LOGTAG, "Start read");
        try {
            InputStream inputStream = getConnection().getInputStream();
            reader = new SentenceReader(inputStream);
            reader.setExceptionListener(ex -> {
                logger.e(LOGTAG, "READER EXCEPTION", ex);
                // Only socket timeouts and socket errors escalate to CONNECTION_LOST, which also
                // queues a disconnect; other reader exceptions are only logged.
                if (ex instanceof SocketTimeoutException || ex instanceof SocketException) {
                    onError(DeviceException.DeviceError.CONNECTION_LOST);
                }
            });
            reader.setDataListener(data -> logger.i(LOGTAG, data));
            if (lanviLinSettings.isGpsDeviceLog()) {
                reader.addSentenceListener(new SentenceListener() {
                    @Override
                    public void readingStarted() {

                    }

                    @Override
                    public void readingStopped() {

                    }

                    @Override
                    public void readingPaused() {

                    }

                    @Override
                    public void sentenceRead(SentenceEvent event) {
                        logger.i(LOGTAG, event.getSentence().toString());
                    }
                });
            }
            // The reader is already assigned, so the helper's callbacks see a running provider and
            // can attach this device.
            nmeaProviderHelper.startNmeaListener();
            PositionProvider provider = new PositionProvider(reader);
            provider.addListener(this::handlePositionProviderEvent);
            // Drop data buffered before reading started
            inputStream.skip(inputStream.available());
            // Clearing prevLocation means the first fix after a start is not compared with a fix
            // from an earlier session.
            prevLocation = null;
            reader.start();
        } catch (IOException e) {
            e.printStackTrace();
            // Detaching and clearing the reader after an I/O failure lets a later startRead try
            // again.
            if (reader != null) {
                nmeaProviderHelper.stopNmeaListener();
                reader = null;
            }
        }
    }

    private void handlePositionProviderEvent(PositionEvent evt) {
        Position p = evt.getPosition();
        // A fresh Location per event keeps the object held in prevLocation and passed to the
        // listener from changing afterwards.
        currentLocation = new Location("external");
        // The time is the date's millisecond value plus the time-of-day milliseconds, and is set
        // only when both are present; otherwise it stays at Location's default of 0.
        if (evt.getDate() != null && evt.getTime() != null) {
            currentLocation.setTime(evt.getDate()
                .toDate()
                .getTime() + evt.getTime()
                .getMilliseconds());
        }
        if (evt.hasPosition()) {
            currentLocation.setAltitude(p.getAltitude());
            currentLocation.setLatitude(p.getLatitude());
            currentLocation.setLongitude(p.getLongitude());
            if (evt.getRtkAge() != null) {
                rtkAge = evt.getRtkAge().intValue();
            }
        }
        if (evt.getSpeed() != null) {
            // The parser's speed is treated as km/h and divided by 3.6, so 36 km/h becomes 10 m/s.
            currentLocation.setSpeed(evt.getSpeed().floatValue() / MPS_TO_KMPH_COEF);
        }
        if (evt.getCourse() != null) {
            currentLocation.setBearing(evt.getCourse().floatValue());
        }
        if (evt.hasHorizontalDOP()) {
            // The horizontal DOP is stored as the accuracy unchanged, without conversion to
            // metres.
            currentLocation.setAccuracy(evt.getHorizontalDOP().floatValue());
        }
        Utils.fixQualityToLoc(currentLocation, evt.getFixQuality());
        if (evt.hasSatelliteCount()) {
            Utils.satCountToLoc(currentLocation, evt.getSatelliteCount());
        }
        // prevLocation is set on every valid fix and cleared on an invalid fix or a new start, so
        // each fix is compared with the previous valid one since then.
        if (gpsFixQualityFilter.isValid(evt.getFixQuality(), null)) {
            if (prevLocation != null) {
                // Skip fixes that jump too far from the previous one
                double latDiv = Math.abs(prevLocation.getLatitude() - currentLocation.getLatitude());
                double lngDiv = Math.abs(prevLocation.getLongitude() - currentLocation.getLongitude());
                // Example: with a previous latitude of 50.0000, 50.0008 differs by 0.0008 and is
                // reported, while 50.0015 differs by 0.0015 and is dropped; the dropped fix still
                // becomes prevLocation, so the next fix is compared with it.
                if (latDiv < COORDINATE_MIN_DIV && lngDiv < COORDINATE_MIN_DIV) {
                    gpsStatusListener.onLocationChanged(currentLocation, rtkAge != null ? rtkAge : 0);
                }
                prevLocation = currentLocation;
            } else {
                gpsStatusListener.onLocationChanged(currentLocation, rtkAge != null ? rtkAge : 0);
                prevLocation = currentLocation;
            }
        } else {
            // After an invalid fix, the next valid fix is reported without a jump check.
            prevLocation = null;
        }
    }

    @Override
    public void stopRead() {
        deviceHandler.sendEmptyMessage(MSG_STOP_READ);
    }

    protected void stopReadInternal() {
        // Listeners are detached before the reader stops, and the reader is cleared so startRead
        // can run again.
        if (reader != null) {
            nmeaProviderHelper.stopNmeaListener();
            logger.i(LOGTAG, "Stop read");
            reader.stop();
            reader = null;
        }
    }

    @Override
    protected void disconnectInternal() {
        // Reading stops before the connection closes, so the reader is not left on a closed
        // stream.
        stopReadInternal();
        super.disconnectInternal();
    }

    @Override
    public boolean handleMessage(Message msg) {
        Log.d("DUAL_KIT", String.valueOf(msg.what));
        try {
            // After an exception here, the message still reaches super.handleMessage, which has no
            // case for codes 10 or 11 and returns false.
            switch (msg.what) {
                case MSG_START_READ: {
                    startReadInternal((PrecisionParams) msg.obj);
                    return true;
                }
                case MSG_STOP_READ: {
                    stopReadInternal();
                    return true;
                }
            }
        } catch (Exception ex) {
            handleMessageException(msg, ex);
        }
        return super.handleMessage(msg);
    }

    @Override
    public void registerNmeaListener(NmeaListener listener) {
        nmeaProviderHelper.registerNmeaListener(listener);
    }

    @Override
    public void unregisterNmeaListener(NmeaListener listener) {
        nmeaProviderHelper.unregisterNmeaListener(listener);
    }

    @Override
    public void sentenceRead(SentenceEvent event) {
        // Each parsed sentence is forwarded to the NmeaListeners registered through the helper.
        nmeaProviderHelper.onNmeaReceived(event.getSentence(), "");
    }

    @Override
    public void readingStarted() {
    }

    @Override
    public void readingStopped() {
    }

    @Override
    public void readingPaused() {
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key) {
        // Only the quality-filter key triggers a rebuild; the new filter replaces the old object
        // and is used by the next position event.
        if (key.equals(lanviLinApplication.getInstance()
                .getString(R.string.sp_settings_gps_quality_filter))) {
            gpsFixQualityFilter = new GPSFilter(SharedPrefUtils.getGPSFilter());
        }
    }

    public static interface GpsStatusListener {
        /**
         * rtkAge is 0 until a fix has carried an RTK age.
         */
        void onLocationChanged(Location location, int rtkAge);
    }
}
