/*
 * Reads and writes the EFRFC05 error sentence. Index 5 holds a DeviceError as a decimal integer
 * code, and index 6 holds a 32-bit error bit mask as hexadecimal text.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.efr.DeviceError;
import com.selrivel.nmea_parser.nmea.sentence.EFRFC05Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFRFC05Parser extends EFRErrorParser implements EFRFC05Sentence {
    protected static final int  DEVICE = 5,
                                ERROR_BIT_MASK = 6;

    public EFRFC05Parser(TalkerId tid) {
        super(tid, SentenceId.EFRFC05, 2);
    }

    public EFRFC05Parser(String nmea) {
        super(nmea);
    }

    @Override
    public DeviceError getDevice() {
        return DeviceError.valueOf(getIntValue(DEVICE));
    }

    @Override
    public int getErrorBitMask() {
        // The text is parsed as a long and narrowed to int, so "FFFFFFFF" reads back as -1,
        // matching what setErrorBitMask writes for -1.
        return (int) getHexValue(ERROR_BIT_MASK);
    }

    @Override
    public void setDevice(DeviceError device) {
        setIntValue(DEVICE, device.toInt());
    }

    @Override
    public void setErrorBitMask(int bitMask) {
        // Masking with 0xFFFFFFFFL treats the int as unsigned, so -1 is written as "FFFFFFFF"
        // rather than as sixteen F digits.
        setHexValue(ERROR_BIT_MASK, bitMask & 0xFFFFFFFFL);
    }
}
