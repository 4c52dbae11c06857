/*
 * Reads nine doubles straight from field indexes 0 to 8: pitch, roll and yaw, then the same three
 * for the gyro group and for the acc group. It extends SentenceParser directly, so its indexes
 * start at 0, unlike the EFRParser-based sentences whose fields begin at index 4. It defines no
 * setters.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.EFR0603Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFR0603Parser extends SentenceParser implements EFR0603Sentence {

    /**
     * Indexes come in groups of three, each ordered pitch, roll, yaw: 0 to 2 plain, 3 to 5 gyro, 6
     * to 8 acc.
     */
    private final static int PITCH = 0;
    private final static int ROLL = 1;
    private final static int YAW = 2;
    private final static int GYRO_PITCH = 3;
    private final static int GYRO_ROLL = 4;
    private final static int GYRO_YAW = 5;
    private final static int ACC_PITCH = 6;
    private final static int ACC_ROLL = 7;
    private final static int ACC_YAW = 8;

    public EFR0603Parser(String nmea) {
        super(nmea);
    }

    public EFR0603Parser(TalkerId tid){
        // Size 9 matches the nine indexes above.
        super(tid, SentenceId.EFR0603, 9);
    }

    @Override
    public double getPitch() {
        return getDoubleValue(PITCH);
    }

    @Override
    public double getRoll() {
        return getDoubleValue(ROLL);
    }

    @Override
    public double getYaw() {
        return getDoubleValue(YAW);
    }

    @Override
    public double getGyroPitch() {
        return getDoubleValue(GYRO_PITCH);
    }

    @Override
    public double getGyroRoll() {
        return getDoubleValue(GYRO_ROLL);
    }

    @Override
    public double getGyroYaw() {
        return getDoubleValue(GYRO_YAW);
    }

    @Override
    public double getAccPitch() {
        return getDoubleValue(ACC_PITCH);
    }

    @Override
    public double getAccRoll() {
        return getDoubleValue(ACC_ROLL);
    }

    @Override
    public double getAccYaw() {
        return getDoubleValue(ACC_YAW);
    }
}
