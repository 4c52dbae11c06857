/*
 * Gives callers an RxJava interface to the controller's parameters. Setters and queries are
 * deferred Completables that call the Autosteer parameter provider, and the getters pass on
 * BasicListener's result streams. A read takes two steps: subscribe to the getter, then subscribe
 * to the matching query Completable. The answer comes back asynchronously through BasicListener's
 * callbacks, not from the Completable. Because those streams are PublishSubjects, an answer that
 * arrives before the getter is subscribed is not replayed. Answers reach the getters only if this
 * BasicListener is the one receiving the controller's callbacks.
 */
package mobi.lanvilin.device.autosteer;

import io.reactivex.Completable;
import io.reactivex.Observable;

import mobi.lanvilin.device.steer.talratec.api.Autosteer;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.BaudRate;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.CAPI_ParameterEnum;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerModeSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerRearWheelAngleSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerVehicle;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.Language;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.SteeringMode;
import mobi.lanvilin.device.steer.talratec.utils.ParamsUtils;

public class ParamObservable implements ParamObservableHelper.ParamSetter, ParamObservableHelper.ParamProvider, ParamObservableHelper.ParamQueryMaker {

    private final Autosteer autosteer;
    private final BasicListener basicListener;

    public ParamObservable(Autosteer autosteer, BasicListener basicListener) {
        this.autosteer = autosteer;
        this.basicListener = basicListener;
    }

    @Override
    public Completable setMotorAggressiveness(double value) {
        // fromRunnable defers the call: nothing is sent until the Completable is subscribed, each
        // subscription sends it again, and getParamProvider() is looked up at that moment.
        // Completion means only that the provider call returned; an exception it throws reaches
        // the subscriber as onError.
        return Completable.fromRunnable(() -> autosteer.getParamProvider().setMotorAggressiveness(value));
    }

    @Override
    public Completable setSteeringFreeplay(double value) {
        return Completable.fromRunnable(() -> autosteer.getParamProvider().setSteeringFreeplay(value));
    }

    @Override
    public Completable setSteeringResponse(double value) {
        return Completable.fromRunnable(() -> autosteer.getParamProvider().setSteeringResponse(value));
    }

    @Override
    public Completable setHeadingAggressiveness(double value) {
        return Completable.fromRunnable(() -> autosteer.getParamProvider().setHeadingAggressiveness(value));
    }

    @Override
    public Completable setCrossTrackError(double value) {
        return Completable.fromRunnable(() -> autosteer.getParamProvider().setCrossTrackError(value));
    }

    @Override
    public Completable setLineAcquisition(double value) {
        return Completable.fromRunnable(() -> autosteer.getParamProvider().setLineAcquisition(value));
    }

    @Override
    public Completable setReverseResponse(double value) {
        return Completable.fromRunnable(() -> autosteer.getParamProvider().setReverseResponse(value));
    }

    @Override
    public Completable setLanguageParam(int enumValue) {
        // The int is mapped back to a Language with ParamsUtils.getParamsByValue, the reverse of
        // the getValue mapping BasicListener applies to query answers; the lookup runs at
        // subscribe time, so a bad value surfaces there.
        return Completable.fromRunnable(() -> autosteer.getParamProvider().setLanguageParam(ParamsUtils.getParamsByValue(Language.class, enumValue)));
    }

    @Override
    public Completable setParameterValue(CAPI_ParameterEnum capi_parameterEnum, double value) {
        // The outcome of a generic set arrives later as an enum number on getParameterValueSet,
        // not through this Completable.
        return Completable.fromRunnable(() -> autosteer.getParamProvider().setParameterValue(capi_parameterEnum, value));
    }

    @Override
    public Completable setSeatSwitch(double value) {
        return Completable.fromRunnable(() -> autosteer.getParamProvider().setSeatSwitch(value));
    }

    @Override
    public Completable set4WSModeParams(FourWheelSteerVehicle fourWheelSteerVehicle, FourWheelSteerModeSource fourWheelSteerModeSource, FourWheelSteerRearWheelAngleSource fourWheelSteerRearWheelAngleSource) {
        return Completable.fromRunnable(() -> autosteer.getParamProvider().set4WSParams(fourWheelSteerVehicle, fourWheelSteerModeSource, fourWheelSteerRearWheelAngleSource));
    }

    @Override
    public Completable setBaudRate(BaudRate baudRate) {
        return Completable.fromRunnable(() -> autosteer.getParamProvider().setBaudRate(baudRate));
    }

    /**
     * The getters return BasicListener's subjects unchanged; subscribe to one before running its
     * query, or an answer that arrives first is lost.
     */
    @Override
    public Observable<Double> getMotorAggressiveness() {
        return basicListener.getMotorAggressiveness();
    }

    @Override
    public Observable<Double> getSteeringFreeplay() {
        return basicListener.getSteeringFreeplay();
    }

    @Override
    public Observable<Double> getSteeringResponse() {
        return basicListener.getSteeringResponse();
    }

    @Override
    public Observable<Double> getHeadingAggressiveness() {
        return basicListener.getHeadingAggressiveness();
    }

    @Override
    public Observable<Double> getCrossTrackError() {
        return basicListener.getCrossTrackError();
    }

    @Override
    public Observable<Double> getLineAcquisition() {
        return basicListener.getLineAcquisition();
    }

    @Override
    public Observable<Double> getReverseResponse() {
        return basicListener.getReverseResponse();
    }

    @Override
    public Observable<Integer> getLanguageParam() {
        return basicListener.getLanguageParam();
    }

    @Override
    public Observable<Double> getSeatSwitch() {
        return basicListener.getSeatSwitch();
    }

    @Override
    public Observable<BaudRate> getBaudRate() {
        return basicListener.getBaudRate();
    }

    @Override
    public Observable<String> getSerialNumber() {
        // No query method here feeds this stream; values arrive whenever BasicListener's
        // onSerialNumberReceived is called.
        return basicListener.getSerialNumber();
    }

    @Override
    public Observable<FourWSParams> get4WSModeParams() {
        return basicListener.get4WSModeParams();
    }

    @Override
    public Observable<SteeringMode> getWheelSteeringMode() {
        // No query method here feeds this stream either; it carries the values passed to
        // onFourWheelSteerMode.
        return basicListener.getWheelSteeringMode();
    }

    @Override
    public Observable<Double> getParameterValueQuery() {
        // Generic query answers carry only the value, so with several queryParameterValue calls
        // outstanding the answers cannot be matched to their parameters.
        return basicListener.getParameterValueQuery();
    }

    @Override
    public Observable<Integer> getParameterValueSet() {
        return basicListener.getParameterValueSet();
    }

    @Override
    public Completable queryMotorAggressiveness() {
        return Completable.fromRunnable(() -> autosteer.getParamProvider().queryMotorAggressiveness());
    }

    @Override
    public Completable querySteeringFreeplay() {
        return Completable.fromRunnable(() -> autosteer.getParamProvider().querySteeringFreeplay());
    }

    @Override
    public Completable querySteeringResponse() {
        return Completable.fromRunnable(() -> autosteer.getParamProvider().querySteeringResponse());
    }

    @Override
    public Completable queryHeadingAggressiveness() {
        return Completable.fromRunnable(() -> autosteer.getParamProvider().queryHeadingAggressiveness());
    }

    @Override
    public Completable queryCrossTrackError() {
        return Completable.fromRunnable(() -> autosteer.getParamProvider().queryCrossTrackError());
    }

    @Override
    public Completable queryLineAcquisition() {
        return Completable.fromRunnable(() -> autosteer.getParamProvider().queryLineAcquisition());
    }

    @Override
    public Completable queryReverseResponse() {
        return Completable.fromRunnable(() -> autosteer.getParamProvider().queryReverseResponse());
    }

    @Override
    public Completable queryLanguageParam() {
        return Completable.fromRunnable(() -> autosteer.getParamProvider().queryLanguageParam());
    }

    @Override
    public Completable querySeatSwitch() {
        return Completable.fromRunnable(() -> autosteer.getParamProvider().querySeatSwitch());
    }

    @Override
    public Completable queryParameterValue(CAPI_ParameterEnum capi_parameterEnum) {
        return Completable.fromRunnable(() -> autosteer.getParamProvider().queryParameterValue(capi_parameterEnum));
    }

    @Override
    public Completable query4WSMode() {
        // Named as a query but calls get4WSMode on the provider; the Completable carries no mode,
        // and any answer comes through BasicListener's streams.
        return Completable.fromRunnable(() -> autosteer.getParamProvider().get4WSMode());
    }

    @Override
    public Completable queryBaudRate() {
        // Likewise calls getBaudRate on the provider; a rate, if one comes, is read from
        // getBaudRate on this object.
        return Completable.fromRunnable(() -> autosteer.getParamProvider().getBaudRate());
    }
}
