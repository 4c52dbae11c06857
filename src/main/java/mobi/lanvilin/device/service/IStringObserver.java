/*
 * Streams String values, then an error or completion, from one process to another over Binder.
 * Stub.asInterface returns the Stub itself in its own process and otherwise a Proxy around the
 * binder. Each Proxy call writes the interface token and its argument into a Parcel and sends it
 * without waiting. Stub.onTransact checks the token, decodes the argument in the same order and
 * calls onNext, onError or onComplete on the subclass. Because every call is one-way, nothing here
 * ensures that onComplete or onError come after the last onNext, or that only one of them is sent.
 */
package mobi.lanvilin.device.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder callback for a stream of String values.
 * Written by hand in the shape the AIDL tool generates; every call is one-way.
 */
public interface IStringObserver extends IInterface {

    /**
     * Sent as the token on every call and compared on receipt by enforceInterface; both ends need
     * the identical string.
     */
    String DESCRIPTOR = "mobi.lanvilin.device.service.IStringObserver";

    void onNext(String value) throws RemoteException;

    void onError(ThrowableParcelable error) throws RemoteException;

    void onComplete() throws RemoteException;

    /**
     * No-op implementation. asBinder returns null, so it cannot be sent across a binder.
     */
    class Default implements IStringObserver {

        @Override
        public void onNext(String value) throws RemoteException {
        }

        @Override
        public void onError(ThrowableParcelable error) throws RemoteException {
        }

        @Override
        public void onComplete() throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements IStringObserver {

        /**
         * FIRST_CALL_TRANSACTION is 1, so these are 1, 2 and 3 for onNext, onError and onComplete.
         * Changing any of them breaks routing for a peer that keeps the other numbers.
         */
        static final int TRANSACTION_onNext = IBinder.FIRST_CALL_TRANSACTION + 0;

        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_onComplete = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Makes queryLocalInterface return this object, so in-process callers skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IStringObserver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // This finds a local object only if it was attached under this descriptor; otherwise
            // the binder is wrapped in a Proxy.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof IStringObserver) {
                return (IStringObserver) iInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only codes in the call range carry a token; system codes such as
            // INTERFACE_TRANSACTION would fail the check.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onNext: {
                    // readString mirrors the Proxy's writeString, so a null value arrives as null,
                    // not as an empty string.
                    String _arg0 = data.readString();
                    this.onNext(_arg0);
                    return true;
                }
                case TRANSACTION_onError: {
                    // A 0 flag from writeTypedObject becomes a null error for onError.
                    ThrowableParcelable _arg0 = _Parcel.readTypedObject(data, ThrowableParcelable.CREATOR);
                    this.onError(_arg0);
                    return true;
                }
                case TRANSACTION_onComplete: {
                    // This call carries no arguments; the token is the only data read.
                    this.onComplete();
                    return true;
                }
                default:
                    // Codes not handled here go to Binder, which answers its system codes and
                    // returns false for any other.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IStringObserver {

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
            public void onNext(String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(value);
                    // One-way with a null reply: transact does not wait for the receiver to run
                    // onNext.
                    mRemote.transact(TRANSACTION_onNext, _data, null, FLAG_ONEWAY);
                } finally {
                    // The finally block recycles the Parcel even when transact throws.
                    _data.recycle();
                }
            }

            @Override
            public void onError(ThrowableParcelable error) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, error, 0);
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
                    // The token is still written even with no arguments, because the stub checks
                    // it for every call code.
                    mRemote.transact(TRANSACTION_onComplete, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    class _Parcel {

        static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            // A zero flag returns null without calling the creator; any other value lets
            // createFromParcel read the fields that follow.
            return parcel.readInt() != 0 ? c.createFromParcel(parcel) : null;
        }

        static <T extends Parcelable> void writeTypedObject(Parcel parcel, T t, int parcelableFlags) {
            if (t != null) {
                // Writes 1 to mark a present object; readTypedObject only checks for non-zero.
                parcel.writeInt(1);
                t.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }
    }
}
