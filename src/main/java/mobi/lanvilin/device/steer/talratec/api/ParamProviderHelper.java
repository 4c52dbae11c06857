/*
 * Forwards every parameter setter, query and getter to the wrapped CAPIProvider unchanged, with no
 * validation, caching or threading of its own. Queuing, timing and result delivery are whatever
 * that provider does. With JNICAPIProvider, each call only queues a task, and the answer later
 * arrives through listener callbacks.
 */
package mobi.lanvilin.device.steer.talratec.api;

import mobi.lanvilin.device.steer.talratec.api.capi.settings.BaudRate;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.CAPI_ParameterEnum;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerModeSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerRearWheelAngleSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerVehicle;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.Language;

public class ParamProviderHelper implements ParamProvider {
    /**
     * Set once in the constructor and used by every method, so a null provider makes each call
     * throw NullPointerException.
     */
    private CAPIProvider capiProvider;

    public ParamProviderHelper(CAPIProvider capiProvider) {
        this.capiProvider = capiProvider;
    }

    @Override
    public void setMotorAggressiveness(double value) {
        capiProvider.setMotorAggressiveness(value);
    }

    @Override
    public void setSteeringFreeplay(double value) {
        capiProvider.setSteeringFreeplay(value);
    }

    @Override
    public void setSteeringResponse(double value) {
        capiProvider.setSteeringResponse(value);
    }

    @Override
    public void setHeadingAggressiveness(double value) {
        capiProvider.setHeadingAggressiveness(value);
    }

    @Override
    public void setCrossTrackError(double value) {
        capiProvider.setCrossTrackError(value);
    }

    @Override
    public void setLineAcquisition(double value) {
        capiProvider.setLineAcquisition(value);
    }

    @Override
    public void setReverseResponse(double value) {
        capiProvider.setReverseResponse(value);
    }

    @Override
    public void setLanguageParam(Language language) {
        capiProvider.setLanguageParam(language);
    }

    @Override
    public void setParameterValue(CAPI_ParameterEnum parameterEnum, double value) {
        capiProvider.setParameterValue(parameterEnum, value);
    }

    @Override
    public void setSeatSwitch(double value) {
        capiProvider.setSeatSwitch(value);
    }

    @Override
    public void set4WSParams(FourWheelSteerVehicle vehicle_type, FourWheelSteerModeSource mode_change_source, FourWheelSteerRearWheelAngleSource rear_wheel_angle_source) {
        capiProvider.set4WSParams(vehicle_type, mode_change_source, rear_wheel_angle_source);
    }

    @Override
    public void setBaudRate(BaudRate baudRate) {
        capiProvider.setBaudRate(baudRate);
    }

    @Override
    public void queryMotorAggressiveness() {
        capiProvider.queryMotorAggressiveness();
    }

    @Override
    public void querySteeringFreeplay() {
        capiProvider.querySteeringFreeplay();
    }

    @Override
    public void querySteeringResponse() {
        capiProvider.querySteeringResponse();
    }

    @Override
    public void queryHeadingAggressiveness() {
        capiProvider.queryHeadingAggressiveness();
    }

    @Override
    public void queryCrossTrackError() {
        capiProvider.queryCrossTrackError();
    }

    @Override
    public void queryLineAcquisition() {
        capiProvider.queryLineAcquisition();
    }

    @Override
    public void queryReverseResponse() {
        capiProvider.queryReverseResponse();
    }

    @Override
    public void queryLanguageParam() {
        capiProvider.queryLanguageParam();
    }

    @Override
    public void querySeatSwitch() {
        capiProvider.querySeatSwitch();
    }

    @Override
    public void queryParameterValue(CAPI_ParameterEnum parameterEnum) {
        capiProvider.queryParameterValue(parameterEnum);
    }

    @Override
    public void get4WSMode() {
        capiProvider.get4WSMode();
    }

    @Override
    public void getBaudRate() {
        capiProvider.getBaudRate();
    }

    @Override
    public void getWifiStatus() {
        capiProvider.getWifiStatus();
    }
}
