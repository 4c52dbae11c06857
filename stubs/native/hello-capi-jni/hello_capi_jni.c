/*
 * Stand-in for the native library "hello-capi-jni" (Talratec CAPI steering library) that
 * com.talratec.TalratecSteering loads. No ECU and no socket: a plain simulated ECU answers every
 * native call through the receiveCAPIOut* callbacks of the same TalratecSteering object.
 *
 * Model: StartCAPISocket "opens" the link; the vehicle stands at the position of the system property
 * "autosteer.ecu.position" ("latitude,longitude" in degrees; 0,0 without it). Each
 * CANTimeoutProcessing call (the provider's idle tick, about every 100 ms) is one ECU cycle: it
 * sends a steering status and the vehicle's position, and asks for init until SendCAPIStartup has
 * arrived. An AB line or curve (up to 100 points) becomes the current path, which an engaged ECU
 * steers on along; its pass number is the pass token reported in the status.
 * SendCAPIBeginAutoSteer engages on the current token (line acquisition, then row steering on the
 * next cycle) or rejects; while engaged the vehicle drives on from where it stands along the piece
 * of the path nearest to it, in the path's direction, halving its distance to that piece each
 * cycle. Parameters, baud rate, Wi-Fi and 4WS settings are stored and echoed back. The CAN entry
 * points have no CAN bus here and do nothing.
 *
 * Codes follow the project's enums (AutoSteerStatus, EngageSteerReject, RejectGuideData, GpsMode).
 * Single ECU per process; calls are expected from one thread (the provider's timer thread).
 */
#include <jni.h>
#include <locale.h>
#include <math.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>
#include <time.h>

#define STATUS_DIS_ENGAGED 0
#define STATUS_LINE_ACQ 6
#define STATUS_ROW_STEER 7
#define MODE_AB_LINE 0
#define MODE_AB_CURVE 1
#define REJECT_VCMRG_NOT_READY 8
#define REJECT_INVALID_TOKEN 28
#define GUIDE_PTS_SPACING_TOO_SMALL 41
#define GUIDE_INVALID_POINT_COUNT 46
#define GPS_MODE_RTK_FIXED 10
#define NO_VALID_JOB_DATA 0x20
#define PARAM_COUNT 64
#define PATH_POINTS 100
#define RESULT_OK 0
#define RESULT_FAILED 1
#define TICK_SECONDS 0.1
#define DRIVE_SPEED_MPS 2.0
#define METERS_PER_DEGREE 111320.0
#ifndef M_PI
#define M_PI 3.14159265358979323846
#endif

static struct {
    int open;
    int started;
    int hasPath;
    int pathToken;
    int pathMode;
    int steerStatus;
    int pathPoints;
    double pathLat[PATH_POINTS], pathLon[PATH_POINTS];
    double lat, lon, heading;
    double nudgeNorth, nudgeEast;
    int baudRate;
    int fourWheelMode, vehicleType, modeSource, rearAngleSource;
    int wifiEnabled;
    char ssid[64];
    double params[PARAM_COUNT];
} ecu;

static void call(JNIEnv *env, jobject thiz, const char *name, const char *sig, ...) {
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID id = (*env)->GetMethodID(env, cls, name, sig);
    if (id != NULL) {
        va_list args;
        va_start(args, sig);
        (*env)->CallVoidMethodV(env, thiz, id, args);
        va_end(args);
    }
    (*env)->DeleteLocalRef(env, cls);
}

static void gpsTime(int *week, int *towMs) {
    /* GPS time starts 1980-01-06 (Unix 315964800); leap seconds are left out. */
    struct timespec now;
    clock_gettime(CLOCK_REALTIME, &now);
    long long ms = ((long long) now.tv_sec - 315964800LL) * 1000LL + now.tv_nsec / 1000000;
    *week = (int) (ms / 604800000LL);
    *towMs = (int) (ms % 604800000LL);
}

static void sendSteeringStatus(JNIEnv *env, jobject thiz) {
    int week, tow;
    gpsTime(&week, &tow);
    int token = ecu.hasPath ? ecu.pathToken : -1;
    int ableToEngage = ecu.hasPath ? 0 : NO_VALID_JOB_DATA;
    call(env, thiz, "receiveCAPIOutSteeringStatus", "(IIIIIIIIIIII)V",
         week, tow, ecu.steerStatus, ecu.pathMode, token, token, 0, 0, 0, 0, 0, ableToEngage);
}

static void sendPosition(JNIEnv *env, jobject thiz) {
    int week, tow;
    gpsTime(&week, &tow);
    double lat = ecu.lat + ecu.nudgeNorth / METERS_PER_DEGREE;
    double lon = ecu.lon + ecu.nudgeEast / (METERS_PER_DEGREE * cos(ecu.lat * M_PI / 180.0));
    double speed = ecu.steerStatus == STATUS_DIS_ENGAGED ? 0.0 : DRIVE_SPEED_MPS;
    call(env, thiz, "receiveCAPIOutGPSPOS", "(IIIIDDDDDDDDDDDDDIDDIIDD)V",
         week, tow, 0, GPS_MODE_RTK_FIXED,
         lon, lat, 0.0, lon, lat, 0.0,
         ecu.heading, 0.0, speed, ecu.heading, 1.2,
         1.0, 0.8, 0x3, 0.0, ecu.heading, 12, 1, 0.0, 1.0);
}

static void drive(void) {
    if (ecu.steerStatus == STATUS_DIS_ENGAGED || !ecu.hasPath) {
        return;
    }
    double eastPerDegree = METERS_PER_DEGREE * cos(ecu.lat * M_PI / 180.0);
    double best = INFINITY, uNorth = 0.0, uEast = 0.0, along = 0.0, across = 0.0;
    int from = -1;
    for (int i = 0; i + 1 < ecu.pathPoints; i++) {
        double dNorth = (ecu.pathLat[i + 1] - ecu.pathLat[i]) * METERS_PER_DEGREE;
        double dEast = (ecu.pathLon[i + 1] - ecu.pathLon[i]) * eastPerDegree;
        double length = sqrt(dNorth * dNorth + dEast * dEast);
        if (length <= 0.0) {
            continue;
        }
        double north = (ecu.lat - ecu.pathLat[i]) * METERS_PER_DEGREE;
        double east = (ecu.lon - ecu.pathLon[i]) * eastPerDegree;
        double a = (north * dNorth + east * dEast) / length;
        double c = (east * dNorth - north * dEast) / length;
        double beyond = a < 0.0 ? -a : (a > length ? a - length : 0.0);
        double distance = sqrt(beyond * beyond + c * c);
        if (distance < best) {
            best = distance;
            from = i;
            uNorth = dNorth / length;
            uEast = dEast / length;
            along = a;
            across = c;
        }
    }
    if (from < 0) {
        return;
    }
    along += DRIVE_SPEED_MPS * TICK_SECONDS;
    across /= 2.0;
    ecu.lat = ecu.pathLat[from] + (along * uNorth - across * uEast) / METERS_PER_DEGREE;
    ecu.lon = ecu.pathLon[from] + (along * uEast + across * uNorth) / eastPerDegree;
    ecu.heading = fmod(atan2(uEast, uNorth) * 180.0 / M_PI + 360.0, 360.0);
}

static void setPath(const double *lat, const double *lon, int points, int token, int mode) {
    ecu.hasPath = 1;
    ecu.pathToken = token;
    ecu.pathMode = mode;
    ecu.pathPoints = points;
    memcpy(ecu.pathLat, lat, points * sizeof(double));
    memcpy(ecu.pathLon, lon, points * sizeof(double));
}

/* The vehicle's start position from the system property "autosteer.ecu.position" ("lat,lon"). */
static void startPosition(JNIEnv *env) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "autosteer.ecu.position"));
    if (value != NULL) {
        /* Read with the C locale's decimal point, whatever locale the JVM set. */
        locale_t c = newlocale(LC_NUMERIC_MASK, "C", (locale_t) 0);
        locale_t previous = uselocale(c);
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        sscanf(chars, "%lf,%lf", &ecu.lat, &ecu.lon);
        (*env)->ReleaseStringUTFChars(env, value, chars);
        uselocale(previous);
        freelocale(c);
    }
    (*env)->DeleteLocalRef(env, system);
}

JNIEXPORT jboolean JNICALL
Java_com_talratec_TalratecSteering_StartCAPISocket(JNIEnv *env, jobject thiz, jstring ipAddress) {
    if (ipAddress == NULL) {
        return JNI_FALSE;
    }
    memset(&ecu, 0, sizeof(ecu));
    startPosition(env);
    ecu.open = 1;
    ecu.baudRate = 38400;
    ecu.wifiEnabled = 1;
    strcpy(ecu.ssid, "ECU-S1");
    return JNI_TRUE;
}

JNIEXPORT void JNICALL
Java_com_talratec_TalratecSteering_StartCAPICan(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL
Java_com_talratec_TalratecSteering_CANTimeoutProcessing(JNIEnv *env, jobject thiz) {
    if (!ecu.open) {
        return;
    }
    drive();
    sendSteeringStatus(env, thiz);
    sendPosition(env, thiz);
    if (!ecu.started) {
        call(env, thiz, "receiveCAPIOutRequestInit", "()V");
    } else if (ecu.steerStatus == STATUS_LINE_ACQ) {
        ecu.steerStatus = STATUS_ROW_STEER;
    }
}

JNIEXPORT void JNICALL
Java_com_talratec_TalratecSteering_CANdataToProcess(JNIEnv *env, jobject thiz, jbyteArray canData, jint dataLength) {
}

JNIEXPORT void JNICALL
Java_com_talratec_TalratecSteering_CANdataToProcessExplicit(JNIEnv *env, jobject thiz,
        jint b00, jint b01, jint b02, jint b03, jint b04, jint b05, jint b06, jint b07,
        jint b08, jint b09, jint b10, jint b11, jint b12, jint b13, jint b14, jint b15, jint dataLength) {
}

JNIEXPORT void JNICALL
Java_com_talratec_TalratecSteering_StopCAPI(JNIEnv *env, jobject thiz) {
    ecu.open = 0;
    ecu.started = 0;
    ecu.steerStatus = STATUS_DIS_ENGAGED;
}

JNIEXPORT void JNICALL
Java_com_talratec_TalratecSteering_SendCAPIStartup(JNIEnv *env, jobject thiz,
        jstring serialNumber, jstring friendlyName, jstring firmwareVersion) {
    if (!ecu.open) {
        return;
    }
    ecu.started = 1;
    jstring partNumber = (*env)->NewStringUTF(env, "ECU-S1-STANDIN");
    jstring hardwareId = (*env)->NewStringUTF(env, "STANDIN-0001");
    jstring firmware = (*env)->NewStringUTF(env, "1.0.0");
    call(env, thiz, "receiveCAPIOutStartup", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;I)V",
         partNumber, hardwareId, firmware, 0);
}

JNIEXPORT void JNICALL
Java_com_talratec_TalratecSteering_SendCAPIBeginAutoSteer(JNIEnv *env, jobject thiz, jint passToken) {
    if (!ecu.open || !ecu.started) {
        call(env, thiz, "receiveCAPIOutSteerEngageReject", "(I)V", REJECT_VCMRG_NOT_READY);
    } else if (!ecu.hasPath || passToken != ecu.pathToken) {
        call(env, thiz, "receiveCAPIOutSteerEngageReject", "(I)V", REJECT_INVALID_TOKEN);
    } else if (ecu.steerStatus == STATUS_DIS_ENGAGED) {
        ecu.steerStatus = STATUS_LINE_ACQ;
    }
}

JNIEXPORT void JNICALL
Java_com_talratec_TalratecSteering_SendCAPIStopAutoSteer(JNIEnv *env, jobject thiz) {
    ecu.steerStatus = STATUS_DIS_ENGAGED;
}

JNIEXPORT void JNICALL
Java_com_talratec_TalratecSteering_SendCAPISetABLine(JNIEnv *env, jobject thiz,
        jdouble aEasting, jdouble aNorthing, jdouble bEasting, jdouble bNorthing, jint xTePassNumber) {
    /* Autosteer passes latitude in the "easting" slot and longitude in the "northing" slot. */
    if (aEasting == bEasting && aNorthing == bNorthing) {
        call(env, thiz, "receiveCAPIOutRejectGuideData", "(I)V", GUIDE_PTS_SPACING_TOO_SMALL);
        return;
    }
    double lat[] = {aEasting, bEasting}, lon[] = {aNorthing, bNorthing};
    setPath(lat, lon, 2, xTePassNumber, MODE_AB_LINE);
}

JNIEXPORT void JNICALL
Java_com_talratec_TalratecSteering_SendCAPICurvedPathPoints(JNIEnv *env, jobject thiz,
        jdoubleArray passEastingArray, jdoubleArray passNorthingArray, jint arraySize, jint lastPath) {
    jsize n1 = passEastingArray == NULL ? 0 : (*env)->GetArrayLength(env, passEastingArray);
    jsize n2 = passNorthingArray == NULL ? 0 : (*env)->GetArrayLength(env, passNorthingArray);
    if (arraySize < 2 || arraySize > n1 || arraySize > n2 || arraySize > PATH_POINTS) {
        call(env, thiz, "receiveCAPIOutRejectGuideData", "(I)V", GUIDE_INVALID_POINT_COUNT);
        return;
    }
    jdouble *lat = (*env)->GetDoubleArrayElements(env, passEastingArray, NULL);
    jdouble *lon = (*env)->GetDoubleArrayElements(env, passNorthingArray, NULL);
    setPath(lat, lon, arraySize, lastPath, MODE_AB_CURVE);
    (*env)->ReleaseDoubleArrayElements(env, passEastingArray, lat, JNI_ABORT);
    (*env)->ReleaseDoubleArrayElements(env, passNorthingArray, lon, JNI_ABORT);
}

JNIEXPORT void JNICALL
Java_com_talratec_TalratecSteering_SendCAPISetBaudRate(JNIEnv *env, jobject thiz, jint baudrate) {
    ecu.baudRate = baudrate;
    call(env, thiz, "receiveCAPIOutBaudRate", "(I)V", RESULT_OK);
}

JNIEXPORT void JNICALL
Java_com_talratec_TalratecSteering_SendCAPIRequestBaudRate(JNIEnv *env, jobject thiz) {
    call(env, thiz, "receiveCAPIOutBaudRateResp", "(I)V", ecu.baudRate);
}

JNIEXPORT void JNICALL
Java_com_talratec_TalratecSteering_SendCAPIRequestWifiStatus(JNIEnv *env, jobject thiz) {
    jstring ssid = (*env)->NewStringUTF(env, ecu.ssid);
    call(env, thiz, "receiveCAPIOutWifiStatus", "(Ljava/lang/String;II)V", ssid, ecu.wifiEnabled ? -50 : 0, ecu.wifiEnabled);
}

JNIEXPORT void JNICALL
Java_com_talratec_TalratecSteering_SendCAPIRequest4WSMode(JNIEnv *env, jobject thiz) {
    call(env, thiz, "receiveCAPIOut4WSModeResp", "(IIII)V", RESULT_OK, ecu.vehicleType, ecu.modeSource, ecu.rearAngleSource);
}

JNIEXPORT void JNICALL
Java_com_talratec_TalratecSteering_SendCAPISelectVehicle(JNIEnv *env, jobject thiz, jstring vehicleName) {
    call(env, thiz, "receiveCAPIOutSelectVehicle", "(I)V", vehicleName == NULL ? RESULT_FAILED : RESULT_OK);
}

JNIEXPORT void JNICALL
Java_com_talratec_TalratecSteering_SendCAPINudge(JNIEnv *env, jobject thiz, jdouble northingDistance, jdouble eastingDistance) {
    ecu.nudgeNorth += northingDistance;
    ecu.nudgeEast += eastingDistance;
    call(env, thiz, "receiveCAPIOutNudgeResponse", "(IDD)V", RESULT_OK, ecu.nudgeNorth, ecu.nudgeEast);
}

JNIEXPORT void JNICALL
Java_com_talratec_TalratecSteering_SendCAPIQueryParameterValue(JNIEnv *env, jobject thiz, jint parameterIndex, jstring parameterString) {
    int known = parameterIndex >= 0 && parameterIndex < PARAM_COUNT;
    call(env, thiz, "receiveCAPIOutQueryParameter", "(Ljava/lang/String;DII)V",
         parameterString, known ? ecu.params[parameterIndex] : 0.0, parameterIndex, known ? RESULT_OK : RESULT_FAILED);
}

JNIEXPORT void JNICALL
Java_com_talratec_TalratecSteering_SendCAPISetParameterValue(JNIEnv *env, jobject thiz,
        jstring parameterString, jint parameterIndex, jdouble parameterValue) {
    int known = parameterIndex >= 0 && parameterIndex < PARAM_COUNT;
    if (known) {
        ecu.params[parameterIndex] = parameterValue;
    }
    call(env, thiz, "receiveCAPIOutSetParameter", "(Ljava/lang/String;II)V",
         parameterString, parameterIndex, known ? RESULT_OK : RESULT_FAILED);
}

JNIEXPORT void JNICALL
Java_com_talratec_TalratecSteering_SendCAPISetImplementConfig(JNIEnv *env, jobject thiz,
        jdouble implementOffsetX, jdouble implementOffsetY, jdouble implementWidth, jdouble implementAngle) {
    call(env, thiz, "receiveCAPIOutImplementConfig", "(I)V", RESULT_OK);
}

JNIEXPORT void JNICALL
Java_com_talratec_TalratecSteering_SendCAPISetWiFi(JNIEnv *env, jobject thiz, jint mode, jstring ssid, jstring passphrase) {
    ecu.wifiEnabled = mode != 0;
    if (ssid != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, ssid, NULL);
        strncpy(ecu.ssid, chars, sizeof(ecu.ssid) - 1);
        ecu.ssid[sizeof(ecu.ssid) - 1] = '\0';
        (*env)->ReleaseStringUTFChars(env, ssid, chars);
    }
    call(env, thiz, "receiveCAPIOutSetWifiResp", "(I)V", RESULT_OK);
}

JNIEXPORT void JNICALL
Java_com_talratec_TalratecSteering_SendCAPIFourWheelSteerMode(JNIEnv *env, jobject thiz, jint steeringMode) {
    ecu.fourWheelMode = steeringMode;
    call(env, thiz, "receiveCAPIOutFourWheelSteerMode", "(I)V", ecu.fourWheelMode);
}

JNIEXPORT void JNICALL
Java_com_talratec_TalratecSteering_SendCAPIRequestVehicleList(JNIEnv *env, jobject thiz) {
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jobjectArray names = (*env)->NewObjectArray(env, 1, stringClass, (*env)->NewStringUTF(env, "STANDIN TRACTOR"));
    call(env, thiz, "receiveCAPIOutVehicleList", "([Ljava/lang/String;I)V", names, 1);
}

JNIEXPORT void JNICALL
Java_com_talratec_TalratecSteering_SendCAPI4WSMode(JNIEnv *env, jobject thiz, jint vehicleType, jint modeChangeSource, jint rearWheelAngleSource) {
    ecu.vehicleType = vehicleType;
    ecu.modeSource = modeChangeSource;
    ecu.rearAngleSource = rearWheelAngleSource;
    call(env, thiz, "receiveCAPIOut4WSMode", "(I)V", RESULT_OK);
}
