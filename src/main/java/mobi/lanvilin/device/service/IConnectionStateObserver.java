/*
 * Defines a Binder callback that carries a connection-state stream across processes as one-way
 * calls: one for each ConnectionState, one for a terminal error and one for completion.
 * Stub.asInterface gives a caller either the in-process Stub itself or a Proxy that packs each
 * call into a Parcel. Stub.onTransact unpacks those parcels on the receiving side and calls the
 * matching method. Both sides share the transaction codes and the null-marker encoding in _Parcel,
 * so Proxy's write order must match onTransact's read order.
 */
package mobi.lanvilin.device.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import mobi.lanvilin.device.connection.ConnectionState;

public interface IConnectionStateObserver extends IInterface {

    /**
     * Proxy writes this token and onTransact checks it, so both ends must use this exact string or
     * enforceInterface rejects the call.
     */
    String DESCRIPTOR = "mobi.lanvilin.device.service.IConnectionStateObserver";

    void onNext(ConnectionState value) throws RemoteException;

    void onError(ThrowableParcelable value) throws RemoteException;

    void onComplete() throws RemoteException;

    /**
     * Does nothing for each callback, and asBinder returns null, so there is no binder to hand to
     * another process.
     */
    public static class Default implements IConnectionStateObserver {

        @Override
        public void onNext(ConnectionState t) throws RemoteException {

        }

        @Override
        public void onError(ThrowableParcelable value) throws RemoteException {

        }

        @Override
        public void onComplete() throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IConnectionStateObserver {

        /**
         * Codes 1 to 3 lie inside the FIRST_CALL_TRANSACTION to LAST_CALL_TRANSACTION range, so
         * each one gets the token check in onTransact; changing a value changes the wire protocol
         * for both ends.
         */
        static final int TRANSACTION_onNext = 1;

        static final int TRANSACTION_onError = 2;

        static final int TRANSACTION_onComplete = 3;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on its binder returns
            // it; that is what lets asInterface skip the Proxy within one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IConnectionStateObserver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            // A non-null local interface means the binder lives in this process, so calls go
            // straight to the object without parceling; otherwise a Proxy marshals every call.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IConnectionStateObserver) {
                return (IConnectionStateObserver) iInterface;
            } else {
                return new Proxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every user-defined transaction code must carry this interface's token
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }

            switch (code) {
                // INTERFACE_TRANSACTION lies outside the checked range, so it is answered without
                // a token by writing DESCRIPTOR to the reply.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_onNext: {
                    // Reads the null marker that _Parcel.writeTypedObject wrote first; a 0 marker
                    // yields null, which reaches onNext unchanged. None of these cases writes to
                    // reply, which matches the one-way calls made by Proxy.
                    ConnectionState state = _Parcel.readTypedObject(data, ConnectionState.CREATOR);
                    this.onNext(state);
                    return true;
                }

                case TRANSACTION_onError: {
                    ThrowableParcelable throwable = _Parcel.readTypedObject(data, ThrowableParcelable.CREATOR);
                    this.onError(throwable);
                    return true;
                }

                case TRANSACTION_onComplete: {
                    this.onComplete();
                    return true;
                }

                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IConnectionStateObserver {

            private IBinder mRemote;

            Proxy(IBinder impl) {
                mRemote = impl;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onNext(ConnectionState value) throws RemoteException {
                // The parcel comes from the pool and goes back in finally, so it is recycled even
                // when transact throws.
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, value, 0);
                    // With FLAG_ONEWAY and a null reply, transact returns without waiting for the
                    // remote method, and exceptions thrown on the remote side do not reach this
                    // caller.
                    mRemote.transact(TRANSACTION_onNext, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onError(ThrowableParcelable value) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, value, 0);
                    mRemote.transact(TRANSACTION_onError, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onComplete() throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is written, because onTransact reads nothing more for this
                    // code.
                    mRemote.transact(TRANSACTION_onComplete, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

        }

    }

    /**
     * Shared encoding for nullable Parcelables: an int 1 followed by the object's fields, or a
     * lone int 0 for null. For example, onError(null) sends the token and then 0, and the
     * receiver's readTypedObject reads the 0 and returns null.
     */
    static class _Parcel {

        /**
         * Must be called at the position where writeTypedObject wrote its marker; reading the
         * marker consumes one int, and the creator then reads the object's fields.
         */
        private static <T> T readTypedObject(Parcel parcel, android.os.Parcelable.Creator<T> c) {
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            } else {
                return null;
            }
        }

        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T t, int parcelableFlags) {
            if (t != null) {
                parcel.writeInt(1);
                t.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }

    }

}
