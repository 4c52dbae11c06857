/*
 * Holds the lifecycle shared by every location source: the running flag, minimum time and
 * distance, and the Handler that receives results. The public init, shutdown and update calls
 * check the running flag and delegate to abstract hooks that each subclass implements. Init must
 * come first, because updates are ignored while stopped and results are dropped while no handler
 * is set. Subclasses report fixes and status through updateLocation and updateProviderStatus,
 * which post messages to the handler and feed the shared wait-for-fix check. A static factory maps
 * each ProviderType to its concrete provider and falls back to the internal one.
 */
package com.alvorix.lanvilin.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.util.Log;

import com.lanvilin.domain.repository.SelrivelDevicesRepository;
import com.lanvilin.domain.repository.connect.AsbReceiverConnector;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.location.provider_check.CheckWaitForFix;
import com.alvorix.lanvilin.utils.EnumUtils;
import com.alvorix.lanvilin.utils.GlobalTimers;

public abstract class LocationProvider {
    private final static String LOGTAG = LocationProvider.class.getSimpleName();

    /**
     * Set by init and cleared by shutdown. Every message-posting method checks it, so results
     * produced after shutdown are dropped.
     */
    private Handler callbackHandler;
    private boolean running;
    private long minTime;
    private float minDistance;

    /**
     * Each subclass registers this check with its own precondition, and every fix passed to
     * updateLocation is fed into it.
     */
    protected CheckWaitForFix checkWaitForFix = new CheckWaitForFix();

    protected LocationProviderStatusCheckManager providerStatusCheckManager;


    public LocationProvider(LocationProviderStatusCheckManager providerStatusCheckManager) {
        this.providerStatusCheckManager = providerStatusCheckManager;
        this.running = false;
        // This calls the subclass's getProviderType while the subclass fields are not yet
        // initialised; the shown overrides only return a constant.
        providerStatusCheckManager.setProviderType(getProviderType());
    }

    public boolean initLocationProvider(Handler callbackHandler, long minTime, float minDistance) {
        try {
            // The handler, time and distance are stored even when the provider is already running,
            // so a second init replaces the handler without restarting the provider.
            this.callbackHandler = callbackHandler;
            this.minTime = minTime;
            this.minDistance = minDistance;

            if (!running) {
                Log.d(LOGTAG, String.format("Init %s location provider min time : %d ms.  min dist : %f m.", getProviderName(), minTime, minDistance));
                // running takes the hook's result, so a false result leaves the provider stopped
                // and a later init tries again.
                running = _initLocationProvider();
            } else {
                Log.e(LOGTAG, "Location provider is already running");
            }
        } catch (Exception e) {
            // An exception from the hook leaves running false, so the method returns false after
            // logging.
            Log.e(LOGTAG, "Failed to init location provider", e);
        }
        return running;
    }

    public void shutdownLocationProvider() {
        Log.d(LOGTAG, String.format("Shutdown %s location provider", getProviderName()));
        try {
            if (running) {
                // Cleared before the hook so that callbacks raised during teardown, such as a
                // device disconnect, already see the provider as stopped.
                running = false;
                _shutdownLocationProvider();
                // Removes messages that are queued but not yet handled, so no stale fix or status
                // reaches the service after shutdown.
                callbackHandler.removeCallbacksAndMessages(null);
                callbackHandler = null;
            } else {
                Log.d(LOGTAG, "Location provider is already shut down");
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "Failed to shutdown location provider", e);
        }
    }

    /**
     * Called when minimum distance or minimum time is changed. May be overridden.
     */
    public void updateLocationProvider(long minTime, float minDistance) {
        // While stopped the new values are not stored; the next init supplies its own.
        if (running) {
            this.minTime = minTime;
            this.minDistance = minDistance;
            _updateLocationProvider();
        }
    }

    public abstract ProviderType getProviderType();

    protected abstract boolean _initLocationProvider();

    protected abstract void _shutdownLocationProvider();

    protected abstract void _updateLocationProvider();

    public abstract Location getLastKnownLocation();

    protected void updateLocation(Location location) {
        if (callbackHandler != null) {
            // NAV_DELAY timing starts as the fix is posted.
            GlobalTimers.NAV_DELAY.logStart();
            callbackHandler.sendMessage(callbackHandler.obtainMessage(LocationService.MESSAGE_LOCATION_CHANGED, location));
            checkWaitForFix.onLocationChanged(location);
        }
    }

    protected void updateLocation(Location location, int rtkAge) {
        if (callbackHandler != null) {
            GlobalTimers.NAV_DELAY.logStart();
            callbackHandler.sendMessage(callbackHandler.obtainMessage(LocationService.MESSAGE_LOCATION_CHANGED, location));
            // The RTK age goes in a second message, with the int boxed as the message object.
            callbackHandler.sendMessage(callbackHandler.obtainMessage(LocationService.MESSAGE_RTK_AGE_CHANGED, rtkAge));
            checkWaitForFix.onLocationChanged(location, rtkAge);
        }
    }

    protected void updateProviderStatus(int providerStatusCode, int providerStatusMessageResource) {
        if (callbackHandler != null) {
            // The status code and the string resource id travel as arg1 and arg2. Callers pass 0
            // when they have no resource.
            callbackHandler.sendMessage(callbackHandler.obtainMessage(LocationService.MESSAGE_STATUS, providerStatusCode, providerStatusMessageResource));
        }
    }

    public String getProviderName() {
        return getProviderType().name();
    }

    public boolean isRunning() {
        return running;
    }

    public long getMinTime() {
        return minTime;
    }

    public float getMinDistance() {
        return minDistance;
    }

    public enum ProviderType {
        INTERNAL, EXTERNAL_BT, EXTERNAL_SOCKET,
        AUTOSTEER, DEMO, DEMO_GPX, DEMO_SENSOR,
        ASB, ASB_L2,
        MOVING_ROVER, MOCK, STEER_READY;

        public boolean isDemo() {
            // True for DEMO, DEMO_GPX and DEMO_SENSOR, which are the only names with that prefix.
            return name().startsWith("DEMO");
        }

        public static ProviderType safeValueOf(String name) {
            return EnumUtils.safeValueOf(ProviderType.class, name);
        }
    }

    public static LocationProvider createLocationProvider(
            Context context,
            ProviderType providerType,
            LocationProviderStatusCheckManager providerStatusCheckManager,
            SelrivelDevicesRepository selrivelDevicesRepository,
            AsbReceiverConnector asbDeviceConnector) {
        if (providerType == null) {
            // A null type also gives the internal provider, but it is built with the application
            // context instead of the one passed in.
            return new InternalLocationProvider(lanviLinApplication.getInstance(), providerStatusCheckManager);
        }

        switch (providerType) {
            case INTERNAL:
                return new InternalLocationProvider(context, providerStatusCheckManager);
            case EXTERNAL_BT:
                return new ExternalLocationProvider(providerStatusCheckManager);
            case EXTERNAL_SOCKET:
                return new ExternalWifiLocationProvider(providerStatusCheckManager, selrivelDevicesRepository, asbDeviceConnector);
            case ASB:
            // ASB and STEER_READY share one provider class.
            case STEER_READY:
                return new ASBWifiLocationProvider(providerStatusCheckManager, selrivelDevicesRepository, asbDeviceConnector);
            case ASB_L2:
                return new ASBL2WifiLocationProvider(providerStatusCheckManager, selrivelDevicesRepository, asbDeviceConnector);
            case MOVING_ROVER:
                return new DualKitWifiLocationProvider(providerStatusCheckManager, selrivelDevicesRepository, asbDeviceConnector);
            case AUTOSTEER:
                return new AutosteerLocationProvider(context, providerStatusCheckManager);
            case DEMO:
                return new DemoLocationProvider(providerStatusCheckManager);
            case DEMO_GPX:
                return new DemoGpxLocationProvider(context, providerStatusCheckManager);
            case DEMO_SENSOR:
                return new DemoSensorLocationProvider(context, providerStatusCheckManager);
            default:
                // MOCK has no case of its own and falls through to the internal provider here.
                return new InternalLocationProvider(context, providerStatusCheckManager);
        }
    }
}
