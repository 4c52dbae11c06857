/*
 * Keeps a concurrent set of NMEA listeners and passes each received sentence and raw data string
 * on to all of them. It also switches the provider's NMEA listening on when the set goes from
 * empty to non-empty, and off when the set becomes empty again. The actual start and stop work,
 * and the check of whether the provider is running, are delegated to the
 * NmeaProviderHelperCallbacks given at construction. Because the helper is itself an NmeaListener,
 * a provider can feed received data straight into it.
 */
package com.alvorix.lanvilin.location;

import android.util.Log;

import com.selrivel.nmea_parser.nmea.sentence.Sentence;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A helper class that allows to register/unregister NMEA listeners and starts or stops the provider's
 * NMEA listening when the first listener is added or the last one is removed.
 */
public class NmeaProviderHelper implements NmeaProvider, NmeaListener {

    /**
     * Backed by ConcurrentHashMap, so the delivery loops can iterate while listeners are added or
     * removed without a ConcurrentModificationException. Registering the same listener twice keeps
     * a single entry.
     */
    protected final Set<NmeaListener> listeners = Collections.newSetFromMap(new ConcurrentHashMap<>());

    private final String LOGTAG;

    private NmeaProviderHelperCallbacks callbacks;

    public NmeaProviderHelper(String logTag, NmeaProviderHelperCallbacks callbacks) {
        LOGTAG = logTag;
        this.callbacks = callbacks;
    }

    /**
     * Registers a provided nmea listener.
     *
     * @param listener provided nmea listener.
     */
    @Override
    public void registerNmeaListener(NmeaListener listener) {
        if (listener != null) {
            Log.d(LOGTAG, "Register NMEA listener " + listener.getClass().getSimpleName());
            // Emptiness is read before the add. Starting only when add returns true and the set
            // was empty means a duplicate registration or a second listener does not start
            // listening again.
            boolean shouldStart = listeners.isEmpty();
            if (listeners.add(listener) && shouldStart) {
                startNmeaListener();
            }
        }
    }

    /**
     * Unregisters a provided nmea listener.
     *
     * @param listener provided nmea listener.
     */
    @Override
    public void unregisterNmeaListener(NmeaListener listener) {
        if (listener != null) {
            Log.d(LOGTAG, "Unregister NMEA listener " + listener.getClass().getSimpleName());
            // Stops only when this call really removed the listener and left the set empty, so
            // unregistering an unknown listener changes nothing.
            if (listeners.remove(listener) && listeners.isEmpty()) {
                stopNmeaListener();
            }
        }
    }

    /**
     * Guarded by both listener presence and provider state: with no listeners, or with the
     * provider not running, the call does nothing.
     */
    public void startNmeaListener() {
        if (!listeners.isEmpty() && callbacks.isProviderRunning()) {
            Log.d(LOGTAG, "Start NMEA listener");
            callbacks.startNmeaListener();
        }
    }

    /**
     * Unlike start, this does not look at the listener set, so a direct call stops listening even
     * while listeners are still registered.
     */
    public void stopNmeaListener() {
        if (callbacks.isProviderRunning()) {
            Log.d(LOGTAG, "Stop NMEA listener");
            callbacks.stopNmeaListener();
        }
    }

    @Override
    public void onNmeaReceived(Sentence sentence, String deviceSuffix) {
        // Every registered listener gets the same sentence and suffix. A listener that throws ends
        // delivery to the listeners after it in iteration order.
        for (NmeaListener listener : listeners) {
            listener.onNmeaReceived(sentence, deviceSuffix);
        }
    }

    @Override
    public void onDataReceived(String data, String deviceSuffix) {
        for (NmeaListener listener : listeners) {
            listener.onDataReceived(data, deviceSuffix);
        }
    }

    public interface NmeaProviderHelperCallbacks {

        void startNmeaListener();

        void stopNmeaListener();

        boolean isProviderRunning();

    }
}
