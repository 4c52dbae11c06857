/*
 * Defines the binder contract a client uses to ask the device manager service for a device, plus
 * the Stub, Proxy and parcel helpers that carry the call between processes. Proxy.getDevice writes
 * the token, then the description and interface as null-aware parcelables, then the logger and
 * observer as binders, and sends a single one-way transaction. Stub.onTransact reads them back in
 * the same order and calls getDevice on the service object. Because the call is one-way, the
 * result can only come back later through the observer binder, never as a return value.
 */
package mobi.lanvilin.device.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import mobi.lanvilin.device.model.DeviceDescription;
import mobi.lanvilin.device.model.DeviceInterface;

/**
 * Entry point of the device manager service: asks for the device of a description on an
 * interface; the answer comes through the observer.
 * Written by hand in the shape the AIDL tool generates; every call is one-way.
 */
public interface IDeviceManagerService extends IInterface {

    String DESCRIPTOR = "mobi.lanvilin.device.service.IDeviceManagerService";

    void getDevice(DeviceDescription deviceDescription, DeviceInterface deviceInterface, ILogger deviceLogger, IRemoteDeviceSingleObserver observer) throws RemoteException;

    /**
     * No-op implementation. asBinder returns null, so it cannot be sent across a binder.
     */
    class Default implements IDeviceManagerService {

        @Override
        public void getDevice(DeviceDescription deviceDescription, DeviceInterface deviceInterface, ILogger deviceLogger, IRemoteDeviceSingleObserver observer) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements IDeviceManagerService {

        /**
         * The only transaction code; a second method would take FIRST_CALL_TRANSACTION + 1 on both
         * sides.
         */
        static final int TRANSACTION_getDevice = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceManagerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A service in the same process is returned directly, so getDevice runs without
            // parceling and the arguments keep their object identity.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof IDeviceManagerService) {
                return (IDeviceManagerService) iInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getDevice: {
                    // Arguments are read in exactly the order Proxy.getDevice writes them: two
                    // typed objects, then two binders. Swapping any pair would misread the parcel.
                    DeviceDescription _arg0 = _Parcel.readTypedObject(data, DeviceDescription.CREATOR);
                    DeviceInterface _arg1 = _Parcel.readTypedObject(data, DeviceInterface.CREATOR);
                    // A client that passed null writes a null binder. asInterface then returns
                    // null, so getDevice can receive a null logger or observer.
                    ILogger _arg2 = ILogger.Stub.asInterface(data.readStrongBinder());
                    IRemoteDeviceSingleObserver _arg3 = IRemoteDeviceSingleObserver.Stub.asInterface(data.readStrongBinder());
                    this.getDevice(_arg0, _arg1, _arg2, _arg3);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IDeviceManagerService {

            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void getDevice(DeviceDescription deviceDescription, DeviceInterface deviceInterface, ILogger deviceLogger, IRemoteDeviceSingleObserver observer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, deviceDescription, 0);
                    _Parcel.writeTypedObject(_data, deviceInterface, 0);
                    // writeStrongInterface sends each callback's binder so the service can call
                    // back into the client. A Default instance returns null from asBinder and
                    // therefore arrives as null.
                    _data.writeStrongInterface(deviceLogger);
                    _data.writeStrongInterface(observer);
                    // The call is one-way with no reply parcel; a RemoteException here can still
                    // report a dead service process.
                    mRemote.transact(TRANSACTION_getDevice, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    class _Parcel {

        /**
         * Same null marker as writeTypedObject below: 1 followed by the object, or 0 for null.
         */
        static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            return parcel.readInt() != 0 ? c.createFromParcel(parcel) : null;
        }

        static <T extends Parcelable> void writeTypedObject(Parcel parcel, T t, int parcelableFlags) {
            if (t != null) {
                parcel.writeInt(1);
                t.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }
    }
}
