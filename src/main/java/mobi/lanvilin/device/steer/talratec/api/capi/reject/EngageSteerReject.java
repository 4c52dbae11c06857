/*
 * Lists the reasons a steering engage request can be refused, each tied to a numeric code, and
 * maps a received code back to its constant. Codes run without gaps from 0 to 86, with UNKNOWN set
 * apart at 255.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.reject;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

public enum EngageSteerReject implements IParams {
    SAM_DISENGAGE(0),
    USER_TURNING_WHEEL(1),
    MT_ROADING_SWITCH(2),
    MT_RESET_RQUIRED(3),
    NO_VALID_PATH(4),
    ABOVE_MAX_ENGAGE_SPEED(5),
    BELOW_MIN_ENGAGE_SPEED(6),
    BAD_GPS(7),
    VCMRG_NOT_READY(8),
    MEAS_NOT_OK(9),
    STEER_ERROR(10),
    TIME_NOT_SYNCED(11),
    STEERMEAS_NOT_OK(12),
    JOB_NOT_OK(13),
    ROW_ERROR(14),
    NO_DEFINING_ROW_DATA(15),
    TOO_FAR_FROM_ROW(16),
    POINT_ERROR(17),
    POINT_SPACING_BAD(18),
    CURVATURE_BAD(19),
    CONTROLLER_NOT_OK(20),
    CONT_NOT_READY(21),
    WLDPT_YC_LIM_EXCD(22),
    WLDPT_HE_LIM_EXCD(23),
    MAX_ACC_EXCEEDED(24),
    WLDPT_K_LIM_EXCD(25),
    CALIBRATION_NOT_OK(26),
    CAL_NOT_READY(27),
    INVALID_TOKEN(28),
    CLOSEST_ROW_NOT_FOUND(29),
    FROZENROW_NOT_FOUND(30),
    CURRENT_SEG_NOT_FOUND(31),
    DELTA_HEADING_BAD(32),
    OT2_RESETED(33),
    OT2_OVERLOADED(34),
    OT2_PARAM_SYNC(35),
    OT2_ECU_HARNESS(36),
    OT2_MDU_POWER(37),
    OT2_MDU_HARNESS(38),
    OT2_MDU_KICKOUT(39),
    OT2_TILT_RESET(40),
    OT2_TILT_ZERO(41),
    OT2_FIRMWARE_UPDATE(42),
    OT2_MDU_KICKOUT_ADV(43),
    OT2_KICKOUT_TIMEOUT(44),
    OT2_KICKOUT_OTHER(45),
    OT2_COMM_ERROR(46),
    OT2_INVLD_FIRMWARE(47),
    MTVEH_COMM_ERROR(48),
    MTVEH_STR_NOT_READY(49),
    MTVEH_RESET_REQUIRED(50),
    MTVEH_CLUTCH_PRESSED(51),
    MTVEH_ROADING_SWITCH(52),
    MTVEH_TURN_WHEEL_REQ(53),
    DISP_ENGAGE_NOT_SUPPORTED(54),
    JD_TRACTOR_IN_PARK(55),
    JD_TRACTOR_STEER_FAULT(56),
    JD_ALT_GUID_SYS_ACTIVE(57),
    JD_AUTO_CMD_TIMEOUT(58),
    JD_AUTHORIZATION_DENIED(59),
    JD_OIL_TEMP_TOO_LOW(60),
    JD_IN_DIAGNOSTIC_MODE(61),
    JD_CONTRL_INCOMPATIBLE(62),
    JD_NO_RESUME_SWITCH(63),
    JD_CURVE_NOT_MATCHED(64),
    JD_SECURITY_ERROR(65),
    JD_AUTHORIZATION_PENDING(66),
    JD_IMPL_RELEASED_CNTRL(67),
    JD_GLOBAL_STOP_RECEIVED(68),
    JD_OPERATOR_PRESENCE(69),
    JD_ACCESS_MGR_BLOCKED(70),
    JD_SECURITY_ERROR_1(71),
    JD_SECURITY_ERROR_2(72),
    JD_SECURITY_ERROR_3(73),
    JD_SECURITY_ERROR_4(74),
    JD_SECURITY_ERROR_5(75),
    JD_SECURITY_ERROR_6(76),
    JD_UNKNOWN_ERROR(77),
    INVALID_JDSTEER_FC(78),
    GS_HEADING_NOT_READY(79),
    GS_ORIENTATION_NOT_GOOD(80),
    ES_HYDRAULIC_FC_EXPIRED(81),
    ES_SBW_CAN_FC_EXPIRED(82),
    FCMGR_NOT_READY(83),
    ES_RTK_FC_EXPIRED(84),
    ES_NEED_FC_FOR_STEER_EXPIRED(85),
    SEATSWITCH(86),
    /**
     * Because UNKNOWN sits at 255, codes 87 to 254 have no constant.
     */
    UNKNOWN(255),
    ;

    /**
     * The code compared by getByValue; if two constants shared a code, the lookup would return
     * only the one declared first.
     */
    private final int value;

    EngageSteerReject(int value) {
        this.value = value;
    }

    /**
     * Scans the constants in declaration order, at most 88 comparisons, and returns the first
     * whose code matches. An unlisted code returns null, not UNKNOWN: 255 gives UNKNOWN but 87
     * gives null, so callers must check for null.
     */
    public static EngageSteerReject getByValue(int value) {
        EngageSteerReject[] items = EngageSteerReject.values();
        for (EngageSteerReject item : items) {
            if (item.getValue() == value)
                return item;
        }
        return null;
    }

    /**
     * Returns the code fixed at construction, which getByValue relies on for the reverse mapping.
     */
    @Override
    public int getValue() {
        return value;
    }
}
