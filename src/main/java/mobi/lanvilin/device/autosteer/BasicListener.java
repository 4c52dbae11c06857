/*
 * Receives the steering controller's basic callbacks, logs most of them and republishes each
 * payload on an RxJava subject, so other code can subscribe instead of implementing the callback
 * interface. The status stream is a BehaviorSubject, so a late subscriber gets the last status at
 * once. Every other stream is a PublishSubject, which delivers only values emitted after
 * subscription. Parameter query answers arrive in the onXxxQueryResult methods and are read
 * through the ParamProvider getters, which ParamObservable passes on, so a caller must subscribe
 * to such a getter before it triggers the matching query or the answer is lost. Three callbacks
 * (onSetWifiResponse, on4WSMode, onBaudRate) only log and emit nothing.
 */
package mobi.lanvilin.device.autosteer;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import mobi.lanvilin.device.logger.SourceLogger;
import mobi.lanvilin.device.steer.talratec.api.IBasicListener;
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
 * For internal use only
 */
class BasicListener implements IBasicListener, ParamObservableHelper.ParamProvider {
    /**
     * Holds the latest non-null status and replays it to each new subscriber; onStatus drops null,
     * so a null never replaces it.
     */
    private final BehaviorSubject<Status> status = BehaviorSubject.create();
    private final PublishSubject<Boolean> startCAPIResult = PublishSubject.create();
    private final PublishSubject<GPSPosition> gpsPosition = PublishSubject.create();
    private final PublishSubject<GenericReject> genericReject = PublishSubject.create();
    private final PublishSubject<ImplementConfigResult> implementConfigResult = PublishSubject.create();
    private final PublishSubject<AlertReason> alert = PublishSubject.create();
    /**
     * Hangup and remote-engage carry no data: subscribers react to the event only, and the emitted
     * Object is a fresh marker each time.
     */
    private final PublishSubject<Object> hangup = PublishSubject.create();
    private final PublishSubject<Object> remoteEngageSwitch = PublishSubject.create();
    private final PublishSubject<Double> motorAggressiveness = PublishSubject.create();
    private final PublishSubject<Double> steeringFreeplay = PublishSubject.create();
    private final PublishSubject<Double> steeringResponse = PublishSubject.create();
    private final PublishSubject<Double> headingAggressiveness = PublishSubject.create();
    private final PublishSubject<Double> crossTrackError = PublishSubject.create();
    private final PublishSubject<Double> lineAcquisition = PublishSubject.create();
    private final PublishSubject<Double> reverseResponse = PublishSubject.create();
    private final PublishSubject<Integer> languageParam = PublishSubject.create();
    private final PublishSubject<Double> seatSwitch = PublishSubject.create();
    /**
     * Answers to generic parameter queries carry only the value, not which parameter it belongs
     * to.
     */
    private final PublishSubject<Double> parameterValueQuery = PublishSubject.create();
    /**
     * Emits the parameter enum number from a set result; the set status code goes only to the log.
     */
    private final PublishSubject<Integer> parameterValueSet = PublishSubject.create();
    /**
     * Carries one formatted text line rather than separate SSID, strength and status fields.
     */
    private final PublishSubject<String> wifiResultStatus = PublishSubject.create();
    private final PublishSubject<BaudRate> baudRate = PublishSubject.create();
    private final PublishSubject<String> serialNumber = PublishSubject.create();
    private final PublishSubject<SteeringMode> steeringMode = PublishSubject.create();
    private final PublishSubject<FourWSParams> fourWSParams = PublishSubject.create();

    private final SourceLogger logger;

    public BasicListener(SourceLogger logger) {
        this.logger = logger;
    }

    @Override
    public void onStatus(Status status) {
        // Null is dropped here because RxJava 2 subjects throw on a null onNext, and this also
        // leaves the behavior subject's last value in place.
        if (status == null) {
            return;
        }
        // The CAPI position may be absent; it is printed as the text null instead of calling
        // toPrint on null.
        final String capiPosition;
        if (status.getCAPIPosition() == null) {
            capiPosition = "null";
        } else {
            capiPosition = status.getCAPIPosition().toPrint();
        }
        logger.d("onStatus = Status{connectionStatus=" + status.getConnectionStatus() + ", lastSteeringStatus=" + status.getSteeringStatus() + ", capiPosition=" + capiPosition + "}");
        this.status.onNext(status);
    }

    @Override
    public void onStartCAPIResult(boolean capiStarted) {
        logger.d("onStartCAPIResult = " + capiStarted);
        startCAPIResult.onNext(capiStarted);
    }

    @Override
    public void onGPSPosition(GPSPosition gpsPosition) {
        this.gpsPosition.onNext(gpsPosition);
    }

    @Override
    public void onGenericReject(int gpsWeek, int towMs, int corruptPktId, int category, int errorCode) {
        // Only category and error code are kept; the GPS week, time of week and corrupt packet id
        // are neither logged nor emitted.
        logger.d("onGenericReject = {category = " + category + ", errorCode = " + errorCode + "}");
        genericReject.onNext(new GenericReject(category, errorCode));
    }

    @Override
    public void onImplementConfigResult(ImplementConfigResult implementConfigResult) {
        logger.d("onImplementConfigResult = " + implementConfigResult);
        this.implementConfigResult.onNext(implementConfigResult);
    }

    @Override
    public void onAlert(AlertReason alertReason) {
        logger.d("onAlert = " + alertReason);
        alert.onNext(alertReason);
    }

    @Override
    public void onHangup() {
        logger.d("onHangup");
        // A new Object is emitted per hangup; its value means nothing, only the arrival of the
        // event counts.
        hangup.onNext(new Object());
    }

    @Override
    public void onRemoteEngageSwitch(int dontCare) {
        // The int argument reaches only the log; subscribers get an empty marker.
        logger.d("onRemoteEngageSwitch = " + dontCare);
        remoteEngageSwitch.onNext(new Object());
    }

    @Override
    public void onSetWifiResult(String ssid, int signalStrength, int status) {
        // Subscribers receive the same text that is logged, so the SSID, strength and status reach
        // them only as parts of a string.
        wifiResultStatus.onNext("onSetWifiResult ssid: " + ssid + "; signalStrenght: " + signalStrength + "; status: " + status);
        logger.d("onSetWifiResult ssid: " + ssid + "; signalStrenght: " + signalStrength + "; status: " + status);
    }

    @Override
    public void onSetWifiResponse(int response) {
        // Only logged; no stream carries this response.
        logger.d("onSetWifiResult response: " + response + "; status: " + status);
    }

    @Override
    public void onFourWheelSteerMode(SteeringMode steeringMode) {
        logger.d("onFourWheelSteerMode steeringMode: " + steeringMode + "; status: " + status);
        this.steeringMode.onNext(steeringMode);
    }

    @Override
    public void on4WSMode(ReasonOrResult reasonOrResult) {
        // Only logged; nothing is emitted for this result.
        logger.d("on4WSMode reasonOrResult: " + reasonOrResult + "; status: " + status);
    }

    @Override
    public void on4WSModeResponse(ReasonOrResult reasonOrResult, FourWheelSteerVehicle fourWheelSteerVehicle, FourWheelSteerModeSource fourWheelSteerModeSource, FourWheelSteerRearWheelAngleSource fourWheelSteerRearWheelAngleSource) {
        logger.d("on4WSModeResponse reasonOrResult: " + reasonOrResult + "fourWheelSteerVehicle: " + fourWheelSteerVehicle + "fourWheelSteerModeSource: " + fourWheelSteerModeSource + "fourWheelSteerRearWheelAngleSource: " + fourWheelSteerRearWheelAngleSource + "; status: " + status);
        // The reason or result argument is not put into FourWSParams; only the three settings are.
        fourWSParams.onNext(new FourWSParams(fourWheelSteerVehicle, fourWheelSteerModeSource, fourWheelSteerRearWheelAngleSource));
    }

    @Override
    public void onBaudRate(ReasonOrResult reasonOrResult) {
        // Only logged; the rate value itself is emitted by onBaudRateResponse.
        logger.d("onBaudRate reasonOrResult: " + reasonOrResult + "; status: " + status);
    }

    @Override
    public void onBaudRateResponse(BaudRate baudRate) {
        logger.d("onBaudRate baudRate: " + baudRate + "; status: " + status);
        this.baudRate.onNext(baudRate);
    }

    @Override
    public void onSerialNumberReceived(String serialNumber) {
        logger.d("onSerialNumberReceived serial: " + serialNumber);
        this.serialNumber.onNext(serialNumber);
    }

    /**
     * hide() wraps the subject so callers can subscribe but cannot cast it back to a subject and
     * push values into it.
     */
    public Observable<Status> getStatus() {
        return status.hide();
    }

    public Observable<Boolean> getStartCAPIResult() {
        return startCAPIResult.hide();
    }

    public Observable<GPSPosition> getGpsPosition() {
        return gpsPosition.hide();
    }

    public Observable<GenericReject> getGenericReject() {
        return genericReject.hide();
    }

    public Observable<ImplementConfigResult> getImplementConfigResult() {
        return implementConfigResult.hide();
    }

    public Observable<AlertReason> getAlert() {
        return alert.hide();
    }

    public Observable<Object> getHangup() {
        return hangup.hide();
    }

    public Observable<Object> getRemoteEngageSwitch() {
        return remoteEngageSwitch.hide();
    }

    public Observable<String> getWifiStatusObservable() {
        return wifiResultStatus.hide();
    }

    @Override
    public void onMotorAggressivenessQueryResult(double value) {
        logger.d("onMotorAggressivenessQueryResult = " + value);
        motorAggressiveness.onNext(value);
    }

    @Override
    public void onSteeringFreeplayQueryResult(double value) {
        logger.d("onSteeringFreeplayQueryResult = " + value);
        steeringFreeplay.onNext(value);
    }

    @Override
    public void onSteeringResponseQueryResult(double value) {
        logger.d("onSteeringResponseQueryResult = " + value);
        steeringResponse.onNext(value);
    }

    @Override
    public void onHeadingAggressivenessQueryResult(double value) {
        logger.d("onHeadingAggressivenessQueryResult = " + value);
        headingAggressiveness.onNext(value);
    }

    @Override
    public void onCrossTrackErrorQueryResult(double value) {
        logger.d("onCrossTrackErrorQueryResult = " + value);
        crossTrackError.onNext(value);
    }

    @Override
    public void onLineAcquisitionQueryResult(double value) {
        logger.d("onLineAcquisitionQueryResult = " + value);
        lineAcquisition.onNext(value);
    }

    @Override
    public void onReverseResponseQueryResult(double value) {
        logger.d("onReverseResponseQueryResult = " + value);
        reverseResponse.onNext(value);
    }

    @Override
    public void onLanguageParamQueryResult(Language language) {
        // The Language is reduced to its int value, which is what getLanguageParam emits;
        // ParamObservable.setLanguageParam turns such an int back into a Language with
        // ParamsUtils.
        languageParam.onNext(language.getValue());
    }

    @Override
    public void onSeatSwitchQueryResult(double value) {
        logger.d("onSeatSwitchQueryResult = " + value);
        seatSwitch.onNext(value);
    }

    @Override
    public void onParameterValueQueryResult(String parameterName, double value, int extra1, int extra2) {
        logger.d("onParameterValueQueryResult = " + value);
        // Only the value is emitted; the parameter name and the two extra ints are dropped, so
        // when several queries are outstanding a subscriber cannot tell which parameter an answer
        // belongs to.
        parameterValueQuery.onNext(value);
    }

    @Override
    public void onParamValueSetResult(String parameterName, int parameterEnum, int statusOfSet) {
        logger.d("onParamValueSetResult = parameterName: " + parameterName + ", parameterEnum: " + parameterEnum + ", statusOfSet: " + statusOfSet);
        // Emits the enum number of the parameter that was set; statusOfSet is only logged.
        parameterValueSet.onNext(parameterEnum);
    }

    /**
     * The ParamProvider getters from here on hand out the PublishSubjects themselves, and
     * ParamObservable returns them unchanged, so subscribe before sending the matching query.
     */
    @Override
    public Observable<Double> getMotorAggressiveness() {
        return motorAggressiveness;
    }

    @Override
    public Observable<Double> getSteeringFreeplay() {
        return steeringFreeplay;
    }

    @Override
    public Observable<Double> getSteeringResponse() {
        return steeringResponse;
    }

    @Override
    public Observable<Double> getHeadingAggressiveness() {
        return headingAggressiveness;
    }

    @Override
    public Observable<Double> getCrossTrackError() {
        return crossTrackError;
    }

    @Override
    public Observable<Double> getLineAcquisition() {
        return lineAcquisition;
    }

    @Override
    public Observable<Double> getReverseResponse() {
        return reverseResponse;
    }

    @Override
    public Observable<Integer> getLanguageParam() {
        return languageParam;
    }

    @Override
    public Observable<Double> getSeatSwitch() {
        return seatSwitch;
    }

    @Override
    public Observable<BaudRate> getBaudRate() {
        return baudRate;
    }

    @Override
    public Observable<String> getSerialNumber() {
        return serialNumber;
    }

    @Override
    public Observable<SteeringMode> getWheelSteeringMode() {
        return steeringMode;
    }

    @Override
    public Observable<FourWSParams> get4WSModeParams() {
        return fourWSParams;
    }

    @Override
    public Observable<Double> getParameterValueQuery() {
        return parameterValueQuery;
    }

    @Override
    public Observable<Integer> getParameterValueSet() {
        return parameterValueSet;
    }

}
