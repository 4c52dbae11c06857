/*
 * Defines a Binder contract through which a client asks a GPS device service for location updates
 * and NMEA messages and feeds it correction data, all as one-way calls that return nothing.
 * Listener arguments travel as binders, so the service can call back into the client's process
 * through them, and the matching remove and unregister calls send the same binder again.
 * Stub.asInterface gives an in-process caller the Stub itself and wraps any other binder in Proxy,
 * which writes each call's token and arguments into a Parcel. Stub.onTransact reads them back in
 * the same order and invokes the implementation. Default ignores every call.
 */
package mobi.lanvilin.device.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Interface for NMEA GPS devices
 */
public interface INmeaGpsDevice extends IInterface {
    /**
     * Every call is checked against this token, so callers and the service must use the same
     * string.
     */
    String DESCRIPTOR = "mobi.lanvilin.device.service.INmeaGpsDevice";

    abstract class Stub extends Binder implements INmeaGpsDevice {

        private static class Proxy implements INmeaGpsDevice {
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
            public void requestLocationUpdates(IGpsStatusListener gpsStatusListener, float minDistance, long minTime) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeStrongInterface sends the listener's binder, or a null binder for a
                    // null listener, so the service can later call back into this process.
                    _data.writeStrongInterface(gpsStatusListener);
                    // minDistance and minTime follow the listener and must be read back as float
                    // then long; swapping them would misread the 4- and 8-byte values.
                    _data.writeFloat(minDistance);
                    _data.writeLong(minTime);
                    // One-way: this returns once the transaction is queued, so a failure inside
                    // the service is not reported to the caller.
                    mRemote.transact(TRANSACTION_requestLocationUpdates, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void removeLocationUpdates(IGpsStatusListener gpsStatusListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the binder of the listener to drop, the same encoding
                    // requestLocationUpdates used when registering it.
                    _data.writeStrongInterface(gpsStatusListener);
                    mRemote.transact(TRANSACTION_removeLocationUpdates, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void registerNmeaListener(INmeaListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(listener);
                    mRemote.transact(TRANSACTION_registerNmeaListener, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void unregisterNmeaListener(INmeaListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(listener);
                    mRemote.transact(TRANSACTION_unregisterNmeaListener, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void acceptCorrectionData(byte[] bytes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null array is written as length -1 and an empty one as length 0;
                    // createByteArray on the service side turns these into null and an empty array
                    // respectively.
                    _data.writeByteArray(bytes);
                    mRemote.transact(TRANSACTION_acceptCorrectionData, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setCorrectionDataFormat(CorrectionDataFormatParcelable format) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null format is sent as a single 0 marker and arrives as null.
                    _Parcel.writeTypedObject(_data, format, 0);
                    mRemote.transact(TRANSACTION_setCorrectionDataFormat, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Codes 0 to 5 above FIRST_CALL_TRANSACTION follow the method order; Proxy and onTransact
         * must use the same mapping, or calls land on the wrong method.
         */
        static final int TRANSACTION_requestLocationUpdates = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_removeLocationUpdates = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_registerNmeaListener = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_unregisterNmeaListener = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_acceptCorrectionData = (IBinder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_setCorrectionDataFormat = (IBinder.FIRST_CALL_TRANSACTION + 5);

        public Stub() {
            // Attaching makes queryLocalInterface return this Stub for lookups in the same
            // process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an INmeaGpsDevice interface,
         * generating a proxy if needed.
         */
        public static INmeaGpsDevice asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // This is non-null only when obj is a local Stub registered under DESCRIPTOR; calls
            // are then plain method calls on the caller's thread rather than one-way transactions.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof INmeaGpsDevice))) {
                return (INmeaGpsDevice) iin;
            }
            // A new Proxy is built on each call, so two results for the same binder are different
            // objects; compare them through asBinder(), which returns the wrapped binder.
            return new INmeaGpsDevice.Stub.Proxy(obj);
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
                // A caller whose leading token differs from DESCRIPTOR is rejected with
                // SecurityException before any argument is read.
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_requestLocationUpdates: {
                    IGpsStatusListener _arg0;
                    // The received binder is turned back into a listener, so calls on it reach the
                    // object the client passed in.
                    _arg0 = IGpsStatusListener.Stub.asInterface(data.readStrongBinder());
                    float _arg1;
                    // The reads follow the write order in Proxy: binder, then float, then long.
                    _arg1 = data.readFloat();
                    long _arg2;
                    _arg2 = data.readLong();
                    this.requestLocationUpdates(_arg0, _arg1, _arg2);
                    return true;
                }
                case TRANSACTION_removeLocationUpdates: {
                    IGpsStatusListener _arg0;
                    _arg0 = IGpsStatusListener.Stub.asInterface(data.readStrongBinder());
                    this.removeLocationUpdates(_arg0);
                    return true;
                }
                case TRANSACTION_registerNmeaListener: {
                    INmeaListener _arg0;
                    // The NMEA listener uses the same conversion, through INmeaListener's
                    // asInterface.
                    _arg0 = INmeaListener.Stub.asInterface(data.readStrongBinder());
                    this.registerNmeaListener(_arg0);
                    return true;
                }
                case TRANSACTION_unregisterNmeaListener: {
                    INmeaListener _arg0;
                    _arg0 = INmeaListener.Stub.asInterface(data.readStrongBinder());
                    this.unregisterNmeaListener(_arg0);
                    return true;
                }
                case TRANSACTION_acceptCorrectionData: {
                    byte[] _arg0;
                    _arg0 = data.createByteArray();
                    this.acceptCorrectionData(_arg0);
                    return true;
                }
                case TRANSACTION_setCorrectionDataFormat: {
                    CorrectionDataFormatParcelable _arg0;
                    // A 0 marker yields null, so setCorrectionDataFormat can receive null.
                    _arg0 = _Parcel.readTypedObject(data, CorrectionDataFormatParcelable.CREATOR);
                    this.setCorrectionDataFormat(_arg0);
                    return true;
                }
                default: {
                    // Codes outside this interface fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

    }

    /**
     * Sets the location listener to receive location updates of the GPS device
     *
     * @param gpsStatusListener The listener to receive the updates
     * @param minDistance       The minimum distance between the position updates
     * @param minTime           The minimum time interval between the position updates
     * @throws RemoteException
     */
    void requestLocationUpdates(IGpsStatusListener gpsStatusListener, float minDistance, long minTime) throws RemoteException;

    /**
     * Removes the location listener of the GPS device
     *
     * @param gpsStatusListener The listener to remove
     * @throws RemoteException
     */
    void removeLocationUpdates(IGpsStatusListener gpsStatusListener) throws RemoteException;

    /**
     * Registers a NMEA listener to receive NMEA messages of the GPS device
     *
     * @param listener The listener to receive the NMEA messages
     * @throws RemoteException
     */
    void registerNmeaListener(INmeaListener listener) throws RemoteException;

    /**
     * Removes the NMEA listener of the GPS device
     *
     * @param listener The listener to remove
     * @throws RemoteException
     */
    void unregisterNmeaListener(INmeaListener listener) throws RemoteException;

    /**
     * Accepts the correction data for the GPS device
     *
     * @param data The correction data byte array
     * @throws RemoteException
     */
    void acceptCorrectionData(byte[] data) throws RemoteException;

    /**
     * Sets the correction data format used by the GPS device
     *
     * @param dataFormat The correction data format
     * @throws RemoteException
     */
    void setCorrectionDataFormat(CorrectionDataFormatParcelable dataFormat) throws RemoteException;


    class _Parcel {
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            // The int marker comes before the object: a nonzero marker means the creator rebuilds
            // an object from the following fields, and 0 means null with nothing after it.
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            } else {
                return null;
            }
        }

        /**
         * Pairs with readTypedObject by writing 1 plus the object's fields, or only 0 for null;
         * parcelableFlags is handed to writeToParcel unchanged.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }
    }

    /**
     * No-op implementation
     */
    class Default implements INmeaGpsDevice {
        @Override
        public void requestLocationUpdates(IGpsStatusListener gpsStatusListener, float minDistance, long minTime) throws RemoteException {
        }

        @Override
        public void removeLocationUpdates(IGpsStatusListener gpsStatusListener) throws RemoteException {
        }

        @Override
        public void registerNmeaListener(INmeaListener listener) throws RemoteException {
        }

        @Override
        public void unregisterNmeaListener(INmeaListener listener) throws RemoteException {
        }

        @Override
        public void acceptCorrectionData(byte[] bytes) throws RemoteException {
        }

        @Override
        public void setCorrectionDataFormat(CorrectionDataFormatParcelable format) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // No binder stands behind Default, so asBinder returns null, and passing it through
            // writeStrongInterface would send a null binder.
            return null;
        }
    }
}
