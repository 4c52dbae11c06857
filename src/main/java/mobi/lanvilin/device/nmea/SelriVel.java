/*
 * Declares the command set of a GNSS receiver as RxJava calls: Single for queries answered by one
 * reply sentence, Completable for settings that only report completion, and Observable of Progress
 * for multi-step work such as firmware updates. Nested types support these calls. BluetoothName
 * parses and rebuilds device names and derives NtripSettings from the id, with NtripAuth holding
 * login and password. The enums map wire codes to constants, and their valueOf(int) searches by
 * code and falls back to a name lookup that fails for unknown codes. Bit-mask constants and
 * source-only marker annotations describe the int arguments.
 */
package mobi.lanvilin.device.nmea;

import android.net.Uri;

import com.selrivel.nmea_parser.nmea.model.efr.ApplicationScenario;
import com.selrivel.nmea_parser.nmea.model.efr.DeviceGps;
import com.selrivel.nmea_parser.nmea.model.efr.DeviceWiFi;
import com.selrivel.nmea_parser.nmea.model.efr.ElevationCnrMode;
import com.selrivel.nmea_parser.nmea.model.efr.RadioRegion;
import com.selrivel.nmea_parser.nmea.model.efr.ReceiverMode;
import com.selrivel.nmea_parser.nmea.model.efr.RoverOpFunction;
import com.selrivel.nmea_parser.nmea.model.efr.SbasModeRanging;
import com.selrivel.nmea_parser.nmea.model.efr.WifiMode;
import com.selrivel.nmea_parser.nmea.sentence.EFR0000Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0002Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0003Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0112Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0201Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0201V6Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0202Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0204Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0206Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0208Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR020ASentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR020ESentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0212Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0214Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0216Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR021BSentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0307Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0309Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0401Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0402Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFR0404Sentence;
import com.selrivel.nmea_parser.nmea.sentence.EFRFC05Sentence;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.lanvilin.device.model.Progress;
import mobi.lanvilin.device.utils.BaudratePorts;
import mobi.lanvilin.device.utils.ComPorts;

/**
 * Besides the sentence calls, this also holds constants, value types and enums shared by SelriVel
 * implementations.
 */
public interface SelriVel extends NmeaGpsDevice {

    int UPDATE_UPLOAD = 0;

    int MODULE_UPDATE_INIT = 0;
    int MODULE_UPDATE_UPLOAD = 1;
    int MODULE_UPDATE_FLASH = 2;

    /**
     * Device roles
     */
    int ROLE_UNDEFINED = 0;
    /**
     * BluetoothName maps a name ending in "B" to ROLE_BASE_STATION and "R" to ROLE_ROVER; a fresh
     * BluetoothName starts at ROLE_UNDEFINED.
     */
    int ROLE_BASE_STATION = 1;
    int ROLE_ROVER = 2;

    Observable<String> getData();

    Observable<Integer> getProtocolVersion();

    Observable<Progress> updateFirmwareRaw(Uri firmwareUri);

    @Deprecated
    Observable<Progress> updateModuleFirmware(Uri firmwareUri, Device device, boolean forced, boolean withRestore);

    Observable<Progress> updateWiFiFirmware(Uri firmwareUri, DeviceWiFi deviceWiFi, boolean forced, boolean withRestore);

    Observable<Progress> updateGnssFirmware(Uri firmwareUri, DeviceGps deviceGps, boolean forced, boolean withRestore);

    Observable<Progress> updateFirmwareBundle(Uri firmwareUri, boolean withRestore);

    Observable<EFR0000Sentence> getStatus();

    Observable<EFRFC05Sentence> getCriticalErrorStatus();

    Completable setBtName(String deviceId, char deviceRole);

    Single<EFR0002Sentence> getAppScenario();

    Completable setAppScenario(ApplicationScenario scenario);

    Single<EFR0003Sentence> getAppVersion();

    Completable setDeviceId(int deviceId);

    Single<EFR0201Sentence> getGnssVersion();

    /**
     * The overload selects a receiver with DeviceGps and answers with the V6 form of the version
     * sentence.
     */
    Single<EFR0201V6Sentence> getGnssVersion(DeviceGps deviceGps);

    Single<EFR0112Sentence> getNMEAOutputMode();

    Observable<Progress> setNMEAOutputMode(int outputMode);

    /**
     * Base and PVT setters come in pairs: survey takes coordSysParam and accuracyLevel, static
     * takes a position. setBaseStatic takes altitude as float, setPvtStatic as double.
     */
    Completable setBaseSurvey(
            GnssSaveFlag saveFlag,
            int coordSysParam,
            int accuracyLevel
    );

    Completable setBaseStatic(
            GnssSaveFlag saveFlag,
            double lat, double lon, float alt
    );

    Single<EFR0202Sentence> getReceiverMode();

    Completable setReceiverMode(GnssSaveFlag saveFlag, ReceiverMode receiverMode);

    Completable setRoverOpFunc(GnssSaveFlag saveFlag, RoverOpFunction roverOpFunction);

    Single<EFR0204Sentence> getPositionUpdateRate();

    Completable setPositionUpdateRate(GnssSaveFlag saveFlag, byte updateRate);

    Single<EFR0206Sentence> getConstellationType();

    /**
     * The int is a bit mask built from ConstellationType, for example GPS | GALILEO = 0x05.
     */
    Completable setConstellationType(
            GnssSaveFlag saveFlag,
            @ConstellationTypeDef int constellationTypeDef
    );

    Single<EFR0216Sentence> getElevationCnrMask();

    Completable setElevationMask(GnssSaveFlag saveFlag, ElevationCnrMode mode, byte elevationMask, byte cnrMask);

    Single<EFR0208Sentence> getSbasMode();

    /**
     * subsystemDef is a mask from SbasSubsystem, for example WAAS | EGNOS = 0x03.
     */
    Completable setSbasMode(
            boolean enabled,
            SbasModeRanging rangingMode,
            @SbasSubsystemDef int subsystemDef,
            boolean visiblePrnTestMode,
            @RangingUraMaskDef int rangingUraMaskDef,
            @SbasChannelsDef int sbasChannelsDef
    );

    void setRequestTimeout(long timeout);

    long getRequestTimeout();

    Single<EFR020ASentence> getRtkModeParams();

    Single<EFR0212Sentence> getBinaryMeasurementDataOutput();

    /**
     * gnssRate is sent as its code from toInt, not its frequency.
     */
    Completable setBinaryMeasurementDataOutput(
            GnssSaveFlag saveFlag,
            GnssBinaryMeasurementRate gnssRate,
            boolean measTimeEnabled,
            boolean rawMeasEnabled,
            boolean svChStatusEnabled,
            boolean rcvStateEnabled,
            int subframeMask,
            boolean extendedRawMeasEnabled
    );

    Single<EFR0214Sentence> getRtcmMeasurementDataOutput();

    Completable setRtcmMeasurementDataOutput(
            GnssSaveFlag saveFlag,
            boolean firstGLMessageOutput,
            GnssBinaryMeasurementRate gnssRate,
            boolean glMessageL1OutputFlag,
            boolean glMessageL2OutputFlag,
            boolean extendedGLMessageOutputFlag,
            boolean bdMessageFlag,
            boolean messageAttributeFlag,
            boolean onMessageOutputFlag
    );

    Single<EFR020ESentence> getPvtModeParams();

    Completable setPvtStatic(GnssSaveFlag saveFlag, double lat, double lon, double alt);

    Completable setPvtSurvey(GnssSaveFlag saveFlag, int coordSysParam, int accuracyLevel);

    Single<EFR0309Sentence> getDutyCycle();

    /**
     * Set Duty cycle to module
     *
     * @param duty - 0 duty off
     * @see Progress for process state information
     */
    Observable<Progress> setDutyCycle(int duty);

    /**
     * Reset a device module
     *
     * @param deviceReset module to reset
     */
    Completable reset(DeviceReset deviceReset);

    /**
     * Recalculate glonass visibility on device
     */
    Completable glonassRecalculate();

    Single<EFR0307Sentence> getRadioChannel();

    /**
     * Set RF Channel transmitter settings
     *
     * @param channel     - radio channel
     * @param regulations - radio regulations
     */
    Observable<Progress> setRadioChannel(int channel, RadioRegion regulations);

    /**
     * Set transparent mode parameters
     *
     * @param flag    GnssSaveFlag: SRAM (0), SRAM_FLASH (1), REBOOT (2), ALL (3)
     */
    Completable setTransparentModeParams(GnssSaveFlag flag, Device device, int baudrate);

    /**
     * Set output delay of Nmea sentences
     */
    Completable setNMEADelay(int ggaDelay, int gsaDelay, int gsvDelay, int gllDelay, int rmcDelay, int vtgDelay, int zdaDelay,
                             int gnsDelay, int gbsDelay, int grsDelay, int dtmDelay, int gstDelay);

    Single<EFR021BSentence> getNMEADelay();

    /**
     * Set wifi config sentence
     */
    Completable setWifiConfig(WifiMode mode, String casterIpAddress, int casterPort, String feederIpAddress, int feederPort,
                              String logServerIpAddress, int logServerPort, String wifiSsid, String wifiPassword, String casterMountPoint,
                              String feederMountPoint, String casterLogin, String casterPass, String feederLogin, String feederPass
    );

    /**
     * Get wifi mode request param
     *
     */
    Single<EFR0402Sentence> getWifiMode();

    /**
     * Set wifi mode request param
     */
    Completable setWifiMode(WifiMode mode);

    /**
     * Get current Wi-Fi version
     */
    Single<EFR0401Sentence> getWifiVersion();

    /**
     * Get Wi-Fi config
     */
    Single<EFR0404Sentence> getWifiConfig();

    /**
     * Set baud rate of a COM port
     */
    Completable setBaudrateComPort(ComPorts comPort, BaudratePorts baudrate);

    /*
     * Parsing BT module name
     */
    class BluetoothName {
        /**
         * matches() is used, so the whole name must fit: "SelriVel_", exactly 8 hex digits, "_",
         * then R or B. Matching ignores case, but the role switch below does not.
         */
        public static final Pattern NAME_PATTERN = Pattern.compile("FieldBEE_(\\p{XDigit}{8})_(R|B)",
                Pattern.CASE_INSENSITIVE);
        /**
         * Holds the last name given even when it failed the pattern.
         */
        private String deviceName;
        /**
         * Result of the last full match; getNtripSettings depends on it.
         */
        private boolean valid;
        /**
         * deviceId and deviceRole are overwritten only by a matching name or by their own setters,
         * so a name that fails keeps the previous values.
         */
        private String deviceId;
        private int deviceRole = ROLE_UNDEFINED;

        /**
         * Leaves name and id null, valid false and role undefined, so getNtripSettings throws
         * until a matching name is set.
         */
        public BluetoothName() {

        }

        public BluetoothName(String deviceName) {
            setDeviceName(deviceName);
        }

        /**
         * Builds a name from id and role and passes it to the public setter, so valid, deviceId
         * and deviceRole are derived again from the built string.
         */
        private void setDeviceName(String deviceId, @RoleDef int deviceRole) {
            String role = null;
            switch (deviceRole) {
                case ROLE_BASE_STATION:
                    role = "B";
                    break;
                case ROLE_ROVER:
                    role = "R";
                    break;
            }
            // For deviceId "0A1B2C3D" and ROLE_ROVER this builds "SelriVel_0A1B2C3D_R".
            setDeviceName("SelriVel_" + deviceId + "_" + role);
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            // matches() needs the whole string to fit the pattern, so any prefix or trailing text
            // makes the name invalid.
            final Matcher deviceNameMatcher = NAME_PATTERN.matcher(deviceName);
            this.valid = deviceNameMatcher.matches();
            if (valid) {
                // Group 1 is the eight hex digits exactly as written, with their case kept.
                this.deviceId = deviceNameMatcher.group(1);
                switch (deviceNameMatcher.group(2)) {
                    case "B":
                        deviceRole = ROLE_BASE_STATION;
                        break;
                    case "R":
                        deviceRole = ROLE_ROVER;
                        break;

                    // A name ending in lowercase "r" still matches the pattern, but "r" hits this
                    // branch and the role becomes ROLE_UNDEFINED.
                    default:
                        deviceRole = ROLE_UNDEFINED;
                }
            }
        }

        public boolean isValid() {
            return valid;
        }


        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            // The id is stored before the rebuild. If the built name fails the pattern, valid
            // turns false but this id stays, since the parse only writes fields on a match.
            this.deviceId = deviceId;
            setDeviceName(deviceId, deviceRole);
        }

        public @RoleDef
        int getDeviceRole() {
            return deviceRole;
        }

        public void setDeviceRole(@RoleDef int deviceRole) {
            this.deviceRole = deviceRole;
            // Same rule as setDeviceId: the new role stays even if the rebuilt name does not
            // match.
            setDeviceName(deviceId, deviceRole);
        }

        public NtripSettings getNtripSettings() {
            if (!valid) {
                throw new IllegalStateException("Device name is not valid");
            }
            // Passes the parsed id, so the mount point is the eight hex digits.
            return NtripSettings.from(deviceId);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            BluetoothName that = (BluetoothName) o;

            // Equality and hashCode use only deviceName, so they agree, and two instances with
            // null names are equal.
            return deviceName != null ? deviceName.equals(that.deviceName) : that.deviceName == null;

        }

        @Override
        public int hashCode() {
            return deviceName != null ? deviceName.hashCode() : 0;
        }
    }

    class NtripSettings {
        public final String mountpoint;
        public final NtripAuth credentials;

        public NtripSettings(String mountPoint, NtripAuth credentials) {
            this.mountpoint = mountPoint;
            this.credentials = credentials;
        }

        public static NtripSettings from(String btName) {
            // Splits the id after four characters: "0A1B2C3D" gives login "0A1B" and password
            // "2C3D", with the whole id as mount point. A string shorter than four characters
            // makes substring throw StringIndexOutOfBoundsException.
            return new NtripSettings(btName, new NtripAuth(btName.substring(0, 4), btName.substring(4)));
        }
    }

    class NtripAuth {
        public final String login;
        public final String password;

        public NtripAuth(String login, String password) {
            this.login = login;
            this.password = password;
        }

        private NtripAuth(String auth) {
            // The limit 2 splits only at the first colon: "user:pa:ss" gives login "user" and
            // password "pa:ss", "user:" gives an empty password, and text without a colon leaves
            // both fields null.
            final String[] authValues = auth.split(":", 2);
            if (authValues.length == 2) {
                login = authValues[0];
                password = authValues[1];
            } else {
                login = null;
                password = null;
            }
        }

        /**
         * Goes through the private parsing constructor; the public constructor takes login and
         * password already separated.
         */
        public static NtripAuth from(String auth) {
            return new NtripAuth(auth);
        }
    }

    class Utils {
        public static String formatHwRevision(int hwRevision) {
            // Bits 3 to 7 give the board and bits 0 to 2 the revision. For 43 (0b101011) board is
            // 40 >> 3 = 5 and revision 3, giving "5:3"; bits above 7 are ignored.
            final int board = (hwRevision & 0xf8) >> 3;
            final int revision = hwRevision & 0x07;
            return board + ":" + revision;
        }
    }

    enum GnssSaveFlag {
        SRAM(0), SRAM_FLASH(1), REBOOT(2), ALL(3);

        private int flag;

        /**
         * The code is kept in its own field, so lookups do not depend on declaration order.
         */
        GnssSaveFlag(int flag) {
            this.flag = flag;
        }

        public int toInt() {
            return flag;
        }

        public static GnssSaveFlag valueOf(int i) {
            for (GnssSaveFlag flag : GnssSaveFlag.values()) {
                if (flag.toInt() == i) return flag;
            }
            // No constant is named by digits, so an unknown code such as 7 makes the name lookup
            // throw IllegalArgumentException.
            return GnssSaveFlag.valueOf(String.valueOf(i));
        }

    }

    enum GnssBinaryMeasurementRate {
        /**
         * First number is the code sent to the device, second the rate in Hz: _10HZ has code 4 and
         * value 10.
         */
        _1HZ(0, 1), _2HZ(1, 2), _4HZ(2, 4), _5HZ(3, 5), _10HZ(4, 10), _20HZ(5, 20);

        private final int flag;
        private final int value;

        GnssBinaryMeasurementRate(int flag, int value) {
            this.flag = flag;
            this.value = value;
        }

        public int toInt() {
            return flag;
        }

        public int getValue() {
            return value;
        }

        public static GnssBinaryMeasurementRate valueOf(int i) {
            for (GnssBinaryMeasurementRate flag : GnssBinaryMeasurementRate.values()) {
                if (flag.toInt() == i) return flag;
            }
            // An unknown code throws IllegalArgumentException through the name lookup, as no
            // constant is named by digits.
            return GnssBinaryMeasurementRate.valueOf(String.valueOf(i));
        }

        public static GnssBinaryMeasurementRate valueOfValue(int value) {
            for (GnssBinaryMeasurementRate flag : GnssBinaryMeasurementRate.values()) {
                if (flag.getValue() == value) return flag;
            }
            // Unlike valueOf(int), an unmatched rate such as 3 Hz returns null instead of
            // throwing.
            return null;
        }

    }

    enum Device {
        /**
         * Ids start at 1, so id never equals ordinal; GPS_1 is 3 here but 1 in DeviceReset.
         */
        Bluetooth(1), WI_FI(2), GPS_1(3), GPS_2(4);

        private int id;

        Device(int id) {
            this.id = id;
        }

        public int toInt() {
            return id;
        }

        public static Device valueOf(int i) {
            for (Device id : Device.values()) {
                if (id.toInt() == i) return id;
            }
            // An unknown id throws IllegalArgumentException, since no constant is named by digits.
            return Device.valueOf(String.valueOf(i));
        }
    }

    enum DeviceReset {
        /**
         * Codes start at 0 and follow declaration order, unlike Device.
         */
        MCU(0), GPS_1(1), GPS_2(2), WI_FI(3), RF(4);

        private int id;

        DeviceReset(int id) {
            this.id = id;
        }

        public int toInt() {
            return id;
        }

        public static DeviceReset valueOf(int i) {
            for (DeviceReset id : DeviceReset.values()) {
                if (id.toInt() == i) return id;
            }
            // An unknown code throws IllegalArgumentException through the name lookup.
            return DeviceReset.valueOf(String.valueOf(i));
        }
    }

    /**
     * Parallel to DEVICE_BAUD_RATES_DISPLAY, paired by index: index 6 holds 115 here and 115200
     * there. Both have ten entries and must stay aligned.
     */
    Integer[] DEVICE_BAUD_RATES = {
            4, 9, 19, 38, 57, 74, 115, 230, 460, 921
    };

    Integer[] DEVICE_BAUD_RATES_DISPLAY = {
            4800, 9600, 19200, 38400, 57600, 74880, 115200, 230400, 460800, 921600
    };


    /**
     * Source-only marker with no members or value list, so nothing checks the ints it labels at
     * compile or run time; the same holds for the other such annotations here.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface RoleDef {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface DeviceBaudRateDef {
    }


    /**
     * SBAS subsystem bit mask
     */
    interface SbasSubsystem {
        /**
         * 1 bit -> WAAS
         */
        int WAAS = 0x01;
        /**
         * 2 bit -> EGNOS
         */
        int EGNOS = 0x02;
        /**
         * 3 bit -> MSAS
         */
        int MSAS = 0x04;
        /**
         * 4 bit -> GAGAN
         */
        int GAGAN = 0x08;
        /**
         * 8 bit -> all SBAS PRN
         */
        int ALL_SBAS_PRN = 0x80; // all SBAS PRN
    }

    /**
     * Labels ints built from SbasSubsystem bits; several bits may be set at once.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SbasSubsystemDef {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SbasChannelsDef {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface RangingUraMaskDef {
    }

    /**
     * The constants are bytes, but OR of two bytes is promoted to int, so GPS | GLONASS can be
     * passed straight to setConstellationType as 0x03.
     */
    interface ConstellationType {
        /**
         * 1 bit -> GPS
         */
        byte GPS = 0x01;
        /**
         * 2 bit -> GLONASS
         */
        byte GLONASS = 0x02;
        /**
         * 3 bit -> GALILEO
         */
        byte GALILEO = 0x04;
        /**
         * 4 bit -> BEIDOU
         */
        byte BEIDOU = 0x08;
    }

    /**
     * Labels the mask passed to setConstellationType.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ConstellationTypeDef {
    }

}
