/*
 * Unchecked exception raised with the ECU's RejectGuideData reason; the reason is put into the
 * message text and kept for callers through getRejectReason.
 */
package mobi.lanvilin.device.autosteer;

import mobi.lanvilin.device.steer.talratec.api.capi.reject.RejectGuideData;

/**
 * The ECU refused an AB line or curve.
 */
public class GuideDataException extends RuntimeException {

    private final RejectGuideData rejectReason;

    public GuideDataException(RejectGuideData rejectReason) {
        super("Guide data rejected: " + rejectReason);
        this.rejectReason = rejectReason;
    }

    public RejectGuideData getRejectReason() {
        return rejectReason;
    }
}
