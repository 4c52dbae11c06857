/*
 * Every call takes the same path: int codes from the client become enum values, the SelriVel
 * method builds a reactive source, and one private helper subscribes that source with a transport
 * object around the client's AIDL observer. Replies that are Sentence objects become their
 * toString text before they cross Binder, so clients receive strings; plain String and Integer
 * streams pass through unchanged. Writes report either through an ICompletableObserver or, for
 * firmware updates and the radio, duty-cycle and NMEA output settings, through an
 * IProgressObserver. The SelriVel reference is the only state, so calls that arrive together share
 * it and this class puts no order on them.
 */
package mobi.lanvilin.device.service;

import android.net.Uri;
import android.os.RemoteException;

import com.selrivel.nmea_parser.nmea.model.efr.ApplicationScenario;
import com.selrivel.nmea_parser.nmea.model.efr.DeviceGps;
import com.selrivel.nmea_parser.nmea.model.efr.DeviceWiFi;
import com.selrivel.nmea_parser.nmea.model.efr.ElevationCnrMode;
import com.selrivel.nmea_parser.nmea.model.efr.RadioRegion;
import com.selrivel.nmea_parser.nmea.model.efr.ReceiverMode;
import com.selrivel.nmea_parser.nmea.model.efr.RoverOpFunction;
import com.selrivel.nmea_parser.nmea.model.efr.SbasModeRanging;
import com.selrivel.nmea_parser.nmea.model.efr.WifiMode;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import mobi.lanvilin.device.model.Progress;
import mobi.lanvilin.device.nmea.SelriVel;
import mobi.lanvilin.device.utils.BaudratePorts;
import mobi.lanvilin.device.utils.ComPorts;

/**
 * Binder-side adapter from the AIDL ISelriVel interface to the reactive SelriVel API. Each call
 * converts int codes to the enums SelriVel expects, subscribes at once, and routes results to the
 * caller's observer through a transport wrapper.
 */
class SelriVelTransport extends ISelriVel.Stub {

    /**
     * Every call is forwarded to this one SelriVel instance.
     */
    private final SelriVel device;

    /**
     * There is no null check, and every method uses this instance, so a null device would fail on
     * the first call rather than here.
     */
    SelriVelTransport(SelriVel device) {
        this.device = device;
    }

    @Override
    public long getRequestTimeout() throws RemoteException {
        // Read straight from the shared SelriVel, so it reflects the latest setRequestTimeout made
        // through this object.
        return device.getRequestTimeout();
    }

    @Override
    public void setRequestTimeout(long readTimeout) throws RemoteException {
        // No validation here, so any long the client sends reaches SelriVel as is.
        device.setRequestTimeout(readTimeout);
    }

    @Override
    public void getData(IStringObserver observer) throws RemoteException {
        // String items pass through with no mapping, unlike getStatus, whose Sentence items are
        // turned into text.
        subscribeStringObserver(device.getData(), observer);
    }

    @Override
    public void getProtocolVersion(IIntegerObserver observer) throws RemoteException {
        // Subscribes inline with the same transport that subscribeIntegerObserver would create, so
        // the effect is the same.
        device.getProtocolVersion().subscribe(new IntegerObserverTransport(observer));
    }

    @Override
    public void getStatus(IStringObserver observer) throws RemoteException {
        // Each status Sentence is turned into its toString text before delivery, and every item of
        // the stream goes out this way, not just the first.
        subscribeSentenceObserver(device.getStatus(), observer);
    }

    @Override
    public void setAppScenario(int gnssApplication, ICompletableObserver observer) throws RemoteException {
        // ApplicationScenario.valueOf runs before setAppScenario and before any subscription, so
        // if the conversion throws, the exception leaves this binder method and the observer is
        // never called.
        subscribeCompletable(
                device.setAppScenario(ApplicationScenario.valueOf(gnssApplication)),
                observer
        );
    }

    @Override
    public void getAppScenario(ISingleStringObserver observer) throws RemoteException {
        // The single Sentence reply reaches the client as one string through
        // ISingleStringObserver.
        subscribeSentenceSingle(
                device.getAppScenario(),
                observer
        );
    }

    @Override
    public void getAppVersion(ISingleStringObserver observer) throws RemoteException {
        subscribeSentenceSingle(
                device.getAppVersion(),
                observer
        );
    }

    @Override
    public void reset(int device, ICompletableObserver observer) throws RemoteException {
        // The int parameter named device shadows the field, so the SelriVel instance must be
        // reached through this.device.
        subscribeCompletable(
                this.device.reset(SelriVel.DeviceReset.valueOf(device)),
                observer
        );
    }

    @Override
    public void updateFirmwareBundle(Uri firmwareUri, boolean enableForce, IProgressObserver observer) throws RemoteException {
        // The Uri is forwarded untouched, leaving SelriVel to open and read it, and progress
        // reaches the client as Progress items through the progress transport.
        subscribeProgressObserver(
                device.updateFirmwareBundle(firmwareUri, enableForce),
                observer
        );
    }

    @Override
    public void updateFirmwareRaw(Uri firmwareUri, IProgressObserver observer) throws RemoteException {
        // Same path as the bundle update but with no force flag.
        subscribeProgressObserver(
                device.updateFirmwareRaw(firmwareUri),
                observer
        );
    }

    @Override
    public void setBaudrateComPort(int comPort, int baudratePorts, ICompletableObserver observer) throws RemoteException {
        // Both codes are converted before the call: the port through ComPorts and the rate through
        // BaudratePorts.
        subscribeCompletable(
                device.setBaudrateComPort(ComPorts.valueOf(comPort),
                        BaudratePorts.valueOf(baudratePorts)),
                observer
        );
    }

    @Override
    public void setTransparentModeParams(int gnssSaveFlag, int device, int baudRate, ICompletableObserver observer) throws RemoteException {
        // Unlike in setBaudrateComPort, baudRate goes through as a raw int with no BaudratePorts
        // conversion, while the other two codes become SelriVel enums.
        subscribeCompletable(
                this.device.setTransparentModeParams(SelriVel.GnssSaveFlag.valueOf(gnssSaveFlag),
                        SelriVel.Device.valueOf(device),
                        baudRate),
                observer
        );
    }

    @Override
    public void setDeviceId(int deviceId, ICompletableObserver observer) throws RemoteException {
        // deviceId is passed as given, with no range check in this class.
        subscribeCompletable(
                device.setDeviceId(deviceId),
                observer
        );
    }

    @Override
    public void updateModuleFirmware(Uri firmwareUri, int device, boolean force, boolean setToNormalMode, IProgressObserver observer) throws RemoteException {
        // The target is converted to SelriVel.Device here, while the GNSS and Wi-Fi updates below
        // use DeviceGps and DeviceWiFi, so the same int can mean different things in each method.
        subscribeProgressObserver(
                this.device.updateModuleFirmware(firmwareUri, SelriVel.Device.valueOf(device), force, setToNormalMode),
                observer
        );
    }

    @Override
    public void updateGnssFirmware(Uri firmwareUri, int device, boolean force, boolean setToNormalMode, IProgressObserver observer) throws RemoteException {
        // Reports through IProgressObserver like the other firmware paths, and force and
        // setToNormalMode are passed straight through.
        subscribeProgressObserver(
                this.device.updateGnssFirmware(firmwareUri, DeviceGps.valueOf(device), force, setToNormalMode),
                observer
        );
    }

    @Override
    public void updateWiFiFirmware(Uri firmwareUri, int device, boolean force, boolean setToNormalMode, IProgressObserver observer) throws RemoteException {
        subscribeProgressObserver(
                this.device.updateWiFiFirmware(firmwareUri, DeviceWiFi.valueOf(device), force, setToNormalMode),
                observer
        );
    }

    @Override
    public void setBtName(String namePrefix, char devType, ICompletableObserver observer) throws RemoteException {
        // devType crosses Binder as a char and goes through unchanged with the name prefix; any
        // length or character limits are left to SelriVel.
        subscribeCompletable(
                device.setBtName(namePrefix, devType),
                observer
        );
    }

    @Override
    public void getGnssVersion(ISingleStringObserver observer) throws RemoteException {
        // Names no receiver; getGnssVersionV6 below is the variant that selects one through a
        // DeviceGps code.
        subscribeSentenceSingle(
                device.getGnssVersion(),
                observer
        );
    }

    @Override
    public void getGnssVersionV6(int deviceGps, ISingleStringObserver observer) throws RemoteException {
        // Calls the same SelriVel method name as getGnssVersion, resolved to the overload that
        // takes a DeviceGps.
        subscribeSentenceSingle(
                device.getGnssVersion(DeviceGps.valueOf(deviceGps)),
                observer
        );
    }

    @Override
    public void getReceiverMode(ISingleStringObserver observer) throws RemoteException {
        subscribeSentenceSingle(
                device.getReceiverMode(),
                observer
        );
    }

    @Override
    public void setReceiverMode(int gnssSaveFlag, int mode, ICompletableObserver observer) throws RemoteException {
        // Two codes are converted, the save flag first and then the receiver mode; if either
        // conversion throws, the call stops before SelriVel sees it.
        subscribeCompletable(
                device.setReceiverMode(SelriVel.GnssSaveFlag.valueOf(gnssSaveFlag),
                        ReceiverMode.valueOf(mode)),
                observer
        );
    }

    @Override
    public void getPositionUpdateRate(ISingleStringObserver observer) throws RemoteException {
        subscribeSentenceSingle(
                device.getPositionUpdateRate(),
                observer
        );
    }

    @Override
    public void setPositionUpdateRate(int gnssSaveFlag, byte mode, ICompletableObserver observer) throws RemoteException {
        // mode is a byte passed unchanged; only the save flag goes through a conversion.
        subscribeCompletable(
                device.setPositionUpdateRate(SelriVel.GnssSaveFlag.valueOf(gnssSaveFlag), mode),
                observer
        );
    }

    @Override
    public void getConstellationType(ISingleStringObserver observer) throws RemoteException {
        subscribeSentenceSingle(
                device.getConstellationType(),
                observer
        );
    }

    @Override
    public void setConstellationType(int gnssSaveFlag, int constellationMask, ICompletableObserver observer) throws RemoteException {
        // constellationMask is forwarded as a plain int, so its bits are interpreted only by
        // SelriVel.
        subscribeCompletable(
                device.setConstellationType(SelriVel.GnssSaveFlag.valueOf(gnssSaveFlag),
                        constellationMask),
                observer
        );
    }

    @Override
    public void getSbasMode(ISingleStringObserver observer) throws RemoteException {
        subscribeSentenceSingle(
                device.getSbasMode(),
                observer
        );
    }

    @Override
    public void setSbasMode(boolean enabled, int ranging, int uraThreshold, boolean testMode, int integrityTimeout, int correctionsMask, ICompletableObserver observer) throws RemoteException {
        // Only ranging is converted, through SbasModeRanging; the threshold, timeout and
        // corrections mask go through as raw ints, and the two booleans keep their positions.
        subscribeCompletable(
                device.setSbasMode(enabled,
                        SbasModeRanging.valueOf(ranging),
                        uraThreshold,
                        testMode,
                        integrityTimeout,
                        correctionsMask),
                observer
        );
    }

    @Override
    public void getRtkModeParams(ISingleStringObserver observer) throws RemoteException {
        subscribeSentenceSingle(
                device.getRtkModeParams(),
                observer
        );
    }

    @Override
    public void setRoverOpFunc(int gnssSaveFlag, int roverOpFunction, ICompletableObserver observer) throws RemoteException {
        subscribeCompletable(
                device.setRoverOpFunc(SelriVel.GnssSaveFlag.valueOf(gnssSaveFlag),
                        RoverOpFunction.valueOf(roverOpFunction)),
                observer
        );
    }

    @Override
    public void setBaseStatic(int gnssSaveFlag, double latitude, double longitude, float antennaHeight, ICompletableObserver observer) throws RemoteException {
        // antennaHeight is a float here, while setPvtStatic below takes its altitude as a double;
        // the coordinates are doubles in both.
        subscribeCompletable(
                device.setBaseStatic(SelriVel.GnssSaveFlag.valueOf(gnssSaveFlag),
                        latitude,
                        longitude,
                        antennaHeight),
                observer
        );
    }

    @Override
    public void setBaseSurvey(int gnssSaveFlag, int timeSeconds, int distanceMeters, ICompletableObserver observer) throws RemoteException {
        // Time and distance are ints forwarded unchanged; setPvtSurvey has the same shape for the
        // PVT settings.
        subscribeCompletable(
                device.setBaseSurvey(SelriVel.GnssSaveFlag.valueOf(gnssSaveFlag),
                        timeSeconds,
                        distanceMeters),
                observer
        );
    }

    @Override
    public void getPvtModeParams(ISingleStringObserver observer) throws RemoteException {
        subscribeSentenceSingle(
                device.getPvtModeParams(),
                observer
        );
    }

    @Override
    public void setPvtStatic(int gnssSaveFlag, double latitude, double longitude, double altitude, ICompletableObserver observer) throws RemoteException {
        subscribeCompletable(
                device.setPvtStatic(SelriVel.GnssSaveFlag.valueOf(gnssSaveFlag),
                        latitude,
                        longitude,
                        altitude),
                observer
        );
    }

    @Override
    public void setPvtSurvey(int gnssSaveFlag, int timeSeconds, int distanceMeters, ICompletableObserver observer) throws RemoteException {
        subscribeCompletable(
                device.setPvtSurvey(SelriVel.GnssSaveFlag.valueOf(gnssSaveFlag),
                        timeSeconds,
                        distanceMeters),
                observer
        );
    }

    @Override
    public void glonassRecalculate(ICompletableObserver observer) throws RemoteException {
        subscribeCompletable(
                device.glonassRecalculate(),
                observer
        );
    }

    @Override
    public void getBinaryMeasurementDataOutput(ISingleStringObserver observer) throws RemoteException {
        // The reply arrives as the text of one Sentence, not as separate fields.
        subscribeSentenceSingle(
                device.getBinaryMeasurementDataOutput(),
                observer
        );
    }

    @Override
    public void setBinaryMeasurementDataOutput(int gnssSaveFlag, int measurementRate, boolean enableTime, boolean enableRaw, boolean enableSvchStatus, boolean enableRcvState, int sysMask, boolean useExtenderMessage, ICompletableObserver observer) throws RemoteException {
        // The measurement rate becomes SelriVel.GnssBinaryMeasurementRate. sysMask is passed as a
        // raw int.
        subscribeCompletable(
                device.setBinaryMeasurementDataOutput(SelriVel.GnssSaveFlag.valueOf(gnssSaveFlag),
                        SelriVel.GnssBinaryMeasurementRate.valueOf(measurementRate),
                        enableTime,
                        enableRaw,
                        enableSvchStatus,
                        enableRcvState,
                        sysMask,
                        useExtenderMessage),
                observer
        );
    }

    @Override
    public void getRtcmMeasurementDataOutput(ISingleStringObserver observer) throws RemoteException {
        subscribeSentenceSingle(
                device.getRtcmMeasurementDataOutput(),
                observer
        );
    }

    @Override
    public void setRtcmMeasurementDataOutput(int gnssSaveFlag, boolean enable, int measurementRate, boolean sendAntennaCoord, boolean enableGps, boolean enableGlonass, boolean enableGalileo, boolean enableBeidou, boolean enableQzss, ICompletableObserver observer) throws RemoteException {
        // The RTCM rate uses SelriVel.GnssBinaryMeasurementRate, the same conversion as the binary
        // output. The five constellation flags follow in a fixed order, so swapping two booleans
        // would compile and quietly change which system is switched on.
        subscribeCompletable(
                device.setRtcmMeasurementDataOutput(SelriVel.GnssSaveFlag.valueOf(gnssSaveFlag),
                        enable,
                        SelriVel.GnssBinaryMeasurementRate.valueOf(measurementRate),
                        sendAntennaCoord,
                        enableGps,
                        enableGlonass,
                        enableGalileo,
                        enableBeidou,
                        enableQzss),
                observer
        );
    }

    @Override
    public void getElevationCnrMask(ISingleStringObserver observer) throws RemoteException {
        subscribeSentenceSingle(
                device.getElevationCnrMask(),
                observer
        );
    }

    @Override
    public void setElevationMask(int gnssSaveFlag, int mode, byte elevation, byte cnr, ICompletableObserver observer) throws RemoteException {
        // elevation and cnr cross Binder as bytes and go through unchanged; only the save flag and
        // the mode are converted.
        subscribeCompletable(
                device.setElevationMask(SelriVel.GnssSaveFlag.valueOf(gnssSaveFlag),
                        ElevationCnrMode.valueOf(mode),
                        elevation,
                        cnr),
                observer
        );
    }

    @Override
    public void getNMEADelay(ISingleStringObserver observer) throws RemoteException {
        subscribeSentenceSingle(
                device.getNMEADelay(),
                observer
        );
    }

    @Override
    public void setNMEADelay(int delayGga, int delayGsa, int delayGsv, int delayGll, int delayRmc, int delayVtg, int delayZda, int delayGns, int delayGbs, int delayGrs, int delayDtm, int delayGst, ICompletableObserver observer) throws RemoteException {
        // Twelve ints of the same type are passed by position, so a transposed pair compiles and
        // goes unnoticed; the order here must follow SelriVel.setNMEADelay.
        subscribeCompletable(
                device.setNMEADelay(delayGga,
                        delayGsa,
                        delayGsv,
                        delayGll,
                        delayRmc,
                        delayVtg,
                        delayZda,
                        delayGns,
                        delayGbs,
                        delayGrs,
                        delayDtm,
                        delayGst),
                observer
        );
    }

    @Override
    public void getRadioChannel(ISingleStringObserver observer) throws RemoteException {
        subscribeSentenceSingle(
                device.getRadioChannel(),
                observer
        );
    }

    @Override
    public void setRadioChannel(int channel, int radioRegion, IProgressObserver observer) throws RemoteException {
        // Like setDutyCycle and setNMEAOutputMode below, this setter reports through
        // IProgressObserver rather than ICompletableObserver; channel is a raw int and the region
        // a RadioRegion code.
        subscribeProgressObserver(
                device.setRadioChannel(channel, RadioRegion.valueOf(radioRegion)),
                observer
        );
    }

    @Override
    public void getDutyCycle(ISingleStringObserver observer) throws RemoteException {
        subscribeSentenceSingle(
                device.getDutyCycle(),
                observer
        );
    }

    @Override
    public void setDutyCycle(int time, IProgressObserver observer) throws RemoteException {
        // time is forwarded unchanged, with no range check in this class.
        subscribeProgressObserver(
                device.setDutyCycle(time),
                observer
        );
    }

    @Override
    public void getNMEAOutputMode(ISingleStringObserver observer) throws RemoteException {
        subscribeSentenceSingle(
                device.getNMEAOutputMode(),
                observer
        );
    }

    @Override
    public void setNMEAOutputMode(int time, IProgressObserver observer) throws RemoteException {
        // The int named time goes unchanged to setNMEAOutputMode.
        subscribeProgressObserver(
                device.setNMEAOutputMode(time),
                observer
        );
    }

    @Override
    public void getWifiVersion(ISingleStringObserver observer) throws RemoteException {
        subscribeSentenceSingle(
                device.getWifiVersion(),
                observer
        );
    }

    @Override
    public void getWifiMode(ISingleStringObserver observer) throws RemoteException {
        subscribeSentenceSingle(
                device.getWifiMode(),
                observer
        );
    }

    @Override
    public void setWifiMode(int wifiMode, ICompletableObserver observer) throws RemoteException {
        // setWifiConfig below uses the same WifiMode conversion.
        subscribeCompletable(
                device.setWifiMode(WifiMode.valueOf(wifiMode)),
                observer
        );
    }

    @Override
    public void getWifiConfig(ISingleStringObserver observer) throws RemoteException {
        subscribeSentenceSingle(
                device.getWifiConfig(),
                observer
        );
    }

    @Override
    public void setWifiConfig(int wifiMode, String wifiCasterIp, int wifiCasterPort, String wifiFeederIp, int wifiFeederPort, String wifiSettingsServerIp, int wifiSettingsServerPort, String wifiSsid, String wifiPassword, String wifiCasterMountPoint, String wifiFeederMountPoint, String wifiCasterLogin, String wifiCasterPassword, String wifiFeederLogin, String wifiFeederPassword, ICompletableObserver observer) throws RemoteException {
        // Fifteen values are passed by position, and several neighbours share a type (String,
        // int). The order must match SelriVel.setWifiConfig exactly, or values land in the wrong
        // fields without any error.
        subscribeCompletable(
                device.setWifiConfig(WifiMode.valueOf(wifiMode),
                        wifiCasterIp,
                        wifiCasterPort,
                        wifiFeederIp,
                        wifiFeederPort,
                        wifiSettingsServerIp,
                        wifiSettingsServerPort,
                        wifiSsid,
                        wifiPassword,
                        wifiCasterMountPoint,
                        wifiFeederMountPoint,
                        wifiCasterLogin,
                        wifiCasterPassword,
                        wifiFeederLogin,
                        wifiFeederPassword),
                observer
        );
    }

    @Override
    public void getCriticalErrorStatus(IStringObserver observer) throws RemoteException {
        // A stream like getStatus, not a single reply: every error-status Sentence is sent as text
        // for as long as the source emits.
        subscribeSentenceObserver(device.getCriticalErrorStatus(), observer);
    }

    /**
     * Subscribes with an IntegerObserverTransport around the AIDL observer; subscribe(Observer)
     * returns nothing, so the only handle to the subscription is the Disposable that RxJava passes
     * to the transport's onSubscribe.
     */
    private static void subscribeIntegerObserver(Observable<Integer> observable, IIntegerObserver observer) {
        observable.subscribe(new IntegerObserverTransport(observer));
    }

    private static void subscribeProgressObserver(Observable<Progress> observable, IProgressObserver observer) {
        // Progress items, the error and completion all reach the client through the
        // ProgressObserverTransport.
        observable.subscribe(new ProgressObserverTransport(observer));
    }

    private static void subscribeStringObserver(Observable<String> observable, IStringObserver observer) {
        observable.subscribe(new StringObserverTransport(observer));
    }

    private static void subscribeSentenceObserver(Observable<? extends Sentence> observable, IStringObserver observer) {
        // Object::toString turns each Sentence into its text form, and the resulting String stream
        // then takes the same path as getData.
        subscribeStringObserver(observable.map(Object::toString), observer);
    }

    private static void subscribeSentenceSingle(Single<? extends Sentence> single, ISingleStringObserver observer) {
        // The mapping comes before the subscription, so if a Sentence's toString throws, RxJava
        // ends the Single with an error instead of letting the exception escape this method.
        single.map(Object::toString).subscribe(new SingleStringObserverTransport(observer));
    }

    private static void subscribeCompletable(Completable completable, ICompletableObserver observer) {
        // A Completable carries no value, so the client learns only of completion or error.
        completable.subscribe(new CompletableObserverTransport(observer));
    }

}
