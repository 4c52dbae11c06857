package mobi.lanvilin.device.steer.talratec.api.capi.settings;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * Serial port baud rate of the ECU; the code is the rate itself.
 */
public enum BaudRate implements IParams {
    E9600(9600),
    E19200(19200),
    E38400(38400),
    E57600(57600),
    E115200(115200),
    ;

    private final int value;

    BaudRate(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
