/*
 * Defines a Binder callback through which one process reports progress values, an error or
 * completion to an observer in another process. Every call is one-way, so the reporting side does
 * not wait for the observer and does not learn if the observer throws. Proxy encodes each call
 * into a Parcel after the interface token, and Stub.onTransact decodes it and invokes the matching
 * method. Stub.asInterface chooses between the local object and a Proxy. Default drops every
 * event.
 */
package mobi.lanvilin.device.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import mobi.lanvilin.device.model.Progress;

/**
 * Common observer for progress values
 * Context of progress depends on action
 */
public interface IProgressObserver extends IInterface {
    String DESCRIPTOR = "mobi.lanvilin.device.service.IProgressObserver";

    abstract class Stub extends Binder implements IProgressObserver {

        private static class Proxy implements IProgressObserver {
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
            public void onNext(Progress value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null Progress is sent as a lone 0 marker and arrives at onNext as null.
                    _Parcel.writeTypedObject(_data, value, 0);
                    // One-way calls made through the same binder are delivered in the order they
                    // were sent, so a later onComplete does not overtake earlier onNext values.
                    mRemote.transact(Stub.TRANSACTION_onNext, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onError(ThrowableParcelable error) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The error travels as a ThrowableParcelable rather than as a Java exception,
                    // and null is encoded as a 0 marker.
                    _Parcel.writeTypedObject(_data, error, 0);
                    mRemote.transact(Stub.TRANSACTION_onError, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onComplete() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // onComplete sends only the token, so there is nothing to read on the
                    // receiving side.
                    mRemote.transact(Stub.TRANSACTION_onComplete, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Offsets 0 to 2 map to onNext, onError and onComplete; the sender and receiver must agree
         * on them.
         */
        static final int TRANSACTION_onNext = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_onComplete = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IProgressObserver interface,
         * generating a proxy if needed.
         */
        public static IProgressObserver asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The local Stub is returned only when obj was created in this process and attached
            // under DESCRIPTOR; its methods then run synchronously on the reporting thread instead
            // of being queued.
            if (((iin != null) && (iin instanceof IProgressObserver))) {
                return (IProgressObserver) iin;
            }
            return new IProgressObserver.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // every user call transaction carries the interface token
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // A token mismatch throws SecurityException before the payload is read.
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onNext: {
                    Progress _arg0;
                    _arg0 = _Parcel.readTypedObject(data, Progress.CREATOR);
                    this.onNext(_arg0);
                    return true;
                }
                case TRANSACTION_onError: {
                    ThrowableParcelable _arg0;
                    // The same marker rule as for onNext applies: a 0 marker gives a null error.
                    _arg0 = _Parcel.readTypedObject(data, ThrowableParcelable.CREATOR);
                    this.onError(_arg0);
                    return true;
                }
                case TRANSACTION_onComplete: {
                    this.onComplete();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

    }

    /**
     * Observe next progress value
     *
     * @param value Value itself
     * @throws RemoteException
     */
    void onNext(Progress value)
            throws RemoteException;

    /**
     * Handle error
     *
     * @param error Exception
     * @throws RemoteException
     */
    void onError(ThrowableParcelable error)
            throws RemoteException;

    /**
     * Handle completion
     *
     * @throws RemoteException
     */
    void onComplete()
            throws RemoteException;


    class _Parcel {
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            // Only the marker decides presence: 0 means null with nothing after it, and any other
            // value means the creator reads the object's fields next.
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            } else {
                return null;
            }
        }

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
    class Default implements IProgressObserver {
        @Override
        public void onNext(Progress value) throws RemoteException {
        }

        @Override
        public void onError(ThrowableParcelable error) throws RemoteException {
        }

        @Override
        public void onComplete() throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // No binder stands behind Default, so asBinder returns null.
            return null;
        }
    }
}
