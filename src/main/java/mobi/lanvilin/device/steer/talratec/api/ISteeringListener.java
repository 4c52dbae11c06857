package mobi.lanvilin.device.steer.talratec.api;

import mobi.lanvilin.device.steer.talratec.api.capi.reject.EngageSteerReject;
import mobi.lanvilin.device.steer.talratec.api.capi.reject.RejectGuideData;
import mobi.lanvilin.device.steer.talratec.api.capi.status.InterruptSteeringReason;

/**
 * Steering callbacks of Autosteer. Each argument may be null when the ECU sends an unknown code.
 */
public interface ISteeringListener {

    void onInterrupt(InterruptSteeringReason interruptSteeringReason);

    void onSteerReject(EngageSteerReject engageSteerReject);

    void onGuideReject(RejectGuideData rejectGuideData);
}
