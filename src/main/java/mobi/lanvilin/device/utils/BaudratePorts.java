/*
 * Serial baud rates, each holding the rate divided by 1000 and truncated, so _9600 holds 9 and
 * _115200 holds 115.
 */
package mobi.lanvilin.device.utils;

public enum BaudratePorts {
    _4800(4),
    _9600(9),
    _19200(19),
    _38400(38),
    _57600(57),
    _115200(115),
    _230400(230),
    _460800(460),
    _921600(921);
    private final int baudratePorts;

    BaudratePorts(int baudratePorts) {
        this.baudratePorts = baudratePorts;
    }

    public int toInt() {
        return baudratePorts;
    }

    /**
     * An unmatched code goes on to the name lookup, which finds no constant named by digits alone.
     */
    public static BaudratePorts valueOf(int val) {
        for (BaudratePorts sc : values()) {
            if (sc.toInt() == val) {
                return sc;
            }
        }
        return valueOf(String.valueOf(val));
    }
   
}
