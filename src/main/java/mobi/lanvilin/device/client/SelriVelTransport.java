/*
 * Exposes a remote GNSS receiver service to in-process callers as RxJava streams. Setters turn
 * enum arguments into numeric codes with toInt() and pass them to the ISelriVel binder, together
 * with a callback wrapper around the Rx emitter. Getters receive raw sentence strings through such
 * a wrapper and map each one through the matching EFR parser, whose instance is emitted as the
 * sentence type. The two request-timeout accessors are the only methods here that call the service
 * at once. The remote and NMEA interfaces are handed to NmeaGpsDeviceTransport.
 */
package mobi.lanvilin.device.client;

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
import com.selrivel.nmea_parser.nmea.parser.EFR0000Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0002Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0003Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0112Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0201Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0201V6Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0202Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0204Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0206Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0208Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR020AParser;
import com.selrivel.nmea_parser.nmea.parser.EFR020EParser;
import com.selrivel.nmea_parser.nmea.parser.EFR0212Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0214Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0216Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR021BParser;
import com.selrivel.nmea_parser.nmea.parser.EFR0307Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0309Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0401Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0402Parser;
import com.selrivel.nmea_parser.nmea.parser.EFR0404Parser;
import com.selrivel.nmea_parser.nmea.parser.EFRFC05Parser;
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

import mobi.lanvilin.device.model.Progress;
import mobi.lanvilin.device.nmea.SelriVel;
import mobi.lanvilin.device.service.ISelriVel;
import mobi.lanvilin.device.service.INmeaGpsDevice;
import mobi.lanvilin.device.service.IRemoteDevice;
import mobi.lanvilin.device.utils.BaudratePorts;
import mobi.lanvilin.device.utils.ComPorts;

/**
 * Client-side adapter from the SelriVel API to the remote ISelriVel interface. Every call is
 * wrapped in Observable, Single or Completable.create, so the remote request is sent only on
 * subscribe, and again for each new subscriber. A RemoteException thrown inside a create lambda
 * reaches the subscriber as onError rather than propagating to the caller.
 */
@SuppressWarnings({"WeakerAccess", "unused", "Convert2Lambda"})
public class SelriVelTransport extends NmeaGpsDeviceTransport implements SelriVel {
    // Binder stub of the service; each request below passes it a callback wrapper built around the
    // subscriber's emitter.
    private final ISelriVel device;
    public SelriVelTransport(DeviceManager deviceManager, IRemoteDevice remote, INmeaGpsDevice nmeaGpsDevice, ISelriVel device) {
        // Only the ISelriVel stub is kept here; the other two interfaces go to the superclass.
        super(remote, nmeaGpsDevice);
        this.device = device;
    }

    @Override
    public long getRequestTimeout() {
        // This is a synchronous remote call that blocks until the service answers. A
        // RemoteException, such as the one from a dead service, is rethrown unchecked with the
        // original as its cause.
        try {
            return device.getRequestTimeout();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setRequestTimeout(long readTimeout) {
        // The same blocking pattern as the getter. No range check is done here, so zero or
        // negative values reach the service as given.
        try {
            device.setRequestTimeout(readTimeout);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Observable<String> getData() {
        // A long-lived stream: the emitter is wrapped in a StringObserverTransport and handed to
        // the service as the callback, so strings the service reports through it reach the
        // subscriber.
        return Observable.create(e -> device.getData(new StringObserverTransport(e)));
    }

    @Override
    public Observable<Integer> getProtocolVersion() {
        // The same shape as getData, but values come back as ints through
        // IntegerObserverTransport, which passes each one straight to the emitter.
        return Observable.create(e -> device.getProtocolVersion(new IntegerObserverTransport(e)));
    }

    @Override
    public Observable<EFR0000Sentence> getStatus() {
        // The <String> type witness makes create produce raw strings, which map then turns into
        // sentences. Each string is parsed by constructing a new EFR0000Parser, and that parser
        // object is emitted as the EFR0000Sentence. An exception from the parser constructor
        // becomes onError through map.
        return Observable.<String>create(e -> device.getStatus(new StringObserverTransport(e))).
                map(s -> new EFR0000Parser(s));
    }

    @Override
    public Completable setAppScenario(ApplicationScenario scenario) {
        // scenario.toInt() runs inside the lambda, at subscribe time. A null scenario therefore
        // fails the Completable with a NullPointerException instead of throwing from
        // setAppScenario itself; the same holds for every enum argument below.
        return Completable.create(e -> device.setAppScenario(scenario.toInt(), new CompletableObserverTransport(e)));
    }

    @Override
    public Single<EFR0002Sentence> getAppScenario() {
       // The reply string reaching the Single through SingleStringObserverTransport is parsed by
       // EFR0002Parser. A Single ignores anything after its first value or error.
       return Single.<String>create(e -> device.getAppScenario(new SingleStringObserverTransport(e))).
               map(s -> new EFR0002Parser(s));
    }

    @Override
    public Single<EFR0003Sentence> getAppVersion() {
        // The same request-then-parse pattern, with EFR0003Parser as the decoder.
        return Single.<String>create(e -> device.getAppVersion(new SingleStringObserverTransport(e))).
                map(s -> new EFR0003Parser(s));
    }

    @Override
    public Completable reset(DeviceReset device) {
        // The parameter named device shadows the field. The remote stub is therefore reached as
        // this.device, while device.toInt() gives the reset kind's numeric code.
        return Completable.create(e -> this.device.reset(device.toInt(), new CompletableObserverTransport(e)));
    }

    @Override
    public Completable setBaudrateComPort(ComPorts comPorts, BaudratePorts baudratePorts) {
        // Both enums are reduced to their numeric codes and passed port first, then baud rate.
        return Completable.create(e -> device.setBaudrateComPort(comPorts.toInt(), baudratePorts.toInt(), new
                CompletableObserverTransport(e)));
    }

    @Override
    public Observable<Progress> updateFirmwareBundle(Uri firmwareUri, boolean checkVersion) {
        // Firmware updates stream Progress values through ProgressObserverTransport. The Uri
        // crosses the binder as a Parcelable, and checkVersion is forwarded unchanged.
        return Observable.create(e -> device.updateFirmwareBundle(firmwareUri, checkVersion, new ProgressObserverTransport(e)));
    }

    @Override
    public Observable<Progress> updateFirmwareRaw(Uri firmwareUri) {
        // The raw variant gives the same Progress stream, but sends no version-check flag.
        return Observable.create(e -> device.updateFirmwareRaw(firmwareUri, new ProgressObserverTransport(e)));
    }

    @Override
    public Completable setTransparentModeParams(GnssSaveFlag saveFlag, Device device, int baudRate) {
        // Here too device is the parameter naming the target and this.device is the stub; baudRate
        // goes through as a plain int, unchecked.
        return Completable.create(e -> this.device.setTransparentModeParams(saveFlag.toInt(), device.toInt(), baudRate, new
                CompletableObserverTransport(e)));
    }

    @Override
    public Completable setDeviceId(int deviceId) {
        // deviceId is forwarded unchanged, and the Completable's outcome is whatever the service
        // reports through CompletableObserverTransport.
        return Completable.create(e -> device.setDeviceId(deviceId, new CompletableObserverTransport(e)));
    }

    @Override
    public Observable<Progress> updateModuleFirmware(Uri firmwareUri, Device device, boolean skipLoading,
                                                 boolean recoverMode) {
        // skipLoading and recoverMode pass straight through, and device.toInt() gives the target's
        // code. The three update methods differ only in the enum type of that target and the
        // remote method they call.
        return Observable.create(e -> this.device.updateModuleFirmware(firmwareUri, device.toInt(),
                skipLoading, recoverMode, new
                ProgressObserverTransport(e)));
    }

    @Override
    public Observable<Progress> updateGnssFirmware(Uri firmwareUri, DeviceGps device, boolean skipLoading,
                                                 boolean recoverMode) {
        return Observable.create(e -> this.device.updateGnssFirmware(firmwareUri, device.toInt(),
                skipLoading, recoverMode, new
                ProgressObserverTransport(e)));
    }

    @Override
    public Observable<Progress> updateWiFiFirmware(Uri firmwareUri, DeviceWiFi device, boolean skipLoading, boolean recoverMode) {
        // The WiFi counterpart of the GNSS update above, taking a DeviceWiFi target.
        return Observable.create(e -> this.device.updateWiFiFirmware(firmwareUri, device.toInt(),
                skipLoading, recoverMode, new
                ProgressObserverTransport(e)));
    }

    @Override
    public Completable setBtName(String name, char postfix) {
        // The char postfix is forwarded as its own argument, separate from the name string.
        return Completable.create(e -> this.device.setBtName(name, postfix, new CompletableObserverTransport(e)));
    }

    @Override
    public Single<EFR0201Sentence> getGnssVersion() {
        // The parameterless overload reads the version through getGnssVersion and EFR0201Parser.
        return Single.<String>create(e -> device.getGnssVersion(new SingleStringObserverTransport(e))).
                map(s -> new EFR0201Parser(s));
    }

    @Override
    public Single<EFR0201V6Sentence> getGnssVersion(DeviceGps gnssModule) {
        // This overload is chosen by a DeviceGps argument. It calls the remote getGnssVersionV6
        // and parses with EFR0201V6Parser, which gives a different sentence type from the
        // parameterless form.
        return Single.<String>create(e -> device.getGnssVersionV6(gnssModule.toInt(), new SingleStringObserverTransport(e))).
                map(s -> new EFR0201V6Parser(s));
    }

    @Override
    public Single<EFR0202Sentence> getReceiverMode() {
        return Single.<String>create(e -> device.getReceiverMode(new SingleStringObserverTransport(e))).
                map(s -> new EFR0202Parser(s));
    }

    @Override
    public Completable setReceiverMode(GnssSaveFlag saveFlag, ReceiverMode rcvMode) {
        // saveFlag comes first in every setter here that takes one, and is converted by toInt()
        // like the mode.
        return Completable.create(e -> device.setReceiverMode(saveFlag.toInt(), rcvMode.toInt(), new
                CompletableObserverTransport(e)));
    }

    @Override
    public Single<EFR0204Sentence> getPositionUpdateRate() {
        return Single.<String>create(e -> device.getPositionUpdateRate(new SingleStringObserverTransport(e))).
                map(s -> new EFR0204Parser(s));
    }

    @Override
    public Completable setPositionUpdateRate(GnssSaveFlag saveFlag, byte updateRate) {
        // The byte rate is passed unchanged; no range is checked here.
        return Completable.create(e -> device.setPositionUpdateRate(saveFlag.toInt(), updateRate, new
                CompletableObserverTransport(e)));
    }

    @Override
    public Single<EFR0206Sentence> getConstellationType() {
        return Single.<String>create(e -> device.getConstellationType(new SingleStringObserverTransport(e))).
                map(s -> new EFR0206Parser(s));
    }

    @Override
    public Completable setConstellationType(GnssSaveFlag saveFlag, int mask) {
        // mask is forwarded unchanged, with no checking.
        return Completable.create(e -> device.setConstellationType(saveFlag.toInt(), mask, new
                CompletableObserverTransport(e)));
    }

    @Override
    public Single<EFR0208Sentence> getSbasMode() {
        return Single.<String>create(e -> device.getSbasMode(new SingleStringObserverTransport(e))).
                map(s -> new EFR0208Parser(s));
    }

    @Override
    public Completable setSbasMode(boolean enabled, SbasModeRanging ranging, int rangingUraMask, boolean correctionEnabled,
                                   int channels, int subsystemMask) {
        // Only ranging is converted. The booleans and the rangingUraMask, channels and
        // subsystemMask ints go through as given, by position, so reordering the arguments would
        // compile but send wrong values.
        return Completable.create(e -> device.setSbasMode(enabled, ranging.toInt(), rangingUraMask,
                correctionEnabled, channels, subsystemMask, new
                CompletableObserverTransport(e)));
    }

    @Override
    public Single<EFR020ASentence> getRtkModeParams() {
        return Single.<String>create(e -> device.getRtkModeParams(new SingleStringObserverTransport(e))).
                map(s -> new EFR020AParser(s));
    }

    @Override
    public Completable setRoverOpFunc(GnssSaveFlag saveFlag, RoverOpFunction opFunction) {
        return Completable.create(e -> device.setRoverOpFunc(saveFlag.toInt(), opFunction.toInt(), new
                CompletableObserverTransport(e)));
    }

    @Override
    public Completable setBaseStatic(GnssSaveFlag saveFlag, double spx, double spy, float spz) {
        // Coordinates keep their own types: spx and spy are double and spz is float, so spz
        // carries only float precision.
        return Completable.create(e -> device.setBaseStatic(saveFlag.toInt(), spx, spy, spz, new
                CompletableObserverTransport(e)));
    }

    @Override
    public Completable setBaseSurvey(GnssSaveFlag saveFlag, int obsTime, int posDev) {
        // obsTime and posDev are plain ints passed unchanged; setPvtSurvey below takes the same
        // pair for its own remote call.
        return Completable.create(e -> device.setBaseSurvey(saveFlag.toInt(), obsTime, posDev, new
                CompletableObserverTransport(e)));
    }

    @Override
    public Single<EFR020ESentence> getPvtModeParams() {
        return Single.<String>create(e -> device.getPvtModeParams(new SingleStringObserverTransport(e))).
                map(s -> new EFR020EParser(s));
    }

    @Override
    public Completable setPvtStatic(GnssSaveFlag saveFlag, double lat, double lon, double alt) {
        // lat, lon and alt all stay double here, unlike setBaseStatic, whose third value is a
        // float.
        return Completable.create(e -> device.setPvtStatic(saveFlag.toInt(), lat, lon, alt, new
                CompletableObserverTransport(e)));
    }

    @Override
    public Completable setPvtSurvey(GnssSaveFlag saveFlag, int obsTime, int posDev) {
        return Completable.create(e -> device.setPvtSurvey(saveFlag.toInt(), obsTime, posDev, new
                CompletableObserverTransport(e)));
    }

    @Override
    public Completable glonassRecalculate() {
        // Takes no arguments, so only the callback wrapper crosses the binder.
        return Completable.create(e -> device.glonassRecalculate(new CompletableObserverTransport(e)));
    }

    @Override
    public Single<EFR0212Sentence> getBinaryMeasurementDataOutput() {
        return Single.<String>create(e -> device.getBinaryMeasurementDataOutput(new SingleStringObserverTransport(e))).
                map(s -> new EFR0212Parser(s));
    }

    @Override
    public Completable setBinaryMeasurementDataOutput(GnssSaveFlag saveFlag, GnssBinaryMeasurementRate rate,
                                                      boolean timeMeasure, boolean rawMeasure, boolean svchStatus,
                                                      boolean rcvState, int constellationMask, boolean extenderRawMeasure) {
        // rate is reduced by toInt(). The boolean switches and constellationMask keep their
        // positional order, which must match the remote method's parameter list.
        return Completable.create(e -> device.setBinaryMeasurementDataOutput(saveFlag.toInt(), rate.toInt(),
                timeMeasure, rawMeasure, svchStatus, rcvState, constellationMask, extenderRawMeasure, new
                CompletableObserverTransport(e)));
    }

    @Override
    public Single<EFR0214Sentence> getRtcmMeasurementDataOutput() {
        return Single.<String>create(e -> device.getRtcmMeasurementDataOutput(new SingleStringObserverTransport(e))).
                map(s -> new EFR0214Parser(s));
    }

    @Override
    public Completable setRtcmMeasurementDataOutput(GnssSaveFlag saveFlag, boolean enabled, GnssBinaryMeasurementRate rate,
                                                    boolean rtcm1005, boolean rtcm1077, boolean rtcm1087,
                                                    boolean rtcm1107, boolean rtcm1117, boolean rtcm1127) {
        // Here enabled comes before the rate, unlike in setBinaryMeasurementDataOutput, and the
        // six message flags follow in parameter order.
        return Completable.create(e -> device.setRtcmMeasurementDataOutput(saveFlag.toInt(), enabled,
                rate.toInt(), rtcm1005, rtcm1077, rtcm1087, rtcm1107,
                rtcm1117, rtcm1127, new CompletableObserverTransport(e)));
    }

    @Override
    public Single<EFR0216Sentence> getElevationCnrMask() {
        return Single.<String>create(e -> device.getElevationCnrMask(new SingleStringObserverTransport(e))).
                map(s -> new EFR0216Parser(s));
    }

    @Override
    public Completable setElevationMask(GnssSaveFlag saveFlag, ElevationCnrMode cnrMode, byte elevationMask,
                                        byte cnrMask) {
        // elevationMask and cnrMask are bytes, forwarded unchanged after cnrMode's numeric code.
        return Completable.create(e -> device.setElevationMask(saveFlag.toInt(), cnrMode.toInt(),
                elevationMask, cnrMask, new CompletableObserverTransport(e)));
    }

    @Override
    public Single<EFR021BSentence> getNMEADelay() {
        return Single.<String>create(e -> device.getNMEADelay(new SingleStringObserverTransport(e))).
                map(s -> new EFR021BParser(s));
    }

    @Override
    public Completable setNMEADelay(int ggaDelay, int gsaDelay, int gsvDelay, int gllDelay, int rmcDelay,
                                    int vtgDelay, int zdaDelay, int gnsDelay, int gbsDelay,
                                    int grsDelay, int dtmDelay, int gstDelay) {
        // Twelve per-sentence delays are passed in fixed positional order, so swapping two ints
        // would compile yet set the wrong sentence.
        return Completable.create(e -> device.setNMEADelay(ggaDelay, gsaDelay, gsvDelay, gllDelay,
                rmcDelay, vtgDelay, zdaDelay, gnsDelay, gbsDelay, grsDelay, dtmDelay, gstDelay, new
                CompletableObserverTransport(e)));
    }

    @Override
    public Single<EFR0307Sentence> getRadioChannel() {
        return Single.<String>create(e -> device.getRadioChannel(new SingleStringObserverTransport(e))).
                map(s -> new EFR0307Parser(s));
    }

    @Override
    public Observable<Progress> setRadioChannel(int channel, RadioRegion region) {
        // Unlike most setters, this one returns Observable<Progress>, so the caller sees Progress
        // values through ProgressObserverTransport rather than a bare completion.
        return Observable.create(e -> device.setRadioChannel(channel, region.toInt(), new
                ProgressObserverTransport(e)));
    }

    @Override
    public Single<EFR0309Sentence> getDutyCycle() {
        return Single.<String>create(e -> device.getDutyCycle(new SingleStringObserverTransport(e))).
                map(s -> new EFR0309Parser(s));
    }

    @Override
    public Observable<Progress> setDutyCycle(int dutyCycle) {
        // Also reported as a Progress stream; dutyCycle is forwarded as a raw int.
        return Observable.create(e -> device.setDutyCycle(dutyCycle, new ProgressObserverTransport(e)));
    }

    @Override
    public Single<EFR0112Sentence> getNMEAOutputMode() {
        // Holding the Single in a local before returning changes nothing; it is built and behaves
        // like the other getters.
        Single<EFR0112Sentence> result =  Single.<String>create(e -> device.getNMEAOutputMode(new SingleStringObserverTransport(e))).
                map(s -> new EFR0112Parser(s));
        return result;
    }

    @Override
    public Observable<Progress> setNMEAOutputMode(int nmeaOutputParams) {
        // nmeaOutputParams is a single int forwarded unchanged, and a Progress stream reports the
        // outcome.
        return Observable.create(e -> device.setNMEAOutputMode(nmeaOutputParams, new ProgressObserverTransport(e)));
    }

    // Wifi
    @Override
    public Single<EFR0401Sentence> getWifiVersion() {
        return Single.<String>create(e -> device.getWifiVersion(new SingleStringObserverTransport(e))).
                map(s -> new EFR0401Parser(s));
    }

    @Override
    public Single<EFR0402Sentence> getWifiMode() {
        // WiFi queries follow the same string-then-parse pattern, each with its own EFR04 parser.
        return Single.<String>create(e -> device.getWifiMode(new SingleStringObserverTransport(e))).
                map(s -> new EFR0402Parser(s));
    }

    @Override
    public Completable setWifiMode(WifiMode wifiMode) {
        // wifiMode is sent as its toInt() code, the same conversion setWifiConfig applies to its
        // first argument.
        return Completable.create(e -> device.setWifiMode(wifiMode.toInt(), new CompletableObserverTransport(e)));
    }

    @Override
    public Single<EFR0404Sentence> getWifiConfig() {
        return Single.<String>create(e -> device.getWifiConfig(new SingleStringObserverTransport(e))).
                map(s -> new EFR0404Parser(s));
    }

    @Override
    public Completable setWifiConfig(
            WifiMode wifiMode,
            String casterIp,
            int casterPort,
            String feederIp,
            int feederPort,
            String settingsServerIp,
            int settingsServerPort,
            String wifiSsid,
            String wifiPassword,
            String casterMountpoint,
            String feederMountpoint,
            String casterLogin,
            String casterPassword,
            String feederLogin,
            String feederPassword) {
        // Fifteen arguments go across in declaration order. Every string, including logins and
        // passwords, is passed as given, so null or empty values reach the service unchanged.
        return Completable.create(e -> device.setWifiConfig(
                wifiMode.toInt(), casterIp, casterPort, feederIp, feederPort,
                settingsServerIp, settingsServerPort, wifiSsid, wifiPassword, casterMountpoint, feederMountpoint,
                casterLogin, casterPassword, feederLogin, feederPassword, new CompletableObserverTransport(e)));
    }

    @Override
    public Observable<EFRFC05Sentence> getCriticalErrorStatus() {
        // This returns an Observable rather than a Single, so the service may report several
        // status strings through StringObserverTransport, each parsed into its own
        // EFRFC05Sentence.
        return Observable.<String>create(e -> device.getCriticalErrorStatus(new StringObserverTransport(e))).
                map(s -> new EFRFC05Parser(s));
    }


}
