/*
 * Two serial port numbers, each constant holding its own number, e.g. COM_4 holds 4.
 */
package mobi.lanvilin.device.utils;

public enum ComPorts {
    COM_0(0),
    COM_4(4);
    private final int comPorts;

    ComPorts(int comPorts) {
        this.comPorts = comPorts;
    }

    public int toInt() {
        return comPorts;
    }

    /**
     * Any other number reaches the name lookup, which throws IllegalArgumentException.
     */
    public static ComPorts valueOf(int val) {
        for (ComPorts sc : values()) {
            if (sc.toInt() == val) {
                return sc;
            }
        }
        return valueOf(String.valueOf(val));
    }
   
}
