/*
 * Carries 56 numbered calls between a client process and a device service over Binder. A client
 * turns an IBinder into this interface with Stub.asInterface and calls methods on the result. If
 * the service is in another process, Proxy writes the DESCRIPTOR token and the arguments into a
 * Parcel and sends them under a fixed transaction code. On the service side, Stub.onTransact
 * checks the token, reads the arguments back in the same order and calls the service object. Apart
 * from getRequestTimeout, the methods return nothing and take an observer binder as the last
 * argument, so any result has to reach the caller through that observer. Both processes must agree
 * on the codes, the argument order and DESCRIPTOR.
 */
package mobi.lanvilin.device.service;

public interface ISelriVel extends android.os.IInterface {
    /**
     * The local-side implementation of this interface.
     */
    public static abstract class Stub extends android.os.Binder implements ISelriVel {
        /**
         * Transaction codes run from 1 to 56 in declaration order, one per interface method. Proxy
         * sends them and onTransact switches on them, so renumbering or reordering a code breaks a
         * client and a service built from different copies of this table. FIRST_CALL_TRANSACTION
         * is 1 on the platform, so all 56 codes fall inside the user range that the default branch
         * checks.
         */
        static final int TRANSACTION_getRequestTimeout = 1;
        static final int TRANSACTION_setRequestTimeout = 2;
        static final int TRANSACTION_getData = 3;
        static final int TRANSACTION_getProtocolVersion = 4;
        static final int TRANSACTION_getStatus = 5;
        static final int TRANSACTION_setAppScenario = 6;
        static final int TRANSACTION_getAppScenario = 7;
        static final int TRANSACTION_getAppVersion = 8;
        static final int TRANSACTION_reset = 9;
        /**
         * Codes 10, 11 and 15 to 17 carry a nullable Uri. It is written as an int flag, followed
         * by the Uri itself when the flag is 1.
         */
        static final int TRANSACTION_updateFirmwareBundle = 10;
        static final int TRANSACTION_updateFirmwareRaw = 11;
        static final int TRANSACTION_setBaudrateComPort = 12;
        static final int TRANSACTION_setTransparentModeParams = 13;
        static final int TRANSACTION_setDeviceId = 14;
        static final int TRANSACTION_updateModuleFirmware = 15;
        static final int TRANSACTION_updateGnssFirmware = 16;
        static final int TRANSACTION_updateWiFiFirmware = 17;
        static final int TRANSACTION_setBtName = 18;
        static final int TRANSACTION_getGnssVersion = 19;
        static final int TRANSACTION_getGnssVersionV6 = 20;
        static final int TRANSACTION_getReceiverMode = 21;
        static final int TRANSACTION_setReceiverMode = 22;
        static final int TRANSACTION_getPositionUpdateRate = 23;
        static final int TRANSACTION_setPositionUpdateRate = 24;
        static final int TRANSACTION_getConstellationType = 25;
        static final int TRANSACTION_setConstellationType = 26;
        static final int TRANSACTION_getSbasMode = 27;
        static final int TRANSACTION_setSbasMode = 28;
        static final int TRANSACTION_getRtkModeParams = 29;
        static final int TRANSACTION_setRoverOpFunc = 30;
        static final int TRANSACTION_setBaseStatic = 31;
        static final int TRANSACTION_setBaseSurvey = 32;
        static final int TRANSACTION_getPvtModeParams = 33;
        static final int TRANSACTION_setPvtStatic = 34;
        static final int TRANSACTION_setPvtSurvey = 35;
        static final int TRANSACTION_glonassRecalculate = 36;
        static final int TRANSACTION_getBinaryMeasurementDataOutput = 37;
        static final int TRANSACTION_setBinaryMeasurementDataOutput = 38;
        static final int TRANSACTION_getRtcmMeasurementDataOutput = 39;
        static final int TRANSACTION_setRtcmMeasurementDataOutput = 40;
        static final int TRANSACTION_getElevationCnrMask = 41;
        static final int TRANSACTION_setElevationMask = 42;
        static final int TRANSACTION_getNMEADelay = 43;
        static final int TRANSACTION_setNMEADelay = 44;
        static final int TRANSACTION_getRadioChannel = 45;
        static final int TRANSACTION_setRadioChannel = 46;
        static final int TRANSACTION_getDutyCycle = 47;
        static final int TRANSACTION_setDutyCycle = 48;
        static final int TRANSACTION_getNMEAOutputMode = 49;
        static final int TRANSACTION_setNMEAOutputMode = 50;
        static final int TRANSACTION_getWifiVersion = 51;
        static final int TRANSACTION_getWifiMode = 52;
        static final int TRANSACTION_setWifiMode = 53;
        static final int TRANSACTION_getWifiConfig = 54;
        static final int TRANSACTION_setWifiConfig = 55;
        /**
         * Highest code in use. A new method would take 57, and a service built without it would
         * pass that code to the default branch, where the base Binder does not recognise it.
         */
        static final int TRANSACTION_getCriticalErrorStatus = 56;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR. This is what lets queryLocalInterface in
            // asInterface return the object itself to callers in the same process instead of
            // wrapping it in a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an mobi.lanvilin.device.service.ISelriVel
         * interface, generating a proxy if needed.
         */
        public static mobi.lanvilin.device.service.ISelriVel asInterface(android.os.IBinder obj) {
            // A null binder yields null rather than a Proxy around nothing, so callers must check
            // the result before calling methods on it.
            if ((obj == null)) {
                return null;
            }
            // Returns non-null only when the binder is a local object attached with this
            // descriptor. For a binder from another process it returns null, and the code falls
            // through to Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test guards against some other interface being registered under the
            // same descriptor string; on a mismatch, a Proxy is still built.
            if (((iin != null) && (iin instanceof mobi.lanvilin.device.service.ISelriVel))) {
                // Same-process case: methods run directly on the service object on the caller's
                // thread, so the one-way flag that Proxy uses does not apply and each call
                // finishes before it returns.
                return ((mobi.lanvilin.device.service.ISelriVel) iin);
            }
            // Cross-process case. A new Proxy is built on every call, so two calls with the same
            // binder give two Proxy objects that share one remote.
            return new mobi.lanvilin.device.service.ISelriVel.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            // The stub is its own binder. Writing it into a Parcel sends this object, and the
            // receiving process gets a reference it can transact on.
            return this;
        }

        // Only getRequestTimeout answers with a reply; every other call is one-way.
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Each case reads its arguments in exactly the order the matching Proxy method wrote
            // them. A Parcel carries no field names, so one swapped read shifts every later value.
            switch (code) {
                // The platform uses this code to ask a remote binder for its interface name. It is
                // answered before any token check because the caller sends no token with it.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Synchronous case: writeNoException must come before writeLong, because
                // Proxy.getRequestTimeout calls readException first and then readLong from the
                // same reply.
                case TRANSACTION_getRequestTimeout: {
                    // Reads the token written by writeInterfaceToken and throws SecurityException
                    // when it is not DESCRIPTOR. This keeps a call meant for another interface
                    // from being decoded as this one.
                    data.enforceInterface(DESCRIPTOR);
                    long _result = this.getRequestTimeout();
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                // Reads one long (8 bytes), so a caller's value such as 3000 reaches
                // setRequestTimeout unchanged. Nothing is written to reply because the call
                // arrives one-way.
                case TRANSACTION_setRequestTimeout: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    _arg0 = data.readLong();
                    this.setRequestTimeout(_arg0);
                    // Returning true tells Binder the code was handled; unknown codes are left to
                    // the base class in the default branch.
                    return true;
                }
                // The only argument is the observer, read as a strong binder and turned back into
                // an IStringObserver through that type's own asInterface.
                case TRANSACTION_getData: {
                    data.enforceInterface(DESCRIPTOR);
                    mobi.lanvilin.device.service.IStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.IStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getData(_arg0);
                    return true;
                }
                // Same wire layout as getData, a token plus one binder; only the wrapper type
                // differs, IIntegerObserver for code 4.
                case TRANSACTION_getProtocolVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    mobi.lanvilin.device.service.IIntegerObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.IIntegerObserver.Stub.asInterface(data.readStrongBinder());
                    this.getProtocolVersion(_arg0);
                    return true;
                }
                // Uses the same IStringObserver wrapper as getData and getCriticalErrorStatus; the
                // three differ only in their code.
                case TRANSACTION_getStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    mobi.lanvilin.device.service.IStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.IStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getStatus(_arg0);
                    return true;
                }
                // An int comes before the observer. For setAppScenario(2, obs) the parcel holds
                // the token, the int 2, then the binder of obs.
                case TRANSACTION_setAppScenario: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    mobi.lanvilin.device.service.ICompletableObserver _arg1;
                    _arg1 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setAppScenario(_arg0, _arg1);
                    return true;
                }
                // Reads only an ISingleStringObserver. This layout is shared by most getters
                // below, which differ only in the method they call.
                case TRANSACTION_getAppScenario: {
                    data.enforceInterface(DESCRIPTOR);
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getAppScenario(_arg0);
                    return true;
                }
                // Same layout as getAppScenario; the code alone decides which implementation
                // method runs.
                case TRANSACTION_getAppVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getAppVersion(_arg0);
                    return true;
                }
                // An int followed by an ICompletableObserver, the same shape as setDeviceId and
                // setWifiMode. Only the code keeps these three calls apart.
                case TRANSACTION_reset: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    mobi.lanvilin.device.service.ICompletableObserver _arg1;
                    _arg1 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.reset(_arg0, _arg1);
                    return true;
                }
                // Reads a Uri behind a presence flag, then a boolean, then an IProgressObserver.
                case TRANSACTION_updateFirmwareBundle: {
                    data.enforceInterface(DESCRIPTOR);
                    android.net.Uri _arg0;
                    // A flag of 0 means the caller passed null and no Uri bytes follow. Any other
                    // value means a Uri was written with writeToParcel, and Uri.CREATOR rebuilds
                    // it.
                    if ((0 != data.readInt())) {
                        _arg0 = android.net.Uri.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    boolean _arg1;
                    // Booleans travel as ints. Any nonzero int reads as true, and Proxy writes 1
                    // or 0.
                    _arg1 = (0 != data.readInt());
                    mobi.lanvilin.device.service.IProgressObserver _arg2;
                    _arg2 = mobi.lanvilin.device.service.IProgressObserver.Stub.asInterface(data.readStrongBinder());
                    this.updateFirmwareBundle(_arg0, _arg1, _arg2);
                    return true;
                }
                // Same Uri handling as updateFirmwareBundle without the boolean: flag, optional
                // Uri, then the progress observer.
                case TRANSACTION_updateFirmwareRaw: {
                    data.enforceInterface(DESCRIPTOR);
                    android.net.Uri _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = android.net.Uri.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    mobi.lanvilin.device.service.IProgressObserver _arg1;
                    _arg1 = mobi.lanvilin.device.service.IProgressObserver.Stub.asInterface(data.readStrongBinder());
                    this.updateFirmwareRaw(_arg0, _arg1);
                    return true;
                }
                // Two ints then the observer. For setBaudrateComPort(1, 3, obs), comPort is 1 and
                // ratesPort is 3, read in that order.
                case TRANSACTION_setBaudrateComPort: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    mobi.lanvilin.device.service.ICompletableObserver _arg2;
                    _arg2 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setBaudrateComPort(_arg0, _arg1, _arg2);
                    return true;
                }
                // Three 4-byte ints (saveFlag, device, baudRate), then the completion observer.
                case TRANSACTION_setTransparentModeParams: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    mobi.lanvilin.device.service.ICompletableObserver _arg3;
                    _arg3 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setTransparentModeParams(_arg0, _arg1, _arg2, _arg3);
                    return true;
                }
                // One int and the observer. deviceId is passed on as read, with no range check
                // here.
                case TRANSACTION_setDeviceId: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    mobi.lanvilin.device.service.ICompletableObserver _arg1;
                    _arg1 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setDeviceId(_arg0, _arg1);
                    return true;
                }
                // Five arguments in all: a flagged Uri that may be null, an int module, two
                // booleans, then the progress observer.
                case TRANSACTION_updateModuleFirmware: {
                    data.enforceInterface(DESCRIPTOR);
                    android.net.Uri _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = android.net.Uri.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    boolean _arg2;
                    _arg2 = (0 != data.readInt());
                    boolean _arg3;
                    _arg3 = (0 != data.readInt());
                    mobi.lanvilin.device.service.IProgressObserver _arg4;
                    _arg4 = mobi.lanvilin.device.service.IProgressObserver.Stub.asInterface(data.readStrongBinder());
                    this.updateModuleFirmware(_arg0, _arg1, _arg2, _arg3, _arg4);
                    return true;
                }
                // Byte layout identical to updateModuleFirmware; only code 16 routes it to
                // updateGnssFirmware instead.
                case TRANSACTION_updateGnssFirmware: {
                    data.enforceInterface(DESCRIPTOR);
                    android.net.Uri _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = android.net.Uri.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    boolean _arg2;
                    _arg2 = (0 != data.readInt());
                    boolean _arg3;
                    _arg3 = (0 != data.readInt());
                    mobi.lanvilin.device.service.IProgressObserver _arg4;
                    _arg4 = mobi.lanvilin.device.service.IProgressObserver.Stub.asInterface(data.readStrongBinder());
                    this.updateGnssFirmware(_arg0, _arg1, _arg2, _arg3, _arg4);
                    return true;
                }
                // The updateModuleFirmware layout again, under code 17 for updateWiFiFirmware.
                case TRANSACTION_updateWiFiFirmware: {
                    data.enforceInterface(DESCRIPTOR);
                    android.net.Uri _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = android.net.Uri.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    _arg1 = data.readInt();
                    boolean _arg2;
                    _arg2 = (0 != data.readInt());
                    boolean _arg3;
                    _arg3 = (0 != data.readInt());
                    mobi.lanvilin.device.service.IProgressObserver _arg4;
                    _arg4 = mobi.lanvilin.device.service.IProgressObserver.Stub.asInterface(data.readStrongBinder());
                    this.updateWiFiFirmware(_arg0, _arg1, _arg2, _arg3, _arg4);
                    return true;
                }
                // readString returns null when the caller wrote a null name. The char after it
                // travels as an int.
                case TRANSACTION_setBtName: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    char _arg1;
                    // The cast back to char keeps the low 16 bits. Proxy widened a char to int, so
                    // the value round-trips exactly: 'A' goes out as 65 and comes back as 'A'.
                    _arg1 = (char) data.readInt();
                    mobi.lanvilin.device.service.ICompletableObserver _arg2;
                    _arg2 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setBtName(_arg0, _arg1, _arg2);
                    return true;
                }
                // Observer-only layout under code 19; unlike getGnssVersionV6, no int comes before
                // the binder.
                case TRANSACTION_getGnssVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getGnssVersion(_arg0);
                    return true;
                }
                // The int deviceGps is read before the observer. A sender that left it out would
                // have its binder slot consumed by readInt.
                case TRANSACTION_getGnssVersionV6: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    mobi.lanvilin.device.service.ISingleStringObserver _arg1;
                    _arg1 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getGnssVersionV6(_arg0, _arg1);
                    return true;
                }
                // Observer-only getter, code 21.
                case TRANSACTION_getReceiverMode: {
                    data.enforceInterface(DESCRIPTOR);
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getReceiverMode(_arg0);
                    return true;
                }
                // saveFlag then receiverMode, both ints, then the completion observer.
                // setConstellationType and setRoverOpFunc use the same two-int shape.
                case TRANSACTION_setReceiverMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    mobi.lanvilin.device.service.ICompletableObserver _arg2;
                    _arg2 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setReceiverMode(_arg0, _arg1, _arg2);
                    return true;
                }
                // Observer-only getter, code 23.
                case TRANSACTION_getPositionUpdateRate: {
                    data.enforceInterface(DESCRIPTOR);
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getPositionUpdateRate(_arg0);
                    return true;
                }
                // The second value is a byte read with readByte, matching Proxy's writeByte. A
                // rate above 127 cannot be represented: (byte) 200 is already -56 by the time it
                // is written.
                case TRANSACTION_setPositionUpdateRate: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    byte _arg1;
                    _arg1 = data.readByte();
                    mobi.lanvilin.device.service.ICompletableObserver _arg2;
                    _arg2 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setPositionUpdateRate(_arg0, _arg1, _arg2);
                    return true;
                }
                // Observer-only getter, code 25.
                case TRANSACTION_getConstellationType: {
                    data.enforceInterface(DESCRIPTOR);
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getConstellationType(_arg0);
                    return true;
                }
                // constellationMask arrives as a plain int; its bits are not inspected here.
                case TRANSACTION_setConstellationType: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    mobi.lanvilin.device.service.ICompletableObserver _arg2;
                    _arg2 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setConstellationType(_arg0, _arg1, _arg2);
                    return true;
                }
                // Observer-only getter, code 27.
                case TRANSACTION_getSbasMode: {
                    data.enforceInterface(DESCRIPTOR);
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getSbasMode(_arg0);
                    return true;
                }
                // Six values (boolean, two ints, boolean, two ints), then the observer as _arg6.
                // The booleans are in the first and fourth positions.
                case TRANSACTION_setSbasMode: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    boolean _arg3;
                    _arg3 = (0 != data.readInt());
                    int _arg4;
                    _arg4 = data.readInt();
                    int _arg5;
                    _arg5 = data.readInt();
                    mobi.lanvilin.device.service.ICompletableObserver _arg6;
                    _arg6 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setSbasMode(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    return true;
                }
                // Observer-only getter, code 29.
                case TRANSACTION_getRtkModeParams: {
                    data.enforceInterface(DESCRIPTOR);
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getRtkModeParams(_arg0);
                    return true;
                }
                // saveFlag and func as two ints, then the completion observer.
                case TRANSACTION_setRoverOpFunc: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    mobi.lanvilin.device.service.ICompletableObserver _arg2;
                    _arg2 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setRoverOpFunc(_arg0, _arg1, _arg2);
                    return true;
                }
                // An int, two doubles, then a float for the third coordinate. The float is 4 bytes
                // where setPvtStatic sends a double, so the two cases cannot share reading code.
                case TRANSACTION_setBaseStatic: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    double _arg1;
                    _arg1 = data.readDouble();
                    double _arg2;
                    _arg2 = data.readDouble();
                    float _arg3;
                    _arg3 = data.readFloat();
                    mobi.lanvilin.device.service.ICompletableObserver _arg4;
                    _arg4 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setBaseStatic(_arg0, _arg1, _arg2, _arg3, _arg4);
                    return true;
                }
                // saveFlag, surveyLength and standardDeviation as three ints, the same shape as
                // setPvtSurvey.
                case TRANSACTION_setBaseSurvey: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    mobi.lanvilin.device.service.ICompletableObserver _arg3;
                    _arg3 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setBaseSurvey(_arg0, _arg1, _arg2, _arg3);
                    return true;
                }
                // Observer-only getter, code 33.
                case TRANSACTION_getPvtModeParams: {
                    data.enforceInterface(DESCRIPTOR);
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getPvtModeParams(_arg0);
                    return true;
                }
                // An int followed by three doubles (24 bytes of coordinates), then the observer.
                case TRANSACTION_setPvtStatic: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    double _arg1;
                    _arg1 = data.readDouble();
                    double _arg2;
                    _arg2 = data.readDouble();
                    double _arg3;
                    _arg3 = data.readDouble();
                    mobi.lanvilin.device.service.ICompletableObserver _arg4;
                    _arg4 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setPvtStatic(_arg0, _arg1, _arg2, _arg3, _arg4);
                    return true;
                }
                // Three ints read in the same positions as setBaseSurvey, under code 35.
                case TRANSACTION_setPvtSurvey: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    mobi.lanvilin.device.service.ICompletableObserver _arg3;
                    _arg3 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setPvtSurvey(_arg0, _arg1, _arg2, _arg3);
                    return true;
                }
                // The one call that takes an ICompletableObserver and nothing else; the token and
                // one binder make up the whole parcel.
                case TRANSACTION_glonassRecalculate: {
                    data.enforceInterface(DESCRIPTOR);
                    mobi.lanvilin.device.service.ICompletableObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.glonassRecalculate(_arg0);
                    return true;
                }
                // Observer-only getter, code 37.
                case TRANSACTION_getBinaryMeasurementDataOutput: {
                    data.enforceInterface(DESCRIPTOR);
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getBinaryMeasurementDataOutput(_arg0);
                    return true;
                }
                // Eight values: two ints, four booleans, an int mask and a final boolean, then the
                // observer as _arg8.
                case TRANSACTION_setBinaryMeasurementDataOutput: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    boolean _arg2;
                    _arg2 = (0 != data.readInt());
                    boolean _arg3;
                    _arg3 = (0 != data.readInt());
                    boolean _arg4;
                    _arg4 = (0 != data.readInt());
                    boolean _arg5;
                    _arg5 = (0 != data.readInt());
                    int _arg6;
                    _arg6 = data.readInt();
                    boolean _arg7;
                    _arg7 = (0 != data.readInt());
                    mobi.lanvilin.device.service.ICompletableObserver _arg8;
                    _arg8 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setBinaryMeasurementDataOutput(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8);
                    return true;
                }
                // Observer-only getter, code 39.
                case TRANSACTION_getRtcmMeasurementDataOutput: {
                    data.enforceInterface(DESCRIPTOR);
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getRtcmMeasurementDataOutput(_arg0);
                    return true;
                }
                // Nine values: int saveFlag, a boolean, int rate, then six booleans, then the
                // observer as _arg9. The six booleans match the msg parameters of Proxy in order.
                case TRANSACTION_setRtcmMeasurementDataOutput: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    int _arg2;
                    _arg2 = data.readInt();
                    boolean _arg3;
                    _arg3 = (0 != data.readInt());
                    boolean _arg4;
                    _arg4 = (0 != data.readInt());
                    boolean _arg5;
                    _arg5 = (0 != data.readInt());
                    boolean _arg6;
                    _arg6 = (0 != data.readInt());
                    boolean _arg7;
                    _arg7 = (0 != data.readInt());
                    boolean _arg8;
                    _arg8 = (0 != data.readInt());
                    mobi.lanvilin.device.service.ICompletableObserver _arg9;
                    _arg9 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setRtcmMeasurementDataOutput(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9);
                    return true;
                }
                // Observer-only getter, code 41.
                case TRANSACTION_getElevationCnrMask: {
                    data.enforceInterface(DESCRIPTOR);
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getElevationCnrMask(_arg0);
                    return true;
                }
                // Two ints then two bytes. The bytes are read with readByte, elevationMask before
                // cnrMask.
                case TRANSACTION_setElevationMask: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    byte _arg2;
                    _arg2 = data.readByte();
                    byte _arg3;
                    _arg3 = data.readByte();
                    mobi.lanvilin.device.service.ICompletableObserver _arg4;
                    _arg4 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setElevationMask(_arg0, _arg1, _arg2, _arg3, _arg4);
                    return true;
                }
                // Observer-only getter, code 43.
                case TRANSACTION_getNMEADelay: {
                    data.enforceInterface(DESCRIPTOR);
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getNMEADelay(_arg0);
                    return true;
                }
                // Twelve ints in the order of Proxy.setNMEADelay, ggaDelay through gstDelay, then
                // the observer as _arg12. The names exist only on the Proxy side, so position is
                // the only link between them.
                case TRANSACTION_setNMEADelay: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    int _arg3;
                    _arg3 = data.readInt();
                    int _arg4;
                    _arg4 = data.readInt();
                    int _arg5;
                    _arg5 = data.readInt();
                    int _arg6;
                    _arg6 = data.readInt();
                    int _arg7;
                    _arg7 = data.readInt();
                    int _arg8;
                    _arg8 = data.readInt();
                    int _arg9;
                    _arg9 = data.readInt();
                    int _arg10;
                    _arg10 = data.readInt();
                    int _arg11;
                    _arg11 = data.readInt();
                    mobi.lanvilin.device.service.ICompletableObserver _arg12;
                    _arg12 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setNMEADelay(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9, _arg10, _arg11, _arg12);
                    return true;
                }
                // Observer-only getter, code 45.
                case TRANSACTION_getRadioChannel: {
                    data.enforceInterface(DESCRIPTOR);
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getRadioChannel(_arg0);
                    return true;
                }
                // Two ints, then an IProgressObserver rather than a completion observer, as with
                // setDutyCycle and setNMEAOutputMode.
                case TRANSACTION_setRadioChannel: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    mobi.lanvilin.device.service.IProgressObserver _arg2;
                    _arg2 = mobi.lanvilin.device.service.IProgressObserver.Stub.asInterface(data.readStrongBinder());
                    this.setRadioChannel(_arg0, _arg1, _arg2);
                    return true;
                }
                // Observer-only getter, code 47.
                case TRANSACTION_getDutyCycle: {
                    data.enforceInterface(DESCRIPTOR);
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getDutyCycle(_arg0);
                    return true;
                }
                // One int and an IProgressObserver.
                case TRANSACTION_setDutyCycle: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    mobi.lanvilin.device.service.IProgressObserver _arg1;
                    _arg1 = mobi.lanvilin.device.service.IProgressObserver.Stub.asInterface(data.readStrongBinder());
                    this.setDutyCycle(_arg0, _arg1);
                    return true;
                }
                // Observer-only getter, code 49.
                case TRANSACTION_getNMEAOutputMode: {
                    data.enforceInterface(DESCRIPTOR);
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getNMEAOutputMode(_arg0);
                    return true;
                }
                // One int value and an IProgressObserver, the same shape as setDutyCycle.
                case TRANSACTION_setNMEAOutputMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    mobi.lanvilin.device.service.IProgressObserver _arg1;
                    _arg1 = mobi.lanvilin.device.service.IProgressObserver.Stub.asInterface(data.readStrongBinder());
                    this.setNMEAOutputMode(_arg0, _arg1);
                    return true;
                }
                // Observer-only getter, code 51.
                case TRANSACTION_getWifiVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getWifiVersion(_arg0);
                    return true;
                }
                // Observer-only getter, code 52.
                case TRANSACTION_getWifiMode: {
                    data.enforceInterface(DESCRIPTOR);
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getWifiMode(_arg0);
                    return true;
                }
                // One int mode and the completion observer.
                case TRANSACTION_setWifiMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    mobi.lanvilin.device.service.ICompletableObserver _arg1;
                    _arg1 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setWifiMode(_arg0, _arg1);
                    return true;
                }
                // Observer-only getter, code 54.
                case TRANSACTION_getWifiConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getWifiConfig(_arg0);
                    return true;
                }
                // Fifteen values: ints at positions 0, 2, 4 and 6, strings everywhere else, then
                // the observer as _arg15. Any string reads back as null if the caller wrote null.
                case TRANSACTION_setWifiConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    java.lang.String _arg1;
                    // Ints and strings alternate for the first seven values, so one missing int
                    // would shift every string read after it.
                    _arg1 = data.readString();
                    int _arg2;
                    _arg2 = data.readInt();
                    java.lang.String _arg3;
                    _arg3 = data.readString();
                    int _arg4;
                    _arg4 = data.readInt();
                    java.lang.String _arg5;
                    _arg5 = data.readString();
                    int _arg6;
                    _arg6 = data.readInt();
                    java.lang.String _arg7;
                    _arg7 = data.readString();
                    java.lang.String _arg8;
                    _arg8 = data.readString();
                    java.lang.String _arg9;
                    _arg9 = data.readString();
                    java.lang.String _arg10;
                    _arg10 = data.readString();
                    java.lang.String _arg11;
                    _arg11 = data.readString();
                    java.lang.String _arg12;
                    _arg12 = data.readString();
                    java.lang.String _arg13;
                    _arg13 = data.readString();
                    java.lang.String _arg14;
                    _arg14 = data.readString();
                    mobi.lanvilin.device.service.ICompletableObserver _arg15;
                    _arg15 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setWifiConfig(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9, _arg10, _arg11, _arg12, _arg13, _arg14, _arg15);
                    return true;
                }
                // Takes an IStringObserver, like getData and getStatus, under the highest code,
                // 56.
                case TRANSACTION_getCriticalErrorStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    mobi.lanvilin.device.service.IStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.IStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getCriticalErrorStatus(_arg0);
                    return true;
                }
                default: {
                    // Unknown user transactions still have to carry this interface's token.
                    if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                        // A token mismatch throws here, before the base class sees the call.
                        data.enforceInterface(DESCRIPTOR);
                    }
                    // Binder.onTransact handles platform codes such as dump and ping, and returns
                    // false for a code it does not know.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Caller-side implementation, used when the service lives in another process. Each method
         * flattens its arguments into a Parcel in parameter order and transacts on mRemote.
         */
        private static class Proxy implements mobi.lanvilin.device.service.ISelriVel {
            /**
             * Binder of the remote service; set once in the constructor and returned by asBinder.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of ISelriVel. Returns the same DESCRIPTOR that every method here writes as
             * its token.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Blocking round trip: flags 0 make transact wait until the service has run
             * getRequestTimeout and filled _reply, so the caller stalls for as long as the service
             * takes.
             */
            @Override
            public long getRequestTimeout() throws android.os.RemoteException {
                // Parcels come from a shared pool and must be recycled. Both are released in the
                // finally block, so a RemoteException from transact does not leak them.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                long _result;
                try {
                    // The token goes first because enforceInterface in onTransact reads it before
                    // any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getRequestTimeout, _data, _reply, 0);
                    // Rethrows any exception recorded in the reply before the long is read.
                    // Without this call, the exception header would be read as the result.
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * One-way: transact queues the long and returns without waiting for the service to
             * apply it. Exceptions thrown by the service's setRequestTimeout are not reported back
             * to this caller.
             */
            @Override
            public void setRequestTimeout(long readTimeout) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(readTimeout);
                    // A one-way transaction takes a null reply parcel because no answer is written
                    // back.
                    mRemote.transact(Stub.TRANSACTION_setRequestTimeout, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void getData(mobi.lanvilin.device.service.IStringObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeStrongInterface writes observer.asBinder(), or a null binder when
                    // observer is null. The service receives a reference through which it can call
                    // back into this process.
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_getData, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 4 with an IIntegerObserver. The call returns as soon as the parcel is queued,
             * before the service has looked at it.
             */
            @Override
            public void getProtocolVersion(mobi.lanvilin.device.service.IIntegerObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_getProtocolVersion, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Code 5. The bytes are the same as getData apart from the code, so swapping the two
             * constants would silently swap the calls.
             */
            @Override
            public void getStatus(mobi.lanvilin.device.service.IStringObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_getStatus, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Writes the scenario int before the observer. For scenario 3 the parcel holds the
             * token, 3, then the binder.
             */
            @Override
            public void setAppScenario(int scenario, mobi.lanvilin.device.service.ICompletableObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(scenario);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_setAppScenario, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * ISingleStringObserver getter, code 7, with no argument besides the observer.
             */
            @Override
            public void getAppScenario(mobi.lanvilin.device.service.ISingleStringObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_getAppScenario, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Identical to getAppScenario except for code 8.
             */
            @Override
            public void getAppVersion(mobi.lanvilin.device.service.ISingleStringObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_getAppVersion, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * device is written as a plain int, and the completion observer follows, so the
             * service reads it second.
             */
            @Override
            public void reset(int device, mobi.lanvilin.device.service.ICompletableObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(device);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_reset, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Packs the Uri with a presence flag, then checkVersion as 1 or 0, then the progress
             * observer.
             */
            @Override
            public void updateFirmwareBundle(android.net.Uri firmwareUri, boolean checkVersion, mobi.lanvilin.device.service.IProgressObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null firmwareUri writes only the 0 flag (4 bytes). A non-null one writes 1
                    // and then the Uri's own encoding, which the service rebuilds with
                    // Uri.CREATOR.
                    if ((firmwareUri != null)) {
                        _data.writeInt(1);
                        firmwareUri.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // true becomes 1 and false becomes 0, matching the 0 != readInt test on the
                    // receiving side.
                    _data.writeInt(((checkVersion) ? (1) : (0)));
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_updateFirmwareBundle, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Same Uri encoding as updateFirmwareBundle without the version flag, so the parcel is
             * flag, optional Uri, observer.
             */
            @Override
            public void updateFirmwareRaw(android.net.Uri firmwareUri, mobi.lanvilin.device.service.IProgressObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((firmwareUri != null)) {
                        _data.writeInt(1);
                        firmwareUri.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_updateFirmwareRaw, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * comPort then ratesPort: setBaudrateComPort(2, 5, obs) sends 2 and 5, and the service
             * receives them in the same positions.
             */
            @Override
            public void setBaudrateComPort(int comPort, int ratesPort, mobi.lanvilin.device.service.ICompletableObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(comPort);
                    _data.writeInt(ratesPort);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_setBaudrateComPort, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Three ints in the order saveFlag, device, baudRate. The service reads them by
             * position, not by name.
             */
            @Override
            public void setTransparentModeParams(int saveFlag, int device, int baudRate, mobi.lanvilin.device.service.ICompletableObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(saveFlag);
                    _data.writeInt(device);
                    _data.writeInt(baudRate);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_setTransparentModeParams, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * deviceId is written without any check, so any int, negative values included, reaches
             * the service.
             */
            @Override
            public void setDeviceId(int deviceId, mobi.lanvilin.device.service.ICompletableObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(deviceId);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_setDeviceId, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Five values: flagged Uri, module, skipLoading and recoverMode as 1/0 ints, then the
             * progress observer.
             */
            @Override
            public void updateModuleFirmware(android.net.Uri firmwareUri, int module, boolean skipLoading, boolean recoverMode, mobi.lanvilin.device.service.IProgressObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((firmwareUri != null)) {
                        _data.writeInt(1);
                        firmwareUri.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(module);
                    _data.writeInt(((skipLoading) ? (1) : (0)));
                    _data.writeInt(((recoverMode) ? (1) : (0)));
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_updateModuleFirmware, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Byte for byte the same as updateModuleFirmware apart from code 16.
             */
            @Override
            public void updateGnssFirmware(android.net.Uri firmwareUri, int module, boolean skipLoading, boolean recoverMode, mobi.lanvilin.device.service.IProgressObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((firmwareUri != null)) {
                        _data.writeInt(1);
                        firmwareUri.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(module);
                    _data.writeInt(((skipLoading) ? (1) : (0)));
                    _data.writeInt(((recoverMode) ? (1) : (0)));
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_updateGnssFirmware, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Same again under code 17; the three firmware calls differ only in which code reaches
             * onTransact.
             */
            @Override
            public void updateWiFiFirmware(android.net.Uri firmwareUri, int module, boolean skipLoading, boolean recoverMode, mobi.lanvilin.device.service.IProgressObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((firmwareUri != null)) {
                        _data.writeInt(1);
                        firmwareUri.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(module);
                    _data.writeInt(((skipLoading) ? (1) : (0)));
                    _data.writeInt(((recoverMode) ? (1) : (0)));
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_updateWiFiFirmware, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * name is written with writeString, which accepts null; the postfix char follows as an
             * int.
             */
            @Override
            public void setBtName(java.lang.String name, char postfix, mobi.lanvilin.device.service.ICompletableObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    // Widening a char to int loses nothing, and the service narrows it back with a
                    // cast, so a postfix of '7' goes out as 55 and returns as '7'.
                    _data.writeInt((int) postfix);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_setBtName, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Observer-only call under code 19.
             */
            @Override
            public void getGnssVersion(mobi.lanvilin.device.service.ISingleStringObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_getGnssVersion, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Puts deviceGps ahead of the observer. Besides the code (20), this is the only
             * difference from getGnssVersion.
             */
            @Override
            public void getGnssVersionV6(int deviceGps, mobi.lanvilin.device.service.ISingleStringObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(deviceGps);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_getGnssVersionV6, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Observer-only call under code 21.
             */
            @Override
            public void getReceiverMode(mobi.lanvilin.device.service.ISingleStringObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_getReceiverMode, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * saveFlag is written first, then receiverMode. Many setters here lead with saveFlag,
             * and the service reads it from the first slot.
             */
            @Override
            public void setReceiverMode(int saveFlag, int receiverMode, mobi.lanvilin.device.service.ICompletableObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(saveFlag);
                    _data.writeInt(receiverMode);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_setReceiverMode, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Observer-only call under code 23.
             */
            @Override
            public void getPositionUpdateRate(mobi.lanvilin.device.service.ISingleStringObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_getPositionUpdateRate, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * updateRate is a byte parameter, so its range is -128 to 127.
             */
            @Override
            public void setPositionUpdateRate(int saveFlag, byte updateRate, mobi.lanvilin.device.service.ICompletableObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(saveFlag);
                    // Paired with readByte in onTransact. A different write method here would
                    // desynchronise every value after it.
                    _data.writeByte(updateRate);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_setPositionUpdateRate, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Observer-only call under code 25.
             */
            @Override
            public void getConstellationType(mobi.lanvilin.device.service.ISingleStringObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_getConstellationType, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Two ints, saveFlag and constellationMask, with the mask passed on untouched.
             */
            @Override
            public void setConstellationType(int saveFlag, int constellationMask, mobi.lanvilin.device.service.ICompletableObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(saveFlag);
                    _data.writeInt(constellationMask);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_setConstellationType, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Observer-only call under code 27.
             */
            @Override
            public void getSbasMode(mobi.lanvilin.device.service.ISingleStringObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_getSbasMode, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * enabled and correctionEnabled become 1 or 0. With enabled true, ranging 1, mask 7,
             * correction false, 2 channels and subsystem mask 3, the ints written are 1, 1, 7, 0,
             * 2, 3.
             */
            @Override
            public void setSbasMode(boolean enabled, int ranging, int rangingUraMask, boolean correctionEnabled, int channels, int subsystemMask, mobi.lanvilin.device.service.ICompletableObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((enabled) ? (1) : (0)));
                    _data.writeInt(ranging);
                    _data.writeInt(rangingUraMask);
                    _data.writeInt(((correctionEnabled) ? (1) : (0)));
                    _data.writeInt(channels);
                    _data.writeInt(subsystemMask);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_setSbasMode, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Observer-only call under code 29.
             */
            @Override
            public void getRtkModeParams(mobi.lanvilin.device.service.ISingleStringObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_getRtkModeParams, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * saveFlag then func, followed by the completion observer.
             */
            @Override
            public void setRoverOpFunc(int saveFlag, int func, mobi.lanvilin.device.service.ICompletableObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(saveFlag);
                    _data.writeInt(func);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_setRoverOpFunc, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * latitude and longitude go out as doubles. altitude is a float parameter written as 4
             * bytes, unlike the double altitude of setPvtStatic.
             */
            @Override
            public void setBaseStatic(int saveFlag, double latitude, double longitude, float altitude, mobi.lanvilin.device.service.ICompletableObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(saveFlag);
                    _data.writeDouble(latitude);
                    _data.writeDouble(longitude);
                    _data.writeFloat(altitude);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_setBaseStatic, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Three ints, saveFlag, surveyLength and standardDeviation, in that order.
             */
            @Override
            public void setBaseSurvey(int saveFlag, int surveyLength, int standardDeviation, mobi.lanvilin.device.service.ICompletableObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(saveFlag);
                    _data.writeInt(surveyLength);
                    _data.writeInt(standardDeviation);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_setBaseSurvey, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Observer-only call under code 33.
             */
            @Override
            public void getPvtModeParams(mobi.lanvilin.device.service.ISingleStringObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_getPvtModeParams, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * All three coordinates are doubles here, written in latitude, longitude, altitude
             * order.
             */
            @Override
            public void setPvtStatic(int saveFlag, double latitude, double longitude, double altitude, mobi.lanvilin.device.service.ICompletableObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(saveFlag);
                    _data.writeDouble(latitude);
                    _data.writeDouble(longitude);
                    _data.writeDouble(altitude);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_setPvtStatic, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Same three-int layout as setBaseSurvey, sent under code 35.
             */
            @Override
            public void setPvtSurvey(int saveFlag, int surveyLength, int standardDeviation, mobi.lanvilin.device.service.ICompletableObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(saveFlag);
                    _data.writeInt(surveyLength);
                    _data.writeInt(standardDeviation);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_setPvtSurvey, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Sends just the token and the completion observer.
             */
            @Override
            public void glonassRecalculate(mobi.lanvilin.device.service.ICompletableObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_glonassRecalculate, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Observer-only call under code 37.
             */
            @Override
            public void getBinaryMeasurementDataOutput(mobi.lanvilin.device.service.ISingleStringObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_getBinaryMeasurementDataOutput, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * For saveFlag 0, rate 1, the four flags true, false, true, false, mask 5 and
             * extenderRawMeasure true, the ints written are 0, 1, 1, 0, 1, 0, 5, 1.
             */
            @Override
            public void setBinaryMeasurementDataOutput(int saveFlag, int rate, boolean timeMeasure, boolean rawMeasure, boolean svchStatus, boolean rcvState, int constellationMask, boolean extenderRawMeasure, mobi.lanvilin.device.service.ICompletableObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(saveFlag);
                    _data.writeInt(rate);
                    _data.writeInt(((timeMeasure) ? (1) : (0)));
                    _data.writeInt(((rawMeasure) ? (1) : (0)));
                    _data.writeInt(((svchStatus) ? (1) : (0)));
                    _data.writeInt(((rcvState) ? (1) : (0)));
                    _data.writeInt(constellationMask);
                    _data.writeInt(((extenderRawMeasure) ? (1) : (0)));
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_setBinaryMeasurementDataOutput, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Observer-only call under code 39.
             */
            @Override
            public void getRtcmMeasurementDataOutput(mobi.lanvilin.device.service.ISingleStringObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_getRtcmMeasurementDataOutput, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * enabled sits between saveFlag and rate. After rate, the six message flags go out as
             * 1/0 in the order of the parameter list.
             */
            @Override
            public void setRtcmMeasurementDataOutput(int saveFlag, boolean enabled, int rate, boolean msg1005, boolean msg1077, boolean msg1087, boolean msg1107, boolean msg1117, boolean msg1127, mobi.lanvilin.device.service.ICompletableObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(saveFlag);
                    _data.writeInt(((enabled) ? (1) : (0)));
                    _data.writeInt(rate);
                    _data.writeInt(((msg1005) ? (1) : (0)));
                    _data.writeInt(((msg1077) ? (1) : (0)));
                    _data.writeInt(((msg1087) ? (1) : (0)));
                    _data.writeInt(((msg1107) ? (1) : (0)));
                    _data.writeInt(((msg1117) ? (1) : (0)));
                    _data.writeInt(((msg1127) ? (1) : (0)));
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_setRtcmMeasurementDataOutput, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Observer-only call under code 41.
             */
            @Override
            public void getElevationCnrMask(mobi.lanvilin.device.service.ISingleStringObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_getElevationCnrMask, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * The two masks are bytes, written after the two ints with writeByte to match the
             * service's readByte calls.
             */
            @Override
            public void setElevationMask(int saveFlag, int mode, byte elevationMask, byte cnrMask, mobi.lanvilin.device.service.ICompletableObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(saveFlag);
                    _data.writeInt(mode);
                    _data.writeByte(elevationMask);
                    _data.writeByte(cnrMask);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_setElevationMask, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Observer-only call under code 43.
             */
            @Override
            public void getNMEADelay(mobi.lanvilin.device.service.ISingleStringObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_getNMEADelay, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Twelve delay ints, ggaDelay first and gstDelay last. Adding or reordering one means
             * changing the matching reads in onTransact as well.
             */
            @Override
            public void setNMEADelay(int ggaDelay, int gsaDelay, int gsvDelay, int gllDelay, int rmcDelay, int vtgDelay, int zdaDelay, int gnsDelay, int gbsDelay, int grsDelay, int dtmDelay, int gstDelay, mobi.lanvilin.device.service.ICompletableObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(ggaDelay);
                    _data.writeInt(gsaDelay);
                    _data.writeInt(gsvDelay);
                    _data.writeInt(gllDelay);
                    _data.writeInt(rmcDelay);
                    _data.writeInt(vtgDelay);
                    _data.writeInt(zdaDelay);
                    _data.writeInt(gnsDelay);
                    _data.writeInt(gbsDelay);
                    _data.writeInt(grsDelay);
                    _data.writeInt(dtmDelay);
                    _data.writeInt(gstDelay);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_setNMEADelay, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Observer-only call under code 45.
             */
            @Override
            public void getRadioChannel(mobi.lanvilin.device.service.ISingleStringObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_getRadioChannel, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Takes an IProgressObserver instead of a completion observer; channel is written
             * before region.
             */
            @Override
            public void setRadioChannel(int channel, int region, mobi.lanvilin.device.service.IProgressObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(channel);
                    _data.writeInt(region);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_setRadioChannel, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Observer-only call under code 47.
             */
            @Override
            public void getDutyCycle(mobi.lanvilin.device.service.ISingleStringObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_getDutyCycle, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One int and an IProgressObserver, under code 48.
             */
            @Override
            public void setDutyCycle(int dutyCycle, mobi.lanvilin.device.service.IProgressObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(dutyCycle);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_setDutyCycle, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Observer-only call under code 49.
             */
            @Override
            public void getNMEAOutputMode(mobi.lanvilin.device.service.ISingleStringObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_getNMEAOutputMode, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One int value and an IProgressObserver, under code 50.
             */
            @Override
            public void setNMEAOutputMode(int value, mobi.lanvilin.device.service.IProgressObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(value);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_setNMEAOutputMode, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Observer-only call under code 51.
             */
            @Override
            public void getWifiVersion(mobi.lanvilin.device.service.ISingleStringObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_getWifiVersion, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Observer-only call under code 52.
             */
            @Override
            public void getWifiMode(mobi.lanvilin.device.service.ISingleStringObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_getWifiMode, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * mode as one int, then the completion observer.
             */
            @Override
            public void setWifiMode(int mode, mobi.lanvilin.device.service.ICompletableObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_setWifiMode, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Observer-only call under code 54.
             */
            @Override
            public void getWifiConfig(mobi.lanvilin.device.service.ISingleStringObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_getWifiConfig, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Writes fifteen values in parameter order, the four port and mode ints interleaved
             * with the address strings. Each string goes through writeString, which accepts null
             * and is read back as null.
             */
            @Override
            public void setWifiConfig(int mode, java.lang.String casterIp, int casterPort, java.lang.String feederIp, int feederPort, java.lang.String settingsServerIp, int settingsServerPort, java.lang.String wifiSsid, java.lang.String wifiPassword, java.lang.String casterMountpoint, java.lang.String feederMountpoint, java.lang.String casterLogin, java.lang.String casterPassword, java.lang.String feederLogin, java.lang.String feederPassword, mobi.lanvilin.device.service.ICompletableObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    _data.writeString(casterIp);
                    _data.writeInt(casterPort);
                    _data.writeString(feederIp);
                    _data.writeInt(feederPort);
                    _data.writeString(settingsServerIp);
                    _data.writeInt(settingsServerPort);
                    _data.writeString(wifiSsid);
                    _data.writeString(wifiPassword);
                    _data.writeString(casterMountpoint);
                    _data.writeString(feederMountpoint);
                    _data.writeString(casterLogin);
                    _data.writeString(casterPassword);
                    _data.writeString(feederLogin);
                    _data.writeString(feederPassword);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_setWifiConfig, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * Takes an IStringObserver, as getData and getStatus do, under code 56, the highest in
             * the table.
             */
            @Override
            public void getCriticalErrorStatus(mobi.lanvilin.device.service.IStringObserver observer) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(observer);
                    mRemote.transact(Stub.TRANSACTION_getCriticalErrorStatus, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Helpers for reading and writing nullable Parcelable values.
     */
    class _Parcel {
        /**
         * Reads a nullable value: an int flag of 0 gives null, and any other flag lets the creator
         * rebuild the object from the bytes that follow.
         */
        private static <T> T readTypedObject(
                android.os.Parcel parcel,
                android.os.Parcelable.Creator<T> c) {
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            } else {
                return null;
            }
        }

        /**
         * Writes the flag 1 and then the object, or the flag 0 alone for null. This is the layout
         * that readTypedObject and the Uri cases in onTransact expect.
         */
        private static <T extends android.os.Parcelable> void writeTypedObject(
                android.os.Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }
    }

    /**
     * Default implementation for ISelriVel.
     */
    class Default implements mobi.lanvilin.device.service.ISelriVel {
        /**
         * Returns 0L with no remote call; apart from asBinder, this is the only Default method
         * that produces a value.
         */
        @Override
        public long getRequestTimeout() throws android.os.RemoteException {
            return 0L;
        }

        /**
         * Drops the value, so a later getRequestTimeout on the same Default still returns 0.
         */
        @Override
        public void setRequestTimeout(long readTimeout) throws android.os.RemoteException {
        }

        /**
         * Empty body, so the observer passed in is never called.
         */
        @Override
        public void getData(IStringObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void getProtocolVersion(IIntegerObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void getStatus(IStringObserver observer) throws android.os.RemoteException {
        }

        /**
         * Ignores both the scenario and the observer.
         */
        @Override
        public void setAppScenario(int scenario, ICompletableObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void getAppScenario(ISingleStringObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void getAppVersion(ISingleStringObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void reset(int device, ICompletableObserver observer) throws android.os.RemoteException {
        }

        /**
         * Accepts a null Uri without complaint, since the body does nothing.
         */
        @Override
        public void updateFirmwareBundle(android.net.Uri firmwareUri, boolean checkVersion, IProgressObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void updateFirmwareRaw(android.net.Uri firmwareUri, IProgressObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void setBaudrateComPort(int comPort, int ratesPort, ICompletableObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void setTransparentModeParams(int saveFlag, int device, int baudRate, ICompletableObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void setDeviceId(int deviceId, ICompletableObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void updateModuleFirmware(android.net.Uri firmwareUri, int module, boolean skipLoading, boolean recoverMode, IProgressObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void updateGnssFirmware(android.net.Uri firmwareUri, int module, boolean skipLoading, boolean recoverMode, IProgressObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void updateWiFiFirmware(android.net.Uri firmwareUri, int module, boolean skipLoading, boolean recoverMode, IProgressObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void setBtName(java.lang.String name, char postfix, ICompletableObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void getGnssVersion(ISingleStringObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void getGnssVersionV6(int deviceGps, ISingleStringObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void getReceiverMode(ISingleStringObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void setReceiverMode(int saveFlag, int receiverMode, ICompletableObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void getPositionUpdateRate(ISingleStringObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void setPositionUpdateRate(int saveFlag, byte updateRate, ICompletableObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void getConstellationType(ISingleStringObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void setConstellationType(int saveFlag, int constellationMask, ICompletableObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void getSbasMode(ISingleStringObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void setSbasMode(boolean enabled, int ranging, int rangingUraMask, boolean correctionEnabled, int channels, int subsystemMask, ICompletableObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void getRtkModeParams(ISingleStringObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void setRoverOpFunc(int saveFlag, int func, ICompletableObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void setBaseStatic(int saveFlag, double latitude, double longitude, float altitude, ICompletableObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void setBaseSurvey(int saveFlag, int surveyLength, int standardDeviation, ICompletableObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void getPvtModeParams(ISingleStringObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void setPvtStatic(int saveFlag, double latitude, double longitude, double altitude, ICompletableObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void setPvtSurvey(int saveFlag, int surveyLength, int standardDeviation, ICompletableObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void glonassRecalculate(ICompletableObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void getBinaryMeasurementDataOutput(ISingleStringObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void setBinaryMeasurementDataOutput(int saveFlag, int rate, boolean timeMeasure, boolean rawMeasure, boolean svchStatus, boolean rcvState, int constellationMask, boolean extenderRawMeasure, ICompletableObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void getRtcmMeasurementDataOutput(ISingleStringObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void setRtcmMeasurementDataOutput(int saveFlag, boolean enabled, int rate, boolean msg1005, boolean msg1077, boolean msg1087, boolean msg1107, boolean msg1117, boolean msg1127, ICompletableObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void getElevationCnrMask(ISingleStringObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void setElevationMask(int saveFlag, int mode, byte elevationMask, byte cnrMask, ICompletableObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void getNMEADelay(ISingleStringObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void setNMEADelay(int ggaDelay, int gsaDelay, int gsvDelay, int gllDelay, int rmcDelay, int vtgDelay, int zdaDelay, int gnsDelay, int gbsDelay, int grsDelay, int dtmDelay, int gstDelay, ICompletableObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void getRadioChannel(ISingleStringObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void setRadioChannel(int channel, int region, IProgressObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void getDutyCycle(ISingleStringObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void setDutyCycle(int dutyCycle, IProgressObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void getNMEAOutputMode(ISingleStringObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void setNMEAOutputMode(int value, IProgressObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void getWifiVersion(ISingleStringObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void getWifiMode(ISingleStringObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void setWifiMode(int mode, ICompletableObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void getWifiConfig(ISingleStringObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void setWifiConfig(int mode, java.lang.String casterIp, int casterPort, java.lang.String feederIp, int feederPort, java.lang.String settingsServerIp, int settingsServerPort, java.lang.String wifiSsid, java.lang.String wifiPassword, java.lang.String casterMountpoint, java.lang.String feederMountpoint, java.lang.String casterLogin, java.lang.String casterPassword, java.lang.String feederLogin, java.lang.String feederPassword, ICompletableObserver observer) throws android.os.RemoteException {
        }

        @Override
        public void getCriticalErrorStatus(IStringObserver observer) throws android.os.RemoteException {
        }

        /**
         * Returns null, so a Default has no binder behind it; passing that result to
         * Stub.asInterface gives null.
         */
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    /**
     * Interface token: every Proxy method writes it first, onTransact checks it, and the Stub
     * constructor registers under it. If the string differs between the two sides, every call
     * fails its token check.
     */
    public static final java.lang.String DESCRIPTOR = "mobi.lanvilin.device.service.ISelriVel";

    /**
     * Code 1; the only blocking method with a return value, and the one that Default answers with
     * 0.
     */
    public long getRequestTimeout() throws android.os.RemoteException;

    /**
     * Code 2, sent one-way; takes the value as a long.
     */
    public void setRequestTimeout(long readTimeout) throws android.os.RemoteException;

    /**
     * Code 3; no return value, and an IStringObserver is handed to the service.
     */
    public void getData(IStringObserver observer) throws android.os.RemoteException;

    /**
     * Code 4; the only method taking an IIntegerObserver.
     */
    public void getProtocolVersion(IIntegerObserver observer) throws android.os.RemoteException;

    /**
     * Code 5, with the same IStringObserver argument as getData.
     */
    public void getStatus(IStringObserver observer) throws android.os.RemoteException;

    /**
     * Code 6; an int and a completion observer.
     */
    public void setAppScenario(int scenario, ICompletableObserver observer) throws android.os.RemoteException;

    /**
     * Code 7; ISingleStringObserver only.
     */
    public void getAppScenario(ISingleStringObserver observer) throws android.os.RemoteException;

    /**
     * Code 8; ISingleStringObserver only.
     */
    public void getAppVersion(ISingleStringObserver observer) throws android.os.RemoteException;

    /**
     * Code 9; an int device and a completion observer.
     */
    public void reset(int device, ICompletableObserver observer) throws android.os.RemoteException;

    /**
     * Code 10; firmwareUri may be null and is sent behind a presence flag.
     */
    public void updateFirmwareBundle(android.net.Uri firmwareUri, boolean checkVersion, IProgressObserver observer) throws android.os.RemoteException;

    /**
     * Code 11; a nullable Uri and a progress observer, with no flags.
     */
    public void updateFirmwareRaw(android.net.Uri firmwareUri, IProgressObserver observer) throws android.os.RemoteException;

    /**
     * Code 12; two ints before the completion observer.
     */
    public void setBaudrateComPort(int comPort, int ratesPort, ICompletableObserver observer) throws android.os.RemoteException;

    /**
     * Code 13; three ints before the completion observer.
     */
    public void setTransparentModeParams(int saveFlag, int device, int baudRate, ICompletableObserver observer) throws android.os.RemoteException;

    /**
     * Code 14; one int before the completion observer.
     */
    public void setDeviceId(int deviceId, ICompletableObserver observer) throws android.os.RemoteException;

    /**
     * Code 15; a nullable Uri, an int and two booleans before the progress observer.
     */
    public void updateModuleFirmware(android.net.Uri firmwareUri, int module, boolean skipLoading, boolean recoverMode, IProgressObserver observer) throws android.os.RemoteException;

    /**
     * Code 16; same parameters as updateModuleFirmware.
     */
    public void updateGnssFirmware(android.net.Uri firmwareUri, int module, boolean skipLoading, boolean recoverMode, IProgressObserver observer) throws android.os.RemoteException;

    /**
     * Code 17; same parameters as updateModuleFirmware.
     */
    public void updateWiFiFirmware(android.net.Uri firmwareUri, int module, boolean skipLoading, boolean recoverMode, IProgressObserver observer) throws android.os.RemoteException;

    /**
     * Code 18; the only method with a char parameter, which crosses as an int.
     */
    public void setBtName(java.lang.String name, char postfix, ICompletableObserver observer) throws android.os.RemoteException;

    /**
     * Code 19; ISingleStringObserver only.
     */
    public void getGnssVersion(ISingleStringObserver observer) throws android.os.RemoteException;

    /**
     * Code 20; an int deviceGps before the ISingleStringObserver.
     */
    public void getGnssVersionV6(int deviceGps, ISingleStringObserver observer) throws android.os.RemoteException;

    /**
     * Code 21; ISingleStringObserver only.
     */
    public void getReceiverMode(ISingleStringObserver observer) throws android.os.RemoteException;

    /**
     * Code 22; saveFlag and receiverMode before the completion observer.
     */
    public void setReceiverMode(int saveFlag, int receiverMode, ICompletableObserver observer) throws android.os.RemoteException;

    /**
     * Code 23; ISingleStringObserver only.
     */
    public void getPositionUpdateRate(ISingleStringObserver observer) throws android.os.RemoteException;

    /**
     * Code 24; updateRate is a byte, limited to -128 through 127.
     */
    public void setPositionUpdateRate(int saveFlag, byte updateRate, ICompletableObserver observer) throws android.os.RemoteException;

    /**
     * Code 25; ISingleStringObserver only.
     */
    public void getConstellationType(ISingleStringObserver observer) throws android.os.RemoteException;

    /**
     * Code 26; saveFlag and an int mask before the completion observer.
     */
    public void setConstellationType(int saveFlag, int constellationMask, ICompletableObserver observer) throws android.os.RemoteException;

    /**
     * Code 27; ISingleStringObserver only.
     */
    public void getSbasMode(ISingleStringObserver observer) throws android.os.RemoteException;

    /**
     * Code 28; two booleans and four ints, in the interleaved order Proxy writes them.
     */
    public void setSbasMode(boolean enabled, int ranging, int rangingUraMask, boolean correctionEnabled, int channels, int subsystemMask, ICompletableObserver observer) throws android.os.RemoteException;

    /**
     * Code 29; ISingleStringObserver only.
     */
    public void getRtkModeParams(ISingleStringObserver observer) throws android.os.RemoteException;

    /**
     * Code 30; saveFlag and func before the completion observer.
     */
    public void setRoverOpFunc(int saveFlag, int func, ICompletableObserver observer) throws android.os.RemoteException;

    /**
     * Code 31; altitude is a float here, while setPvtStatic takes a double.
     */
    public void setBaseStatic(int saveFlag, double latitude, double longitude, float altitude, ICompletableObserver observer) throws android.os.RemoteException;

    /**
     * Code 32; three ints before the completion observer.
     */
    public void setBaseSurvey(int saveFlag, int surveyLength, int standardDeviation, ICompletableObserver observer) throws android.os.RemoteException;

    /**
     * Code 33; ISingleStringObserver only.
     */
    public void getPvtModeParams(ISingleStringObserver observer) throws android.os.RemoteException;

    /**
     * Code 34; an int and three doubles before the completion observer.
     */
    public void setPvtStatic(int saveFlag, double latitude, double longitude, double altitude, ICompletableObserver observer) throws android.os.RemoteException;

    /**
     * Code 35; three ints before the completion observer.
     */
    public void setPvtSurvey(int saveFlag, int surveyLength, int standardDeviation, ICompletableObserver observer) throws android.os.RemoteException;

    /**
     * Code 36; takes nothing but the completion observer.
     */
    public void glonassRecalculate(ICompletableObserver observer) throws android.os.RemoteException;

    /**
     * Code 37; ISingleStringObserver only.
     */
    public void getBinaryMeasurementDataOutput(ISingleStringObserver observer) throws android.os.RemoteException;

    /**
     * Code 38; eight values, five of them booleans sent as 1/0 ints.
     */
    public void setBinaryMeasurementDataOutput(int saveFlag, int rate, boolean timeMeasure, boolean rawMeasure, boolean svchStatus, boolean rcvState, int constellationMask, boolean extenderRawMeasure, ICompletableObserver observer) throws android.os.RemoteException;

    /**
     * Code 39; ISingleStringObserver only.
     */
    public void getRtcmMeasurementDataOutput(ISingleStringObserver observer) throws android.os.RemoteException;

    /**
     * Code 40; nine values, seven of them booleans sent as 1/0 ints.
     */
    public void setRtcmMeasurementDataOutput(int saveFlag, boolean enabled, int rate, boolean msg1005, boolean msg1077, boolean msg1087, boolean msg1107, boolean msg1117, boolean msg1127, ICompletableObserver observer) throws android.os.RemoteException;

    /**
     * Code 41; ISingleStringObserver only.
     */
    public void getElevationCnrMask(ISingleStringObserver observer) throws android.os.RemoteException;

    /**
     * Code 42; two ints and two bytes before the completion observer.
     */
    public void setElevationMask(int saveFlag, int mode, byte elevationMask, byte cnrMask, ICompletableObserver observer) throws android.os.RemoteException;

    /**
     * Code 43; ISingleStringObserver only.
     */
    public void getNMEADelay(ISingleStringObserver observer) throws android.os.RemoteException;

    /**
     * Code 44; twelve ints whose meaning on the wire comes from position alone.
     */
    public void setNMEADelay(int ggaDelay, int gsaDelay, int gsvDelay, int gllDelay, int rmcDelay, int vtgDelay, int zdaDelay, int gnsDelay, int gbsDelay, int grsDelay, int dtmDelay, int gstDelay, ICompletableObserver observer) throws android.os.RemoteException;

    /**
     * Code 45; ISingleStringObserver only.
     */
    public void getRadioChannel(ISingleStringObserver observer) throws android.os.RemoteException;

    /**
     * Code 46; two ints and a progress observer.
     */
    public void setRadioChannel(int channel, int region, IProgressObserver observer) throws android.os.RemoteException;

    /**
     * Code 47; ISingleStringObserver only.
     */
    public void getDutyCycle(ISingleStringObserver observer) throws android.os.RemoteException;

    /**
     * Code 48; one int and a progress observer.
     */
    public void setDutyCycle(int dutyCycle, IProgressObserver observer) throws android.os.RemoteException;

    /**
     * Code 49; ISingleStringObserver only.
     */
    public void getNMEAOutputMode(ISingleStringObserver observer) throws android.os.RemoteException;

    /**
     * Code 50; one int and a progress observer.
     */
    public void setNMEAOutputMode(int value, IProgressObserver observer) throws android.os.RemoteException;

    /**
     * Code 51; ISingleStringObserver only.
     */
    public void getWifiVersion(ISingleStringObserver observer) throws android.os.RemoteException;

    /**
     * Code 52; ISingleStringObserver only.
     */
    public void getWifiMode(ISingleStringObserver observer) throws android.os.RemoteException;

    /**
     * Code 53; one int mode and a completion observer.
     */
    public void setWifiMode(int mode, ICompletableObserver observer) throws android.os.RemoteException;

    /**
     * Code 54; ISingleStringObserver only.
     */
    public void getWifiConfig(ISingleStringObserver observer) throws android.os.RemoteException;

    /**
     * Code 55; fifteen values, four ints and eleven strings, the longest argument list in the
     * interface.
     */
    public void setWifiConfig(int mode, java.lang.String casterIp, int casterPort, java.lang.String feederIp, int feederPort, java.lang.String settingsServerIp, int settingsServerPort, java.lang.String wifiSsid, java.lang.String wifiPassword, java.lang.String casterMountpoint, java.lang.String feederMountpoint, java.lang.String casterLogin, java.lang.String casterPassword, java.lang.String feederLogin, java.lang.String feederPassword, ICompletableObserver observer) throws android.os.RemoteException;

    /**
     * Code 56; an IStringObserver, like getData and getStatus.
     */
    public void getCriticalErrorStatus(IStringObserver observer) throws android.os.RemoteException;
}
