/*
 * Runs a foreground Android service that owns one location provider, chosen from the app settings,
 * and passes its fixes on to registered LocationListeners, each throttled by the Precision it
 * asked for. Callers use the static requestUpdates and removeUpdates, which record the listener in
 * a shared static map and raise or recompute the provider's update interval. They also start the
 * service when it is not running, or schedule its stop once the map is empty. The provider posts
 * messages to a handler created on the main thread, and provider recreation runs on a worker
 * HandlerThread under a lock on the class. Most state is static, so the running instance,
 * handlers, provider and precision are shared by every call.
 */
package com.alvorix.lanvilin.location;

import static android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION;
import static com.lanvilin.gps_guidance.utils.LocalizationUtilKt.translate;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static mobi.lanvilin.device.autosteer.GpsPositionLocationMapper.AUTOSTEER_RTK_AGE;
import static org.koin.java.KoinJavaComponent.get;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;

import com.lanvilin.domain.repository.SelrivelDevicesRepository;
import com.lanvilin.domain.repository.connect.AsbReceiverConnector;
import com.lanvilin.gps_guidance.lifecycle.GlobalConnectionHandler;
import com.lanvilin.gps_guidance.ui.RecordTrackActivity;
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality;
import com.alvorix.lanvilin.NotificationUtils;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.location.LocationProvider.ProviderType;
import com.alvorix.lanvilin.location.NmeaProviderHelper.NmeaProviderHelperCallbacks;
import com.alvorix.lanvilin.location.provider_check.CheckWaitForFix;
import com.alvorix.lanvilin.service.KeepAliveService;
import com.alvorix.lanvilin.status_check.StatusCode;
import com.alvorix.lanvilin.utils.Localization;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import mobi.lanvilin.device.utils.Utils;

public class LocationService extends KeepAliveService implements Handler.Callback {

    public static final long POSITION_UPDATE_PERIOD = 1000;
    /**
     * Used only for ASB and STEER_READY providers: a fix that the throttle would skip for a
     * listener is still delivered once more than this many milliseconds have passed since the last
     * delivery to any listener.
     */
    private static final long ASB_MIN_UPDATE_PERIOD = 1000;
    /**
     * Milliseconds the worker thread sleeps between shutting down the old provider and creating
     * the new one, while still holding the class lock.
     */
    private static final long RECREATE_DELAY = 500;

    /**
     * Values of msg.what; handleMessage has cases for location, status, RTK age and recreate.
     */
    public static final int MESSAGE_LOCATION_CHANGED = 0;
    public static final int MESSAGE_SATELLITES_CHANGED = 1;
    public static final int MESSAGE_STATUS = 2;
    public static final int MESSAGE_RTK_AGE_CHANGED = 3;

    public static final int MESSAGE_RECREATE_PROVIDER = 6;

    /**
     * Provider status codes; isStatusCodeError treats ERROR, DISABLED and DEVICE_DISCONNECTED as
     * errors.
     */
    public static final int PROVIDER_ENABLED = 10;
    public static final int PROVIDER_DISABLED = 11;
    public static final int PROVIDER_DEVICE_CONNECTED = 12;
    public static final int PROVIDER_DEVICE_DISCONNECTED = 13;
    public static final int PROVIDER_ERROR = 14;

    public static final String EXTRA_STATUS_CODE = "status_code";
    public static final String EXTRA_STATUS_DESCRIPTION = "status_description";
    /**
     * Seconds isReady waits for the wait-for-fix check before answering false.
     */
    private static final long CHECK_IF_READY_DELAY = 5;
    private static final String LOGTAG = LocationService.class.getSimpleName();

    /**
     * Shared by every provider that createLocationProvider builds, and cleared whenever the
     * provider is destroyed.
     */
    private static LocationProviderStatusCheckManager providerStatusCheckManager = new LocationProviderStatusCheckManager();
    /**
     * Keyed by listener, so registering the same listener again replaces its status, which resets
     * its precision and its last delivered fix.
     */
    private static Map<LocationListener, LocationListenerStatus> locationListeners = new ConcurrentHashMap<>();

    /**
     * Null before onCreate and after onDestroy, and briefly null while _recreateLocationProvider
     * swaps providers.
     */
    private static LocationProvider locationProvider;
    /**
     * Set in onCreate and cleared in onDestroy; the static methods use it to control keep-alive
     * and delayed stopping of the live instance.
     */
    private static LocationService locationService;
    private static Handler handler;
    private NotificationManagerCompat notificationManager;
    /**
     * Stays -1 until showErrorNotification first creates the error notification; after that it
     * holds that notification's id so later errors update it.
     */
    private static int notificationId = -1;
    private static int FORAGROUND_NOTIFICATION_ID = 1;

    /**
     * Effective precision for the provider: requestUpdates only raises it, removeUpdates
     * recomputes it from the remaining listeners, and onDestroy does not reset it, so it carries
     * over to the next service instance.
     */
    private static Precision precision = Precision.LOW;

    /**
     * A BehaviorSubject, so a new subscriber receives the latest RTK age straight away.
     */
    private static BehaviorSubject<Integer> rtkAgeSubject = BehaviorSubject.create();
    /**
     * Wall-clock milliseconds of the most recent delivery to any listener, read by the ASB branch
     * of updateLocation.
     */
    private long lastStopUpdatePosition = 0;
    /**
     * isReady treats GPS, DGPS, FRTK, RTK and RTKAGE as ready for the ASB, MOVING_ROVER and
     * STEER_READY provider types.
     */
    public static GpsFixQuality asbGpsFixQuality = GpsFixQuality.ESTIMATED;

    private static HandlerThread workerThread;
    private static Handler workerHandler;

    /**
     * True from onCreate until onDestroy; requestUpdates starts the service only while it is
     * false.
     */
    private static boolean running = false;
    /**
     * Set by restartLocationService so that onDestroy keeps the listeners and starts a new
     * instance if any remain.
     */
    private static boolean isRestarting = false;

    private static boolean isLowSpeedOperation = false;

    /**
     * Helper held by the service and kept across provider recreation. isProviderRunning reports
     * true only when the current provider is an NmeaLocationProvider, which is the type the start
     * and stop callbacks cast it to.
     */
    private static NmeaProviderHelper nmeaProviderHelper = new NmeaProviderHelper(LOGTAG, new NmeaProviderHelperCallbacks() {
        @Override
        public void startNmeaListener() {
            ((NmeaLocationProvider) locationProvider).registerNmeaListener(nmeaProviderHelper);
        }

        @Override
        public void stopNmeaListener() {
            ((NmeaLocationProvider) locationProvider).unregisterNmeaListener(nmeaProviderHelper);
        }

        @Override
        public boolean isProviderRunning() {
            return locationProvider instanceof NmeaLocationProvider;
        }
    });

    /**
     * Passes five minutes, converted to 300000 ms, to the KeepAliveService constructor.
     */
    public LocationService() {
        super(LOGTAG, MILLISECONDS.convert(5, TimeUnit.MINUTES));
    }


    /**
     * Returning false reports that no job work is still in progress.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    /**
     * The order matters: the service enters the foreground first, after being started with
     * startForegroundService. The locale is set before any text is loaded. Both handlers must
     * exist before initLocationProvider hands one to the provider. The last known fix is then
     * pushed to listeners that registered before the service was created.
     */
    @Override
    public void onCreate() {
        Log.d(LOGTAG, "STARTING SERVICE");
        createNotificationManager();
        bringToForeground();
        setServiceLocale();
        locationService = this;
        running = true;
        handler = new Handler(this);
        workerThread = new HandlerThread(LocationService.class.getSimpleName());
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper(), this);
        createLocationProvider();
        initLocationProvider();
        updateLocation(getLastKnownLocation());
    }

    /**
     * Creates the "default_channel" channel on Android O and later; both notification builders
     * post to this channel id.
     */
    private void createNotificationManager() {
        notificationManager = NotificationManagerCompat.from(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel("default_channel", getString(R.string.notification_default_channel_name), importance);
            mChannel.setDescription("default_channel");
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Posts the notification and then calls startForeground with the location service type, which
     * a service started through startForegroundService must do.
     */
    private void bringToForeground() {
        Notification foregroundNotification = createForegroundNotification();
        notificationManager.notify(FORAGROUND_NOTIFICATION_ID, foregroundNotification);
        ServiceCompat.startForeground(this, FORAGROUND_NOTIFICATION_ID, foregroundNotification, FOREGROUND_SERVICE_TYPE_LOCATION);
    }

    /**
     * Applies the app language from settings to the default Locale and to this service's
     * resources, so later getString calls return text in that language.
     */
    protected void setServiceLocale() {
        Locale locale = Localization.getLocale(lanviLinSettings.getAppLocalization());
        Configuration config = getResources().getConfiguration();
        Locale.setDefault(locale);
        config.setLocale(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    /**
     * The provider is shut down and destroyed under the class lock, the same lock the worker
     * thread holds during recreation, so the two cannot interleave. Listeners are cleared unless a
     * restart is in progress. The worker queue is emptied before its thread quits. When restarting
     * with listeners still registered, a new instance is started, and only then is the flag reset.
     */
    @Override
    public void onDestroy() {
        Log.d(LOGTAG, "STOPPING SERVICE");
        locationService = null;
        running = false;
        synchronized (LocationService.class) {
            shutdownLocationProvider();
            destroyLocationProvider();
        }
        if (!locationListeners.isEmpty() && !isRestarting) {
            Log.e(LOGTAG, "Unremoved listeners: " + locationListeners.size());
            locationListeners.clear();
        }
        dismissRunningNotification();
        workerHandler.removeCallbacksAndMessages(null);
        workerThread.quit();
        super.onDestroy();
        GlobalConnectionHandler globalConnectionHandler = get(GlobalConnectionHandler.class);
        globalConnectionHandler.tryCloseConnection();
        if (isRestarting && !locationListeners.isEmpty()) {
            ContextCompat.startForegroundService(this, new Intent(this, LocationService.class));
        }
        isRestarting = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not restarted by the system after being killed; only requestUpdates (and onDestroy during a restart) starts it.
        return START_NOT_STICKY;
    }

    /**
     * Uses the plain resource strings; createRunningNotification passes the same strings through
     * translate.
     */
    private Notification createForegroundNotification() {

        Notification foregroundNotification = new NotificationCompat
                .Builder(LocationService.this, "default_channel")
                .setSmallIcon(R.drawable.notification_logo)
                .setColor(getResources().getColor(R.color.primary))
                .setContentTitle(getString(R.string.location_service_notification_running))
                .setContentText(getString(R.string.location_service_notification_action_return))
                .addAction(0, getString(R.string.common_stop), createStopServicePendingIntent())
                .build();

        return foregroundNotification;
    }

    /**
     * Ensures the default channel exists, then builds the same content as the foreground
     * notification with translated text, and calls showRunningNotification before returning.
     */
    @Override
    protected Notification createRunningNotification() {

        NotificationUtils.createDefaultNotificationChannel(LocationService.this);

        Notification serviceNotification = new NotificationCompat
                .Builder(LocationService.this, "default_channel")
                .setSmallIcon(R.drawable.notification_logo)
                .setColor(getResources().getColor(R.color.primary))
                .setContentTitle(translate(getString(R.string.location_service_notification_running)))
                .setContentText(translate(getString(R.string.location_service_notification_action_return)))
                .addAction(0,    translate(getString(R.string.common_stop)), createStopServicePendingIntent())
                .build();

        showRunningNotification();
        return serviceNotification;
    }

    @Override
    protected int getServiceType() {
        return FOREGROUND_SERVICE_TYPE_LOCATION;
    }

    private PendingIntent getPendingIntent() {
        Intent resultIntent = new Intent(this, RecordTrackActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntentWithParentStack(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );
        return resultPendingIntent;
    }

    /**
     * Returns without registering anything when the system GPS provider is disabled; otherwise
     * registers at MEDIUM precision.
     */
    public static void requestUpdates(Context context, LocationListener locationListener) {
        LocationManager locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return;
        }
        requestUpdates(context, locationListener, Precision.MEDIUM);
    }

    /**
     * Pending stops and keep-alive are cancelled first, so a service that is winding down keeps
     * running. The listener gets the last known fix at once, if one exists. Precision only rises
     * here: if the current precision is LOW, a MEDIUM request raises it; if it is VERY_HIGH_1HZ, a
     * MEDIUM request leaves it unchanged.
     */
    public static void requestUpdates(Context context, LocationListener locationListener, Precision precision) {
        isLowSpeedOperation = lanviLinSettings.getPref("APP_LOW_SPEED", false);
        if (locationService != null) {
            locationService.cancelStopSelfDelayed();
            locationService.stopKeepAlive();
        }
        LocationListenerStatus locationListenerStatus = new LocationListenerStatus(precision);
        locationListeners.put(locationListener, locationListenerStatus);
        Log.d(LOGTAG, String.format("Requesting update from %s at %s, current listeners: %s",
                locationListener.getClass().getSimpleName(), precision, locationListeners.size()));
        Location lastKnownLocation = getLastKnownLocation();
        if (lastKnownLocation != null) {
            locationListener.onLocationChanged(lastKnownLocation);
        }
        requestPrecision(precision);
        if (!running) {
            ContextCompat.startForegroundService(context, new Intent(context, LocationService.class));
        }
    }

    /**
     * When the last listener leaves a live service, an ExternalLocationProvider is kept alive and
     * any other provider stops after one minute. Otherwise precision is recomputed: with MEDIUM
     * and VERY_HIGH_2HZ listeners, removing the 2HZ one drops it to MEDIUM. An empty map does not
     * lower the precision.
     */
    public static void removeUpdates(Context context, LocationListener locationListener) {
        locationListeners.remove(locationListener);
        Log.d(LOGTAG, String.format("Removing update from %s, current listeners: %s",
                locationListener.getClass().getSimpleName(), locationListeners.size()));
        if (locationListeners.isEmpty() && locationService != null) {
            if (locationProvider instanceof ExternalLocationProvider) {
                locationService.startKeepAlive();
            } else {
                locationService.stopSelfDelayed(MILLISECONDS.convert(1, TimeUnit.MINUTES));
            }
        } else {
            requestPrecision(null);
        }
    }

    /**
     * Recreation runs on the worker thread; it does nothing before onCreate has built the worker
     * handler.
     */
    public static void recreateLocationProvider() {
        sendSingleWorkerMessage(MESSAGE_RECREATE_PROVIDER);
    }

    public static void recreateLocationProviderIfStarted() {
        if (locationListeners != null) {
            sendSingleWorkerMessage(MESSAGE_RECREATE_PROVIDER);
        }
    }

    /**
     * Removing any pending copy first means a burst of calls leads to a single queued run of the
     * message.
     */
    private static void sendSingleWorkerMessage(int message) {
        if (workerHandler != null) {
            workerHandler.removeMessages(message);
            workerHandler.sendEmptyMessage(message);
        }
    }

    /**
     * Runs on the worker thread while holding the class lock, so getLastKnownLocation and
     * onDestroy wait for it, including the 500 ms sleep. The provider type is read from settings
     * again, which picks up a changed setting. The new provider is initialised only if the old one
     * was running. With no listeners, a switch away from an external provider to any type other
     * than External, Autosteer or Demo ends keep-alive and stops after one minute.
     */
    private void _recreateLocationProvider() {
        if (locationProvider == null) {
            return; // provider is not running
        }
        boolean wasRunning = locationProvider.isRunning();
        if (wasRunning) {
            shutdownLocationProvider();
        }
        SystemClock.sleep(RECREATE_DELAY);
        LocationProvider prevLocationProvider = locationProvider;
        destroyLocationProvider();
        createLocationProvider();
        if (wasRunning) {
            initLocationProvider();
        }
        if (locationListeners.isEmpty() && prevLocationProvider instanceof ExternalLocationProvider) {
            if (!(locationProvider instanceof ExternalLocationProvider) && !(locationProvider instanceof AutosteerLocationProvider) && !(locationProvider instanceof DemoLocationProvider)) {
                stopKeepAlive();
                dismissRunningNotification();
                stopSelfDelayed(MILLISECONDS.convert(1, TimeUnit.MINUTES));
            }
        }
    }

    public static LocationProviderStatusCheckManager getProviderStatusCheckManager() {
        return providerStatusCheckManager;
    }

    /**
     * Hands the main-thread handler and the current precision's interval and distance to the
     * provider, then starts the service-level NMEA listener.
     */
    private static void initLocationProvider() {
        locationProvider.initLocationProvider(handler, precision.TIME, precision.DISTANCE);
        nmeaProviderHelper.startNmeaListener();
    }

    /**
     * Stops NMEA first, the reverse of initLocationProvider's order.
     */
    private void shutdownLocationProvider() {
        nmeaProviderHelper.stopNmeaListener();
        locationProvider.shutdownLocationProvider();
    }

    /**
     * Uses the same class lock as recreation, so it waits out a provider swap instead of seeing a
     * half-built provider; returns null when no provider exists.
     */
    public static synchronized Location getLastKnownLocation() {
        return locationProvider == null ? null : locationProvider.getLastKnownLocation();
    }

    public static LocationProviderStatusCheckManager getProviderStatus() {
        return providerStatusCheckManager;
    }

    public static BehaviorSubject<Integer> getRtkAgeSubject() {
        return rtkAgeSubject;
    }

    /**
     * Compares precisions by enum ordinal. A null argument recomputes the highest precision among
     * the listeners, giving LOW for an empty map, and always applies it. A non-null argument is
     * applied only if it is finer than the current one. The result tells whether setPrecision ran.
     */
    private static boolean requestPrecision(Precision newPrecision) {
        if (newPrecision == null) {
            Precision highestPrecision = Precision.LOW;
            for (LocationListenerStatus listenerStatus : locationListeners.values()) {
                if (listenerStatus.precision.ordinal() > highestPrecision.ordinal()) {
                    highestPrecision = listenerStatus.precision;
                }
            }
            setPrecision(highestPrecision);
            return true;
        }
        if (newPrecision.ordinal() > precision.ordinal()) {
            setPrecision(newPrecision);
            return true;
        }
        return false;
    }

    /**
     * Pushes the new minimum time in ms and distance in metres to the provider, if one exists.
     */
    private static synchronized void setPrecision(Precision newPrecision) {
        Log.d(LOGTAG, String.format("Using %s precision", newPrecision));
        precision = newPrecision;
        if (locationProvider != null) {
            locationProvider.updateLocationProvider(precision.TIME, precision.DISTANCE);
        }
    }

    /**
     * Serves both the main and the worker handler, since both take this object as their callback;
     * every message is marked as handled. The RTK age is parsed from the object's string form.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_LOCATION_CHANGED:
                updateLocation((Location) msg.obj);
                break;
            case MESSAGE_STATUS:
                updateStatus(msg.arg1, msg.arg2);
                break;
            case MESSAGE_RTK_AGE_CHANGED:
                updateRtkAge(Double.parseDouble(msg.obj.toString()));
                break;
            case MESSAGE_RECREATE_PROVIDER:
                synchronized (LocationService.class) {
                    _recreateLocationProvider();
                }
                break;
        }
        return true;
    }

    private void updateRtkAge(double age) {
        // The age is truncated to an int before it is published.
        rtkAgeSubject.onNext((int) age);
    }

    /**
     * Each listener is throttled on its own. A fix is held back from a listener that already has a
     * fix when less than TIME ms have passed since its last one or it has moved less than DISTANCE
     * metres. It still goes out for ASB once more than 1000 ms have passed since any delivery, or,
     * for other providers, when the fix quality changed. Example: MEDIUM (5000 ms, 5 m), fix at
     * 3000 ms and 10 m away with the same quality: skipped; GPS to RTK: delivered.
     */
    private void updateLocation(Location location) {
        if (location == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // Computed once before the loop, so a delivery to one listener does not change the ASB
        // timing check for the others in the same call.
        long t = calendar.getTimeInMillis() - lastStopUpdatePosition;
        for (Map.Entry<LocationListener, LocationListenerStatus> entry : locationListeners.entrySet()) {
            LocationListenerStatus request = entry.getValue();
            if (request.lastLocation != null && (location.getTime() - request.lastLocation.getTime() < request.precision.TIME || !(location.distanceTo(request.lastLocation) >= request.precision.DISTANCE))) {
                if (isAsb() ? (t <= ASB_MIN_UPDATE_PERIOD) : (Utils.fixQualityFromLoc(request.lastLocation) == Utils.fixQualityFromLoc(location))) {
                    continue;
                }
            }
            if (location.getExtras() != null) {
                // The RTK age comes from the extras, defaulting to 0. It is stamped onto the fix
                // quality value and published, once for each listener that receives the fix.
                double rtkAge = location.getExtras().getDouble(AUTOSTEER_RTK_AGE, 0);
                GpsFixQuality quality = Utils.fixQualityFromLoc(location);
                if (quality != null) quality.setRtkAge((int) rtkAge);
                Log.d(AUTOSTEER_RTK_AGE, "rtkAge = " + rtkAge + " - fixQuality = " + quality);
                updateRtkAge(rtkAge);
            }
            Log.d("POSITION_UPDATE_PERIOD_", String.valueOf(lastStopUpdatePosition));
            // Stamped before the callback runs, so the time reflects when the delivery started.
            lastStopUpdatePosition = calendar.getTimeInMillis();
            entry.getKey().onLocationChanged(location);
            request.lastLocation = location;
        }
    }

    private boolean isAsb() {
        // Counts only ASB and STEER_READY, unlike isReady, which also counts MOVING_ROVER.
        return lanviLinSettings.getProviderType() == ProviderType.ASB || lanviLinSettings.getProviderType() == ProviderType.STEER_READY;
    }

    @Deprecated
    private void updateStatus(int status, int message) {
    }

    public static boolean isStatusCodeError(int code) {
        return (code == PROVIDER_ERROR || code == PROVIDER_DISABLED || code == PROVIDER_DEVICE_DISCONNECTED);
    }

    /**
     * Returns 0 when the extras carry no status code.
     */
    public static int getStatusCode(Bundle extras) {
        return extras.getInt(EXTRA_STATUS_CODE, 0);
    }

    public static String getMessage(Bundle extras) {
        String desc = extras.getString(EXTRA_STATUS_DESCRIPTION);

        // Returns an empty string instead of null when there is no description.
        return desc == null ? "" : desc;

    }

    /**
     * Keeps one error notification: the first call creates it and stores its id, and later calls
     * overwrite it with the new message.
     */
    public static void showErrorNotification(Context context, Bundle extras) {
        String title = context.getString(R.string.lp_error_title);

        if (notificationId == -1) {
            notificationId = NotificationUtils.getInstance(context).createNotification(R.drawable.notification_logo, title, title, getMessage(extras), false);
        } else {
            NotificationUtils.getInstance(context).setNotification(notificationId, R.drawable.notification_logo, title, title, getMessage(extras), false);
        }
    }

    /**
     * ASB-type providers get an immediate answer from asbGpsFixQuality. For others the calling
     * thread blocks for up to five seconds: ambWith follows whichever source emits first, either
     * the first READY status emission of the CheckWaitForFix check or a false delayed by
     * CHECK_IF_READY_DELAY seconds.
     */
    public static boolean isReady() {
        Boolean isAsbReady = lanviLinSettings.getProviderType() == ProviderType.ASB || lanviLinSettings.getProviderType() == ProviderType.MOVING_ROVER || lanviLinSettings.getProviderType() == ProviderType.STEER_READY;
        if (isAsbReady) {
            Log.d("LOCATION_UPDATE_STATUS", asbGpsFixQuality.name());
            return asbGpsFixQuality == GpsFixQuality.GPS ||
                    asbGpsFixQuality == GpsFixQuality.DGPS ||
                    asbGpsFixQuality == GpsFixQuality.FRTK ||
                    asbGpsFixQuality == GpsFixQuality.RTK ||
                    asbGpsFixQuality == GpsFixQuality.RTKAGE;
        }
        Observable<Boolean> isReadyObservable = getProviderStatus()
                .getStatusChangedEventObserver()
                .of(CheckWaitForFix.class)
                .statusIs(StatusCode.READY)
                .take(1);
        Observable<Boolean> waitObservable = Observable
                .just(false)
                .delay(CHECK_IF_READY_DELAY, TimeUnit.SECONDS);
        boolean isReady = isReadyObservable
                .ambWith(waitObservable)
                .blockingSingle();
        return isReady;
    }

    /**
     * Reads the provider type from settings on each call and gets the repositories from Koin;
     * every provider shares providerStatusCheckManager.
     */
    private void createLocationProvider() {
        ProviderType providerType = lanviLinSettings.getProviderType();
        SelrivelDevicesRepository selrivelDevicesRepository = get(SelrivelDevicesRepository.class);
        AsbReceiverConnector asbDeviceConnector = get(AsbReceiverConnector.class);
        locationProvider = LocationProvider.createLocationProvider(lanviLinApplication.getInstance(), providerType, providerStatusCheckManager, selrivelDevicesRepository, asbDeviceConnector);

    }

    /**
     * Only drops the reference and clears the status checks; callers shut the provider down first
     * when it is running.
     */
    private void destroyLocationProvider() {
        locationProvider = null;
        providerStatusCheckManager.clear();
    }

    /**
     * These go to the static helper, so registrations outlive provider recreation.
     */
    public static void registerNmeaListener(NmeaListener nmeaListener) {
        nmeaProviderHelper.registerNmeaListener(nmeaListener);
    }

    public static void unregisterNmeaListener(NmeaListener nmeaListener) {
        nmeaProviderHelper.unregisterNmeaListener(nmeaListener);
    }

    public static boolean isRunning() {
        return running;
    }

    /**
     * Does nothing without a live instance; otherwise stopSelf leads to onDestroy, which starts a
     * fresh instance while listeners remain.
     */
    public static void restartLocationService() {
        if (locationService == null) {
            return;
        }
        isRestarting = true;
        locationService.stopSelf();
    }

    /**
     * Only logs, at error level, the number of pending jobs and each job's service class name; it
     * returns nothing.
     */
    public static void isScheduled(Context context, String TAG) {
        List<JobInfo> jobInfos = context.getSystemService(JobScheduler.class).getAllPendingJobs();

        if (jobInfos == null) {
            Log.e(LOGTAG, "jobs == null");
        } else {

            Log.e(LOGTAG, TAG + "; -- " + jobInfos.size());
            for (int count = 0; count < jobInfos.size(); count++) {
                Log.e(LOGTAG, TAG + "; -- " + jobInfos.get(count).getService().getClassName());
            }
        }
    }

    /**
     * Holds one listener's requested precision and the last fix delivered to it; lastLocation
     * stays null until the first delivery, so that first fix always passes the throttle.
     */
    private static class LocationListenerStatus {

        private Location lastLocation;
        private Precision precision;

        private LocationListenerStatus(Precision type) {
            precision = type;
        }
    }

    /**
     * Declared from coarsest to finest, and requestPrecision compares by ordinal, so the order of
     * the constants decides which one wins. TIME is the minimum number of ms between fixes and
     * DISTANCE is in metres; for example, VERY_HIGH_4HZ at 250 ms allows four fixes per second.
     */
    public enum Precision {
        LOW(25000, 5),
        MEDIUM(5000, 5),
        VERY_HIGH_1HZ(1000, 0.5f),
        VERY_HIGH_2HZ(500, 0.5f),
        VERY_HIGH_4HZ(250, 0.5f),
        VERY_HIGH_5HZ(200, 0.5f),
        VERY_HIGH_10HZ(100, 0.5f);

        public final long TIME;
        public final float DISTANCE;

        Precision(long time, float distance) {
            this.TIME = time;
            this.DISTANCE = distance;
        }
    }
}
