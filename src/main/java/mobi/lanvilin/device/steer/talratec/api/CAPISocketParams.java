package mobi.lanvilin.device.steer.talratec.api;

/**
 * Where the CAPI socket connects to: the ECU's IP address.
 */
public class CAPISocketParams {

    private final String ip;

    public CAPISocketParams(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }
}
