/*
 * Declares the tuning and settings operations of the ECU link. Every method returns void, so no
 * call hands back a result or confirmation itself. Besides the named set and query pair for each
 * tuning value, setParameterValue and queryParameterValue take any CAPI_ParameterEnum code, and
 * that enum also reaches units and time zone, which have no named setter.
 */
package mobi.lanvilin.device.steer.talratec.api;

import mobi.lanvilin.device.steer.talratec.api.capi.settings.BaudRate;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.CAPI_ParameterEnum;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerModeSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerRearWheelAngleSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerVehicle;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.Language;

/**
 * Setters and queries of the ECU's tuning and settings parameters. Query answers arrive later
 * through IBasicListener.
 */
public interface ParamProvider {

    void setMotorAggressiveness(double value);

    void setSteeringFreeplay(double value);

    void setSteeringResponse(double value);

    void setHeadingAggressiveness(double value);

    void setCrossTrackError(double value);

    void setLineAcquisition(double value);

    void setReverseResponse(double value);

    void setLanguageParam(Language language);

    /**
     * Takes a double even for unit and time-zone codes, whose own enums are not accepted here.
     */
    void setParameterValue(CAPI_ParameterEnum parameterEnum, double value);

    void setSeatSwitch(double value);

    /**
     * Each argument comes from its own two-value enum.
     */
    void set4WSParams(FourWheelSteerVehicle vehicle_type, FourWheelSteerModeSource mode_change_source, FourWheelSteerRearWheelAngleSource rear_wheel_angle_source);

    void setBaudRate(BaudRate baudRate);

    void queryMotorAggressiveness();

    void querySteeringFreeplay();

    void querySteeringResponse();

    void queryHeadingAggressiveness();

    void queryCrossTrackError();

    void queryLineAcquisition();

    void queryReverseResponse();

    void queryLanguageParam();

    void querySeatSwitch();

    void queryParameterValue(CAPI_ParameterEnum parameterEnum);

    void get4WSMode();

    void getBaudRate();

    void getWifiStatus();
}
