/*
 * Bridges the steering API to the native TalratecSteering object. Outgoing requests are wrapped as
 * Task lambdas in a bounded queue, and a Timer thread runs one of them per tick. Responses arrive
 * as callbacks on this object; raw int codes are mapped to enum types and passed on to the
 * Autosteer instance and its listeners. init must come first, because it queues the socket start
 * and creates the timer that drains the queue; start then sends the startup message. stop discards
 * pending work, stops CAPI and cancels the timer. The queue is the state shared between caller
 * threads and the timer thread.
 */
package mobi.lanvilin.device.steer.talratec.api;

import android.util.Log;

import com.talratec.TalratecSteering;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import mobi.lanvilin.device.steer.talratec.api.capi.gps.CAPIGPSPosition;
import mobi.lanvilin.device.steer.talratec.api.capi.reject.EngageSteerReject;
import mobi.lanvilin.device.steer.talratec.api.capi.reject.ImplementConfigResult;
import mobi.lanvilin.device.steer.talratec.api.capi.reject.RejectGuideData;
import mobi.lanvilin.device.steer.talratec.api.capi.reject.RejectType;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.AreaUnits;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.BaudRate;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.CAPI_ParameterEnum;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerModeSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerRearWheelAngleSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerVehicle;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.Language;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.LongLengthUnits;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.ReasonOrResult;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.ShortLengthUnits;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.SpeedUnits;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.SteeringMode;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.TimeZone;
import mobi.lanvilin.device.steer.talratec.api.capi.status.AlertReason;
import mobi.lanvilin.device.steer.talratec.api.capi.status.InterruptSteeringReason;
import mobi.lanvilin.device.steer.talratec.api.capi.status.SteeringStatus;
import mobi.lanvilin.device.steer.talratec.models.ImplementConfig;
import mobi.lanvilin.device.steer.talratec.utils.ParamsUtils;
import mobi.lanvilin.device.steer.talratec.utils.TestCase;

public class JNICAPIProvider implements CAPIProvider {
    /**
     * Identity strings sent with the startup message queued by start().
     */
    private final String SERIAL = "98765";
    private final String ANDROID_JNI = "Android-JNI";
    private final String VERSION = "V1.2.34";
    /**
     * Timer delay and period in milliseconds. One queued task runs per tick, so a task with k
     * tasks ahead of it waits about (k+1)×50 ms; the tenth task in a full queue waits about 500
     * ms.
     */
    private final int TIMEOUT = 50;

    /**
     * Receives startup, position and steering-status results, and supplies the basic and steering
     * listeners that most callbacks report to.
     */
    private Autosteer autosteer;
    private TalratecSteering talratecSteering;

    /**
     * Holds at most 10 pending tasks in FIFO order. Caller threads fill it and the timer thread
     * drains it.
     */
    private BlockingQueue<Task> tasks = new ArrayBlockingQueue<>(10, true);
    /**
     * Created in init. Its single thread is where queued tasks run, so native calls made through
     * tasks run one at a time and never overlap.
     */
    private Timer mainProcess;

    /**
     * Nothing runs here; init must be called before any queued task is executed.
     */
    public JNICAPIProvider(Autosteer autosteer) {
        talratecSteering = new TalratecSteering(this);
        this.autosteer = autosteer;
    }

    @Override
    public void init(CAPISocketParams socketParams) {
        // Runs later on the timer thread. The native result of opening the socket to the given IP
        // goes straight to autosteer.
        Task startCAPISocketTask = () -> {
            Log.d("JNICAPIProvider","StartCAPISocket");
            autosteer.onStartCAPIResult(talratecSteering.StartCAPISocket(socketParams.getIp()));
        };

        // Unlike addNewTask, add throws when the queue is full. The catch then discards every
        // pending task, so the socket start is always queued.
        try {
            tasks.add(startCAPISocketTask);
        } catch (IllegalStateException e) {
            tasks.clear();
            tasks.add(startCAPISocketTask);
        }

        mainProcess = new Timer();

        // Runs one queued task per tick; when the queue is idle, CAN timeout processing is queued instead
        mainProcess.schedule(new TimerTask() {
            @Override
            public void run() {
                // Example of the idle cycle: tick 1 finds nothing and queues CAN timeout
                // processing, tick 2 runs it, and tick 3 finds the queue empty again. Without
                // other work, that processing therefore runs about every 100 ms.
                Task task = tasks.poll();
                if (task == null) {
                    addNewTask(() -> talratecSteering.CANTimeoutProcessing());
                } else {
                    // The task is taken once with poll(), so a clear() from another thread cannot
                    // leave it null here.
                    task.task();
                }
            }
        }, TIMEOUT, TIMEOUT);
    }

    @Override
    public void start() {
        Log.d("JNICAPIProvider","SendCAPIStartup");
        addNewTask(() -> talratecSteering.SendCAPIStartup(SERIAL, ANDROID_JNI, VERSION));
    }

    @Override
    public void stop() {
        tasks.clear();
        tasks.add(() -> {
            talratecSteering.StopCAPI();
            mainProcess.cancel();
        });
    }

    @Override
    public void onRequestInit() {
        Log.d("JNICAPIProvider","onRequestInit");
        autosteer.onRequestInit();
    }

    @Override
    public void setABLine(double cu_gps_latitude_A, double cu_gps_longitude_A, double cu_gps_latitude_B, double cu_gps_longitude_B, int path_plan_version_number) {
        addNewTask(() -> talratecSteering.SendCAPISetABLine(cu_gps_latitude_A, cu_gps_longitude_A,
                cu_gps_latitude_B, cu_gps_longitude_B, path_plan_version_number));
    }

    /**
     * The point count comes from the latitude array, so the longitude array needs at least as many
     * entries. Both arrays are captured by reference, so any changes made before the task runs are
     * what gets sent.
     */
    @Override
    public void setABCurve(double[] cu_gps_latitude_points, double[] cu_gps_longitude_points, int path_plan_version_number) {
        addNewTask(() -> talratecSteering.SendCAPICurvedPathPoints(cu_gps_latitude_points,
                cu_gps_longitude_points, cu_gps_latitude_points.length, path_plan_version_number));
    }

    @Override
    public void startTestCase() {
        addNewTask(() -> new TestCase().runTest(talratecSteering));
    }

    @Override
    public void onReceiveCAPIOutSteeringStatus(SteeringStatus steeringStatus) {
        autosteer.onSteeringStatusRecive(steeringStatus);
    }

    @Override
    public void startSteering(int path_plan_version_number) {
        addNewTask(() -> talratecSteering.SendCAPIBeginAutoSteer(path_plan_version_number));
    }

    @Override
    public void stopSteering() {
        addNewTask(() -> talratecSteering.SendCAPIStopAutoSteer());
    }


    @Override
    public void setImplementConfig(ImplementConfig implementConfig) {
        addNewTask(() -> talratecSteering.SendCAPISetImplementConfig(implementConfig.getWidth(),
                implementConfig.getX_Offset(), implementConfig.getY_Offset(), implementConfig.getY_Offset()));
    }

    @Override
    public void setWifi(int eEnable, String SSID, String passphrase) {
        Task task = () -> talratecSteering.SendCAPISetWiFi(eEnable, SSID, passphrase);
        addNewTask(task);
    }

    @Override
    public void setParamAreaUnits(AreaUnits u_area_units) {
        capiInSetParamValue(CAPI_ParameterEnum.AREA_UNITS, u_area_units.getValue());
    }

    @Override
    public void setParamLongLengthUnits(LongLengthUnits u_long_length_units) {
        capiInSetParamValue(CAPI_ParameterEnum.LONG_LENGTH_UNITS, u_long_length_units.getValue());
    }

    @Override
    public void setParamShortLengthUnits(ShortLengthUnits u_short_length_units) {
        capiInSetParamValue(CAPI_ParameterEnum.SHORT_LENGTH_UNITS, u_short_length_units.getValue());
    }

    @Override
    public void setParamSpeedUnits(SpeedUnits u_speed_units) {
        capiInSetParamValue(CAPI_ParameterEnum.SPEED_UNITS, u_speed_units.getValue());
    }

    @Override
    public void setTimeZone(TimeZone param) {
        capiInSetParamValue(CAPI_ParameterEnum.TIME_ZONE, param.getValue());
    }

    @Override
    public void setMotorAggressiveness(double value) {
        capiInSetParamValue(CAPI_ParameterEnum.KP_TURN_COMMAND, value);
    }

    @Override
    public void setSteeringFreeplay(double value) {
        capiInSetParamValue(CAPI_ParameterEnum.MDU_FREEPLAY, value);
    }

    @Override
    public void setSteeringResponse(double value) {
        capiInSetParamValue(CAPI_ParameterEnum.RESPONSE_RATE, value);
    }

    @Override
    public void setHeadingAggressiveness(double value) {
        capiInSetParamValue(CAPI_ParameterEnum.D20_K, value);
    }

    @Override
    public void setCrossTrackError(double value) {
        capiInSetParamValue(CAPI_ParameterEnum.D30_K, value);
    }

    @Override
    public void setLineAcquisition(double value) {
        capiInSetParamValue(CAPI_ParameterEnum.LINEACQ_RESPONSE_RATE, value);
    }

    @Override
    public void setReverseResponse(double value) {
        capiInSetParamValue(CAPI_ParameterEnum.REVERSE_RESPONSE_RATE, value);
    }

    @Override
    public void setLanguageParam(Language language) {
        capiInSetParamValue(CAPI_ParameterEnum.LANGUAGE_MODE, language.getValue());
    }

    @Override
    public void setParameterValue(CAPI_ParameterEnum parameterEnum, double value) {
        capiInSetParamValue(parameterEnum, value);
    }

    @Override
    public void setSeatSwitch(double value) {
        capiInSetParamValue(CAPI_ParameterEnum.SEAT_SWITCH, value);
    }

    @Override
    public void queryMotorAggressiveness() {
        capiInQueryParamValue(CAPI_ParameterEnum.KP_TURN_COMMAND);
    }

    @Override
    public void querySteeringFreeplay() {
        capiInQueryParamValue(CAPI_ParameterEnum.MDU_FREEPLAY);
    }

    @Override
    public void querySteeringResponse() {
        capiInQueryParamValue(CAPI_ParameterEnum.RESPONSE_RATE);
    }

    @Override
    public void queryHeadingAggressiveness() {
        capiInQueryParamValue(CAPI_ParameterEnum.D20_K);
    }

    @Override
    public void queryCrossTrackError() {
        capiInQueryParamValue(CAPI_ParameterEnum.D30_K);
    }

    @Override
    public void queryLineAcquisition() {
        capiInQueryParamValue(CAPI_ParameterEnum.LINEACQ_RESPONSE_RATE);
    }

    @Override
    public void queryReverseResponse() {
        capiInQueryParamValue(CAPI_ParameterEnum.REVERSE_RESPONSE_RATE);
    }

    @Override
    public void queryLanguageParam() {
        capiInQueryParamValue(CAPI_ParameterEnum.LANGUAGE_MODE);
    }

    @Override
    public void querySeatSwitch() {
        capiInQueryParamValue(CAPI_ParameterEnum.SEAT_SWITCH);
    }

    @Override
    public void queryParameterValue(CAPI_ParameterEnum parameterEnum) {
        capiInQueryParamValue(parameterEnum);
    }

    @Override
    public void onWifiStatus(String SSID, int strength, int WiFiStatus) {
        autosteer.getBasicListener().onSetWifiResult(SSID, strength, WiFiStatus);
    }

    @Override
    public void onSetWifiResponse(int response) {
        autosteer.getBasicListener().onSetWifiResponse(response);
    }

    @Override
    public void onFourWheelSteerMode(int steeringMode) {
        autosteer.getBasicListener().onFourWheelSteerMode(ParamsUtils.getParamsByValue(SteeringMode.class, steeringMode));
    }

    @Override
    public void on4WSMode(int response) {
        autosteer.getBasicListener().on4WSMode(ParamsUtils.getParamsByValue(ReasonOrResult.class, response));
    }

    @Override
    public void on4WSModeResponse(int response, int vehicle_type, int mode_change_source, int rear_wheel_angle_source) {
        autosteer.getBasicListener().on4WSModeResponse(ParamsUtils.getParamsByValue(ReasonOrResult.class, response),
                ParamsUtils.getParamsByValue(FourWheelSteerVehicle.class, vehicle_type),
                ParamsUtils.getParamsByValue(FourWheelSteerModeSource.class, mode_change_source),
                ParamsUtils.getParamsByValue(FourWheelSteerRearWheelAngleSource.class, rear_wheel_angle_source));
    }

    @Override
    public void onBaudRate(int response) {
        autosteer.getBasicListener().onBaudRate(ParamsUtils.getParamsByValue(ReasonOrResult.class, response));
    }

    @Override
    public void onBaudRateResponse(int currentSerialPortBaudRate) {
        autosteer.getBasicListener().onBaudRateResponse(ParamsUtils.getParamsByValue(BaudRate.class, currentSerialPortBaudRate));
    }

    @Override
    public void getWifiStatus() {
        addNewTask(() -> talratecSteering.SendCAPIRequestWifiStatus());
    }

    @Override
    public void setWheelSteeringMode(SteeringMode steeringMode) {
        addNewTask(() -> talratecSteering.SendCAPIFourWheelSteerMode(steeringMode.getValue()));
    }

    @Override
    public void set4WSParams(FourWheelSteerVehicle vehicle_type, FourWheelSteerModeSource mode_change_source, FourWheelSteerRearWheelAngleSource rear_wheel_angle_source) {
        addNewTask(() -> talratecSteering.SendCAPI4WSMode(vehicle_type.getValue(), mode_change_source.getValue(), rear_wheel_angle_source.getValue()));
    }

    @Override
    public void get4WSMode() {
        addNewTask(() -> talratecSteering.SendCAPIRequest4WSMode());
    }

    @Override
    public void setBaudRate(BaudRate baudRate) {
        addNewTask(() -> talratecSteering.SendCAPISetBaudRate(baudRate.getValue()));
    }

    @Override
    public void getBaudRate() {
        addNewTask(() -> talratecSteering.SendCAPIRequestBaudRate());
    }

    @Override
    public void onReject(RejectType rejectionType, int rejection) {
        if (autosteer.getSteeringListener() != null) {
            switch (rejectionType) {
                case ENGAGE_STEER_REJECT:
                    autosteer.getSteeringListener().onSteerReject(EngageSteerReject.getByValue(rejection));
                    break;
                case REJECT_GUIDE_DATA:
                    autosteer.getSteeringListener().onGuideReject(RejectGuideData.getByValue(rejection));
                    break;
            }
        }
    }

    @Override
    public void onGenericReject(int gps_week, int gps_time_of_week_ms, int rejected_packet_id, int reason_code, int explanation_code) {
        if (autosteer.getBasicListener() != null)
            autosteer.getBasicListener().onGenericReject(gps_week, gps_time_of_week_ms, rejected_packet_id, reason_code, explanation_code);
    }

    @Override
    public void receiveCAPIOutSteerInterrupt(int interrupt_reason) {
        if (autosteer.getSteeringListener() != null) {
            autosteer.getSteeringListener().onInterrupt(ParamsUtils.getParamsByValue(InterruptSteeringReason.class, interrupt_reason));
        }
    }

    private void addNewTask(Task task) {
        // offer returns false instead of throwing when 10 tasks are already waiting. That result
        // is ignored, so the new task is dropped without any error.
        tasks.offer(task);
    }

    public void onReciveGPSPosition(CAPIGPSPosition capigpsPosition) {
        autosteer.onReceivePosition(capigpsPosition);
    }

    @Override
    public void onReciveOutStartup(String HardwarePartNumber, String HardwareSerialNumber, String HardwareIdentifier, int gps_week) {
        autosteer.setStarted();
        autosteer.update();
        autosteer.getBasicListener().onSerialNumberReceived(HardwarePartNumber);
    }

    @Override
    public void onAlert(int alertReason) {
        autosteer.getBasicListener().onAlert(ParamsUtils.getParamsByValue(AlertReason.class, alertReason));
    }

    @Override
    public void onImplementConfigResult(int result) {
        ImplementConfigResult implementConfigResult = ParamsUtils.getParamsByValue(ImplementConfigResult.class, result);
        autosteer.getBasicListener().onImplementConfigResult(implementConfigResult);
    }

    @Override
    public void onRemoteEngageSwitch(int state) {
        autosteer.getBasicListener().onRemoteEngageSwitch(state);
    }

    @Override
    public void onReceiveOutSetParameter(String parameterName, int parameter_enum, int StatusOfSet) {
        // A reply whose parameter id has no matching CAPI_ParameterEnum is dropped. Otherwise the
        // listener receives the raw int id rather than the enum.
        CAPI_ParameterEnum parameterEnum = ParamsUtils.getParamsByValue(CAPI_ParameterEnum.class, parameter_enum);
        if (parameterEnum == null) {
            return;
        }
        autosteer.getBasicListener().onParamValueSetResult(parameterName, parameter_enum, StatusOfSet);
    }

    @Override
    public void onReceiveOutQueryParameter(String StatusOfQueryString, double parameter_value, int parameter_enum, int StatusOfQuery) {
        CAPI_ParameterEnum parameterEnum =
                ParamsUtils.getParamsByValue(CAPI_ParameterEnum.class, parameter_enum);
        // Example routing: a reply with the MDU_FREEPLAY id reaches only
        // onSteeringFreeplayQueryResult. An id with no enum constant reaches no listener.
        // LANGUAGE_MODE, or any constant not listed here, reaches only
        // onParameterValueQueryResult.
        if (parameterEnum != null) {
            switch (parameterEnum) {
                case KP_TURN_COMMAND:
                    autosteer.getBasicListener().onMotorAggressivenessQueryResult(parameter_value);
                    return;
                case MDU_FREEPLAY:
                    autosteer.getBasicListener().onSteeringFreeplayQueryResult(parameter_value);
                    return;
                case D30_K:
                    autosteer.getBasicListener().onCrossTrackErrorQueryResult(parameter_value);
                    return;
                case D20_K:
                    autosteer.getBasicListener().onHeadingAggressivenessQueryResult(parameter_value);
                    return;
                case RESPONSE_RATE:
                    autosteer.getBasicListener().onSteeringResponseQueryResult(parameter_value);
                    return;
                case REVERSE_RESPONSE_RATE:
                    autosteer.getBasicListener().onReverseResponseQueryResult(parameter_value);
                    return;
                case LINEACQ_RESPONSE_RATE:
                    autosteer.getBasicListener().onLineAcquisitionQueryResult(parameter_value);
                    return;
                // Language reaches only the generic query result below. Seat switch reaches its
                // callback and then also the generic query result below, because there is no return.
                case LANGUAGE_MODE:
                    break;
                case SEAT_SWITCH:
                    autosteer.getBasicListener().onSeatSwitchQueryResult(parameter_value);
            }
            autosteer.getBasicListener().onParameterValueQueryResult(StatusOfQueryString, parameter_value, parameter_enum, StatusOfQuery);
        }
    }

    /**
     * Sends the constant's name, its numeric id and the value. The query helper below passes the
     * id before the name, so the argument order differs between the two native calls.
     */
    private void capiInSetParamValue(CAPI_ParameterEnum eParam, double dDataSend) {
        addNewTask(() -> talratecSteering.SendCAPISetParameterValue(eParam.name(), eParam.getValue(), dDataSend));
    }

    private void capiInQueryParamValue(CAPI_ParameterEnum eParam) {
        addNewTask(() -> talratecSteering.SendCAPIQueryParameterValue(eParam.getValue(), eParam.name()));
    }

    /**
     * Unit of work run on the timer thread. It takes no arguments and returns nothing, so results
     * come back only through the callbacks above.
     */
    public interface Task {
        void task();
    }
}
