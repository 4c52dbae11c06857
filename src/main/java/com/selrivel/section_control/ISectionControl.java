/*
 * Defines the Binder contract for a section-control service: ten operations, a Stub that the
 * service extends to receive them, a Proxy that clients obtain through Stub.asInterface to send
 * them, a do-nothing Default, and _Parcel helpers for nullable Parcelables. Each Proxy method
 * writes the interface token and then its arguments in a fixed order, and sends a one-way
 * transaction with no reply. Stub.onTransact checks the token, reads the arguments back in the
 * same order and dispatches by transaction code. Results return asynchronously through listener
 * binders passed as arguments. The codes and the argument order must therefore stay identical on
 * both sides.
 */
package com.selrivel.section_control;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.selrivel.section_control.model.ImplementParams;
import com.selrivel.section_control.model.ImplementPosition;

public interface ISectionControl extends IInterface {
    /**
     * Every proxy call writes this string as its interface token, and onTransact rejects calls
     * whose token differs. attachInterface and queryLocalInterface also use it as the key for
     * finding a local object.
     */
    String DESCRIPTOR = "com.selrivel.section_control.ISectionControl";

    /**
     * All ten operations are sent one-way by the Proxy, so a remote caller returns without
     * waiting, and an exception thrown inside the service's implementation is not delivered back
     * to it.
     */
    void resolvePosition(ImplementPosition newPosition) throws RemoteException;

    void setListener(ISectionControlListener listener, ISectionControlHealthStateListener healthStateListener) throws RemoteException;

    void setManuallySectionStates(byte[] sectionEnds) throws RemoteException;

    void initField(String basePath, ImplementParams implementParams, IResultListener resultListener) throws RemoteException;

    void restoreField(String filePath, String basePath, ImplementParams implementParams, IResultListener resultListener) throws RemoteException;

    void stopInitField() throws RemoteException;

    void saveFile(String basePath, IResultListener resultListener) throws RemoteException;

    void createAndGetBitmapPath(IBitmapPathListener bitmapPathListener) throws RemoteException;

    void killProcess() throws RemoteException;

    void printMatrix() throws RemoteException;

    abstract class Stub extends Binder implements ISectionControl {
        /**
         * The codes run from 1 to 10, which keeps them inside
         * FIRST_CALL_TRANSACTION..LAST_CALL_TRANSACTION so that onTransact enforces the token.
         * Renumbering one breaks any peer built with the old numbers.
         */
        static final int TRANSACTION_resolvePosition = 1;
        static final int TRANSACTION_setListener = 2;
        static final int TRANSACTION_setManuallySectionStates = 3;
        static final int TRANSACTION_initField = 4;
        static final int TRANSACTION_restoreField = 5;
        static final int TRANSACTION_stopInitField = 6;
        static final int TRANSACTION_saveFile = 7;
        static final int TRANSACTION_createAndGetBitmapPath = 8;
        static final int TRANSACTION_killProcess = 9;
        static final int TRANSACTION_printMatrix = 10;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on it, within the
            // same process, returns the object itself.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.selrivel.section_control.ISectionControl interface,
         * generating a proxy if needed.
         */
        public static ISectionControl asInterface(IBinder obj) {
            // A null binder gives a null interface rather than a Proxy around nothing.
            if (obj == null) {
                return null;
            }
            // When the binder lives in this process, the local object is returned and calls become
            // plain Java calls with no parceling. Otherwise the binder is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ISectionControl) {
                return (ISectionControl) iin;
            }
            return new ISectionControl.Stub.Proxy(obj);
        }

        @Override public IBinder asBinder() {
            return this;
        }

        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // Only call codes carry a token, so INTERFACE_TRANSACTION and the framework's other
            // reserved codes skip the check.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_resolvePosition: {
                    ImplementPosition _arg0;
                    // Reads the 0/1 presence marker written by writeTypedObject, so a null
                    // position sent by the caller arrives as null.
                    _arg0 = ISectionControl._Parcel.readTypedObject(data, ImplementPosition.CREATOR);
                    this.resolvePosition(_arg0);
                    break;
                }
                case TRANSACTION_setListener: {
                    ISectionControlListener _arg0;
                    // Both listeners come back as proxies to binders owned by the caller, and a
                    // null binder yields a null listener.
                    _arg0 = ISectionControlListener.Stub.asInterface(data.readStrongBinder());
                    ISectionControlHealthStateListener _arg1;
                    _arg1 = ISectionControlHealthStateListener.Stub.asInterface(data.readStrongBinder());
                    this.setListener(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_setManuallySectionStates: {
                    byte[] _arg0;
                    // createByteArray returns null when the caller wrote a null array, so the
                    // implementation must accept null.
                    _arg0 = data.createByteArray();
                    this.setManuallySectionStates(_arg0);
                    break;
                }
                case TRANSACTION_initField: {
                    String _arg0;
                    _arg0 = data.readString();
                    ImplementParams _arg1;
                    // The read order here is string, ImplementParams, listener, which is exactly
                    // the order Proxy.initField writes.
                    _arg1 = ISectionControl._Parcel.readTypedObject(data, ImplementParams.CREATOR);
                    IResultListener _arg2;
                    _arg2 = IResultListener.Stub.asInterface(data.readStrongBinder());
                    this.initField(_arg0, _arg1, _arg2);
                    break;
                }
                case TRANSACTION_restoreField: {
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    // Both paths are strings, so swapping the reads here or the writes in the
                    // Proxy would compile and silently exchange filePath and basePath.
                    _arg1 = data.readString();
                    ImplementParams _arg2;
                    _arg2 = ISectionControl._Parcel.readTypedObject(data, ImplementParams.CREATOR);
                    IResultListener _arg3;
                    _arg3 = IResultListener.Stub.asInterface(data.readStrongBinder());
                    this.restoreField(_arg0, _arg1, _arg2, _arg3);
                    break;
                }
                case TRANSACTION_stopInitField: {
                    this.stopInitField();
                    break;
                }
                case TRANSACTION_saveFile: {
                    String _arg0;
                    _arg0 = data.readString();
                    IResultListener _arg1;
                    _arg1 = IResultListener.Stub.asInterface(data.readStrongBinder());
                    this.saveFile(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_createAndGetBitmapPath: {
                    IBitmapPathListener _arg0;
                    _arg0 = IBitmapPathListener.Stub.asInterface(data.readStrongBinder());
                    this.createAndGetBitmapPath(_arg0);
                    break;
                }
                case TRANSACTION_killProcess: {
                    this.killProcess();
                    break;
                }
                case TRANSACTION_printMatrix: {
                    this.printMatrix();
                    break;
                }
                default: {
                    // Unknown codes go to Binder's own handling, which covers the framework's
                    // reserved transactions.
                    return super.onTransact(code, data, reply, flags);
                }
            }
            // Returns true with nothing written to reply, since every call is one-way and the
            // Proxy passes no reply parcel.
            return true;
        }

        private static class Proxy implements ISectionControl {
            /**
             * The possibly remote binder that each call is sent through, and the object that
             * asBinder hands back.
             */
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
            public void resolvePosition(ImplementPosition newPosition) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    // The token must come first, because enforceInterface in onTransact reads it
                    // before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null position is sent as a 0 marker with no body, and the Stub turns it
                    // back into null.
                    ISectionControl._Parcel.writeTypedObject(_data, newPosition, 0);
                    // With FLAG_ONEWAY and a null reply, transact queues the call and returns
                    // without waiting for the service to run it.
                    mRemote.transact(Stub.TRANSACTION_resolvePosition, _data, null, FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws a RemoteException.
                    _data.recycle();
                }
            }

            @Override
            public void setListener(ISectionControlListener listener, ISectionControlHealthStateListener healthStateListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends each listener's binder, so the service calls back into the client
                    // through it; null listeners are written as null binders.
                    _data.writeStrongInterface(listener);
                    _data.writeStrongInterface(healthStateListener);
                    mRemote.transact(Stub.TRANSACTION_setListener, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setManuallySectionStates(byte[] sectionEnds) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeByteArray keeps a null array distinguishable from an empty one when it
                    // reaches the Stub.
                    _data.writeByteArray(sectionEnds);
                    mRemote.transact(Stub.TRANSACTION_setManuallySectionStates, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void initField(String basePath, ImplementParams implementParams, IResultListener resultListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(basePath);
                    // Flags 0 means no special write flags; the marker-then-body layout must match
                    // the Stub's readTypedObject.
                    ISectionControl._Parcel.writeTypedObject(_data, implementParams, 0);
                    _data.writeStrongInterface(resultListener);
                    mRemote.transact(Stub.TRANSACTION_initField, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void restoreField(String filePath, String basePath, ImplementParams implementParams, IResultListener resultListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // filePath is written before basePath, and the Stub reads _arg0 then _arg1 in
                    // that same order.
                    _data.writeString(filePath);
                    _data.writeString(basePath);
                    ISectionControl._Parcel.writeTypedObject(_data, implementParams, 0);
                    _data.writeStrongInterface(resultListener);
                    mRemote.transact(Stub.TRANSACTION_restoreField, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void stopInitField() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Carries only the token, because the operation takes no arguments.
                    mRemote.transact(Stub.TRANSACTION_stopInitField, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void saveFile(String basePath, IResultListener resultListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(basePath);
                    _data.writeStrongInterface(resultListener);
                    // Success or failure of the save can only reach the client through
                    // resultListener, since a one-way call returns no reply.
                    mRemote.transact(Stub.TRANSACTION_saveFile, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void createAndGetBitmapPath(IBitmapPathListener bitmapPathListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(bitmapPathListener);
                    // The bitmap path can only come back through bitmapPathListener, for the same
                    // reason.
                    mRemote.transact(Stub.TRANSACTION_createAndGetBitmapPath, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void killProcess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Like the other calls, this returns without confirmation that the service
                    // acted on it.
                    mRemote.transact(Stub.TRANSACTION_killProcess, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void printMatrix() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sent one-way with no arguments, so the client gets no output back from this
                    // call.
                    mRemote.transact(Stub.TRANSACTION_printMatrix, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Default implementation for ISectionControl.
     */
    class Default implements ISectionControl {
        /**
         * Each method of Default does nothing and throws nothing, so it can stand in where an
         * ISectionControl is required but no service is bound.
         */
        @Override
        public void resolvePosition(ImplementPosition newPosition) throws RemoteException {
        }

        @Override
        public void setListener(ISectionControlListener listener, ISectionControlHealthStateListener statusReceiver) throws RemoteException {
        }

        @Override
        public void setManuallySectionStates(byte[] sectionEnds) throws RemoteException {
        }

        @Override
        public void initField(String basePath, ImplementParams implementParams, IResultListener resultListener) throws RemoteException {
        }

        @Override
        public void restoreField(String filePath, String basePath, ImplementParams implementParams, IResultListener resultListener) throws RemoteException {
        }

        @Override
        public void stopInitField() throws RemoteException {
        }

        @Override
        public void saveFile(String basePath, IResultListener resultListener) throws RemoteException {
        }

        @Override
        public void createAndGetBitmapPath(IBitmapPathListener bitmapPathListener) throws RemoteException {
        }

        @Override
        public void killProcess() throws RemoteException {
        }

        @Override
        public void printMatrix() throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // There is no binder behind Default, so code that calls asBinder on it receives null.
            return null;
        }
    }

    class _Parcel {
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            // A zero marker means the sender wrote null. Any other value means an object body
            // follows, which is built by the given CREATOR.
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            } else {
                return null;
            }
        }

        /**
         * Writes 1 followed by the object's body, or 0 alone for null. This must stay symmetric
         * with readTypedObject, or every later field in the parcel would be read from the wrong
         * offset.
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
}
