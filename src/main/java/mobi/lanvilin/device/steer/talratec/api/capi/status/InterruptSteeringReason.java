/*
 * Numbers ten stop reasons from 0 to 9 in declaration order. They run from the user turning the
 * wheel, through GPS loss, timeout and speed, to remote disengage and the seat switch.
 * ISteeringListener.onInterrupt delivers them.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.status;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * Why the ECU stopped steering.
 */
public enum InterruptSteeringReason implements IParams {
    USER_TURNING_WHEEL(0),
    GPS_POS_LOST(1),
    GPS_ATT_LOST(2),
    NO_DEFINING_ROW_DATA(3),
    NO_MOVE_TIME_OUT(4),
    WLDPT_YC_LIM_EXCD(5),
    ABOVE_MAX_SPEED(6),
    GS_HEADING_NOT_READY(7),
    REMOTE_DISENGAGE(8),
    SEATSWITCH(9),
    ;

    private final int value;

    InterruptSteeringReason(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
