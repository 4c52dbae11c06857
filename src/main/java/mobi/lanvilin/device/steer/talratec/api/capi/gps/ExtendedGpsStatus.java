/*
 * Names the single-bit flags of the extended GPS status mask and turns a raw mask into the list of
 * flags that are set, which toSrting joins into comma-separated names for printing.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.gps;

import android.text.TextUtils;

import java.util.ArrayList;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

public enum ExtendedGpsStatus implements IParams {
    POSITION_VALID_EX(0X00001),
    POSITION_OK_FOR_STEERING_EX(0X00002),
    ATTITUDE_VALID_EX(0X00004),
    NO_RADIO_MODEM_EX(0X00008),
    NO_BASE_DETECTED_EX(0X00010),
    NO_HEADING_EX(0X00020),
    ATT_IN_PROGRESS_EX(0X00040),
    RTK_INIT_IN_PROGRESS_EX(0X00080),
    FLEX_ON_EPOCH(0X00100),
    FLEX_TIME_EXCEEDED_EX(0X00200),
    WAAS_NOT_CONVERGED_EX(0X00400),
    WAAS_NOT_DETECTED_EX(0X00800),
    OMNISTAR_NOT_CONVERGED_EX(0X01000),
    OMNISTAR_NOT_DETECTED_EX(0X02000),
    NMEA_QUALITY_INVALID_EX(0X04000),
    NMEA_DOP_TOO_HIGH_EX(0X08000),
    NMEA_POS_BAD_RESOLUTION_EX(0X10000),
    NMEA_AGE_CORRECTION_TOO_HIGH_EX(0X20000),
    ;

    private int value;

    ExtendedGpsStatus(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }


    /**
     * Tests every constant against the mask with a bitwise AND, in declaration order. For example,
     * 0x23 yields POSITION_VALID_EX, POSITION_OK_FOR_STEERING_EX and NO_HEADING_EX. Zero gives an
     * empty list, and bits above 0x20000 are ignored.
     */
    public static ArrayList<ExtendedGpsStatus> getCompositeEngageStatus(int value) {
        ArrayList<ExtendedGpsStatus> engageStatuses = new ArrayList<>();
        for (ExtendedGpsStatus engageStatus : ExtendedGpsStatus.values()) {
            if ((engageStatus.getValue() & value) > 0) {
                engageStatuses.add(engageStatus);
            }
        }
        return engageStatuses;
    }

    /**
     * An empty list gives an empty string.
     */
    public static String toSrting(ArrayList<ExtendedGpsStatus> extendedGpsStatus){
        return TextUtils.join(",",extendedGpsStatus);
    }
}
