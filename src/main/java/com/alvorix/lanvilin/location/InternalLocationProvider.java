/*
 * Supplies locations from the phone's own Android LocationManager, using the GPS provider and,
 * where one exists, the network provider. Fixes from both listeners pass through
 * onLocationChanged. That method tags each fix INTERNAL or MOCK, stamps a fix quality, caches it
 * and forwards it to the base class. The first GPS fix removes the network listener, so network
 * fixes only cover the time before GPS delivers. Platform NMEA sentences are validated, parsed and
 * handed to the shared NMEA helper. Two status checks are registered: CheckGpsOn, and the
 * wait-for-fix check gated on GPS being READY.
 */
package com.alvorix.lanvilin.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import com.selrivel.nmea_parser.nmea.model.GpsFixQuality;
import com.selrivel.nmea_parser.nmea.parser.SentenceFactory;
import com.selrivel.nmea_parser.nmea.sentence.SentenceValidator;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.helper.NetworkHelper;
import com.alvorix.lanvilin.location.provider_check.CheckGpsOn;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.status_check.StatusCode;

public class InternalLocationProvider extends NmeaLocationProvider implements LocationListener, OnNmeaMessageListener {
    private final static String LOGTAG = InternalLocationProvider.class.getSimpleName();

    private final Context context;
    protected LocationManager locManager;

    private Location lastKnownLocation;

    public InternalLocationProvider(Context context, LocationProviderStatusCheckManager providerStatusCheckManager) {
        super(providerStatusCheckManager);
        this.context = context;
        this.locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        providerStatusCheckManager.addStatusCheck(new CheckGpsOn());

        providerStatusCheckManager.addStatusCheck(checkWaitForFix,
                providerStatusCheckManager.getStatusChangedEventObserver().of(CheckGpsOn.class).statusIs(StatusCode.READY));


        // With fine-location permission, the constructor registers the GNSS callback and a GPS
        // request before initLocationProvider runs; without the permission, none of this happens.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locManager.registerGnssStatusCallback(gnssStatusCallback, new Handler(Looper.getMainLooper()));
            // This requests updates every 5000 ms with a 0 m minimum distance.
            // _initLocationProvider requests again with the configured values for this same
            // listener, and Android replaces the earlier request for a listener.
            locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0, this);

            // The platform's cached GPS fix decides whether assistance data is refreshed. Its age
            // is measured against wall-clock time, and the 4-hour limit is 14,400,000 ms.
            Location location = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            // Refresh assistance data when the last fix is missing or older than 4 hours
            if ((location == null || System.currentTimeMillis() - location.getTime() > 4 * 60 * 60 * 1000) && NetworkHelper.isNetworkConnected(context)) {
                locManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "delete_aiding_data", null);
                locManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_xtra_injection", null);
                locManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "force_time_injection", null);
            }
        }
    }

    public boolean hasGpsProvider() {
        // getProvider returns null when the device has no provider of that name.
        return locManager.getProvider(LocationManager.GPS_PROVIDER) != null;
    }

    public boolean hasNetworkProvider() {
        return locManager.getProvider(LocationManager.NETWORK_PROVIDER) != null;
    }

    @Override
    public ProviderType getProviderType() {
        return ProviderType.INTERNAL;
    }

    @Override
    protected boolean _initLocationProvider() {
        // Returns true if at least one of the two providers exists and was requested. With neither
        // provider, init fails and the base class keeps running false.
        boolean result = false;

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }


        if (hasGpsProvider()) {
            // Unlike the Bluetooth device, LocationManager takes time before distance.
            locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, getMinTime(), getMinDistance(), this);
            // updateSatelliteList is an empty protected hook in this class.
            updateSatelliteList();
            result = true;
        }
        if (hasNetworkProvider()) {
            locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, getMinTime(), getMinDistance(), networkLocationListener);
            result = true;
        }

        return result;
    }

    /**
     * Network fixes are forwarded into the same onLocationChanged as GPS fixes. Enable and disable
     * events reuse the GPS turned on and off messages.
     */
    private final LocationListener networkLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            InternalLocationProvider.this.onLocationChanged(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            InternalLocationProvider.this.updateProviderStatus(LocationService.PROVIDER_DISABLED, R.string.lp_gps_turned_off);
        }

        @Override
        public void onProviderEnabled(String provider) {
            InternalLocationProvider.this.updateProviderStatus(LocationService.PROVIDER_ENABLED, R.string.lp_gps_turned_on);
        }
    };

    @Override
    protected void _shutdownLocationProvider() {
        // Undoes the constructor's GNSS registration and both location requests.
        locManager.unregisterGnssStatusCallback(gnssStatusCallback);
        locManager.removeUpdates(this);
        locManager.removeUpdates(networkLocationListener);
    }

    @Override
    protected void _updateLocationProvider() {
        // Re-running init re-requests both providers with the new time and distance for the same
        // listeners. Its boolean result is ignored here.
        this._initLocationProvider();
    }

    @Override
    public Location getLastKnownLocation() {
        // Prefers the last fix this provider delivered. Otherwise it asks the platform cache, GPS
        // first and then network, and returns null without permission or without either provider.
        if (lastKnownLocation != null) {
            return lastKnownLocation;
        } else if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (hasGpsProvider()) {
                return locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            } else if (hasNetworkProvider()) {
                return locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
        return null;
    }

    /**
     * Registered in the constructor and unregistered in shutdown; it ignores satellite status
     * changes.
     */
    private GnssStatus.Callback gnssStatusCallback = new GnssStatus.Callback() {
        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
        }
    };

    protected void updateSatelliteList() {
    }

    @Override
    public void onLocationChanged(Location location) {
        // The platform's provider name is checked before it is overwritten below.
        boolean isNetworkFix = LocationManager.NETWORK_PROVIDER.equalsIgnoreCase(location.getProvider());
        String provider = (isMockLocation(location)) ? ProviderType.MOCK.name() : ProviderType.INTERNAL.name();
        location.setProvider(provider);

        if (isNetworkFix) {
            // Network fixes are always marked INVALID.
            Utils.fixQualityToLoc(location, GpsFixQuality.INVALID);
        } else {
            // The network listener is removed on every GPS fix and is re-added only when
            // _initLocationProvider runs again.
            locManager.removeUpdates(networkLocationListener);
            float accuracyMeters = 50f;
            // Example: an accuracy of 35 m gives GPS quality, and exactly 50 m still counts as
            // good. An accuracy of 60 m, or no accuracy at all, gives INVALID.
            boolean hasGoodAccuracy = location.hasAccuracy() && location.getAccuracy() <= accuracyMeters;
            Utils.fixQualityToLoc(location, hasGoodAccuracy ? GpsFixQuality.GPS : GpsFixQuality.INVALID);
        }
        lastKnownLocation = location;
        updateLocation(location);
    }

    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras) {
        // The platform's status int is passed on unchanged as the provider status code, with no
        // message resource.
        updateProviderStatus(status, 0);
    }

    @Override
    public void onProviderEnabled(final String provider) {
        updateProviderStatus(LocationService.PROVIDER_ENABLED, R.string.lp_gps_turned_on);
    }

    @Override
    public void onProviderDisabled(final String provider) {
        updateProviderStatus(LocationService.PROVIDER_DISABLED, R.string.lp_gps_turned_off);
    }

    /**
     * A fix counts as mock if any of three things holds: its provider is named "Mock" in any case,
     * its extras hold the int 1 under that same key, or the platform flags it as coming from a
     * mock provider.
     */
    public static boolean isMockLocation(Location location) {
        String mockStr = "Mock";
        Bundle extras = location.getExtras();
        return mockStr.equalsIgnoreCase(location.getProvider()) ||
                (extras != null && extras.getInt(mockStr, 0) == 1) ||
                location.isFromMockProvider();
    }

    @Override
    protected void startNmeaListener() {
        // Without fine-location permission no NMEA listener is added, and the NMEA helper receives
        // nothing.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locManager.addNmeaListener(this);
        }
    }

    @Override
    protected void stopNmeaListener() {
        locManager.removeNmeaListener(this);
    }

    @Override
    public void onNmeaMessage(String message, long timestamp) {
        try {
            // Invalid sentences are dropped. Any exception while parsing a valid one is swallowed,
            // so that one message cannot stop later ones from being handled.
            if (SentenceValidator.isValid(message)) {
                // Whitespace is trimmed before parsing, and the device suffix is empty for the
                // built-in receiver.
                nmeaProviderHelper.onNmeaReceived(SentenceFactory.getInstance().createParser(message.trim()), "");
            }
        } catch (Exception ignored) {
        }

    }

}
