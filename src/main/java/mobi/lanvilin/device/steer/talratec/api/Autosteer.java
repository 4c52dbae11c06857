package mobi.lanvilin.device.steer.talratec.api;

import java.util.Timer;
import java.util.TimerTask;

import mobi.lanvilin.device.steer.talratec.api.capi.gps.CAPIGPSPosition;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.SteeringMode;
import mobi.lanvilin.device.steer.talratec.api.capi.status.AutoSteerStatus;
import mobi.lanvilin.device.steer.talratec.api.capi.status.SteeringStatus;
import mobi.lanvilin.device.steer.talratec.models.ABLine;
import mobi.lanvilin.device.steer.talratec.models.ConnectionStatus;
import mobi.lanvilin.device.steer.talratec.models.GPSPosition;
import mobi.lanvilin.device.steer.talratec.models.ImplementConfig;
import mobi.lanvilin.device.steer.talratec.models.Status;

/**
 * Class to communicate with the Autosteer system
 */
public class Autosteer {

    /**
     * Fixed to JNI, because the factory rejects JAVA.
     */
    private final TypeAPI typeAPI = TypeAPI.JNI;

    private boolean isInitialized = false;
    private boolean isStarted = false;

    // connection status variables
    private int CONNECTION_LOST_TIMEOUT = 10000;
    /**
     * Time of the last steering status. The timeout is measured from this value.
     */
    private volatile long lastTimeStatusRevice = 0;
    private Timer timeOutChecker;

    // Autosteer current pass (e.g. current AB line)
    private int pass = -1;


    private CAPIProvider capiProvider;
    private Status status;

    private final ParamProvider paramProvider;

    private IBasicListener basicListener;
    private ISteeringListener steeringListener;

    /**
     * Create Autosteer with a JNI CAPI provider
     */
    public Autosteer() {
        // The provider receives this instance so it can call the package-private callbacks below.
        capiProvider = CAPIProvidersFactory.getCAPIProvider(typeAPI, this);
        status = new Status();
        // Param provider needs instance of CAPIProvider
        paramProvider = new ParamProviderHelper(capiProvider);
    }

    /**
     * Initialize Autosteer system. Initialization includes connecting to CAPI
     * system
     */
    public void initialize(CAPISocketParams socketParams) {
        // initialize cannot run again until stop clears the flag.
        if (isInitialized)
            throw new IllegalStateException("Already initialize, can be called before method stop");

        capiProvider.init(socketParams);
        setConnectionStatus(ConnectionStatus.Connecting);

        isInitialized = true;
        // Resets the last-status time, so the first timeout window starts now rather than at 0.
        startTimeOutProcess();
        pass = 0;

    }

    /**
     * Start CAPI. Requires a prior call to initialize
     */
    public void start() {
        if (!isInitialized)
            throw new IllegalStateException("method initialize must called above");

        capiProvider.start();
        setConnectionStatus(ConnectionStatus.Starting);
        update();
    }

    /**
     * Stop system update, disconnect and shutdown system
     */
    public void stop() {

        setConnectionStatus(ConnectionStatus.Stopping);
        isInitialized = false;
        isStarted = false;
        // stop must follow initialize, because the timer is created only there.
        timeOutChecker.cancel();
        capiProvider.stop();
        setConnectionStatus(ConnectionStatus.NotConnected);
    }

    /**
     * Start autosteering process
     */
    public void startSteering(int pass) {
        capiProvider.startSteering(pass);
    }

    /**
     * Stop autosteering process
     */
    public void stopSteering() {
        capiProvider.stopSteering();
    }

    /**
     * @return boolean value, TRUE if device currently steering and FALSE if not.
     */
    public boolean isSteering() {
        // True only for LINE_ACQ or ROW_STEER, and only while a status has arrived within the
        // timeout.
        return (status != null && status.getSteeringStatus() != null &&
                (status.getSteeringStatus() == AutoSteerStatus.LINE_ACQ ||
                        status.getSteeringStatus() == AutoSteerStatus.ROW_STEER)) && !isTimeOut();
    }

    /**
     * Create new AB Line and return pass number
     *
     * @return new pass number
     */
    public int setABLine(ABLine abLine) {
        // The pass is incremented before the call, so the number sent and the number returned
        // match. For example, after initialize the first AB line is pass 1 and a following curve
        // is pass 2.
        capiProvider.setABLine(abLine.getPointA().getLatitude(),
                abLine.getPointA().getLongitude(),
                abLine.getPointB().getLatitude(),
                abLine.getPointB().getLongitude(), ++pass);
        return pass;
    }

    /**
     * Create new ABCurve and return pass number
     *
     * @return - AB Curve pass
     */
    public int setABCurve(double[] lat, double[] lon) {
        // Latitudes and longitudes are paired by index, with at most 100 points per call. An empty
        // array passes both checks.
        if (lat.length != lon.length)
            throw new IllegalArgumentException("Lat and lon arrays differ in length");
        if (lat.length > 100)
            throw new IllegalArgumentException("No more than 100 points can be provided at a time");

        capiProvider.setABCurve(lat, lon, ++pass);
        return pass;

    }

    public void setImplementConfig(ImplementConfig implementConfig) {
        capiProvider.setImplementConfig(implementConfig);
    }

    /**
     * @return current Autosteer pass. If r == -1, where r is returned value - no
     * current pass
     */
    public int getCurrentPass() {
        return pass;
    }

    /**
     * @return Autosteer stored status
     */
    public Status getStatus() {
        return status;
    }

    /**
     * @return boolean value ,TRUE initialized if initialize() function was called anf FALSE if not.
     */
    public boolean isInitialized() {
        return isInitialized;
    }

    /**
     * @return current GPS Position
     */
    public GPSPosition getGPSPosition() {
        return status.getGpsPosition();
    }

    /**
     * @return ParamProvider, that can be used to set/get AutoSteer parameters
     */
    public ParamProvider getParamProvider() {
        return paramProvider;
    }

    /**
     * Set listener to observe System Status
     *
     * @param iBasicListener listener to observe
     */
    public void setBasicListener(IBasicListener iBasicListener) {
        this.basicListener = iBasicListener;
    }

    /**
     * Set listener to observe Steering Status
     *
     * @param iSteeringListener listener to observe
     */
    public void setSteeringListener(ISteeringListener iSteeringListener) {
        this.steeringListener = iSteeringListener;
    }

    /**
     * Set periodically, how much mills to check state of connection
     *
     * @param milliseconds time period
     */
    public void setConnectionLostTimeout(int milliseconds) {
        // isTimeOut uses the new value at once. The timer period changes only on the next
        // initialize, because it is read when scheduling.
        this.CONNECTION_LOST_TIMEOUT = milliseconds;
    }

    public void setWifi(int mode, String ssid, String pass) {
        capiProvider.setWifi(mode, ssid, pass);

    }

    public void setWheelSteeringMode(SteeringMode steerMode) {
        capiProvider.setWheelSteeringMode(steerMode);

    }

    /**
     * Not implemented
     */
    public void update() {
    }

    /**
     * Not implemented
     */
    public void shutdown() {
    }

    /**
     * Not implemented
     */
    public void getVehicleList() {
    }

    //#####PRIVATE METHODS

    private void checkStatus() {
        if (isTimeOut()) {
            setConnectionStatus(ConnectionStatus.Timeout);
        }
    }

    private boolean isTimeOut() {
        // Timed out once now reaches last plus timeout. For example, with last at 1000 and a
        // timeout of 10000, it times out at 11000.
        return (lastTimeStatusRevice + CONNECTION_LOST_TIMEOUT - System.currentTimeMillis()) <= 0;
    }

    private void setConnectionStatus(ConnectionStatus status) {
        // Listeners are notified only when the status reports a real change.
        if (this.status.setConnectionStatus(status)) {
            onStatusUpdate();
        }

    }

    private void startTimeOutProcess() {
        lastTimeStatusRevice = System.currentTimeMillis();
        timeOutChecker = new Timer();
        // The first check runs after one period and then every period, on the Timer thread. The
        // listener's onStatus can therefore run there.
        timeOutChecker.schedule(new TimerTask() {

            @Override
            public void run() {
                checkStatus();
            }
        }, CONNECTION_LOST_TIMEOUT, CONNECTION_LOST_TIMEOUT);


    }

    private void onStatusUpdate() {
        if (basicListener != null) {
            basicListener.onStatus(status);
        }
    }

    // #####CALLBACK METHODS ####
    void onRequestInit() {
        if (!isStarted) {
            // Ready is reported only before setStarted has been called.
            setConnectionStatus(ConnectionStatus.Ready);
        }
    }

    void onSteeringStatusRecive(SteeringStatus steeringStatus) {
        // Any steering status, changed or not, restarts the timeout window.
        lastTimeStatusRevice = System.currentTimeMillis();
        if (this.status.setSteeringStatus(steeringStatus)) {
            onStatusUpdate();
        }

        if (isInitialized) {
            if (isStarted)
                setConnectionStatus(ConnectionStatus.Started);
            else if (status.getConnectionStatus() != ConnectionStatus.Ready && status.getConnectionStatus() != ConnectionStatus.Starting)
                setConnectionStatus(ConnectionStatus.Connected);
        }
    }

    void onReceivePosition(CAPIGPSPosition position) {

        // Positions that isOldPosition reports as old are dropped. The first position is always
        // taken.
        if (status.getCAPIPosition() == null || !status.getCAPIPosition().isOldPosition(position)) {
            status.setCAPIPosition(position);
            onGPSPositionUpdate(status.getGpsPosition());
        }

    }

    void onGPSPositionUpdate(GPSPosition gpsPosition) {
        if (basicListener != null) {
            basicListener.onGPSPosition(gpsPosition);
        }
    }

    void setStarted() {
        isStarted = true;
    }

    IBasicListener getBasicListener() {
        return basicListener;
    }

    ISteeringListener getSteeringListener() {
        return steeringListener;
    }

    void onStartCAPIResult(boolean capiStarted) {
        // The result is forwarded only while still Connecting after initialize.
        if (isInitialized && status.getConnectionStatus() == ConnectionStatus.Connecting && basicListener != null) {
            basicListener.onStartCAPIResult(capiStarted);
        }
    }


}
