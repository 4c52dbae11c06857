/*
 * Defines the binder contract that delivers location updates from an NMEA GPS device to another
 * process, plus its Stub, Proxy and parcel helpers. In the sending process, GpsStatusTransport
 * calls the proxy. Proxy.onLocationChanged writes the token and the Location as a null-aware
 * parcelable and sends a one-way transaction. In the listening process, Stub.onTransact checks the
 * token, rebuilds the Location with its CREATOR and calls onLocationChanged.
 */
package mobi.lanvilin.device.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import android.location.Location;

/**
 * Binder callback for location updates of an NMEA GPS device.
 * Written by hand in the shape the AIDL tool generates; every call is one-way.
 */
public interface IGpsStatusListener extends IInterface {

    /**
     * Used as the interface token on both ends; enforceInterface rejects a parcel carrying a
     * different string.
     */
    String DESCRIPTOR = "mobi.lanvilin.device.service.IGpsStatusListener";

    void onLocationChanged(Location location) throws RemoteException;

    /**
     * No-op implementation. asBinder returns null, so it cannot be sent across a binder.
     */
    class Default implements IGpsStatusListener {

        @Override
        public void onLocationChanged(Location location) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements IGpsStatusListener {

        static final int TRANSACTION_onLocationChanged = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields a null listener rather than a Proxy.
         */
        public static IGpsStatusListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A listener in the same process is returned as itself, so Location objects pass by
            // reference instead of being copied through a parcel.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof IGpsStatusListener) {
                return (IGpsStatusListener) iInterface;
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
                case TRANSACTION_onLocationChanged: {
                    // Location is rebuilt with the platform's CREATOR after the null marker, so a
                    // null location sent by the proxy arrives as null.
                    Location _arg0 = _Parcel.readTypedObject(data, Location.CREATOR);
                    this.onLocationChanged(_arg0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IGpsStatusListener {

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
            public void onLocationChanged(Location location) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written with flags 0 after a 1 marker; a null location writes only a 0.
                    _Parcel.writeTypedObject(_data, location, 0);
                    // Because the call is one-way, it returns once queued, and a failure inside
                    // the remote listener is not reported back. A dead remote process still raises
                    // RemoteException, which GpsStatusTransport prints and drops.
                    mRemote.transact(TRANSACTION_onLocationChanged, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    class _Parcel {

        /**
         * Reads the marker written by writeTypedObject: 0 means null, anything else means an
         * object follows.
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
