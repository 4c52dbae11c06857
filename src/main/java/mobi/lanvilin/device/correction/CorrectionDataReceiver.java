package mobi.lanvilin.device.correction;

/**
 * Takes differential correction bytes (e.g. from an NTRIP caster) for a receiver.
 */
public interface CorrectionDataReceiver {

    void acceptCorrectionData(byte[] bytes);

    void setCorrectionDataFormat(CorrectionDataFormat format);
}
