/*
 * Picks which enum class decodes a reject's reason code: steering engage rejects use
 * EngageSteerReject, and guidance data rejects use RejectGuideData.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.reject;

public enum RejectType {
    ENGAGE_STEER_REJECT,
    REJECT_GUIDE_DATA,
    ;

    /**
     * A null argument throws NullPointerException at the switch.
     */
    public static Class getResonClass(RejectType rejectType) {
        switch (rejectType) {
            case ENGAGE_STEER_REJECT:
                return EngageSteerReject.class;
            case REJECT_GUIDE_DATA:
                return RejectGuideData.class;
            default:
                return null;
        }
    }
}
