/*
 * Reports back to the code driving steering: overall Status and GPSPosition, whether CAPI started,
 * answers to Wi-Fi, 4WS and baud rate settings, parameter query and set results, rejects, alerts
 * and hangup. Several methods take typed values where the matching CAPIProvider callbacks take raw
 * ints. Examples are SteeringMode for onFourWheelSteerMode, ReasonOrResult for on4WSMode and
 * onBaudRate, and AlertReason for onAlert.
 */
package mobi.lanvilin.device.steer.talratec.api;

import mobi.lanvilin.device.steer.talratec.api.capi.reject.ImplementConfigResult;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.BaudRate;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerModeSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerRearWheelAngleSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerVehicle;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.Language;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.ReasonOrResult;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.SteeringMode;
import mobi.lanvilin.device.steer.talratec.api.capi.status.AlertReason;
import mobi.lanvilin.device.steer.talratec.models.GPSPosition;
import mobi.lanvilin.device.steer.talratec.models.Status;

/**
 * System-level callbacks of Autosteer: status, position, settings answers and rejects.
 */
public interface IBasicListener {

    void onStatus(Status status);

    /**
     * A plain boolean: true when CAPI started, false otherwise.
     */
    void onStartCAPIResult(boolean capiStarted);

    void onGPSPosition(GPSPosition gpsPosition);

    void onGenericReject(int gpsWeek, int towMs, int corruptPktId, int category, int errorCode);

    void onImplementConfigResult(ImplementConfigResult implementConfigResult);

    void onAlert(AlertReason alertReason);

    void onHangup();

    void onRemoteEngageSwitch(int dontCare);

    void onSetWifiResult(String ssid, int signalStrength, int status);

    void onSetWifiResponse(int response);

    void onFourWheelSteerMode(SteeringMode steeringMode);

    void on4WSMode(ReasonOrResult reasonOrResult);

    void on4WSModeResponse(ReasonOrResult reasonOrResult, FourWheelSteerVehicle fourWheelSteerVehicle, FourWheelSteerModeSource fourWheelSteerModeSource, FourWheelSteerRearWheelAngleSource fourWheelSteerRearWheelAngleSource);

    void onBaudRate(ReasonOrResult reasonOrResult);

    void onBaudRateResponse(BaudRate baudRate);

    void onSerialNumberReceived(String serialNumber);

    /**
     * From here through onSeatSwitchQueryResult, each query callback delivers one double for its
     * parameter. The exception is onLanguageParamQueryResult, which delivers a Language.
     */
    void onMotorAggressivenessQueryResult(double value);

    void onSteeringFreeplayQueryResult(double value);

    void onSteeringResponseQueryResult(double value);

    void onHeadingAggressivenessQueryResult(double value);

    void onCrossTrackErrorQueryResult(double value);

    void onLineAcquisitionQueryResult(double value);

    void onReverseResponseQueryResult(double value);

    void onLanguageParamQueryResult(Language language);

    void onSeatSwitchQueryResult(double value);

    /**
     * The general form of the query callbacks above, carrying the parameter name and two extra
     * ints alongside the value.
     */
    void onParameterValueQueryResult(String parameterName, double value, int extra1, int extra2);

    /**
     * Takes the same three values as CAPIProvider.onReceiveOutSetParameter: name, enum code and
     * set status.
     */
    void onParamValueSetResult(String parameterName, int parameterEnum, int statusOfSet);
}
