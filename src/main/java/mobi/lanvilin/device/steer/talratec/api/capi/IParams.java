package mobi.lanvilin.device.steer.talratec.api.capi;

/**
 * A CAPI code: each enum constant carries the int the ECU sends or expects.
 */
public interface IParams {

    int getValue();
}
