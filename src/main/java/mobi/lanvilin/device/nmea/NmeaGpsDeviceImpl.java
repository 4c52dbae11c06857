/*
 * Reads NMEA sentences from the device connection and turns position events into Android Location
 * objects for registered GpsStatusListeners. It also passes each sentence to NMEA listeners
 * through nmeaProviderHelper and writes correction bytes back to the connection. The constructor
 * subscribes to connection state, and each move into CONNECTED creates the SentenceReader once
 * and, when location listeners are waiting, rebuilds the PositionProvider on workScheduler. The
 * first requestLocationUpdates starts the provider and the last removeLocationUpdates drops it,
 * while disconnectInternal stops provider and reader and forgets the cached output stream so the
 * next connection opens fresh streams. The gpsStatusListeners list doubles as the lock for the
 * listener set and precisionParams.
 */
package mobi.lanvilin.device.nmea;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.selrivel.nmea_parser.nmea.event.SentenceEvent;
import com.selrivel.nmea_parser.nmea.event.SentenceListener;
import com.selrivel.nmea_parser.nmea.io.DataListener;
import com.selrivel.nmea_parser.nmea.io.SentenceReader;
import com.selrivel.nmea_parser.nmea.model.Position;
import com.selrivel.nmea_parser.provider.PositionProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import mobi.lanvilin.device.DeviceImpl;
import mobi.lanvilin.device.connection.AbstractConnection;
import mobi.lanvilin.device.connection.ConnectionState;
import mobi.lanvilin.device.correction.CorrectionDataFormat;
import mobi.lanvilin.device.correction.CorrectionDataReceiver;
import mobi.lanvilin.device.logger.Logger;
import mobi.lanvilin.device.utils.Utils;

public class NmeaGpsDeviceImpl extends DeviceImpl implements NmeaGpsDevice, NmeaProvider,
        SentenceListener, CorrectionDataReceiver, DataListener {

    protected SentenceReader reader;
    /**
     * The callbacks read the reader field at call time, so they attach or detach this object on
     * whichever reader exists then, and isProviderRunning turns false once stopReadInternal clears
     * the field.
     */
    protected NmeaProviderHelper nmeaProviderHelper =
            new NmeaProviderHelper(NmeaGpsDeviceImpl.class.getSimpleName(), new NmeaProviderHelper.NmeaProviderHelperCallbacks() {
                @Override
                public void startNmeaListener() {
                    reader.addSentenceListener(NmeaGpsDeviceImpl.this);
                }

                @Override
                public void stopNmeaListener() {
                    reader.removeSentenceListener(NmeaGpsDeviceImpl.this);
                }

                @Override
                public boolean isProviderRunning() {
                    return reader != null;
                }
            });

    /**
     * Also the monitor for every access to the list and to precisionParams. An ArrayList keeps
     * duplicates, so registering one listener twice stores it twice.
     */
    private final ArrayList<GpsStatusListener> gpsStatusListeners = new ArrayList<>();

    private PositionProvider positionProvider;
    private PrecisionParams precisionParams;
    private OutputStream outputStream;
    /**
     * A new Location is built for each position event, so an object already handed to listeners is
     * not changed by later events.
     */
    private Location currentLocation;
    /**
     * Read only when the reader is created, so changing it while a reader exists has no effect
     * until the reader is stopped and rebuilt.
     */
    private boolean gpsDeviceLog;

    public NmeaGpsDeviceImpl(Context context, AbstractConnection connection, Logger logger) {
        super(context, connection, logger);

        Bundle b = new Bundle();
        b.putString("type", NmeaGpsDeviceImpl.class.getSimpleName());
        this.logger.init(b);
        initConnectionTracker();
    }

    private void initConnectionTracker() {
        // distinctUntilChanged means repeated CONNECTED emissions run onConnectedInternal once per
        // move into CONNECTED; a drop and reconnect runs it again.
        getState().map(ConnectionState::getState)
                .distinctUntilChanged()
                .filter(state -> state == ConnectionState.State.CONNECTED)
                .observeOn(workScheduler)
                .subscribe(state -> onConnectedInternal());
    }

    protected void onConnectedInternal() {
        startReadInternal();
        synchronized (gpsStatusListeners) {
            // The reader check covers startReadInternal failing with an IOException. The stored
            // precisionParams are those of the first listener.
            if (!gpsStatusListeners.isEmpty() && reader != null) {
                requestLocationUpdatesInternal(precisionParams);
            }
        }
    }

    protected void startReadInternal() {
        logger.i("Start read");

        try {
            // The null guard makes this a no-op while a reader exists, so a repeated CONNECTED
            // cannot open a second reader on the same stream.
            if (reader == null) {
                InputStream inputStream = getConnection().getInputStream();
                reader = new SentenceReader(inputStream);
                reader.setExceptionListener(e -> {
                    logger.e("READER EXCEPTION", e);
                });
                reader.setDataListener(this);
                if (isGpsDeviceLog()) {
                    reader.addSentenceListener(new SentenceListener() {
                        @Override
                        public void readingStarted() {
                            // do nothing
                        }

                        @Override
                        public void readingStopped() {
                            // do nothing
                        }

                        @Override
                        public void readingPaused() {
                            // do nothing
                        }

                        @Override
                        public void sentenceRead(SentenceEvent event) {
                            logger.i(event.getSentence().toString());
                        }
                    });
                }
                // Both listeners are attached before start(), so they are in place when reading
                // begins.
                nmeaProviderHelper.startNmeaListener();
                reader.start();
            }
        } catch (IOException e) {
            // The reader stays null here, so onConnectedInternal skips the provider and the next
            // CONNECTED tries again.
            onError(e);
        }
    }

    @Override
    public final void requestLocationUpdates(
            GpsStatusListener gpsStatusListener, float locDist, long locTime) {

        synchronized (gpsStatusListeners) {
            gpsStatusListeners.add(gpsStatusListener);
            // Only the first listener builds the provider. Later listeners share it and their
            // locDist and locTime are not stored.
            if (gpsStatusListeners.size() == 1) {
                precisionParams = new PrecisionParams(locDist, locTime);
                requestLocationUpdatesInternal(precisionParams);
            }
        }
    }

    protected void requestLocationUpdatesInternal(PrecisionParams pm) {
        // Takes the first state emitted. When it is not CONNECTED the filter ends the chain
        // quietly, and onConnectedInternal rebuilds the provider once the connection comes up.
        getState().take(1).singleOrError()
                .filter(s -> s.getState() == ConnectionState.State.CONNECTED)
                .observeOn(workScheduler)
                .subscribe(state -> {
                    logger.i("Request location updates");
                    // Drops any earlier provider first so a reconnect or repeat call never leaves
                    // two providers feeding listeners.
                    removeLocationUpdatesInternal();
                    positionProvider = new PositionProvider(reader);
                    positionProvider.addListener(evt -> {
                        Position pos = evt.getPosition();
                        currentLocation = new Location("external");

                        // Time is set only when both date and time are present; otherwise the
                        // Location keeps its default time.
                        if (evt.hasDate() && evt.hasTime()) {
                            currentLocation.setTime(evt.getDate().toDate().getTime()
                                    + evt.getTime().getMilliseconds());
                        }

                        if (evt.hasPosition()) {
                            currentLocation.setAltitude(pos.getAltitude());
                            currentLocation.setLatitude(pos.getLatitude());
                            currentLocation.setLongitude(pos.getLongitude());
                        }

                        if (evt.hasSpeed()) {
                            // Converts km/h to m/s, for example 36 km/h becomes 10 m/s.
                            currentLocation.setSpeed(evt.getSpeed().floatValue() / 3.6F);
                        }

                        if (evt.hasCourse()) {
                            currentLocation.setBearing(evt.getCourse().floatValue());
                        }

                        if (evt.hasHorizontalDOP()) {
                            // The HDOP value is stored as accuracy unscaled.
                            currentLocation.setAccuracy(evt.getHorizontalDOP().floatValue());
                        }

                        Utils.fixQualityToLoc(currentLocation, evt.getFixQuality());

                        logger.i("New location: " + currentLocation.toString());

                        // onLocationChanged runs while this lock is held. A copy is iterated, so a
                        // listener may add or remove a listener from inside it.
                        synchronized (gpsStatusListeners) {
                            for (GpsStatusListener l : new ArrayList<>(gpsStatusListeners)) {
                                l.onLocationChanged(currentLocation);
                            }
                        }
                    });
                }, this::onError);
    }

    @Override
    public final void removeLocationUpdates(GpsStatusListener gpsStatusListener) {
        synchronized (gpsStatusListeners) {
            gpsStatusListeners.remove(gpsStatusListener);
            // Removing from an already empty list also reaches here, but the provider is already
            // null so nothing happens.
            if (gpsStatusListeners.size() == 0) {
                removeLocationUpdatesInternal();
            }
        }
    }

    protected void removeLocationUpdatesInternal() {
        dropPositionProvider();
    }

    // Not overridable, so stopping the reader never runs a subclass's removal steps.
    private void dropPositionProvider() {
        if (positionProvider != null) {
            // The provider is told reading stopped before the reference is cleared.
            positionProvider.readingStopped();
            positionProvider = null;
        }
    }

    protected void stopReadInternal() {
        // Order matters: the provider goes first, then the helper's listener, then the reader
        // itself. Clearing reader lets the next CONNECTED build a new one from a fresh input
        // stream.
        dropPositionProvider();
        if (reader != null) {
            nmeaProviderHelper.stopNmeaListener();
            logger.i("Stop read");
            reader.stop();
            reader = null;
        }
    }

    @Override
    protected void connectInternal() {
    }

    @Override
    protected void disconnectInternal() {
        stopReadInternal();
        // Forgets the cached stream so the next acceptCorrectionData asks the new connection for
        // one.
        outputStream = null;
    }

    @Override
    public void registerNmeaListener(NmeaListener nmeaListener) {
        nmeaProviderHelper.registerNmeaListener(nmeaListener);
    }

    @Override
    public void unregisterNmeaListener(NmeaListener nmeaListener) {
        nmeaProviderHelper.unregisterNmeaListener(nmeaListener);
    }

    @Override
    public void sentenceRead(SentenceEvent event) {
        nmeaProviderHelper.onNmeaReceived(event.getSentence());
    }

    @Override
    public void readingStarted() {
        // do nothing
    }

    @Override
    public void readingStopped() {
        // do nothing
    }

    @Override
    public void readingPaused() {
        // do nothing
    }

    @Override
    public void acceptCorrectionData(final byte[] bytes) {
        // Waits for one state emission but does not check its value. The output stream is fetched
        // lazily, cached, and write or flush failures go to onError.
        getState().take(1).singleOrError()
                .observeOn(workScheduler)
                .subscribe(state -> {
                    if (outputStream == null) {
                        outputStream = getConnection().getOutputStream();
                    }
                    outputStream.write(bytes);
                    outputStream.flush();
                }, this::onError);
    }

    @Override
    public void setCorrectionDataFormat(CorrectionDataFormat format) {
        // empty method
    }

    public boolean isGpsDeviceLog() {
        return this.gpsDeviceLog;
    }

    public void setGpsDeviceLog(boolean gpsDeviceLog) {
        this.gpsDeviceLog = gpsDeviceLog;
    }

    @Override
    public void dataRead(String data) {
        logger.i(data);
    }

    /**
     * Immutable pair of the distance and time limits given with the first location listener.
     */
    protected class PrecisionParams {
        public final float minDistance;
        public final long minTime;

        public PrecisionParams(float minDistance, long minTime) {
            this.minDistance = minDistance;
            this.minTime = minTime;
        }
    }
}
