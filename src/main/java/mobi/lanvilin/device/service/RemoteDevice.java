/*
 * Binder-side wrapper for one device. The constructor builds the concrete Device through
 * DeviceFactory, and most stub methods delegate to it. The description and interface are returned
 * exactly as they were passed in. getFunctions exposes optional capabilities by testing which
 * interfaces the device implements and wrapping each in its own binder transport.
 */
package mobi.lanvilin.device.service;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import mobi.lanvilin.device.Device;
import mobi.lanvilin.device.logger.Logger;
import mobi.lanvilin.device.model.DeviceDescription;
import mobi.lanvilin.device.model.DeviceInterface;
import mobi.lanvilin.device.nmea.SelriVel;
import mobi.lanvilin.device.nmea.NmeaGpsDevice;

class RemoteDevice extends IRemoteDevice.Stub {
    private final DeviceDescription deviceDescription;
    private final DeviceInterface deviceInterface;
    private final Device device;

    /**
     * Any exception from DeviceFactory propagates out, so no RemoteDevice is built for a device
     * that could not be created.
     */
    public RemoteDevice(Context context, DeviceDescription deviceDescription, DeviceInterface deviceInterface, Logger logger) throws Exception {
        this.deviceDescription = deviceDescription;
        this.deviceInterface = deviceInterface;
        device = DeviceFactory.createDevice(context, deviceDescription, deviceInterface, logger);
    }

    @Override
    public DeviceDescription getDeviceDescription() throws RemoteException {
        return deviceDescription;
    }

    @Override
    public DeviceInterface getDeviceInterface() throws RemoteException {
        return deviceInterface;
    }

    @Override
    public void connect() throws RemoteException {
        device.connect();
    }

    @Override
    public void disconnect() throws RemoteException {
        device.disconnect();
    }

    @Override
    public void getState(IConnectionStateObserver observer) throws RemoteException {
        // Each call subscribes a fresh transport around the client's observer. Connection states
        // then arrive through that observer's callbacks.
        device.getState().subscribe(new ConnectionStateObserverTransport(observer));
    }

    @Override
    public List<IBinder> getFunctions() throws RemoteException {
        // A device may implement both, one or neither interface, which gives a list of two, one or
        // zero binders. New transports are made on every call, so their listener maps are not
        // shared between calls.
        List<IBinder> functions = new ArrayList<>();

        if (device instanceof NmeaGpsDevice) {
            functions.add(new NmeaGpsDeviceTransport((NmeaGpsDevice) device));
        }

        if (device instanceof SelriVel) {
            functions.add(new SelriVelTransport((SelriVel) device));
        }

        return functions;
    }
}
