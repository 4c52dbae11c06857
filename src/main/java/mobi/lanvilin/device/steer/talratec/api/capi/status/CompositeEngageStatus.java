/*
 * Decodes an int bit field of reasons that steering cannot engage into enum constants, and joins
 * them into a comma-separated string. Each constant holds one bit mask, except
 * EVERYTHING_GOOD_TO_STEER, which is zero.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.status;

import android.text.TextUtils;

import java.util.ArrayList;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * CompositeEngageStatus is a flag composited from one or more reasons why the CFX-750 is not ready to steer.
 */
public enum CompositeEngageStatus implements IParams {
    /**
     * Because its value is 0, the mask test in getCompositeEngageStatus never selects this
     * constant, so a value of 0 decodes to an empty list.
     */
    EVERYTHING_GOOD_TO_STEER(0x00),
    POSITION_NOT_OK_FOR_STEERING(0x01),
    ATTITUDE_NOT_OK_FOR_STEERING(0x02),
    VEHICLE_NOT_CALIBRATED(0x04),
    MDU_HARNESS_NOT_CONNECTED(0x08),
    MDU_ROADING_SWITCH_OPEN(0x10),
    NO_VALID_JOB_DATA(0x20),
    TOO_SOON_AFTER_STARTUP(0x40),
    SEAT_SWITCH_NO_OPERATOR(0x80),
    FEATURE_CODE_EXPIRED(0x100),
    ISOBUS_COMMUNICATION_NOT_OK(0x200),
    ISOBUS_STEERING_NOT_READY(0x400),
    SEAT_SWITCH_FAULT_CONDITION(0x800),
    IMPL_POS_NOT_OK_FOR_STEERING(0x1000),
    /**
     * As an int, 0x80000000 is the sign bit, so any negative input value includes this flag.
     */
    UNDEFINED_NOT_OK_TO_STEER(0x80000000),
    ;

    private final int value;

    CompositeEngageStatus(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * Returns every constant whose bit is set, in declaration order; for example 0x05 gives
     * POSITION_NOT_OK_FOR_STEERING then VEHICLE_NOT_CALIBRATED. Set bits with no constant, such as
     * 0x2000, add nothing.
     */
    public static ArrayList<CompositeEngageStatus> getCompositeEngageStatus(int value) {
        ArrayList<CompositeEngageStatus> engageStatuses = new ArrayList<>();
        for (CompositeEngageStatus compositeEngageStatus : CompositeEngageStatus.values()) {
            if ((compositeEngageStatus.getValue() & value) != 0) {
                engageStatuses.add(compositeEngageStatus);
            }
        }
        return engageStatuses;
    }

    /**
     * The output uses each constant's enum name, and an empty list gives an empty string.
     */
    public static String toSrting(ArrayList<CompositeEngageStatus> compositeEngageStatusList) {
        return TextUtils.join(",", compositeEngageStatusList);
    }
}
