/*
 * Base class for location providers that also produce NMEA sentences. It owns an NMEA helper whose
 * callbacks delegate to the subclass's start and stop hooks. It ties the helper to the provider's
 * lifecycle: NMEA starts only after a successful init and stops before the base shutdown.
 */
package com.alvorix.lanvilin.location;

import android.os.Handler;

import com.alvorix.lanvilin.location.NmeaProviderHelper.NmeaProviderHelperCallbacks;

abstract public class NmeaLocationProvider extends LocationProvider implements NmeaProvider {

    private final static String LOGTAG = NmeaLocationProvider.class.getSimpleName();

    /**
     * The callbacks route the helper's start and stop requests to the subclass hooks and ask
     * isRunningForNmea whether the provider is running.
     */
    protected final NmeaProviderHelper nmeaProviderHelper = new NmeaProviderHelper(LOGTAG, new NmeaProviderHelperCallbacks() {

        @Override
        public void startNmeaListener() {
            NmeaLocationProvider.this.startNmeaListener();
        }

        @Override
        public void stopNmeaListener() {
            NmeaLocationProvider.this.stopNmeaListener();
        }

        @Override
        public boolean isProviderRunning() {
            return NmeaLocationProvider.this.isRunningForNmea();
        }
    });

    NmeaLocationProvider(LocationProviderStatusCheckManager locationProviderStatus) {
        super(locationProviderStatus);
    }

    @Override
    public void registerNmeaListener(NmeaListener nmeaListener) {
        nmeaProviderHelper.registerNmeaListener(nmeaListener);
    }

    @Override
    public void unregisterNmeaListener(NmeaListener nmeaListener) {
        nmeaProviderHelper.unregisterNmeaListener(nmeaListener);
    }

    /**
     * The NMEA listener starts only when the base init reports success; a failed init leaves it
     * off.
     */
    @Override
    public boolean initLocationProvider(Handler handler, long minUpdateMs, float minUpdateDistance) {
        final boolean res = super.initLocationProvider(handler, minUpdateMs, minUpdateDistance);
        if (res) {
            nmeaProviderHelper.startNmeaListener();
        }
        return res;
    }

    @Override
    public void shutdownLocationProvider() {
        nmeaProviderHelper.stopNmeaListener();
        super.shutdownLocationProvider();
    }

    /**
     * Subclasses may override this to report NMEA readiness differently from isRunning.
     */
    protected boolean isRunningForNmea() {
        return isRunning();
    }

    abstract protected void startNmeaListener();
    abstract protected void stopNmeaListener();
}
