package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.efr.DeviceError;

/**
 * Fields of the EFRFC05 sentence; EFRFC05Parser gives their layout.
 */
public interface EFRFC05Sentence extends EFRErrorSentence {

    DeviceError getDevice();
    int getErrorBitMask();
    void setDevice(DeviceError device);
    void setErrorBitMask(int bitMask);
}
