/*
 * Names the reasons guidance data can be refused, each by a numeric code, and finds the constant
 * for a code by scanning all of them.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.reject;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

public enum RejectGuideData implements IParams {
    INVALID_FRAME(10),
    INVALID_TOKEN(20),
    A_OUT_OF_RANGE(30),
    B_OUT_OF_RANGE(32),
    HDG_OUT_OF_RANGE(34),
    PTS_SPACING_TOO_LRG(40),
    PTS_SPACING_TOO_SMALL(41),
    SHRP_TURN_DETECTED(42),
    INSUF_OVRLAP_PTS(44),
    INVALID_POINT_COUNT(46),
    SMOOTHING_FAILED(48),
    ;

    private final int value;

    RejectGuideData(int value) {
        this.value = value;
    }

    /**
     * The codes have gaps, so values such as 31 or 43 return null instead of a constant.
     */
    public static RejectGuideData getByValue(int value) {
        RejectGuideData[] items = RejectGuideData.values();
        for (RejectGuideData item : items) {
            if (item.getValue() == value)
                return item;
        }
        return null;
    }

    @Override
    public int getValue() {
        return value;
    }
}
