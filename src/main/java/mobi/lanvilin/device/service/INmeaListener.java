/*
 * Delivers NMEA sentences as plain text from one process to another over Binder. Stub.asInterface
 * returns the Stub itself in its own process and otherwise wraps the binder in a Proxy. The Proxy
 * writes the token and the string into a Parcel and sends it. Stub.onTransact verifies the token,
 * reads the string back and hands it to the subclass's onNmeaReceived.
 */
package mobi.lanvilin.device.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback for NMEA sentences, each sent as its text.
 * Written by hand in the shape the AIDL tool generates; every call is one-way.
 */
public interface INmeaListener extends IInterface {

    /**
     * Written as the token on every call and checked on receipt; sender and receiver must use the
     * identical string.
     */
    String DESCRIPTOR = "mobi.lanvilin.device.service.INmeaListener";

    void onNmeaReceived(String sentence) throws RemoteException;

    /**
     * No-op implementation. asBinder returns null, so it cannot be sent across a binder.
     */
    class Default implements INmeaListener {

        @Override
        public void onNmeaReceived(String sentence) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements INmeaListener {

        /**
         * This is the only call code, which is 1 because FIRST_CALL_TRANSACTION is 1; both sides
         * must agree on it.
         */
        static final int TRANSACTION_onNmeaReceived = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Attaching under DESCRIPTOR is what lets asInterface find this object locally and
            // avoid parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static INmeaListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof INmeaListener) {
                return (INmeaListener) iInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // System codes outside the call range carry no token, so only user calls are checked.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onNmeaReceived: {
                    // Parcel strings keep null apart from empty, so a null sentence reaches
                    // onNmeaReceived as null.
                    String _arg0 = data.readString();
                    this.onNmeaReceived(_arg0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements INmeaListener {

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
            public void onNmeaReceived(String sentence) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(sentence);
                    // The call is one-way, so a slow listener does not hold up the sender. Nothing
                    // comes back except a RemoteException when delivery itself fails.
                    mRemote.transact(TRANSACTION_onNmeaReceived, _data, null, FLAG_ONEWAY);
                } finally {
                    // The finally block returns the Parcel to the pool on both the normal and the
                    // failing path.
                    _data.recycle();
                }
            }
        }
    }
}
