/*
 * Gathers into one contract the commands a caller sends to the steering ECU and the callbacks
 * through which the ECU's answers come back. Commands set up the socket, start and stop the link,
 * send AB lines or curves, start and stop steering, and change settings. The callbacks mostly
 * carry raw ints and strings exactly as received. IBasicListener declares typed counterparts for
 * several of them, such as ReasonOrResult and BaudRate.
 */
package mobi.lanvilin.device.steer.talratec.api;

import mobi.lanvilin.device.steer.talratec.api.capi.reject.RejectType;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.AreaUnits;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.LongLengthUnits;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.ShortLengthUnits;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.SpeedUnits;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.SteeringMode;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.TimeZone;
import mobi.lanvilin.device.steer.talratec.api.capi.status.SteeringStatus;
import mobi.lanvilin.device.steer.talratec.models.ImplementConfig;

/**
 * One implementation of the steering CAPI: commands to the ECU, and the callbacks the steering
 * library calls with its answers.
 */
public interface CAPIProvider extends ParamProvider {

    /**
     * Receives the connection settings; the only value a CAPISocketParams holds is the ECU's IP
     * address.
     */
    void init(CAPISocketParams socketParams);

    void start();

    void stop();

    void onRequestInit();

    /**
     * AB line, AB curve and startSteering all take a path_plan_version_number.
     */
    void setABLine(double cu_gps_latitude_A, double cu_gps_longitude_A, double cu_gps_latitude_B, double cu_gps_longitude_B, int path_plan_version_number);

    void setABCurve(double[] cu_gps_latitude_points, double[] cu_gps_longitude_points, int path_plan_version_number);

    void startTestCase();

    /**
     * This callback takes a parsed SteeringStatus, whereas most of the answers below come as raw
     * ints or strings.
     */
    void onReceiveCAPIOutSteeringStatus(SteeringStatus steeringStatus);

    void startSteering(int path_plan_version_number);

    void stopSteering();

    void setImplementConfig(ImplementConfig implementConfig);

    void setWifi(int eEnable, String SSID, String passphrase);

    void setParamAreaUnits(AreaUnits u_area_units);

    void setParamLongLengthUnits(LongLengthUnits u_long_length_units);

    void setParamShortLengthUnits(ShortLengthUnits u_short_length_units);

    void setParamSpeedUnits(SpeedUnits u_speed_units);

    void setTimeZone(TimeZone param);

    void onWifiStatus(String SSID, int strength, int WiFiStatus);

    void onSetWifiResponse(int response);

    void onFourWheelSteerMode(int steeringMode);

    void on4WSMode(int response);

    /**
     * IBasicListener.on4WSModeResponse has the same shape, with ReasonOrResult and three
     * FourWheelSteer enum types in place of these ints.
     */
    void on4WSModeResponse(int response, int vehicle_type, int mode_change_source, int rear_wheel_angle_source);

    void onBaudRate(int response);

    void onBaudRateResponse(int currentSerialPortBaudRate);

    void setWheelSteeringMode(SteeringMode steeringMode);

    void onReject(RejectType rejectionType, int rejection);

    /**
     * These are the same five ints that IBasicListener.onGenericReject takes in order, where they
     * are named gpsWeek, towMs, corruptPktId, category and errorCode.
     */
    void onGenericReject(int gps_week, int gps_time_of_week_ms, int rejected_packet_id, int reason_code, int explanation_code);

    void receiveCAPIOutSteerInterrupt(int interrupt_reason);

    void onReciveOutStartup(String HardwarePartNumber, String HardwareSerialNumber, String HardwareIdentifier, int gps_week);

    void onAlert(int alertReason);

    void onImplementConfigResult(int result);

    void onRemoteEngageSwitch(int state);

    void onReceiveOutSetParameter(String parameterName, int parameter_enum, int StatusOfSet);

    void onReceiveOutQueryParameter(String StatusOfQueryString, double parameter_value, int parameter_enum, int StatusOfQuery);
}
