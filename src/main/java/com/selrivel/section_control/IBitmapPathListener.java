/*
 * Carries one nullable string across a Binder callback. The receiving side extends Stub, whose
 * onTransact checks the interface token, reads the string and calls onResponsePath. asInterface
 * returns the local object when the binder lives in this process and otherwise a Proxy. The Proxy
 * writes the token and string into a Parcel and sends it one-way, so the caller does not wait and
 * gets no reply.
 */
package com.selrivel.section_control;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback (AIDL form): Path of the coverage bitmap written by the service. The call is one-way.
 */
public interface IBitmapPathListener extends IInterface {
    /**
     * Proxy writes this token at the head of the call and onTransact checks it with
     * enforceInterface, which rejects a Parcel carrying a different one.
     */
    String DESCRIPTOR = "com.selrivel.section_control.IBitmapPathListener";

    void onResponsePath(String path) throws RemoteException;

    abstract class Stub extends Binder implements IBitmapPathListener {
        static final int TRANSACTION_onResponsePath = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IBitmapPathListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same-process case: the Stub registered itself through attachInterface, so calls
            // reach it directly without parcelling.
            if (iin != null && iin instanceof IBitmapPathListener) {
                return (IBitmapPathListener) iin;
            }
            return new IBitmapPathListener.Stub.Proxy(obj);
        }

        @Override public IBinder asBinder() {
            return this;
        }

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Codes outside the call range, such as INTERFACE_TRANSACTION, carry no token and skip
            // the check.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResponsePath: {
                    String _arg0 = data.readString();
                    this.onResponsePath(_arg0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IBitmapPathListener {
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
            public void onResponsePath(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    // FLAG_ONEWAY returns without waiting for the receiver, so no reply Parcel is
                    // passed.
                    mRemote.transact(Stub.TRANSACTION_onResponsePath, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
