/*
 * Turns the controller's steering callbacks (interrupt, engage rejection, guidance rejection) into
 * three RxJava streams. Each callback logs its argument, even null, and forwards it only when it
 * is non-null. The getters expose the subjects through hide(), so callers can subscribe but cannot
 * push values.
 */
package mobi.lanvilin.device.autosteer;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import mobi.lanvilin.device.logger.SourceLogger;
import mobi.lanvilin.device.steer.talratec.api.ISteeringListener;
import mobi.lanvilin.device.steer.talratec.api.capi.reject.EngageSteerReject;
import mobi.lanvilin.device.steer.talratec.api.capi.reject.RejectGuideData;
import mobi.lanvilin.device.steer.talratec.api.capi.status.InterruptSteeringReason;

public class SteeringListener implements ISteeringListener {

    /**
     * PublishSubjects: a subscriber sees only the events that arrive after it subscribes.
     */
    private final PublishSubject<InterruptSteeringReason> interrupt = PublishSubject.create();
    private final PublishSubject<EngageSteerReject> steerReject = PublishSubject.create();
    private final PublishSubject<RejectGuideData> guideReject = PublishSubject.create();

    private final SourceLogger logger;

    public SteeringListener(SourceLogger logger) {
        this.logger = logger;
    }

    @Override
    public void onInterrupt(InterruptSteeringReason interruptSteeringReason) {
        logger.d("onInterrupt = " + interruptSteeringReason);
        // Null is logged but not emitted, because RxJava 2 subjects throw on a null onNext.
        if (interruptSteeringReason != null) {
            interrupt.onNext(interruptSteeringReason);
        }
    }

    @Override
    public void onSteerReject(EngageSteerReject engageSteerReject) {
        logger.d("onSteerReject = " + engageSteerReject);
        if (engageSteerReject != null) {
            steerReject.onNext(engageSteerReject);
        }
    }

    @Override
    public void onGuideReject(RejectGuideData rejectGuideData) {
        logger.d("onGuideReject = " + rejectGuideData);
        if (rejectGuideData != null) {
            guideReject.onNext(rejectGuideData);
        }
    }

    public Observable<InterruptSteeringReason> getInterrupt() {
        return interrupt.hide();
    }

    public Observable<EngageSteerReject> getSteerReject() {
        return steerReject.hide();
    }

    public Observable<RejectGuideData> getGuideReject() {
        return guideReject.hide();
    }
}
