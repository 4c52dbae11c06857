/*
 * Connects Java to the native library loaded in the static block: the native methods send commands
 * into that library, and the receive methods take decoded values as plain arguments. Most receive
 * methods pass these values to the JNICAPIProvider given at construction. GPS and steering values
 * are wrapped into value objects first, and two kinds of reject are folded into one onReject call.
 * Three receive methods only print. The provider is the only instance state and is checked for
 * null before each forward. The static SendCANDataOutCallbackSmall needs no instance; it prints
 * its input and fills a local buffer.
 */
package com.talratec;

import mobi.lanvilin.device.steer.talratec.api.JNICAPIProvider;
import mobi.lanvilin.device.steer.talratec.api.capi.gps.CAPIGPSPosition;
import mobi.lanvilin.device.steer.talratec.api.capi.reject.RejectType;
import mobi.lanvilin.device.steer.talratec.api.capi.status.SteeringStatus;

public class TalratecSteering {

    /**
     * May be null. Every forward is guarded, so with a null provider the receive methods only
     * print, where they print at all.
     */
    private final JNICAPIProvider jnicapiProvider;

    public TalratecSteering(JNICAPIProvider jnicapiProvider) {
        this.jnicapiProvider = jnicapiProvider;
    }

    static {
        // Runs once when the class is initialized, before any constructor or native method can
        // run. If the library cannot be found, UnsatisfiedLinkError propagates and the class is
        // unusable.
        System.loadLibrary("hello-capi-jni");
    }

    /**
     * Static, unlike every other receive method. It takes sixteen bytes as chars plus a length.
     * The length is only printed and does not limit which bytes are copied.
     */
    public static void SendCANDataOutCallbackSmall(char byte00, char byte01, char byte02,
                                                   char byte03, char byte04, char byte05,
                                                   char byte06, char byte07, char byte08,
                                                   char byte09, char byte10, char byte11,
                                                   char byte12, char byte13, char byte14,
                                                   char byte15, int dataLength) {
        // Each char is widened to int for %x, so a char above 0xFF prints with all its hex digits
        // rather than being cut to one byte.
        System.out.println(String.format("SendCANDataOutCallbackSmall with data length %d, Header Bytes: %x %x %x %x %x  Other %x %x %x Data Bytes: %x %x %x %x %x %x %x %x \n",
                dataLength, (int) byte00, (int) byte01, (int) byte02, (int) byte03, (int) byte04,
                (int) byte05, (int) byte06, (int) byte07, (int) byte08, (int) byte09, (int) byte10,
                (int) byte11, (int) byte12, (int) byte13, (int) byte14, (int) byte15));
        // Layout: indices 0 to 5 hold a fixed prefix, 6 to 21 hold the sixteen arguments, and 22
        // to 29 stay zero.
        byte byteArray[] = new byte[30];
        byteArray[0] = 0x01;
        byteArray[1] = (byte) 0x80;
        // ORs into the 0x80 set just above: 0x80 | 0x47 = 0xC7, stored as the signed byte -57.
        byteArray[1] = (byte) (byteArray[1] | 0x47);
        byteArray[2] = (byte) 0x7D;
        byteArray[3] = 0x50;
        byteArray[4] = 0x2C;
        byteArray[5] = 0x08;

        // Pre-increment from 5 puts the first write at index 6 and the sixteenth at 21. Each
        // (byte) cast keeps only the low 8 bits, so char 0x1FF becomes 0xFF.
        int byteIndex = 5;
        byteArray[++byteIndex] = (byte) byte00;
        byteArray[++byteIndex] = (byte) byte01;
        byteArray[++byteIndex] = (byte) byte02;
        byteArray[++byteIndex] = (byte) byte03;
        byteArray[++byteIndex] = (byte) byte04;
        byteArray[++byteIndex] = (byte) byte05;
        byteArray[++byteIndex] = (byte) byte06;
        byteArray[++byteIndex] = (byte) byte07;
        byteArray[++byteIndex] = (byte) byte08;
        byteArray[++byteIndex] = (byte) byte09;
        byteArray[++byteIndex] = (byte) byte10;
        byteArray[++byteIndex] = (byte) byte11;
        byteArray[++byteIndex] = (byte) byte12;
        byteArray[++byteIndex] = (byte) byte13;
        byteArray[++byteIndex] = (byte) byte14;
        byteArray[++byteIndex] = (byte) byte15;
    }

    /**
     * Prints, then forwards the four startup values unchanged.
     */
    public void receiveCAPIOutStartup(String serialNum, String HardwareIdentifier, String firmwareVersion, int CustomerID) {
        System.out.println("receiveCAPIOutStartup callback");
        if (jnicapiProvider != null) {
            jnicapiProvider.onReciveOutStartup(serialNum, HardwareIdentifier, firmwareVersion, CustomerID);
        }
    }

    public void receiveCAPIOutGPSPOS(int gpsWeek, int timeOfWeekInMS,
                                     int coordFrame, int gpsMode,
                                     double rmCenterX, double rmCenterY, double rmCenterZ,
                                     double implPosX, double implPosY, double implPosZ,
                                     double yaw, double roll,
                                     double speed, double heading, double pdop,
                                     double vdop, double hdop,
                                     int extendedGpsStatus,
                                     double geoidalSeparation, double implementYaw,
                                     int satelliteCount,
                                     int gpsStatus, double pitch,
                                     double ageOfCorrection) {
        // Arguments go to the constructor in the same order as this method's parameters. The
        // object is built even when there is no provider to receive it.
        CAPIGPSPosition CAPIGPSPosition = new CAPIGPSPosition(gpsWeek, timeOfWeekInMS,
                coordFrame, gpsMode,
                rmCenterX, rmCenterY, rmCenterZ,
                implPosX, implPosY, implPosZ,
                yaw, roll, speed,
                heading, pdop, vdop, hdop,
                extendedGpsStatus,
                geoidalSeparation, implementYaw,
                satelliteCount, gpsStatus,
                pitch, ageOfCorrection);
        if (jnicapiProvider != null) {
            jnicapiProvider.onReciveGPSPosition(CAPIGPSPosition);
        }
    }

    /**
     * The SteeringStatus is built only when a provider exists, unlike the GPS position above.
     */
    public void receiveCAPIOutSteeringStatus(int gpsWeek, int TimeOfWeek, int status,
                                             int mode, int passtoken, int passNum,
                                             int remPassPts, int XTE,
                                             int implementStatus,
                                             int implementXTE, int implementAngle,
                                             int ableToEngageStatus) {
        // Prints six of the twelve values; gpsWeek, TimeOfWeek, passNum and the implement fields
        // are left out.
        System.out.println(String.format("receiveCAPIOutSteeringStatus with Status %d, Mode %d, passToken %d, RemaingPassPoints %d, XTE %d, AbleToEngageStatus %d\n",
                status, mode, passtoken, remPassPts, XTE, ableToEngageStatus));
        if (jnicapiProvider != null) {
            // The constructor receives implementAngle before implementXTE, the opposite of this
            // method's parameter order, so changing either list changes which value lands in which
            // field.
            SteeringStatus steeringStatus = new SteeringStatus(gpsWeek, TimeOfWeek,
                    status, mode, passtoken, passNum,
                    remPassPts, XTE, implementStatus,
                    implementAngle, implementXTE, ableToEngageStatus);
            jnicapiProvider.onReceiveCAPIOutSteeringStatus(steeringStatus);
        }
    }

    /**
     * Forwards the bare reason code to its own provider method, without a RejectType.
     */
    public void receiveCAPIOutSteerInterrupt(int reasoncode) {
        System.out.println("receiveCAPIOutSteerInterrupt callback");
        if (jnicapiProvider != null) {
            jnicapiProvider.receiveCAPIOutSteerInterrupt(reasoncode);
        }
    }

    /**
     * Shares onReject with receiveCAPIOutRejectGuideData; only the RejectType tells the two apart.
     */
    public void receiveCAPIOutSteerEngageReject(int reasoncode) {
        if (jnicapiProvider != null) {
            jnicapiProvider.onReject(RejectType.ENGAGE_STEER_REJECT, reasoncode);
        }
    }

    /**
     * Forwards first and prints after, so an exception from the provider skips the log line. The
     * same order is used in the later methods that forward before printing.
     */
    public void receiveCAPIOutRemoteEngageSwitch(int dontcare) {
        if (jnicapiProvider != null) {
            jnicapiProvider.onRemoteEngageSwitch(dontcare);
        }
        System.out.println("receiveCAPIOutRemoteEngageSwitch callback");
    }

    /**
     * Same path as the engage reject, tagged REJECT_GUIDE_DATA.
     */
    public void receiveCAPIOutRejectGuideData(int reasoncode) {
        if (jnicapiProvider != null) {
            jnicapiProvider.onReject(RejectType.REJECT_GUIDE_DATA, reasoncode);
        }
    }

    public void receiveCAPIOutRequestInit() {
        System.out.println("receiveCAPIOutRequestInit callback");
        if (jnicapiProvider != null) {
            jnicapiProvider.onRequestInit();
        }
    }

    /**
     * The five values are forwarded positionally in parameter order.
     */
    public void receiveCAPIOutGenericRejectMsg(int gpsWeek, int towMs, int corruptPktId, int category, int errorCode) {
        System.out.println("receiveCAPIOutGenericRejectMsg callback");
        if (jnicapiProvider != null) {
            jnicapiProvider.onGenericReject(gpsWeek, towMs, corruptPktId, category, errorCode);
        }
    }

    /**
     * Forwards silently with no logging, as does receiveCAPIOutImplementConfig.
     */
    public void receiveCAPIOutAlert(int alertReason) {
        if (jnicapiProvider != null) {
            jnicapiProvider.onAlert(alertReason);
        }
    }

    public void receiveCAPIOutImplementConfig(int result) {
        if (jnicapiProvider != null) {
            jnicapiProvider.onImplementConfigResult(result);
        }
    }

    public void receiveCAPIOutWifiStatus(String SSID, int SignalStrength, int Status) {
        if (jnicapiProvider != null) {
            jnicapiProvider.onWifiStatus(SSID, SignalStrength, Status);
        }
        System.out.println(String.format("receiveCAPIOutWifiStatus callback, with SSID %s, SignalStrength %d, Status %d\n", SSID, SignalStrength, Status));
    }

    /**
     * The log prints the enum before the value, but the forward keeps parameter order. %f shows
     * six decimals, so 2.5 prints as 2.500000.
     */
    public void receiveCAPIOutQueryParameter(String parameterName, double ParameterValue, int ParameterEnum, int StatusOfQuery) {
        System.out.println(String.format("receiveCAPIOutQueryParameter callback, with ParameterName %s, Parameter Enum %d, Parameter Value %f, StatusOfQuery %d\n",
                parameterName, ParameterEnum, ParameterValue, StatusOfQuery));
        if (jnicapiProvider != null) {
            jnicapiProvider.onReceiveOutQueryParameter(parameterName, ParameterValue, ParameterEnum, StatusOfQuery);
        }
    }

    /**
     * Only prints; nothing reaches the provider. The loop trusts vehicleCount over the array: a
     * count above the array length throws ArrayIndexOutOfBoundsException. A count of zero or less
     * prints only the total.
     */
    public void receiveCAPIOutVehicleList(String[] vehicleNameArray, int vehicleCount) {
        System.out.println(String.format("receiveCAPIOutVehicleList callback Total Count %d\n", vehicleCount));

        int i = 0;
        while (i < vehicleCount) {
            System.out.println(String.format("receiveCAPIOutVehicleList String %d, Name %s\n", i, vehicleNameArray[i]));
            i++;
        }
    }

    /**
     * Only prints. %.3f rounds each distance to three decimals, so 1.23456 shows as 1.235.
     */
    public void receiveCAPIOutNudgeResponse(int nudgeStatus, double nudgedNorthingDistance, double nudgedEastingDistance) {
        System.out.println(String.format("receiveCAPIOutNudgeResponse: NudgeStatus %d, NudgeDistance Northing %.3f metres,  NudgeDistance Easting %.3f metres\n",
                nudgeStatus, nudgedNorthingDistance, nudgedEastingDistance));
    }

    /**
     * Only prints the response code.
     */
    public void receiveCAPIOutSelectVehicle(int response) {
        System.out.println(String.format("receiveCAPIOutSelectVehicle: ResponseCode %d\n", response));
    }

    /**
     * Unlike the query result, no value is passed; the provider gets the name, enum and set
     * status.
     */
    public void receiveCAPIOutSetParameter(String parameterName, int ParameterEnum, int StatusOfSet) {
        if (jnicapiProvider != null) {
            jnicapiProvider.onReceiveOutSetParameter(parameterName, ParameterEnum, StatusOfSet);
        }
        System.out.println(String.format("receiveCAPIOutSetParameter callback, with ParameterName %s, Parameter Enum %d, StatusOfSet %d\n",
                parameterName, ParameterEnum, StatusOfSet));
    }

    public void receiveCAPIOutSetWifiResp(int response) {
        if (jnicapiProvider != null) {
            jnicapiProvider.onSetWifiResponse(response);
        }
        System.out.println(String.format("receiveCAPIOutSetWifiResp: ResponseCode %d\n", response));
    }

    public void receiveCAPIOutFourWheelSteerMode(int steeringMode) {
        if (jnicapiProvider != null) {
            jnicapiProvider.onFourWheelSteerMode(steeringMode);
        }
        System.out.println(String.format("receiveCAPIOutFourWheelSteerMode: SteeringMode %d\n", steeringMode));
    }

    public void receiveCAPIOut4WSMode(int response) {
        if (jnicapiProvider != null) {
            jnicapiProvider.on4WSMode(response);
        }
        System.out.println(String.format("receiveCAPIOut4WSMode: ResponseCode %d\n", response));
    }

    public void receiveCAPIOut4WSModeResp(int response, int vehicleType, int modeChangeSource, int rearWheelAngleSource) {
        if (jnicapiProvider != null) {
            jnicapiProvider.on4WSModeResponse(response, vehicleType, modeChangeSource, rearWheelAngleSource);
        }
        // This format string and the two baud-rate ones have no trailing \n. Most others have one,
        // which together with println's own newline leaves a blank line.
        System.out.println(String.format("receiveCAPIOut4WSModeResp: ResponseCode %d, vehicleType %d, modeChangeSource %d, rearWheelAngleSource %d",
                response, vehicleType, modeChangeSource, rearWheelAngleSource));
    }

    public void receiveCAPIOutBaudRate(int response) {
        if (jnicapiProvider != null) {
            jnicapiProvider.onBaudRate(response);
        }
        System.out.println(String.format("receiveCAPIOutBaudRate: ResponseCode %d", response));
    }

    /**
     * Forwards the reported rate itself, while receiveCAPIOutBaudRate forwards a response code.
     */
    public void receiveCAPIOutBaudRateResp(int currentSerialPortBaudRate) {
        if (jnicapiProvider != null) {
            jnicapiProvider.onBaudRateResponse(currentSerialPortBaudRate);
        }
        System.out.println(String.format("receiveCAPIOutBaudRateResp: currentSerialPortBaudRate %d", currentSerialPortBaudRate));
    }


    /**
     * Native, and an instance method like every Send and Start call, so a TalratecSteering
     * instance is needed. The meaning of the returned boolean is set by the library.
     */
    public native boolean StartCAPISocket(String ipAddress);

    public native void StartCAPICan();

    public native void CANTimeoutProcessing();

    /**
     * Passes a CAN frame as an array plus length; CANdataToProcessExplicit below passes the same
     * frame as sixteen separate ints plus length.
     */
    public native void CANdataToProcess(byte[] canData, int dataLength);

    public native void CANdataToProcessExplicit(int byte00, int byte01, int byte02,
                                                int byte03, int byte04, int byte05,
                                                int byte06, int byte07, int byte08,
                                                int byte09, int byte10, int byte11,
                                                int byte12, int byte13, int byte14,
                                                int byte15, int dataLength);

    public native void StopCAPI();

    public native void SendCAPIStartup(String serialNumber, String friendlyName,
                                       String firmwareVersion);

    public native void SendCAPIBeginAutoSteer(int passToken);

    public native void SendCAPIStopAutoSteer();

    public native void SendCAPISetABLine(double aEasting, double aNorthing,
                                         double bEasting, double bNorthing,
                                         int xTePassNumber);

    /**
     * The two arrays are parallel, one easting and one northing per point, and their size is
     * passed separately as ArraySize.
     */
    public native void SendCAPICurvedPathPoints(double[] passEastingArray, double[] passNorthingArray,
                                                int ArraySize, int lastPath);

    public native void SendCAPISetBaudRate(int baudrate);

    public native void SendCAPIRequestBaudRate();

    public native void SendCAPIRequestWifiStatus();

    public native void SendCAPIRequest4WSMode();

    public native void SendCAPISelectVehicle(String vehicleName);

    public native void SendCAPINudge(double northingDistance, double eastingDistance);

    /**
     * Takes the index before the name, while SendCAPISetParameterValue takes the name first, then
     * the index and the value.
     */
    public native void SendCAPIQueryParameterValue(int parameterIndex, String parameterString);

    public native void SendCAPISetParameterValue(String parameterString, int parameterIndex,
                                                 double parameterValue);

    public native void SendCAPISetImplementConfig(double implementOffsetX, double implementOffsetY,
                                                  double implementWidth, double implementAngle);


    /**
     * SSID is an int here, while receiveCAPIOutWifiStatus reports SSID as a String.
     */
    public native void SendCAPISetWiFi(int SSID, String comment, String version);

    public native void SendCAPIFourWheelSteerMode(int steeringMode);

    public native void SendCAPIRequestVehicleList();

    /**
     * The matching reply arrives through receiveCAPIOut4WSModeResp, which reports these fields
     * plus rearWheelAngleSource.
     */
    public native void SendCAPI4WSMode(int steeringMode, int vehicleType, int modeChangeSource);
}
