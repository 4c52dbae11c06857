/*
 * Supplies locations from a Bluetooth serial GPS receiver, built either as a plain NMEA device or
 * as a NovatelSmartAg according to saved settings. The constructor chains the status checks so
 * that the device-connection check waits for Bluetooth to be READY and the wait-for-fix check
 * waits for the connection to be READY. Initialisation subscribes to the connection check, and
 * each IN_PROGRESS event from it calls connect(), which creates the device once and asks it to
 * connect. Device callbacks then drive the flow: onConnected starts reading and the NMEA listener,
 * fixes arrive in onLocationChanged and go to the base class, and onError drops the device so that
 * a later IN_PROGRESS event builds a new one.
 */
package com.alvorix.lanvilin.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.device.AbstractDevice;
import com.alvorix.lanvilin.device.NmeaGpsDevice;
import com.alvorix.lanvilin.device.NovatelSmartAg;
import com.alvorix.lanvilin.device.connection.BtSerialConnection;
import mobi.lanvilin.device.exception.DeviceException;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.location.provider_check.CheckBtOn;
import com.alvorix.lanvilin.location.provider_check.CheckDeviceConnection;
import com.alvorix.lanvilin.status_check.StatusCode;

import io.reactivex.disposables.Disposable;

class ExternalLocationProvider extends NmeaLocationProvider implements
        AbstractDevice.DeviceCallback,
        NmeaGpsDevice.GpsStatusListener, NmeaListener {
    /**
     * Passed as the log tag to both the Bluetooth connection and the device built in getGpsDevice.
     */
    private static final String LOGTAG = ExternalLocationProvider.class.getSimpleName();

    /**
     * Shared with the status-check manager. This provider reports connect, error and disconnect
     * events into it, and its IN_PROGRESS events are what trigger connect().
     */
    private CheckDeviceConnection checkDeviceConnection;
    /**
     * Null until connect() runs, and set back to null after shutdown or a device error.
     * startNmeaListener and stopNmeaListener dereference it directly, and isRunningForNmea reports
     * false while it is null.
     */
    private AbstractDevice externalGps;
    /**
     * Set only from device fixes, so it stays null until the first fix arrives; shutdown does not
     * clear it.
     */
    private Location lastLocation;

    /**
     * Kept so that shutdown can end the subscription that calls connect().
     */
    private Disposable checkDeviceConnectionDisposable;

    public ExternalLocationProvider(LocationProviderStatusCheckManager providerStatusCheckManager) {
        super(providerStatusCheckManager);
        checkDeviceConnection = new CheckDeviceConnection();
        providerStatusCheckManager.addStatusCheck(new CheckBtOn());

        providerStatusCheckManager.addStatusCheck(checkDeviceConnection,
                providerStatusCheckManager.getStatusChangedEventObserver().of(CheckBtOn.class).statusIs(StatusCode.READY));
        providerStatusCheckManager.addStatusCheck(checkWaitForFix,
                providerStatusCheckManager.getStatusChangedEventObserver().of(CheckDeviceConnection.class).statusIs(StatusCode.READY));
    }

    private void connect() {
        // A repeated IN_PROGRESS event while a device already exists returns here instead of
        // opening a second Bluetooth connection.
        if (externalGps != null) {
            return;
        }
        // This instance serves as both the device callback and the GPS status listener.
        externalGps = getGpsDevice(this, this);
        externalGps.connect();
    }

    @Override
    protected boolean _initLocationProvider() {
        // Only IN_PROGRESS events start a connection; READY, ERROR and other codes pass through
        // this subscription without effect.
        checkDeviceConnectionDisposable =
                checkDeviceConnection.observeStatusChangedEvents()
                        .filter(statusChangedEvent -> statusChangedEvent.statusCode == StatusCode.IN_PROGRESS)
                        .subscribe(statusChangedEvent -> connect());

        // Always reports success, because the connection itself happens later through the
        // status-check subscription.
        return true;
    }

    @Override
    protected void _shutdownLocationProvider() {
        if (checkDeviceConnectionDisposable != null) {
            // Disposing first means no further IN_PROGRESS event can reach connect() while the
            // device is being torn down.
            checkDeviceConnectionDisposable.dispose();
            checkDeviceConnectionDisposable = null;
        }
        checkDeviceConnection.stopCheck();
        if (externalGps != null) {
            externalGps.disconnect();
            // Clearing the device lets a later init build a fresh one through connect().
            externalGps = null;
        }
    }

    @Override
    protected void _updateLocationProvider() {
        if (externalGps == null) {
            return;
        }
        // Reading is restarted so the device uses the new minimum distance and time. Without a
        // device this is skipped, and onConnected later reads the stored values.
        externalGps.stopRead();
        externalGps.startRead(getMinDistance(), getMinTime());

    }

    @Override
    public Location getLastKnownLocation() {
        return lastLocation;
    }

    @Override
    public ProviderType getProviderType() {
        return ProviderType.EXTERNAL_BT;
    }

    @Override
    public void onConnected(AbstractDevice device) {
        // The device takes distance before time, which is the reverse of the order used by
        // Android's LocationManager.
        device.startRead(getMinDistance(), getMinTime());
        updateProviderStatus(LocationService.PROVIDER_DEVICE_CONNECTED, R.string.lp_device_connected);
        checkDeviceConnection.onConnected(device);
        // The NMEA listener is started only here, once the device exists, because
        // startNmeaListener dereferences externalGps.
        nmeaProviderHelper.startNmeaListener();
    }

    @Override
    public void onError(AbstractDevice device, DeviceException.DeviceError error) {
        // Errors other than the three mapped cases keep 0, so the status message is posted with no
        // string resource.
        int resourceId = 0;
        switch (error) {
            case BT_IS_OFF:
                resourceId = R.string.lp_device_bt_is_off;
                break;
            case NOT_FOUND:
                resourceId = R.string.lp_device_not_found;
                break;
            case BAD_CONFIGURATION:
                resourceId = R.string.lp_device_bad_configuration;
                break;
            default:
                break;
        }

        updateProviderStatus(LocationService.PROVIDER_ERROR, resourceId);
        checkDeviceConnection.onError(device, error);
        // Dropping the device lets the next IN_PROGRESS event pass the null guard in connect() and
        // build a new one.
        externalGps = null;
    }

    /**
     * Builds a Bluetooth serial connection to the stored address. It wraps that connection in a
     * NovatelSmartAg when the stored implementation name equals that class's simple name, and
     * otherwise in a plain NmeaGpsDevice.
     */
    private static AbstractDevice<BtSerialConnection> getGpsDevice(AbstractDevice.DeviceCallback deviceCallback, NmeaGpsDevice.GpsStatusListener statusListener) {
        Context context = lanviLinApplication.getInstance();
        BtSerialConnection connection = new BtSerialConnection(lanviLinSettings.getGpsBtAddress(), LOGTAG);
        if (NovatelSmartAg.class.getSimpleName().equals(lanviLinSettings.getGpsDeviceImplementation())) {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The channel is stored as a string preference, and the default "0" gives channel 0. A
            // non-numeric value makes parseInt throw NumberFormatException out of this method.
            int channel = Integer.parseInt(defaultSharedPreferences.getString("novatel_channel", "0"));
            NovatelSmartAg device = new NovatelSmartAg(connection, deviceCallback, LOGTAG, statusListener, channel);

            @Nullable
            NovatelSmartAg.DynamicsMode savedSteadylineMode = lanviLinSettings.getSteadylineMode(null);

            // The transition time is read and applied only when a Steadyline mode was saved.
            if (savedSteadylineMode != null) {
                device.setSteadylineMode(savedSteadylineMode);

                try {
                    // A non-numeric stored time is caught, and setSteadylineTransitionTime is
                    // simply not called; the mode set above still applies.
                    String timeStr = lanviLinSettings.getPref("novatel_steadyline_transition_time", "0");
                    device.setSteadylineTransitionTime(Integer.parseInt(timeStr));
                } catch (NumberFormatException ex) {
                }
            }
            return device;
        } else {
            return new NmeaGpsDevice<>(connection, deviceCallback, LOGTAG, statusListener);
        }

    }

    @Override
    public void onDisconnected(AbstractDevice device) {
        // shutdownLocationProvider clears running before calling disconnect(), so a disconnect
        // that arrives after shutdown is not reported as a status change.
        if (isRunning()) {
            updateProviderStatus(LocationService.PROVIDER_DEVICE_DISCONNECTED, R.string.lp_device_disconnected);
            checkDeviceConnection.onDisconnected(device);
        }
    }

    @Override
    public void onLocationChanged(Location location, int rtkAge) {
        // The fix is tagged with the provider name (EXTERNAL_BT) before it is cached and
        // dispatched.
        location.setProvider(getProviderName());
        lastLocation = location;
        // The single-argument updateLocation is used, so rtkAge is dropped and no RTK-age message
        // is posted.
        updateLocation(location);

    }

    @Override
    protected void startNmeaListener() {
        //noinspection ConstantConditions
        externalGps.registerNmeaListener(this);
    }

    @Override
    protected void stopNmeaListener() {
        //noinspection ConstantConditions
        externalGps.unregisterNmeaListener(this);
    }

    @Override
    public void onNmeaReceived(Sentence sentence, String deviceSuffix) {
        nmeaProviderHelper.onNmeaReceived(sentence, deviceSuffix);
    }

    @Override
    public void onDataReceived(String data, String deviceSuffix) {
        nmeaProviderHelper.onDataReceived(data, deviceSuffix);
    }

    @Override
    protected boolean isRunningForNmea() {
        // Both the running flag and a live device are required.
        return isRunning() && externalGps != null;
    }

}
