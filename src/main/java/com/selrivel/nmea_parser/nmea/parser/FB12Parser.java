/*
 * Reads and writes FB12 sentences. Seven leading fields hold three gamma readings, the steering
 * wheel position, the movement direction and two GSDU coefficients, followed by four reserved
 * fields. Movement direction is the only enum and is converted through its integer code both ways;
 * the other six map straight to double fields. Reserved indices run opposite to their names, with
 * RESERVED_4 at 7 down to RESERVED_1 at 10, and their accessors do not touch the sentence.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.MovementDirection;
import com.selrivel.nmea_parser.nmea.sentence.FB12Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

class FB12Parser extends SentenceParser implements FB12Sentence {

    /**
     * RESERVED_1 is the last index, 10, not the first, so it is the one that sets the field count.
     */
    private static final int GAMMA_SDU = 0,
			    GAMMA_SDU_DELAYED = GAMMA_SDU + 1,
			    GAMMA_TAIL = GAMMA_SDU_DELAYED + 1,
			    STEERING_WHEEL_POSITION = GAMMA_TAIL + 1,
			    MOVEMENT_DIRECTION = STEERING_WHEEL_POSITION + 1,
			    GSDU_K = MOVEMENT_DIRECTION + 1,
			    GSDU_B = GSDU_K + 1,
			    RESERVED_4 = GSDU_B + 1,
			    RESERVED_3 = RESERVED_4 + 1,
			    RESERVED_2 = RESERVED_3 + 1,
			    RESERVED_1 = RESERVED_2 + 1;

    public FB12Parser(final String nmea) {
        super(nmea, SentenceId.FB12);
    }

    public FB12Parser(final TalkerId tid) {
        // RESERVED_1 + 1 gives 11 fields, at indices 0 to 10.
        super(tid, SentenceId.FB12, RESERVED_1+1);
    }

    @Override
    public void setGammaSdu(double gammaSdu) {
        setDoubleValue(GAMMA_SDU, gammaSdu);
    }

    @Override
    public double getGammaSdu() {
        return getDoubleValue(GAMMA_SDU);
    }

    @Override
    public void setGammaSduDelayed(double gammaSdu) {
        setDoubleValue(GAMMA_SDU_DELAYED, gammaSdu);
    }

    @Override
    public double getGammaSduDelayed() {
        return getDoubleValue(GAMMA_SDU_DELAYED);
    }

    @Override
    public void setGammaTail(double gammaTail) {
        setDoubleValue(GAMMA_TAIL, gammaTail);
    }

    @Override
    public double getGammaTail() {
        return getDoubleValue(GAMMA_TAIL);
    }

    @Override
    public void setSteeringWheelPosition(double wheelPosition) {
        setDoubleValue(STEERING_WHEEL_POSITION, wheelPosition);
    }

    @Override
    public double getSteeringWheelPosition() {
        return getDoubleValue(STEERING_WHEEL_POSITION);
    }

    @Override
    public void setMovementDirection(MovementDirection movementDirection) {
        // A null movementDirection throws NullPointerException at toInt() before the field is
        // written.
        setIntValue(MOVEMENT_DIRECTION, movementDirection.toInt());
    }

    @Override
    public MovementDirection getMovementDirection() {
        // Reads the field as an integer and maps it back through MovementDirection.valueOf, the
        // inverse of what setMovementDirection writes.
        return MovementDirection.valueOf(getIntValue(MOVEMENT_DIRECTION));
    }

    @Override
    public void setGsduK(double gsduK) {
        setDoubleValue(GSDU_K, gsduK);
    }

    @Override
    public double getGsduK() {
        return getDoubleValue(GSDU_K);
    }

    @Override
    public void setGsduB(double gsduB) {
        setDoubleValue(GSDU_B, gsduB);
    }

    @Override
    public double getGsduB() {
        return getDoubleValue(GSDU_B);
    }

    @Override
    public Object getReserved4() {
        // Returns null without reading the sentence; each reserved setter below likewise ignores
        // its argument.
        return null;
    }

    @Override
    public void setReserved4(Object obj) {

    }

    @Override
    public Object getReserved3() {
        return null;
    }

    @Override
    public void setReserved3(Object obj) {

    }

    @Override
    public Object getReserved2() {
        return null;
    }

    @Override
    public void setReserved2(Object obj) {

    }

    @Override
    public Object getReserved1() {
        return null;
    }

    @Override
    public void setReserved1(Object obj) {

    }
}
