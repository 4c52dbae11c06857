/*
 * Client entry point: getDevice asks the service for the device matching a description and an
 * interface, with a logger for that device, and yields one RemoteDevice as a Single.
 */
package mobi.lanvilin.device.client;

import io.reactivex.Single;

import mobi.lanvilin.device.logger.Logger;
import mobi.lanvilin.device.model.DeviceDescription;
import mobi.lanvilin.device.model.DeviceInterface;

/**
 * Client view of the device manager service.
 */
public interface DeviceManagerService {

    Single<RemoteDevice> getDevice(DeviceDescription deviceDescription,
                                   DeviceInterface deviceInterface,
                                   Logger deviceLogger);
}
