/*
 * Unchecked exception that carries the ECU's reject reason for an engage-steering request; the
 * reason goes into the message text and stays readable through getRejectReason.
 */
package mobi.lanvilin.device.autosteer;

import mobi.lanvilin.device.steer.talratec.api.capi.reject.EngageSteerReject;

/**
 * The ECU refused to engage steering.
 */
public class EngageSteeringException extends RuntimeException {

    private final EngageSteerReject rejectReason;

    public EngageSteeringException(EngageSteerReject rejectReason) {
        super("Engage steering rejected: " + rejectReason);
        this.rejectReason = rejectReason;
    }

    public EngageSteerReject getRejectReason() {
        return rejectReason;
    }
}
