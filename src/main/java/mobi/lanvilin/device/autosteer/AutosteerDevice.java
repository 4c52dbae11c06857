/*
 * Wraps an Autosteer controller as a device: once the base connection reaches CONNECTED it
 * initializes the controller over a socket to the given IP address, starts it when its status
 * reports Connected (then Ready, or after a one-second fallback), and checks its baud rate. The
 * connection state it exposes merges the base state with the controller's own status, so it reads
 * CONNECTED only after the controller reports Started. Guidance commands (AB line or curve, start
 * or stop steering, implement config) are sent to the controller, then the returned Rx types wait
 * on the status or reject streams with a 10-second timeout. currentPassToken is shared across
 * these calls, and status reports also feed a cross-track error that is stamped into every emitted
 * Location, with most events written to the AsLogger.
 */
package mobi.lanvilin.device.autosteer;

import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import mobi.lanvilin.device.DeviceImpl;
import mobi.lanvilin.device.autosteer.as_logger.AsEventType;
import mobi.lanvilin.device.autosteer.as_logger.AsGpsPositionConverter;
import mobi.lanvilin.device.autosteer.as_logger.AsLogger;
import mobi.lanvilin.device.autosteer.as_logger.AutosteerLogger;
import mobi.lanvilin.device.connection.AbstractConnection;
import mobi.lanvilin.device.connection.ConnectionState;
import mobi.lanvilin.device.exception.DeviceException;
import mobi.lanvilin.device.logger.Logger;
import mobi.lanvilin.device.logger.SourceLogger;
import mobi.lanvilin.device.steer.talratec.api.Autosteer;
import mobi.lanvilin.device.steer.talratec.api.CAPISocketParams;
import mobi.lanvilin.device.steer.talratec.api.capi.reject.ImplementConfigResult;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.BaudRate;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.SteeringMode;
import mobi.lanvilin.device.steer.talratec.api.capi.status.AlertReason;
import mobi.lanvilin.device.steer.talratec.api.capi.status.AutoSteerStatus;
import mobi.lanvilin.device.steer.talratec.api.capi.status.InterruptSteeringReason;
import mobi.lanvilin.device.steer.talratec.api.capi.status.SteeringStatus;
import mobi.lanvilin.device.steer.talratec.models.ABLine;
import mobi.lanvilin.device.steer.talratec.models.ConnectionStatus;
import mobi.lanvilin.device.steer.talratec.models.ImplementConfig;

@SuppressWarnings({"WeakerAccess"})
public class AutosteerDevice extends DeviceImpl {

    // Multiplier from centimeters to meters, applied to the controller's lateral error.
    public static final double CENTIMETERS_TO_METERS_COEFFICIENT = 0.01;

    // Timeout in milliseconds (10 s) applied to every command that waits for a confirmation.
    private static final long REQUEST_TIMEOUT = 10_000L;

    private final SourceLogger logger;

    private final Autosteer autosteer = new Autosteer();
    // Key under which the latest cross-track error is put into each emitted Location's extras.
    public static String AUTOSTEER_XTE="AUTOSTEER_CROSS_TRACK_ERROR";


    private final BasicListener basicListener;
    private AsLogger asLogger;
    private final SteeringListener steeringListener;
    private final ParamObservable paramObservable;
    
    private CompositeDisposable disposables;

    private final Observable<ConnectionState> deviceConnectionStateObservable;

    private final Observable<SteeringStatus> steeringStatus;
    private final Observable<Boolean> isSteering;
    private final Observable<Location> location;
    private final Observable<Object> remoteEngage;
    private final Observable<String> serialNumber;

    private final AsGpsPositionConverter asGpsPositionConverter = new AsGpsPositionConverter();

    // Pass token of the active guidance line; -1 means none. setABLine and setABCurve store it on
    // confirmation and startSteering stores it when called. stopSteering and any failed command
    // reset it, and it is read inside stream callbacks, hence the atomic.
    private final AtomicInteger currentPassToken = new AtomicInteger(-1);

    // Local copy of the last implement config the controller accepted. It starts all zero and
    // changes only on a SUCCESS result in setImplementConfig. Its Y offset is part of every
    // cross-track error value.
    private final ImplementConfig implementConfig = new ImplementConfig(0.0, 0.0, 0.0, 0.0);

    // Latest cross-track error in meters; NaN until the first detailed steering status arrives, so
    // Locations emitted before then carry NaN.
    private double currentXte = Double.NaN;


    // Flips the sign of the lateral error, converts centimeters to meters, then subtracts the
    // implement's Y offset. Example: latErr 25 with Y offset 0.1 gives 25 * -0.01 = -0.25, minus
    // 0.1 = -0.35 m.
    private double readCrossTrackErrorFromSteeringStatus(SteeringStatus steeringStatus) {
        return steeringStatus.getLatErr_() * -CENTIMETERS_TO_METERS_COEFFICIENT -( implementConfig.getY_Offset() != 0.0 ? implementConfig.getY_Offset() : 0.0);



    }

    // The log files go under the app-specific external files directory, in a folder handled by
    // AutosteerLogger using the given autosteer name.
    private void initAutosteerNmeaLogger(Context context, String autosteerName) {
        String rootFolderPath = context.getExternalFilesDir(null).getPath() + File.separator;
        this.asLogger = new AutosteerLogger(rootFolderPath, autosteerName);
    }

    // Only this method guards against a null asLogger; every other method here calls it directly.
    public void logErrorToLogger(String message){
        if(asLogger == null){
            return;
        }
        asLogger.logEvent(System.currentTimeMillis(), AsEventType.ERROR, message, "");
    }

    // The order matters: listeners must be registered on the Autosteer before ParamObservable is
    // built on it, and asLogger must exist before the subscriptions below, which log through it.
    public AutosteerDevice(Context context, AbstractConnection connection, Logger logger, String ipAddress,String autosteerName) {
        super(context, connection, logger);
        this.logger = new SourceLogger(AutosteerDevice.class.getSimpleName(), logger);
        initAutosteerNmeaLogger(context, autosteerName);

        this.basicListener = new BasicListener(this.logger);
        this.steeringListener = new SteeringListener(this.logger);
        autosteer.setBasicListener(basicListener);
        autosteer.setSteeringListener(steeringListener);
        this.paramObservable = new ParamObservable(autosteer, basicListener);


        this.disposables = new CompositeDisposable();
        // Only the first serial number reported is used, to tag the log with a device id.
        this.disposables.add(basicListener.getSerialNumber().take(1).subscribe(sn -> asLogger.setDeviceId(sn)));

        // Successful socket starts are filtered out; a failed one is logged and reported as a
        // GENERAL DeviceException through onError.
        disposables.add(basicListener.getStartCAPIResult()
                .filter(capiStarted -> !capiStarted)
                .observeOn(this.workScheduler)
                .subscribe(capiNotStarted -> {
                    asLogger.logEvent(System.currentTimeMillis(), AsEventType.ERROR, "CAPI Failed to open socket", "");
                    onError(new DeviceException("CAPI Failed to open socket", DeviceException.DeviceError.GENERAL));
                })
        );
        // Runs at most once per subscription: after the filter every value is Connected, so the
        // second distinctUntilChanged passes only the first. The baud rate read reaches the check
        // two seconds later and is set to E115200 if it differs.
        disposables.add(
                basicListener.getStatus()
                        .map(status -> status.getConnectionStatus())
                        .distinctUntilChanged()
                        .startWith(ConnectionStatus.NotConnected)
                        .filter(capiStatus -> capiStatus == ConnectionStatus.Connected)

                        .distinctUntilChanged()
                        .flatMap(ignore -> this.paramObservable.getBaudRate()
                                .delay(2, TimeUnit.SECONDS)
                        )
                        .flatMapCompletable(bRate -> {
                            if (bRate != BaudRate.E115200) {
                                return this.paramObservable.setBaudRate(BaudRate.E115200);
                            }
                            return Completable.complete();
                        })
                        .subscribeOn(this.workScheduler)
                        .subscribe(() -> { }, t -> {
                            asLogger.logEvent(System.currentTimeMillis(), AsEventType.ERROR, "Failed to get baud rate", t.toString());
                            Log.e("AS_TAG", "AutosteerDevice: ", t);
                        })
        );

        // Here distinctUntilChanged comes before the filter, so every new transition into
        // Connected (after leaving it) issues queryBaudRate again; its completion is delayed by
        // three seconds.
        disposables.add(basicListener.getStatus()
                .map(status -> status.getConnectionStatus())
                .distinctUntilChanged()
                .startWith(ConnectionStatus.NotConnected)
                .distinctUntilChanged()
                .filter(capiStatus -> capiStatus == ConnectionStatus.Connected)
                .flatMapCompletable(ignore -> this.paramObservable.queryBaudRate()
                                .delay(3, TimeUnit.SECONDS)
                        )
                        .observeOn(this.workScheduler)
                        .subscribe(() -> { }, t -> {
                            asLogger.logEvent(System.currentTimeMillis(), AsEventType.ERROR, "Failed to query baud rate", t.toString());
                            Log.e("AS_TAG", "AutosteerDevice: ", t);
                        }));


        // Every error-free CONNECTED state from the base connection initializes the controller
        // with socket parameters for ipAddress; a failure goes to onError.
        disposables.add(super.getState()
                .filter(state -> state.getState() == ConnectionState.State.CONNECTED && !state.hasError())
                .observeOn(this.workScheduler)
                .subscribe(state -> {
                    asLogger.logEvent(System.currentTimeMillis(), AsEventType.REGULAR, "Initializing Autosteer", "");
                    autosteer.initialize(new CAPISocketParams(ipAddress));
                }, t -> {
                    asLogger.logEvent(System.currentTimeMillis(), AsEventType.ERROR, "Failed to initialize Autosteer", t.toString());
                    onError(t);
                })
        );

        // Every status report whose connection status is Connected starts a race: the first later
        // Ready status against a Ready emitted after one second. Whichever comes first calls
        // autosteer.start(), so the start happens even if Ready never arrives.
        disposables.add(basicListener.getStatus()
                .map(status -> status.getConnectionStatus())
                .filter(connectionStatus -> connectionStatus == ConnectionStatus.Connected)

                .observeOn(this.workScheduler)
                .flatMap(connected -> basicListener.getStatus()
                        .map(status -> status.getConnectionStatus())
                        .filter(connectionStatus -> connectionStatus == ConnectionStatus.Ready)
                        .take(1L).ambWith(Observable.just(ConnectionStatus.Ready)
                                .delay(1, TimeUnit.SECONDS))
                )

                .subscribe(ready -> {
                    asLogger.logEvent(System.currentTimeMillis(), AsEventType.REGULAR, "Starting Autosteer", "");
                    autosteer.start();
                }, t -> {
                    asLogger.logEvent(System.currentTimeMillis(), AsEventType.ERROR, "Starting Autosteer error", t.toString());
                    onError(t);
                })
        );


        // The base state stream is prefixed with its own first value before being combined below.
        Observable<ConnectionState> connectionStateObservable = super.getState()
                .startWith(super.getState().take(1L))
                .doOnError(t -> asLogger.logEvent(System.currentTimeMillis(), AsEventType.ERROR, "Connection state error", t.toString()));

        // Starting with NotConnected lets combineLatest emit as soon as the base state arrives,
        // without waiting for a controller status.
        Observable<ConnectionStatus> capiStatusObservable = basicListener.getStatus()
                .map(status -> status.getConnectionStatus())
                .distinctUntilChanged()
                .startWith(ConnectionStatus.NotConnected)
                .doOnError(t -> asLogger.logEvent(System.currentTimeMillis(), AsEventType.ERROR, "Autosteer status error", t.toString()));


        // Base CONNECTED plus Started passes through; plus Timeout becomes TIMEOUT with a
        // RESPONSE_TIMEOUT error; plus any other status becomes CONNECTING with the base error
        // kept. Any non-CONNECTED base state passes unchanged. replay(1).refCount() shares one
        // upstream and replays the latest state to new subscribers.
        deviceConnectionStateObservable = Observable.combineLatest(
                connectionStateObservable, capiStatusObservable,
                (connectionState, capiStatus) -> {
                    if (connectionState.getState() == ConnectionState.State.CONNECTED) {
                        if (capiStatus == ConnectionStatus.Started) {
                            return connectionState;
                        } else if (capiStatus == ConnectionStatus.Timeout) {
                            asLogger.logEvent(System.currentTimeMillis(), AsEventType.ERROR, "Autosteer connection timeout", "");

                            return new ConnectionState(
                                    ConnectionState.State.TIMEOUT,
                                    new DeviceException(
                                            "Autosteer connection timeout",
                                            DeviceException.DeviceError.RESPONSE_TIMEOUT
                                    )
                            );
                        } else {
                            return new ConnectionState(ConnectionState.State.CONNECTING, connectionState.getError());
                        }
                    } else {
                        return connectionState;
                    }
                }
            )
            .replay(1).refCount();


        // Maybe.fromCallable completes empty when the callable returns null, so status reports
        // without a detailed steering status are skipped. The latest one is replayed, which lets
        // later waits complete at once on a matching cached status.
        steeringStatus = basicListener.getStatus()
                .flatMapMaybe(status -> Maybe.fromCallable(status::getSteeringStatusDetailed))
                .replay(1).refCount();
        // A separate subscription keeps currentXte updated whether or not anyone subscribes to
        // steeringStatus; stream errors go to onError.
        disposables.add(
                        basicListener.getStatus()
                                .flatMapMaybe(status -> Maybe.fromCallable(status::getSteeringStatusDetailed))
                                .subscribe(steeringStatus -> handleCrossTrackError(readCrossTrackErrorFromSteeringStatus(steeringStatus)),this::onError)
        );
        // Queries autosteer.isSteering() on each status report and emits only when the answer
        // changes.
        isSteering = basicListener.getStatus()
                .map(status -> autosteer.isSteering())
                .distinctUntilChanged()
                .replay(1).refCount();
        // The raw position is logged first, then its altitude, latitude and longitude are
        // overwritten in place with the antenna values from its source, so the Location is built
        // from antenna coordinates. share() keeps one upstream subscription for all consumers.
        location =
                basicListener.getGpsPosition()
                .doOnNext(pos ->{
                    long t=System.currentTimeMillis();
                    asLogger.logPosition(t, pos);
                    pos.setAltitude(pos.getSource().getAntennaAltitude_());
                    pos.setLatitude(pos.getSource().getAntennaLatitude_());
                    pos.setLongtinude(pos.getSource().getAntennaLongitude_());
                })
                .map(new GpsPositionLocationMapper())
                .map(location -> {
                    // Adds the value current at emission time, which may lag the position or still
                    // be NaN.
                    location.getExtras().putDouble(
                            AUTOSTEER_XTE, currentXte
                    );
                    return location;
                })
                .share();
        remoteEngage = basicListener.getRemoteEngageSwitch();
        // Each Wi-Fi status message is shown as a long toast; the main thread is required for
        // Toast.
        disposables.add(basicListener.getWifiStatusObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    message -> {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                )
        );
        
        // Serial numbers are delivered to subscribers on the main thread.
        serialNumber = basicListener.getSerialNumber()
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    protected void connectInternal() {
        // Replaces the container, so later subscriptions such as those from logAdjustments go into
        // the new one.
        this.disposables = new CompositeDisposable();
    }

    @Override
    protected void disconnectInternal() {
        // The stop command is sent only to a controller that was initialized; the subscriptions
        // currently held in disposables are then disposed, and the container stays usable.
        if (autosteer.isInitialized()) {
            autosteer.stop();
        }
        disposables.clear();
    }

    @Override
    public Observable<ConnectionState> getState() {
        return deviceConnectionStateObservable;
    }

    public ParamObservable getParamObservable() {
        return paramObservable;
    }

    // The start command is sent at call time, not on subscription; only the wait is lazy. The
    // Completable completes when a status carrying this pass token shows steering, fails with
    // EngageSteeringException on the first steer reject, or fails on timeout after 10 s. Any error
    // resets the pass token to -1.
    public Completable startSteering(int pass) {
        String logData = "Start Steering, pass: " + pass;
        logger.d(logData);
        asLogger.logEvent(System.currentTimeMillis(), AsEventType.REGULAR, logData, "");

        autosteer.startSteering(pass);
        currentPassToken.set(pass);

        return Completable.ambArray(
                getSteeringStatus()
                    .filter(status -> currentPassToken.get() == status.getPassToken_())
                    .map(status -> autosteer.isSteering())
                    .filter(steering -> steering)
                    .take(1L)
                    .to(Completable::fromObservable),
                steeringListener.getSteerReject()
                    .flatMapCompletable(engageSteerReject -> Completable.error(new EngageSteeringException(engageSteerReject)))
            )
            .timeout(REQUEST_TIMEOUT, TimeUnit.MILLISECONDS)
            .doOnComplete(() -> asLogger.logEvent(System.currentTimeMillis(), AsEventType.REGULAR, logData, "Success"))
            .doOnError(t -> {
                asLogger.logEvent(System.currentTimeMillis(), AsEventType.ERROR, "Start steering error", t.toString());
                currentPassToken.set(-1);
            });
    }

    public Completable stopSteering() {
        String logData = "Stop Steering";
        logger.d(logData);
        asLogger.logEvent(System.currentTimeMillis(), AsEventType.REGULAR, logData, "");

        // The pass token is cleared at once, before any confirmation arrives.
        autosteer.stopSteering();
        currentPassToken.set(-1);

        // Completes on the first status reporting not steering; because the status stream replays
        // its latest value, this can complete immediately if the cached status already shows not
        // steering.
        return getSteeringStatus()
                .map(status -> autosteer.isSteering())
                .filter(steering -> !steering)
                .take(1L)
                .to(Completable::fromObservable)
                .timeout(REQUEST_TIMEOUT, TimeUnit.MILLISECONDS)
                .doOnComplete(() -> asLogger.logEvent(System.currentTimeMillis(), AsEventType.REGULAR, logData, "Success"))
                .doOnError(t -> asLogger.logEvent(System.currentTimeMillis(), AsEventType.ERROR, "Stop steering error", t.toString()));
    }

    // Sends the config at call time, then waits for the first implement config result. SUCCESS
    // copies the four fields into the local config, so later cross-track errors use the new Y
    // offset; any other result fails with ImplementConfigException carrying that result.
    public Completable setImplementConfig(ImplementConfig implementConfig) {
        logger.d("Set Implement config, width=" +
                implementConfig.getWidth() + "; X_Offset= " +
                implementConfig.getX_Offset() + "; Y_Offset= " +
                implementConfig.getY_Offset() + "; Z_Offset= " +
                implementConfig.getZ_Offset()
        );

        autosteer.setImplementConfig(implementConfig);

        return basicListener.getImplementConfigResult()
                .take(1L)
                .flatMapCompletable(result -> {
                    if (result == ImplementConfigResult.SUCCESS) {
                        this.implementConfig.setWidth(implementConfig.getWidth());
                        this.implementConfig.setX_Offset(implementConfig.getX_Offset());
                        this.implementConfig.setY_Offset(implementConfig.getY_Offset());
                        this.implementConfig.setZ_Offset(implementConfig.getZ_Offset());
                        logger.d("Set Implement config, result = SUCCESS");
                        return Completable.complete();
                    } else {
                        logger.e("Set Implement config, result = FAILURE; ImplementConfigException(" + result.name() + ")");
                        return Completable.error(new ImplementConfigException(result));
                    }
                })
                .timeout(REQUEST_TIMEOUT, TimeUnit.MILLISECONDS)
                .doOnError(t -> asLogger.logEvent(System.currentTimeMillis(), AsEventType.ERROR, "Set implement config error", t.toString()));
    }

    public ImplementConfig getImplementConfig() {
        // Returns the internal object itself, so changes made through it affect the cross-track
        // error computation.
        return this.implementConfig;
    }


    // The controller returns the new pass token synchronously. The Single then waits for a
    // steering status carrying it and stores it as current. Example: a returned token of 7
    // succeeds on the first status with passToken_ 7, setting currentPassToken to 7. A guide
    // reject fails it with GuideDataException, and timeout or error resets the token to -1.
    public Single<Integer> setABLine(ABLine abLine) {
        logger.d("setABLine");
        asLogger.logEvent(System.currentTimeMillis(), AsEventType.REGULAR, "Set AB line", "sent to Autosteer; currentPassToken: " + currentPassToken);

        int passToken = autosteer.setABLine(abLine);

        asLogger.logEvent(System.currentTimeMillis(), AsEventType.REGULAR, "Set AB line", "result pass token from Autosteer: " + passToken);

        return getSteeringStatus()
                .map(status -> status.getPassToken_())
                .filter(passToken_ -> passToken_ == passToken)
                .take(1L)
                .singleOrError()
                .doOnSuccess(newPassToken -> {
                    asLogger.logEvent(System.currentTimeMillis(), AsEventType.REGULAR, "Set AB line", "Successful pass token in SteeringStatus: " + newPassToken);
                    currentPassToken.set(newPassToken);
                })
                .ambWith(steeringListener.getGuideReject()
                        .take(1L)
                        .singleOrError()
                        .flatMap(rejectGuideData -> Single.error(new GuideDataException(rejectGuideData))))
                .timeout(REQUEST_TIMEOUT, TimeUnit.MILLISECONDS)
                .doOnError(t -> {
                    asLogger.logEvent(System.currentTimeMillis(), AsEventType.ERROR, "Set AB line", "received error: " + t.toString());
                    currentPassToken.set(-1);
                });
    }

    // Unlike setABLine, the curve is sent inside fromCallable, so it goes out only on subscription
    // and again on each resubscription. The lat and lon arrays are passed as given, and lat.length
    // is logged as the point count.
    public Single<Integer> setABCurve(double[] lat, double[] lon) {
        logger.d("setABCurve, points = " + lat.length);
        asLogger.logEvent(System.currentTimeMillis(), AsEventType.REGULAR, "Set AB curve", "sent to Autosteer; currentPassToken: " + currentPassToken);

        return Single.fromCallable(() -> autosteer.setABCurve(lat, lon))
                .doOnSuccess(passToken -> asLogger.logEvent(System.currentTimeMillis(), AsEventType.REGULAR, "Set AB curve", "result pass token from Autosteer: " + passToken))
                .flatMap(passToken -> getSteeringStatus()
                        .map(status -> status.getPassToken_())
                        .filter(passToken_ -> passToken_.equals(passToken))
                        .take(1L)
                        .singleOrError()
                        .doOnSuccess(newPassToken -> {
                            asLogger.logEvent(System.currentTimeMillis(), AsEventType.REGULAR, "Set AB curve", "Successful pass token in SteeringStatus: " + newPassToken);
                            currentPassToken.set(newPassToken);
                        })
                        .ambWith(steeringListener.getGuideReject()
                                .take(1L)
                                .singleOrError()
                                .flatMap(rejectGuideData -> Single.error(new GuideDataException(rejectGuideData))))
                        .timeout(REQUEST_TIMEOUT, TimeUnit.MILLISECONDS)
                        .doOnError(t -> {
                            asLogger.logEvent(System.currentTimeMillis(), AsEventType.ERROR, "Set AB curve", "received error: " + t.toString());
                            currentPassToken.set(-1);
                        })
                );
    }

    // Deferred until subscription; passes mode code 4 with the given SSID and password.
    public Completable setWifiClientMode(String ssid, String password) {
        return Completable.fromRunnable(() -> autosteer.setWifi(4, ssid, password));
    }

    // Deferred until subscription; passes mode code 1 with a fixed network name and an empty
    // password.
    public Completable setWifiHotSpotMode() {
        return Completable.fromRunnable(() -> autosteer.setWifi(1, "ECU-S1", ""));
    }

    public Completable setWheelSteerMode(SteeringMode steeringMode){
        return Completable.fromRunnable(()->autosteer.setWheelSteeringMode(steeringMode));
    }

    public Completable getWifiStatus() {
        // Completes once the request is issued; the value returned by the provider is not passed
        // through this Completable.
        return Completable.fromRunnable(() -> autosteer.getParamProvider().getWifiStatus());
    }

    public Observable<SteeringStatus> getSteeringStatus() {
        return steeringStatus;
    }

    public Observable<GenericReject> getGenericReject() {
        return basicListener.getGenericReject();
    }

    public Observable<AlertReason> getAlert() {
        return basicListener.getAlert();
    }

    public Observable<Object> getHangup() {
        return basicListener.getHangup();
    }

    public Observable<InterruptSteeringReason> getInterrupt() {
        // Each call builds a new chain, so every subscriber logs each interrupt it receives.
        return steeringListener.getInterrupt()
                .doOnNext(reason -> asLogger.logEvent(System.currentTimeMillis(), AsEventType.ERROR, "Steering interrupted. Reason: " + reason.getValue() + " - " + reason.name(), reason.name()));
    }

    public Observable<Boolean> isSteering() {
        return isSteering;
    }

    public Observable<Location> getLocation() {
        return location;
    }

    public Observable<String> getSerialNumber() {
        return serialNumber;
    }

    public Observable<Object> getRemoteEngage() {
        return remoteEngage;
    }


    // Logging is started first so that the start marker is written into the new log.
    public void onStartRecording(){
        this.asLogger.startLogging();
        this.asLogger.logEvent(System.currentTimeMillis(), AsEventType.REGULAR,
                "Track recording started - - - - - - - - - - - - - - - -", "");


    }

    public void onStopNavigating(){
        // The stop marker is written before endLogging so that it lands in the log being closed.
        this.asLogger.logEvent(System.currentTimeMillis(), AsEventType.REGULAR,
                "Track recording stopped - - - - - - - - - - - - - - - -", "");
        this.asLogger.endLogging();
    }

    public void handleCrossTrackError(double crossTrackError){
        // Called for each detailed steering status; the stored value is read when Locations are
        // emitted, and every value is logged.
        this.currentXte =crossTrackError;
        this.asLogger.logEvent(System.currentTimeMillis(), AsEventType.REGULAR, "XTE[AS]: " + crossTrackError, "");

    }

    // combineLatest emits only after all nine sources have emitted once, then again on any change,
    // each time logging one JSON-style line with the latest tuning values, steering mode and steer
    // status. The subscription goes into the current disposables and ends on disconnect.
    void logAdjustments() {
        Observable<Double>
                motor_aggressiveness = basicListener.getMotorAggressiveness(),
                steering_freeplay = basicListener.getSteeringFreeplay(),
                steering_response = basicListener.getSteeringResponse(),
                heading_aggressiveness = basicListener.getHeadingAggressiveness(),
                cross_track_error = basicListener.getCrossTrackError(),
                line_acquisition = basicListener.getLineAcquisition(),
                reverse_response = basicListener.getReverseResponse();

        Observable<SteeringMode> steering_mode = basicListener.getWheelSteeringMode();
        Observable<AutoSteerStatus> steer_status = basicListener.getStatus()
                .map(status -> status.getSteeringStatus());

        disposables.add(
                Observable.combineLatest(
                                motor_aggressiveness,
                                steering_freeplay,
                                steering_response,
                                heading_aggressiveness,
                                cross_track_error,
                                line_acquisition,
                                reverse_response,
                                steering_mode,
                                steer_status,
                                (ma, sf, sr, ha, xte, la, rr, sm, ss) -> "{" +
                                        "\"motor_aggressiveness\":" + ma + "," +
                                        "\"steering_freeplay\":" + sf + "," +
                                        "\"steering_response\":" + sr + "," +
                                        "\"heading_aggressiveness\":" + ha + "," +
                                        "\"cross_track_error\":" + xte + "," +
                                        "\"line_acquisition\":" + la + "," +
                                        "\"reverse_response\":" + rr + "," +
                                        "\"steering_mode\":" + mapSteeringMode(sm) + "," +
                                        "\"steer_status\":" + mapSteerStatus(ss) +
                                        "}"
                        )
                        .subscribe(
                                msg -> asLogger.logEvent(System.currentTimeMillis(), AsEventType.REGULAR, "Autosteer adjustments", msg),
                                t -> asLogger.logEvent(System.currentTimeMillis(), AsEventType.ERROR, "Autosteer adjustments error", t.toString())
                        )
        );

    }

    // Turns the steer status into its constant name for the adjustments log; constants not listed
    // give "UNKNOWN".
    private String mapSteerStatus(AutoSteerStatus ass) {
        switch (ass) {
            case DIS_ENGAGED: return "DIS_ENGAGED";
            case DISENGAGED_BELOW_MINIMUM_SPEED: return  "DISENGAGED_BELOW_MINIMUM_SPEED";
            case DISENGAGED_ABOVE_MAXIMUM_SPEED: return  "DISENGAGED_ABOVE_MAXIMUM_SPEED";
            case CALIBRATE: return  "CALIBRATE";
            case INACTIVE: return  "INACTIVE";
            case OPENLOOP: return  "OPENLOOP";
            case LINE_ACQ: return  "LINE_ACQ";
            case ROW_STEER: return  "ROW_STEER";
            default:
                return "UNKNOWN";
        }
    }

    // Turns the steering mode into its constant name for the adjustments log; constants not listed
    // give "UNKNOWN".
    private String mapSteeringMode(SteeringMode sm) {
        switch (sm) {
            case TWO_WHEEL: return "TWO_WHEEL";
            case FOUR_WHEEL: return "FOUR_WHEEL";
            case SIX_WHEEL_JUST_KIDDING: return "SIX_WHEEL_JUST_KIDDING";
            default:
                return  "UNKNOWN";
        }
    }
}
