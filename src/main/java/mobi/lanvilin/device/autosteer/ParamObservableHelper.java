/*
 * Groups three nested interfaces for ECU parameters. ParamSetter writes values, ParamQueryMaker
 * sends read requests, and ParamProvider exposes answers as Observable streams. A query returns a
 * Completable, which carries no value, so the value read comes on the matching provider stream and
 * not from the query call. Most parameters are doubles; language is an int enum value, and baud
 * rate, steering mode and the four-wheel-steer settings have their own types.
 */
package mobi.lanvilin.device.autosteer;

import io.reactivex.Completable;
import io.reactivex.Observable;

import mobi.lanvilin.device.steer.talratec.api.capi.settings.BaudRate;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.CAPI_ParameterEnum;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerModeSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerRearWheelAngleSource;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.FourWheelSteerVehicle;
import mobi.lanvilin.device.steer.talratec.api.capi.settings.SteeringMode;

/**
 * The three faces of the autosteer parameter API: setting, reading answers, sending queries.
 */
public interface ParamObservableHelper {

    interface ParamSetter {
        Completable setMotorAggressiveness(double value);

        Completable setSteeringFreeplay(double value);

        Completable setSteeringResponse(double value);

        Completable setHeadingAggressiveness(double value);

        Completable setCrossTrackError(double value);

        Completable setLineAcquisition(double value);

        Completable setReverseResponse(double value);

        /**
         * Takes the language as an int enum value, the same type that getLanguageParam emits.
         */
        Completable setLanguageParam(int enumValue);

        /**
         * Generic write addressed by a CAPI_ParameterEnum, for parameters that have no named
         * setter in this interface.
         */
        Completable setParameterValue(CAPI_ParameterEnum capi_parameterEnum, double value);

        Completable setSeatSwitch(double value);

        /**
         * Sets the three four-wheel-steer settings in one call; they are read back together as one
         * FourWSParams from get4WSModeParams.
         */
        Completable set4WSModeParams(FourWheelSteerVehicle fourWheelSteerVehicle, FourWheelSteerModeSource fourWheelSteerModeSource, FourWheelSteerRearWheelAngleSource fourWheelSteerRearWheelAngleSource);

        Completable setBaudRate(BaudRate baudRate);
    }

    interface ParamProvider {
        Observable<Double> getMotorAggressiveness();

        Observable<Double> getSteeringFreeplay();

        Observable<Double> getSteeringResponse();

        Observable<Double> getHeadingAggressiveness();

        Observable<Double> getCrossTrackError();

        Observable<Double> getLineAcquisition();

        Observable<Double> getReverseResponse();

        Observable<Integer> getLanguageParam();

        Observable<Double> getSeatSwitch();

        Observable<BaudRate> getBaudRate();

        /**
         * Serial number is read-only here: ParamSetter has no matching setter and ParamQueryMaker
         * has no matching query.
         */
        Observable<String> getSerialNumber();

        Observable<SteeringMode> getWheelSteeringMode();

        Observable<FourWSParams> get4WSModeParams();

        /**
         * The generic parameter path has two answer streams of different types: this one emits
         * Double and getParameterValueSet emits Integer.
         */
        Observable<Double> getParameterValueQuery();

        Observable<Integer> getParameterValueSet();
    }

    interface ParamQueryMaker {
        Completable queryMotorAggressiveness();

        Completable querySteeringFreeplay();

        Completable querySteeringResponse();

        Completable queryHeadingAggressiveness();

        Completable queryCrossTrackError();

        Completable queryLineAcquisition();

        Completable queryReverseResponse();

        Completable queryLanguageParam();

        Completable querySeatSwitch();

        /**
         * Generic read by CAPI_ParameterEnum; like the other queries, its Completable carries no
         * value.
         */
        Completable queryParameterValue(CAPI_ParameterEnum capi_parameterEnum);

        /**
         * A single query that covers all three four-wheel-steer settings emitted by
         * get4WSModeParams.
         */
        Completable query4WSMode();

        Completable queryBaudRate();
    }
}
