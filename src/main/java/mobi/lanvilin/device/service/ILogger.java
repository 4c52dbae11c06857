/*
 * Defines a Binder contract through which a client passes logger startup data and log events to
 * another process, both as one-way calls. Stub.asInterface turns a service IBinder into an
 * ILogger: a binder from the same process yields the local Stub, and any other binder is wrapped
 * in Proxy. Proxy writes the interface token and arguments into a Parcel and sends it with a
 * transaction code. Stub.onTransact checks the token, reads the arguments in the same order and
 * calls init or logEvent, with _Parcel giving both sides one null-aware Bundle encoding.
 */
package mobi.lanvilin.device.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Interface for logger service
 */
public interface ILogger extends IInterface {
    /**
     * Proxy writes this token first in every call and Stub.onTransact rejects a call whose token
     * differs, so both processes must use the same string.
     */
    String DESCRIPTOR = "mobi.lanvilin.device.service.ILogger";

    abstract class Stub extends Binder implements ILogger {

        private static class Proxy implements ILogger {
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
            public void init(Bundle data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null Bundle is encoded as a single 0 marker, so init can be called with
                    // null without failing.
                    _Parcel.writeTypedObject(_data, data, 0);

                    // FLAG_ONEWAY with a null reply parcel: transact returns once the call is
                    // queued, and an exception thrown by the implementation never reaches this
                    // caller.
                    mRemote.transact(TRANSACTION_init, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void logEvent(String logLevel, Bundle data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The write order, string then marker-prefixed Bundle, must match the read
                    // order in onTransact.
                    _data.writeString(logLevel);
                    _Parcel.writeTypedObject(_data, data, 0);
                    mRemote.transact(TRANSACTION_logEvent, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Transaction codes are offsets from FIRST_CALL_TRANSACTION, and both processes must agree
         * on them; changing an offset would make existing callers trigger the other method.
         */
        static final int TRANSACTION_init = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_logEvent = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ILogger interface,
         * generating a proxy if needed.
         */
        public static ILogger asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // For a binder created in this process, this lookup returns the attached Stub, so
            // calls become direct method calls on the caller's thread with no parceling and no
            // one-way behaviour; a remote binder gives null and gets a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ILogger))) {
                return ((ILogger) iin);
            }
            return new ILogger.Stub.Proxy(obj);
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
                // enforceInterface reads the token that Proxy wrote and throws SecurityException
                // on a mismatch; INTERFACE_TRANSACTION lies outside the checked range and carries
                // no token.
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_init: {
                    Bundle _arg0;
                    // A leading 0 decodes to null, so init may receive a null Bundle.
                    _arg0 = _Parcel.readTypedObject(data, Bundle.CREATOR);
                    this.init(_arg0);
                    return true;
                }
                case TRANSACTION_logEvent: {
                    String _arg0;
                    _arg0 = data.readString();
                    Bundle _arg1;
                    _arg1 = _Parcel.readTypedObject(data, Bundle.CREATOR);
                    this.logEvent(_arg0, _arg1);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
    }

    /**
     * Initializes the logger
     *
     * @param data Startup Bundle, can be null if no data is needed
     * @throws RemoteException
     */
    void init(Bundle data)
            throws RemoteException;

    /**
     * Accept device event
     *
     * @param logLevel Loglevel
     * @param data     Any data, that needs to be logged, can be null if no data is needed
     * @throws RemoteException
     */
    void logEvent(String logLevel, Bundle data)
            throws RemoteException;


    class _Parcel {
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            // Any nonzero marker means an object follows. For example, a null Bundle is written as
            // just 0 and reads back as null, while 1 is followed by the Bundle's fields.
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
    class Default implements ILogger {
        @Override
        public void init(Bundle data) throws RemoteException {
        }

        @Override
        public void logEvent(String logLevel, Bundle data) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
