/*
 * Passes one boolean across a Binder callback. The receiving side extends Stub, whose onTransact
 * checks the interface token, reads an int and calls onResponse. asInterface returns the local
 * object when the binder is in this process and otherwise wraps it in a Proxy. The Proxy writes
 * the token and the value and sends them one-way without a reply.
 */
package com.selrivel.section_control;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback (AIDL form): Result of a one-way call (field init/restore, saving). The call is one-way.
 */
public interface IResultListener extends IInterface {
    String DESCRIPTOR = "com.selrivel.section_control.IResultListener";

    void onResponse(boolean response) throws RemoteException;

    abstract class Stub extends Binder implements IResultListener {
        /**
         * Its only method code; it lies inside the range where onTransact enforces the token.
         */
        static final int TRANSACTION_onResponse = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null rather than a Proxy, so callers must check the result.
         */
        public static IResultListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IResultListener) {
                return (IResultListener) iin;
            }
            return new IResultListener.Stub.Proxy(obj);
        }

        @Override public IBinder asBinder() {
            return this;
        }

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResponse: {
                    // Booleans travel as ints: the Proxy writes 1 or 0, and any non-zero int reads
                    // as true.
                    boolean _arg0 = data.readInt() != 0;
                    this.onResponse(_arg0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IResultListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onResponse(boolean response) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(response ? 1 : 0);
                    // One-way: transact returns once the Parcel is sent, not after onResponse has
                    // run on the other side.
                    mRemote.transact(Stub.TRANSACTION_onResponse, _data, null, FLAG_ONEWAY);
                } finally {
                    // Runs whether transact succeeds or throws, returning the Parcel to its pool.
                    _data.recycle();
                }
            }
        }
    }
}
