package mobi.lanvilin.device.correction;

/**
 * Format of the differential correction stream passed to a receiver.
 */
public enum CorrectionDataFormat {
    RTCM2,
    RTCM3,
    CMR
}
