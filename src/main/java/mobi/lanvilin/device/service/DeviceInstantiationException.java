package mobi.lanvilin.device.service;

/**
 * The service could not create the requested device.
 */
public class DeviceInstantiationException extends RuntimeException {

    public DeviceInstantiationException() {
        super("Unable to create device");
    }
}
