package mobi.lanvilin.device.service;

/**
 * Another kind of device already uses this interface (e.g. the same Bluetooth address).
 */
public class DeviceInterfaceBusyException extends RuntimeException {

    public DeviceInterfaceBusyException() {
        super("Device interface is used by another device");
    }
}
