/*
 * Sends an optional SectionControlHealthStatus across a Binder callback. The Proxy writes the
 * interface token and a presence int, then the status's parcelled fields when it is not null, and
 * sends the Parcel one-way. On the receiving side Stub.onTransact checks the token, rebuilds the
 * status through its CREATOR or passes null, and calls onHealthStateChanged on the subclass.
 * asInterface picks the local Stub for a same-process binder and a Proxy otherwise.
 */
package com.selrivel.section_control;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.selrivel.section_control.model.SectionControlHealthStatus;

/**
 * Binder callback (AIDL form): Initialization progress and errors of the section-control service. The call is one-way.
 */
public interface ISectionControlHealthStateListener extends IInterface {
    String DESCRIPTOR = "com.selrivel.section_control.ISectionControlHealthStateListener";

    void onHealthStateChanged(SectionControlHealthStatus healthStatus) throws RemoteException;

    abstract class Stub extends Binder implements ISectionControlHealthStateListener {
        static final int TRANSACTION_onHealthStateChanged = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder instead of a Proxy.
         */
        public static ISectionControlHealthStateListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ISectionControlHealthStateListener) {
                return (ISectionControlHealthStateListener) iin;
            }
            return new ISectionControlHealthStateListener.Stub.Proxy(obj);
        }

        @Override public IBinder asBinder() {
            return this;
        }

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Only call codes carry the token; system codes like INTERFACE_TRANSACTION are
            // answered without the check.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onHealthStateChanged: {
                    // Reads mirror the Proxy's writes: 0 means null, otherwise CREATOR reads the
                    // fields in the order writeToParcel wrote them.
                    SectionControlHealthStatus _arg0 = data.readInt() != 0 ? SectionControlHealthStatus.CREATOR.createFromParcel(data) : null;
                    this.onHealthStateChanged(_arg0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISectionControlHealthStateListener {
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
            public void onHealthStateChanged(SectionControlHealthStatus healthStatus) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The presence flag lets null cross the Binder; without it the reader could
                    // not tell a missing status from a written one.
                    if (healthStatus != null) {
                        _data.writeInt(1);
                        healthStatus.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // No reply Parcel: the one-way call returns without waiting for the listener.
                    mRemote.transact(Stub.TRANSACTION_onHealthStateChanged, _data, null, FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the Parcel is returned even when transact throws.
                    _data.recycle();
                }
            }
        }
    }
}
