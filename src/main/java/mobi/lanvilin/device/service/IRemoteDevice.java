/*
 * Defines the Binder entry point to a device held by another process. A client reads the device's
 * description and interface, connects or disconnects, asks for its connection state through an
 * observer, and fetches its functions as a list of raw binders. getDeviceDescription,
 * getDeviceInterface and getFunctions are two-way: they block for a reply Parcel, and
 * readException rethrows any exception the remote side reported. connect, disconnect and getState
 * are one-way and return nothing. Stub.onTransact checks the token, calls the implementation and,
 * for two-way codes, writes writeNoException and then the result, which _Parcel encodes the same
 * way on both sides.
 */
package mobi.lanvilin.device.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

import mobi.lanvilin.device.model.DeviceDescription;
import mobi.lanvilin.device.model.DeviceInterface;

/**
 * Represents remote device
 * Intended to be the entry point to the device interface
 */

public interface IRemoteDevice extends IInterface {
    String DESCRIPTOR = "mobi.lanvilin.device.service.IRemoteDevice";

    class _Parcel {
        /**
         * Reads a 0/1 marker and, only for a nonzero marker, the object itself; a reply holding
         * just 0 yields null.
         */
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            } else {
                return null;
            }
        }

        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags) {
            // The flags reach writeToParcel unchanged; Stub passes 1, the
            // PARCELABLE_WRITE_RETURN_VALUE flag, when writing return values.
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }
    }

    abstract class Stub extends Binder implements IRemoteDevice {

        private static class Proxy implements IRemoteDevice {
            private IBinder mRemote;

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
            public DeviceDescription getDeviceDescription() throws RemoteException {
                Parcel _data = Parcel.obtain();
                // Two-way calls need a reply Parcel; both parcels are recycled in finally, after
                // the result has been read out of the reply.
                Parcel _reply = Parcel.obtain();
                DeviceDescription _result;

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    // Flags 0 make the call synchronous: this thread blocks until the remote
                    // getDeviceDescription returns and the reply is filled.
                    mRemote.transact(Stub.TRANSACTION_getDeviceDescription, _data, _reply, 0);
                    // This must run before the result is read, because it consumes the status
                    // written by writeNoException and rethrows any exception the remote side wrote
                    // instead.
                    _reply.readException();

                    // The remote side may return null, which arrives as a 0 marker and makes this
                    // method return null.
                    _result = _Parcel.readTypedObject(_reply, DeviceDescription.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public DeviceInterface getDeviceInterface() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                DeviceInterface _result;

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    mRemote.transact(Stub.TRANSACTION_getDeviceInterface, _data, _reply, 0);
                    _reply.readException();

                    // Decoding works as in getDeviceDescription: a 0 marker gives null.
                    _result = _Parcel.readTypedObject(_reply, DeviceInterface.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void connect() throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // One-way: connect returns once the transaction is queued, without waiting for
                    // a connection or learning of a failure.
                    mRemote.transact(Stub.TRANSACTION_connect, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void disconnect() throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_disconnect, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void getState(IConnectionStateObserver observer) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The observer's binder is sent so the device side can report state back
                    // through it, because getState itself returns nothing.
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_getState, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public List<IBinder> getFunctions() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                List<IBinder> _result;

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getFunctions, _data, _reply, 0);
                    _reply.readException();
                    // createBinderArrayList returns null when the remote side wrote a null list,
                    // so callers must handle null as well as an empty list. Each element is a
                    // plain IBinder that the caller converts with the asInterface of whatever
                    // interface it implements.
                    _result = _reply.createBinderArrayList();

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Offsets 0 to 5 follow the method order; renumbering them would make existing Proxy
         * callers hit different methods.
         */
        static final int TRANSACTION_getDeviceDescription = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_getDeviceInterface = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_connect = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_disconnect = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_getState = (IBinder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_getFunctions = (IBinder.FIRST_CALL_TRANSACTION + 5);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IRemoteDevice interface,
         * generating a proxy if needed.
         */
        public static IRemoteDevice asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Only a local Stub passes this check; a remote binder yields null here and is wrapped
            // in a new Proxy.
            if (((iin != null) && (iin instanceof IRemoteDevice))) {
                return (IRemoteDevice) iin;
            }
            return new IRemoteDevice.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {
            // every user call transaction carries the interface token
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // Throws SecurityException when the token Proxy wrote does not match, so no
                // implementation method runs for such a call.
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getDeviceDescription: {
                    DeviceDescription _result = this.getDeviceDescription();
                    // writeNoException must come before the result, because Proxy's readException
                    // consumes it before reading the object.
                    reply.writeNoException();
                    // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE and tells writeToParcel the object
                    // is a return value; a null result is written as a 0 marker.
                    _Parcel.writeTypedObject(reply, _result, 1);
                    return true;
                }
                case TRANSACTION_getDeviceInterface: {
                    DeviceInterface _result = this.getDeviceInterface();
                    reply.writeNoException();
                    _Parcel.writeTypedObject(reply, _result, 1);
                    return true;
                }
                case TRANSACTION_connect: {
                    // No reply is written for one-way codes, because the caller is not waiting for
                    // one.
                    this.connect();
                    return true;
                }
                case TRANSACTION_disconnect: {
                    this.disconnect();
                    return true;
                }
                case TRANSACTION_getState: {
                    IConnectionStateObserver obj;
                    // The observer binder is turned back into an IConnectionStateObserver, so
                    // calls on it reach the object the client passed in.
                    obj = IConnectionStateObserver.Stub.asInterface(data.readStrongBinder());
                    this.getState(obj);
                    return true;
                }
                case TRANSACTION_getFunctions: {
                    List<IBinder> result;
                    result = this.getFunctions();
                    reply.writeNoException();
                    // A null list is written as length -1, and Proxy reads it back as null.
                    reply.writeBinderList(result);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
    }

    /**
     * Returns device description
     *
     * @return {@link DeviceDescription} object wrapped in parcelable format
     * @throws RemoteException
     */
    DeviceDescription getDeviceDescription()
            throws RemoteException;

    /**
     * Returns interface of current device
     *
     * @return {@link DeviceInterface} object, that describes interface
     */
    DeviceInterface getDeviceInterface()
            throws RemoteException;

    /**
     * Connects to the device
     *
     * @throws RemoteException
     */
    void connect()
            throws RemoteException;

    /**
     * Disconnects from the device
     *
     * @throws RemoteException
     */
    void disconnect()
            throws RemoteException;

    /**
     * Observe connection state
     *
     * @param observer Observer
     * @throws RemoteException
     */
    void getState(IConnectionStateObserver observer) throws RemoteException;

    /**
     * Returns list of available functions of current device
     *
     * @return List of interface objects
     * @throws RemoteException
     */
    List<IBinder> getFunctions() throws RemoteException;

    /**
     * No-op implementation
     */
    class Default implements IRemoteDevice {
        @Override
        public DeviceDescription getDeviceDescription() throws RemoteException {
            return null;
        }

        @Override
        public DeviceInterface getDeviceInterface() throws RemoteException {
            return null;
        }

        @Override
        public void connect() throws RemoteException {
        }

        @Override
        public void disconnect() throws RemoteException {
        }

        @Override
        public void getState(IConnectionStateObserver observer) throws RemoteException {
        }

        @Override
        public List<IBinder> getFunctions() throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            // With no binder behind it, Default returns null here, as it does from each of its
            // result methods.
            return null;
        }
    }
}
