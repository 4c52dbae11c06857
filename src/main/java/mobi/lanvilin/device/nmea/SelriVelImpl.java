/*
 * Drives a receiver over the connection inherited from the NMEA base class. Incoming frames are
 * parsed by EfrProtocolIn. Requests go out through EfrProtocolProcessor, which writes SLIP-framed
 * binary requests to the connection output stream and matches replies from the same parser. Most
 * public methods build one request from an operation code, the device id and typed parameters, and
 * return the processor's Completable, Single or progress Observable. The firmware paths read a
 * file through the content resolver in 128-byte chunks and compute or check CRC values; they then
 * send an init request, upload fragments one at a time and, for modules, send a final flash
 * request. The protocol fields exist only between startReadInternal and stopReadInternal, so
 * request methods need reading to be active when they are called.
 */
package mobi.lanvilin.device.nmea;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.selrivel.nmea_parser.nmea.model.efr.ApplicationScenario;
import com.selrivel.nmea_parser.nmea.model.efr.DeviceGps;
import com.selrivel.nmea_parser.nmea.model.efr.DeviceWiFi;
import com.selrivel.nmea_parser.nmea.model.efr.ElevationCnrMode;
import com.selrivel.nmea_parser.nmea.model.efr.FirmwareSector;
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
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import mobi.lanvilin.device.connection.AbstractConnection;
import mobi.lanvilin.device.exception.DeviceException;
import mobi.lanvilin.device.logger.Logger;
import mobi.lanvilin.device.model.Progress;
import mobi.lanvilin.device.protocol.ChannelBinaryRequestProtocolOut;
import mobi.lanvilin.device.protocol.SlipOutputStream;
import mobi.lanvilin.device.protocol.efr.EfrProtocolIn;
import mobi.lanvilin.device.protocol.efr.EfrProtocolProcessor;
import mobi.lanvilin.device.protocol.efr.Operations;
import mobi.lanvilin.device.protocol.efr.Params;
import mobi.lanvilin.device.protocol.efr.exception.EfrException;
import mobi.lanvilin.device.protocol.efr.exception.EfrOperationNotSupportedException;
import mobi.lanvilin.device.utils.BaudratePorts;
import mobi.lanvilin.device.utils.ComPorts;
import mobi.lanvilin.device.utils.Crc32;
import mobi.lanvilin.device.utils.SkipStreamFunction;
import mobi.lanvilin.device.utils.TakeExactBytesFromArrayFlowableOperator;

/**
 * Adds the binary request/response protocol on top of the NMEA reading done by the base class;
 * both use the base class's connection and reader.
 */
public class SelriVelImpl extends NmeaGpsDeviceImpl implements SelriVel {

    /**
     * Every request except setTransparentModeParams and setDeviceId is addressed with this id; it
     * stays 0 because nothing in the class assigns it, including setDeviceId.
     */
    private int defaultDeviceId = 0;

    /**
     * Parser over the base class's reader; source of both the raw strings and the decoded
     * sentences; null before reading starts and after it stops.
     */
    private EfrProtocolIn protocolIn;
    /**
     * Builds, sends and awaits requests; request methods dereference it at call time, so it must
     * be set by startReadInternal first.
     */
    private EfrProtocolProcessor protocolProcessor;
    /**
     * Subscription that forwards parsed strings to dataRead; held so stopReadInternal can cancel
     * it.
     */
    private Disposable disposable;

    /**
     * Kept to reach the content resolver when firmware files are opened by Uri.
     */
    private Context context;

    public SelriVelImpl(Context context, AbstractConnection connection, Logger logger) {
        super(context, connection, logger);
        this.context = context;
    }

    @Override
    protected void startReadInternal() {
        // The base start runs before the inherited reader field is wrapped by the parser below.
        super.startReadInternal();
        try {
            protocolIn = new EfrProtocolIn(reader);
            // Requests are SLIP-framed onto the connection's output stream, and replies are read
            // back through the same protocolIn, so one parser serves both the data stream and
            // request matching.
            protocolProcessor = new EfrProtocolProcessor(new ChannelBinaryRequestProtocolOut<>(new SlipOutputStream(getConnection().getOutputStream())), protocolIn);

            // Each raw string from the parser is handed to the inherited dataRead, so the base
            // class keeps processing NMEA data; an error is only logged and ends the subscription.
            disposable = protocolIn.getData()
                    .subscribe(this::dataRead, t -> {
                        Log.e("Error", "startReadInternal", t);
                    });

        } catch (IOException e) {
            // If getOutputStream throws, protocolIn is already set but protocolProcessor stays
            // null and no data subscription exists, so request methods cannot be used until a
            // later restart.
            e.printStackTrace();
        }
    }

    @Override
    protected void stopReadInternal() {
        System.out.println("stopReadInternal");
        // Disposing stops dataRead calls; clearing both fields afterwards makes getProtocolVersion
        // fail with DeviceException and makes getRequestTimeout fall back to 5000.
        super.stopReadInternal();
        if(disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        protocolProcessor = null;
        protocolIn = null;
    }

    @Override
    public long getRequestTimeout() {
        // Reports the processor's live read timeout, or 5000 when reading has not started.
        return protocolProcessor != null?protocolProcessor.getReadTimeout():5000;
    }

    @Override
    public void setRequestTimeout(long requestTimeout) {
        // Zero, negative values and calls made before reading starts are ignored without error,
        // and the value is not stored for a later processor.
        if(protocolProcessor != null && requestTimeout > 0) {
            protocolProcessor.setReadTimeout(requestTimeout);
        }
    }

    @Override
    public Observable<String> getData() {
        // protocolIn is read when this is called, so the returned stream belongs to the current
        // parser; after a stop and restart, a new parser exists that this stream does not follow.
        return protocolIn.getData();
    }

    @Override
    public Observable<Integer> getProtocolVersion() {
        // Deferring moves the null check to subscription time, so the caller gets a
        // DeviceException with the GENERAL error through onError instead of a throw at call time.
        return Observable.defer(() -> {
            if (protocolProcessor == null) {
                throw new DeviceException("The reading hasn't been started yet", DeviceException.DeviceError.GENERAL);
            }
            return protocolProcessor.getProtocolVersionObservable();
        });
    }

    @Override
    public Observable<EFR0000Sentence> getStatus() {
        // Status sentences are only filtered by type from the parser's sentence stream; nothing is
        // sent to the device.
        return protocolIn.getSentences().ofType(EFR0000Sentence.class);
    }

    @Override
    public Completable setAppScenario(ApplicationScenario scenario) {
        // The scenario's toInt value goes through the plain int overload of param, unlike the
        // byte-sized parameters elsewhere.
        return protocolProcessor.requestCompletable(protocolProcessor.createRequest(Operations.SET_APP_SCENARIO, defaultDeviceId)
                .param(scenario.toInt())
                .build());
    }

    @Override
    public Single<EFR0002Sentence> getAppScenario() {
        return protocolProcessor.requestSingle(protocolProcessor.createRequest(Operations.ASK_APP_SCENARIO, defaultDeviceId)
                .build());
    }

    @Override
    public Single<EFR0003Sentence> getAppVersion() {
        return protocolProcessor.requestSingle(protocolProcessor.createRequest(Operations.ASK_APP_VERSION, defaultDeviceId)
                .build());
    }

    @Override
    public Completable reset(DeviceReset device) {
        // The reset target is sent as a single byte through Params.INT_TO_BYTE.
        return protocolProcessor.requestCompletable(protocolProcessor.createRequest(Operations.RESET, defaultDeviceId)
                .param(Params.INT_TO_BYTE, device.toInt())
                .build());
    }

    @Override
    public Completable setBaudrateComPort(ComPorts comPort, BaudratePorts baudrate) {
        // The save flag is fixed to ALL; the port is packed as a byte and the baudrate as a short,
        // in that order.
        return protocolProcessor.requestCompletable(protocolProcessor.createRequest(Operations.CONFIGURE_BAUDRATE_COM, defaultDeviceId)
                .param(Params.INT_TO_BYTE, GnssSaveFlag.ALL.toInt())
                .param(Params.INT_TO_BYTE, comPort.toInt())
                .param(Params.INT_TO_SHORT, baudrate.toInt())
                .build());
    }

    @Override
    public Observable<Progress> updateFirmwareBundle(Uri fileUri, boolean checkVersion) {
        // Fetches the running version and the bundle header in parallel; the combiner runs only
        // when both have arrived, and it returns the Observable that does the actual update.
        return Single.zip(
                getAppVersion(),
                readFile(fileUri)
                        .lift(TakeExactBytesFromArrayFlowableOperator.takeExact(FirmwareBundleHeader.SIZE))
                        .collectInto(ByteBuffer.allocate(FirmwareBundleHeader.SIZE).order(ByteOrder.LITTLE_ENDIAN), (buffer, bs) -> {
                            buffer.put(bs);
                        })
                        .doOnSuccess(buffer -> ((Buffer) buffer).rewind())
                        .map(buffer -> new FirmwareBundleHeader(buffer)),
                (currentVersion, firmwareBundleHeader) -> {

                    // Check HW
                    if ((firmwareBundleHeader.hwRevision & 0xF8) != (currentVersion.getHardwareRevision() & 0xF8)) {
                        throw new EfrException(String.format(Locale.US, "HW revision mismatch, expected %s but was %s",
                                Utils.formatHwRevision(currentVersion.getHardwareRevision()),
                                Utils.formatHwRevision(firmwareBundleHeader.hwRevision)));
                    }

                    // Only a strictly newer bundle passes, compared first on major, then minor,
                    // then sub-minor: with 2.3.1 running, 2.3.1 and 2.2.9 are refused, while 2.4.0
                    // and 3.0.0 pass. The empty branch is the accept case.
                    if (checkVersion) {
                        // Check version
                        if (firmwareBundleHeader.versionMajor > currentVersion.getVersionMajor() ||
                                firmwareBundleHeader.versionMajor == currentVersion.getVersionMajor()
                                        && firmwareBundleHeader.versionMinor > currentVersion.getVersionMinor() ||
                                firmwareBundleHeader.versionMajor == currentVersion.getVersionMajor()
                                        && firmwareBundleHeader.versionMinor == currentVersion.getVersionMinor()
                                        && firmwareBundleHeader.versionSubMinor > currentVersion.getVersionSubMinor()) {
                        } else {
                            throw new EfrException("Version downgrade is not possible");
                        }
                    }

                    // The file is opened lazily, so each subscription to newImageBytes opens it
                    // again: the CRC pass and the upload pass each read from the start.
                    Single<InputStream> fileStream = Single.fromCallable(() -> openFileFromUri(fileUri));
                    // The code reads two images of imageSize bytes after the header; a device on
                    // the PRIMARY sector gets the second one. For example, imageSize 1000 on
                    // PRIMARY skips 16 + 1000 = 1016 bytes.
                    int newImageOffset = currentVersion.getFirmwareSector() == FirmwareSector.PRIMARY ? firmwareBundleHeader.imageSize : 0;

                    Flowable<byte[]> newImageBytes = fileStream
                            .map(SkipStreamFunction.skipExact(FirmwareBundleHeader.SIZE + newImageOffset))
                            .flatMapPublisher(inputStream -> readStream(inputStream, 128))
                            .lift(TakeExactBytesFromArrayFlowableOperator.takeExact(firmwareBundleHeader.imageSize));

                    // The CRC chosen matches the image selected above: alternativeCrc for the
                    // image at offset imageSize when the device is on PRIMARY, and primaryCrc for
                    // the first image otherwise.
                    int headerCrc = currentVersion.getFirmwareSector() == FirmwareSector.PRIMARY ? firmwareBundleHeader.alternativeCrc : firmwareBundleHeader.primaryCrc;

                    // Rounds up so that a partial last chunk counts: imageSize 1000 gives 1000 /
                    // 128.0 = 7.8125, so 8 fragments.
                    int frgCount = (int) Math.ceil(firmwareBundleHeader.imageSize / 128.0);

                    // concat subscribes to each part only after the previous one completes, so the
                    // whole image is verified before the init request, and fragments are sent only
                    // after init succeeds.
                    return Observable.<Progress>concat(
                            newImageBytes
                                    .collect(Crc32::new, Crc32::update)
                                    .map(Crc32::getValue)
                                    .flatMapObservable(value -> {
                                        // A mismatch ends the update with an error before any
                                        // request has been sent to the device.
                                        if (value != headerCrc) {
                                            throw new EfrException(String.format(Locale.US, "Sector CRC mismatch, expected %H, but was %H", headerCrc, value));
                                        }
                                        return Observable.empty();
                                    }),
                            initFirmwareUpdate(firmwareBundleHeader.imageSize, headerCrc)
                                    .toObservable(),
                            Flowable.zip(Flowable.range(0, Integer.MAX_VALUE), newImageBytes, (frgNumber, frgBytes) -> {
                                return uploadFirmwareFragment(frgBytes)
                                        .toSingleDefault(new Progress(0, false, (frgNumber + 1) * 100 / frgCount));
                            }).flatMapSingle(single -> single, false, 1)
                                    .toObservable()

                    );
                }
        ).subscribeOn(Schedulers.io()).flatMapObservable(o -> o);
    }

    @Override
    public Observable<Progress> updateFirmwareRaw(Uri fileUri) {

        // A raw image has no header: the whole file is the image, and its size and CRC are both
        // taken from the chunks of this flowable before init is sent.
        Flowable<byte[]> streamFuntion = readFile(fileUri).share();

        return Single.zip(
                streamFuntion
                        .reduce(0, (imageSize, bs) -> imageSize + bs.length),
                streamFuntion
                        .collect(Crc32::new, Crc32::update)
                        .map(Crc32::getValue),
                (imageSize, imageCrc) -> {

                    // 300 bytes gives ceil(2.34) = 3 fragments, so progress steps through 33, 66
                    // and 100.
                    int frgCount = (int) Math.ceil(imageSize / 128.0);

                    return Observable.<Progress>concat(
                            initFirmwareUpdate(imageSize, imageCrc.intValue())
                                    .toObservable(),
                            Flowable.zip(Flowable.range(0, Integer.MAX_VALUE), streamFuntion, (frgNumber, frgBytes) ->
                                    uploadFirmwareFragment(frgBytes)
                                            .toSingleDefault(new Progress(0, false, (frgNumber + 1) * 100 / frgCount)))
                                    .flatMapSingle(single -> single, false, 1)
                                    .toObservable()
                    );
                }
        ).subscribeOn(Schedulers.io()).flatMapObservable(o -> o);
    }

    /**
     * Opens a read-only descriptor through the content resolver; AutoCloseInputStream closes that
     * descriptor when the stream is closed. The resolver throws FileNotFoundException when the Uri
     * cannot be opened.
     */
    InputStream openFileFromUri(Uri uri) throws FileNotFoundException {
        return new ParcelFileDescriptor.AutoCloseInputStream(context.getContentResolver().openFileDescriptor(uri, "r"));
    }

    /**
     * using ties the stream to one subscription: each subscriber opens the file anew, and the
     * stream is closed on completion, error or cancellation.
     */
    Flowable<byte[]> readFile(Uri uri) {
        return Flowable.using(() -> openFileFromUri(uri),
                fis -> readStream(fis, 128),
                is -> is.close());
    }

    /**
     * Emits the stream as arrays of at most bufferSize bytes. generate performs one read per
     * requested item, so reads follow downstream demand. Disposing closes the BufferedInputStream
     * wrapper, which also closes the stream passed in.
     */
    public static Flowable<byte[]> readStream(InputStream inputStream, int bufferSize) {
        return Flowable.using(
                () -> new BufferedInputStream(inputStream),
                fis -> Flowable.generate(e -> {
                    // A fresh array is allocated for each read, so downstream stages may keep
                    // earlier chunks without them being overwritten.
                    byte[] buf = new byte[bufferSize];
                    int read = fis.read(buf);
                    if (read == -1) {
                        e.onComplete();
                    } else {
                        // A short read is trimmed to its real length, so a final 44-byte read is
                        // emitted as a 44-byte array instead of 128 bytes with stale tail.
                        if (buf.length != read) {
                            buf = Arrays.copyOf(buf, read);
                        }
                        e.onNext(buf);
                    }
                }),
                is -> is.close());
    }

    /**
     * The image size and its CRC32 are sent as two int parameters; the device receives both before
     * any fragment.
     */
    Completable initFirmwareUpdate(int imageSize, int crc32) {
        return protocolProcessor.requestCompletable(protocolProcessor.createRequest(Operations.INIT_FW_UPDATE, defaultDeviceId)
                .param(imageSize)
                .param(crc32)
                .build());
    }

    Completable uploadFirmwareFragment(byte[] frgData) {
        // Fragments longer than 128 bytes fail as an error Completable without sending anything;
        // 128 is the chunk size the update paths pass to readStream.
        if (frgData.length > 128) {
            return Completable.error(new IllegalArgumentException("Fragment is too big. Max size is 128."));
        }
        return protocolProcessor.requestCompletable(protocolProcessor.createRequest(Operations.UPLOAD_FW_FRAGMENT, defaultDeviceId)
                .param(Params.FW_FRAGMENT, frgData)
                .build());
    }

    @Override
    public Completable setTransparentModeParams(GnssSaveFlag saveFlag, SelriVel.Device device, int baudrate) {
        // Addressed to id 0 directly rather than through defaultDeviceId; the baudrate is packed
        // as a short after two single-byte fields.
        return protocolProcessor.requestCompletable(protocolProcessor.createRequest(Operations.SET_TRANSPARENT_MODE_PARAMS, 0)
                .param(Params.INT_TO_BYTE, saveFlag.toInt())
                .param(Params.INT_TO_BYTE, device.toInt())
                .param(Params.INT_TO_SHORT, baudrate)
                .build());
    }

    @Override
    public Completable setDeviceId(int deviceId) {
        // Sent to id 0; the new id goes as an int parameter, and defaultDeviceId is left as it is.
        return protocolProcessor.requestCompletable(protocolProcessor.createRequest(Operations.SET_DEVICE_ID, 0)
                .param(deviceId)
                .build());
    }

    @Override
    public Observable<Progress> updateModuleFirmware(Uri fileUri, Device device, boolean programOnly, boolean force) {
        // Only GPS_1 and GPS_2 map to a DeviceGps value; any other device returns an error
        // Observable without opening the file.
        if (device == SelriVel.Device.GPS_1 || device == SelriVel.Device.GPS_2) {
            return updateGnssFirmware(fileUri, device == Device.GPS_1 ? DeviceGps.GPS_1 : DeviceGps.GPS_2, programOnly, force);
        } else {
            return Observable.error(new EfrException("Module is not supported"));
        }
    }

    @Override
    public Observable<Progress> updateGnssFirmware(Uri fileUri, DeviceGps device, boolean programOnly, boolean force) {
        // Zip entries are produced lazily, one per request. The ZipInputStream is closed by the
        // generator when getNextEntry returns null, while the disposer is empty.
        Flowable<ZipEntryStream> zipEntryStreams = Flowable
                .using(() -> new ZipInputStream(openFileFromUri(fileUri)),
                        zis -> Flowable.<ZipEntryStream>generate(e -> {
                            ZipEntry zipEntry = zis.getNextEntry();
                            if (zipEntry == null) {
                                zis.close();
                                e.onComplete();
                            } else {
                                e.onNext(new ZipEntryStream(zipEntry, zis));
                            }
                        }),
                        zis -> {
                        })
                .filter(zipEntryStream -> zipEntryStream.zipEntry.getName().contains(device == DeviceGps.GPS_1 ? "Master" : "Slave"))
                .take(1)
                .share();

        // The entry's stream is the ZipInputStream itself, positioned at that entry, so reading it
        // yields only that entry's bytes.
        Flowable<byte[]> fileBytes = zipEntryStreams.map(zipEntryStream -> zipEntryStream.inputStream)
                .flatMap(inputStream -> readStream(inputStream, 128));

        Flowable<byte[]> fileBytesShared = fileBytes.share();

        // Three values are collected before anything is sent: the entry size from the zip
        // metadata, the CRC32 of the content and an 8-bit additive checksum. ZipEntry.getSize
        // reports -1 when the archive does not record the size.
        return Single.zip(
                zipEntryStreams.singleOrError()
                        .map(zipEntryStream -> zipEntryStream.zipEntry.getSize())
                        .subscribeOn(Schedulers.io()),
                fileBytesShared
                        .collect(Crc32::new, Crc32::update)
                        .map(Crc32::getValue)
                        .subscribeOn(Schedulers.io()),
                fileBytesShared
                        .reduce((byte) 0, (crc, bytes) -> {
                            // The bytes are summed modulo 256: starting at 0, bytes 0x10, 0x20 and
                            // 0xF0 give 0x30, then 48 + (-16) = 32, which is 0x20. Signed bytes do
                            // not change the low 8 bits.
                            byte result = crc;
                            for (byte b : bytes) {
                                result = (byte) ((result + b) & 0xFF);
                            }
                            return result;
                        })
                        .subscribeOn(Schedulers.io()),
                (imageSize, imageCrc32, crc8ModuleUpdater) -> {

                    // Init progress is tagged with stage 0 and fragment progress with stage 1, so
                    // callers can tell the phases apart.
                    Observable<Progress> initProgress = initGnssFirmwareUpdate(device, imageSize.intValue(), imageCrc32.intValue(), crc8ModuleUpdater, programOnly, force)
                            .map(p -> new Progress(0, p));


                    Observable<Progress> transferProgress = Observable.empty();
                    // With programOnly, no fragments are uploaded; only the init and flash
                    // requests are sent, and init carries the same flag.
                    if (!programOnly) {
                        // The fragment count comes from the zip entry size, for example 1000 bytes
                        // gives 8 fragments of up to 128 bytes.
                        int frgCount = (int) Math.ceil(imageSize / 128.0);
                        // Fragments are numbered from 0, and that number travels with each
                        // fragment; maxConcurrency 1 sends them strictly in order.
                        transferProgress = Flowable.zip(Flowable.range(0, Integer.MAX_VALUE), fileBytes, (frgNumber, frgBytes) -> {
                            return uploadModuleFirmwareFragment(frgNumber, frgBytes)
                                    .toSingleDefault(new Progress(1, false, (frgNumber + 1) * 100 / frgCount));
                        }).flatMapSingle(single -> single, false, 1).toObservable();
                    }

                    // Built eagerly here, but concatWith subscribes to it only after the transfer
                    // stage completes.
                    Observable<Progress> finishProgress = flashModuleFirmware();

                    return initProgress.concatWith(transferProgress).concatWith(finishProgress);
                }
        ).subscribeOn(Schedulers.io()).flatMapObservable(o -> o);
    }

    @Override
    public Observable<Progress> updateWiFiFirmware(Uri fileUri, DeviceWiFi device, boolean programOnly, boolean force) {

        // Three inputs are combined: the running version, the 119-byte header, and the length of
        // the file after that header.
        return Single.zip(
                getAppVersion(),
                readFile(fileUri)
                        .lift(TakeExactBytesFromArrayFlowableOperator.takeExact(FirmwareBundleHeaderWiFi.SIZE))
                        .collectInto(ByteBuffer.allocate(FirmwareBundleHeaderWiFi.SIZE).order(ByteOrder.LITTLE_ENDIAN), (buffer, bs) -> {
                            buffer.put(bs);
                        })
                        .doOnSuccess(buffer -> ((Buffer) buffer).rewind())
                        .map(buffer -> new FirmwareBundleHeaderWiFi(buffer)),
                Single.<Integer, InputStream>using(() -> openFileFromUri(fileUri),
                        inputStream -> Single.just(inputStream)
                                .map(SkipStreamFunction.skipExact(FirmwareBundleHeaderWiFi.SIZE))
                                .map(skipped -> skipped.available()),
                        inputStream -> inputStream.close()),
                (currentVersion, firmwareBundleHeaderWiFi, fileSize) -> {

                    // The header layout has no size field, so the size measured from the file is
                    // stored in the header object before init reads it.
                    firmwareBundleHeaderWiFi.imageSize = fileSize;

                    // Re-opens the file on each subscription, so the CRC pass below and the later
                    // upload each read the image from the start.
                    Flowable<byte[]> imageBytes = Single.fromCallable(() -> openFileFromUri(fileUri))
                            .map(SkipStreamFunction.skipExact(FirmwareBundleHeaderWiFi.SIZE))
                            .flatMapPublisher(inputStream -> readStream(inputStream, 128))
                            .lift(TakeExactBytesFromArrayFlowableOperator.takeExact(firmwareBundleHeaderWiFi.imageSize));

                    // This pass writes the image CRC into the header object.
                    // initFirmwareUpdateWiFi then sends that field, so this step has to stay ahead
                    // of the init request.
                    try {
                        firmwareBundleHeaderWiFi.crc = imageBytes
                                .collect(Crc32::new, Crc32::update)
                                .map(Crc32::getValue)
                                .blockingGet().intValue();
                    } catch (RuntimeException throwable) {
                        // blockingGet rethrows failures as RuntimeException; wrapping it in
                        // EfrException fails the whole update before the init request is sent.
                        throw new EfrException(String.format(Locale.US, "CRC error, %H", throwable.getMessage()));
                    }

                    // Uses the measured size; a 300-byte image gives 3 fragments.
                    int frgCount = (int) Math.ceil(firmwareBundleHeaderWiFi.imageSize / 128.0);


                    // Init progress is reported as stage 0; the init request carries programOnly
                    // so the device knows whether fragments follow.
                    Observable<Progress> initProgress = initFirmwareUpdateWiFi(firmwareBundleHeaderWiFi, programOnly)
                            .map(p -> new Progress(0, p));

                    Observable<Progress> transferProgress = Observable.empty();
                    // As in the GNSS path, programOnly skips the transfer, and fragments go one at
                    // a time, each numbered from 0.
                    if (!programOnly) {
                        transferProgress = Flowable.zip(Flowable.range(0, Integer.MAX_VALUE), imageBytes, (frgNumber, frgBytes) -> {
                            return uploadModuleFirmwareFragment(frgNumber, frgBytes)
                                    .toSingleDefault(new Progress(1, false, (frgNumber + 1) * 100 / frgCount));
                        }).flatMapSingle(single -> single, false, 1).toObservable();
                    }
                    // The flash stage is subscribed only after init and any transfer have
                    // completed.
                    Observable<Progress> finishProgress = flashModuleFirmware();

                    return initProgress.concatWith(transferProgress).concatWith(finishProgress);
                }
        ).subscribeOn(Schedulers.io()).flatMapObservable(o -> o);
    }


    /**
     * Header at the start of a Wi-Fi firmware file, parsed field by field from a little-endian
     * buffer of SIZE bytes; imageSize and crc are filled in afterwards from the file itself.
     */
    class FirmwareBundleHeaderWiFi {

        /**
         * 119 bytes: three version bytes, five stub ints, then four groups of an address int, a
         * size int and a 16-byte MD5.
         */
        static final int SIZE = 1 + 1 + 1 + 4 + 4 + 4 + 4 + 4 + 4 + 4 + 16 + 4 + 4 + 16 + 4 + 4 + 16 + 4 + 4 + 16;

        final int swVersion1;
        final int swVersion2;
        final int swVersion3;
        final byte[] firmwareTextMD5 = new byte[16];
        final byte[] firmwareDataMD5 = new byte[16];
        final byte[] configDataMD5 = new byte[16];
        final byte[] configBackupMD5 = new byte[16];

        final int stubTextAddress;
        final int stubTextSize;
        final int stubDataAddress;
        final int stubDataSize;
        final int stubBootEntryAddress;
        final int firmwareTextAddress;
        final int firmwareTextSize;
        final int firmwareDataAddress;
        final int firmwareDataSize;
        final int configAddress;
        final int configDataSize;
        final int configBackupAddress;
        final int configBackupSize;

        /**
         * Not part of the parsed bytes; updateWiFiFirmware sets both before initFirmwareUpdateWiFi
         * sends them.
         */
        int imageSize;
        int crc;

        /**
         * Reads strictly in sequence from the buffer's current position, so the statement order
         * must match the file layout and the buffer must be rewound first.
         */
        FirmwareBundleHeaderWiFi(ByteBuffer buf) {
            // The mask keeps each version byte unsigned, in the range 0 to 255.
            swVersion1 = buf.get() & 0xFF;
            swVersion2 = buf.get() & 0xFF;
            swVersion3 = buf.get() & 0xFF;

            stubTextAddress = buf.getInt();
            stubTextSize = buf.getInt();
            stubDataAddress = buf.getInt();
            stubDataSize = buf.getInt();
            stubBootEntryAddress = buf.getInt();

            firmwareTextAddress = buf.getInt();
            firmwareTextSize = buf.getInt();
            for (int i = 0; i < firmwareTextMD5.length; i++) {
                firmwareTextMD5[i] = buf.get();
            }

            firmwareDataAddress = buf.getInt();
            firmwareDataSize = buf.getInt();
            for (int i = 0; i < firmwareDataMD5.length; i++) {
                firmwareDataMD5[i] = buf.get();
            }


            configAddress = buf.getInt();
            configDataSize = buf.getInt();
            for (int i = 0; i < configDataMD5.length; i++) {
                configDataMD5[i] = buf.get();
            }

            configBackupAddress = buf.getInt();
            configBackupSize = buf.getInt();
            for (int i = 0; i < configBackupMD5.length; i++) {
                configBackupMD5[i] = buf.get();
            }
        }
    }

    /**
     * Sends the header fields in a different order from the parse order: a fixed byte 2, size,
     * CRC, the programming flag, the stub entry address, the stub text and data pairs, a count
     * byte of 4, then four address, size and MD5 groups.
     */
    Observable<EfrProtocolProcessor.TimeoutProgress> initFirmwareUpdateWiFi(FirmwareBundleHeaderWiFi firmwareBundleHeaderWiFi, boolean onlyProgramming) {
        int protocolVersion = protocolProcessor.getProtocolVersion();
        // A protocol version of -1 is rejected with EfrOperationNotSupportedException before any
        // request is sent.
        if (protocolVersion == -1) {
            return Observable.error(new EfrOperationNotSupportedException(Operations.INIT_WIFI_FW_UPDATE, protocolVersion));
        }
        return protocolProcessor.requestCompletableProgress(protocolProcessor.createRequest(Operations.INIT_WIFI_FW_UPDATE, defaultDeviceId)
                .param(Params.INT_TO_BYTE, 2)
                .param(firmwareBundleHeaderWiFi.imageSize)
                .param(firmwareBundleHeaderWiFi.crc)
                .param(onlyProgramming)
                .param(firmwareBundleHeaderWiFi.stubBootEntryAddress)
                .param(firmwareBundleHeaderWiFi.stubTextAddress)
                .param(firmwareBundleHeaderWiFi.stubTextSize)
                .param(firmwareBundleHeaderWiFi.stubDataAddress)
                .param(firmwareBundleHeaderWiFi.stubDataSize)
                .param(Params.INT_TO_BYTE, 4) // chunks
                .param(firmwareBundleHeaderWiFi.firmwareTextAddress)
                .param(firmwareBundleHeaderWiFi.firmwareTextSize)
                .param(Params.BYTE_ARRAY, firmwareBundleHeaderWiFi.firmwareTextMD5)
                .param(firmwareBundleHeaderWiFi.firmwareDataAddress)
                .param(firmwareBundleHeaderWiFi.firmwareDataSize)
                .param(Params.BYTE_ARRAY, firmwareBundleHeaderWiFi.firmwareDataMD5)
                .param(firmwareBundleHeaderWiFi.configAddress)
                .param(firmwareBundleHeaderWiFi.configDataSize)
                .param(Params.BYTE_ARRAY, firmwareBundleHeaderWiFi.configDataMD5)
                .param(firmwareBundleHeaderWiFi.configBackupAddress)
                .param(firmwareBundleHeaderWiFi.configBackupSize)
                .param(Params.BYTE_ARRAY, firmwareBundleHeaderWiFi.configBackupMD5)
                .build());
    }

    /**
     * 16-byte bundle header: four single bytes (version major, minor, sub-minor and hardware
     * revision) followed by three little-endian ints.
     */
    class FirmwareBundleHeader {

        static final int SIZE = 16;

        final int versionMajor;
        final int versionMinor;
        final int versionSubMinor;
        final int hwRevision;
        final int imageSize;
        final int primaryCrc;
        final int alternativeCrc;

        /**
         * Version and revision bytes are masked to 0 to 255; the size and both CRCs stay as signed
         * ints, so CRC comparisons use the raw 32-bit pattern.
         */
        FirmwareBundleHeader(ByteBuffer buf) {
            versionMajor = buf.get() & 0xFF;
            versionMinor = buf.get() & 0xFF;
            versionSubMinor = buf.get() & 0xFF;
            hwRevision = buf.get() & 0xFF;
            imageSize = buf.getInt();
            primaryCrc = buf.getInt();
            alternativeCrc = buf.getInt();
        }
    }

    /**
     * Rejects protocol version -1 like the Wi-Fi init. Otherwise it sends the target packed with
     * the value 5 by DEVICE_GPS_TO_BYTE, followed by size, CRC32, the 8-bit checksum and the two
     * flags.
     */
    Observable<EfrProtocolProcessor.TimeoutProgress> initGnssFirmwareUpdate(DeviceGps device, int imageSize, int imageCrc32, byte crc8ModuleUpdater, boolean programOnly, boolean force) {
        int protocolVersion = protocolProcessor.getProtocolVersion();
        if (protocolVersion == -1) {
            return Observable.error(new EfrOperationNotSupportedException(Operations.INIT_GNSS_FW_UPDATE, protocolVersion));
        }
        return protocolProcessor.requestCompletableProgress(protocolProcessor.createRequest(Operations.INIT_GNSS_FW_UPDATE, defaultDeviceId)
                .param(Params.DEVICE_GPS_TO_BYTE, new Params.DeviceGpsVersion(device, 5))
                .param(imageSize)
                .param(imageCrc32)
                .param(crc8ModuleUpdater)
                .param(programOnly)
                .param(force)
                .build());

    }

    /**
     * Unlike uploadFirmwareFragment, each fragment carries its sequence number ahead of the bytes,
     * and the same 128-byte limit applies.
     */
    Completable uploadModuleFirmwareFragment(int num, byte[] frgData) {
        if (frgData.length > 128) {
            return Completable.error(new IllegalArgumentException("Fragment is too big. Max size is 128."));
        }
        return protocolProcessor.requestCompletable(protocolProcessor.createRequest(Operations.UPLOAD_MODULE_FW_FRAGMENT, defaultDeviceId)
                .param(num)
                .param(Params.BYTE_ARRAY, frgData)
                .build());
    }

    /**
     * Asks the device to write the uploaded module image and relays its progress; the 2 is passed
     * through to requestCompletableDeviceProgress.
     */
    Observable<Progress> flashModuleFirmware() {
        return protocolProcessor.requestCompletableDeviceProgress(protocolProcessor.createRequest(Operations.FLASH_MODULE, defaultDeviceId)
                .build(), 2);
    }

    @Override
    public Completable setBtName(String name, char digit) {
        // The name goes through Params.STRING and the digit is packed as a single byte after it.
        return protocolProcessor.requestCompletable(protocolProcessor.createRequest(Operations.SET_BT_NAME, defaultDeviceId)
                .param(Params.STRING, name)
                .param(Params.CHAR_TO_BYTE, digit)
                .build());
    }

    @Override
    public Single<EFR0201Sentence> getGnssVersion() {
        // The request carries no parameters; the per-module variant below selects a receiver and
        // expects a different reply sentence.
        return protocolProcessor.requestSingle(protocolProcessor.createRequest(Operations.ASK_GNSS_VERSION, defaultDeviceId).build());
    }

    @Override
    public Single<EFR0201V6Sentence> getGnssVersion(DeviceGps device) {
        // The receiver selector is sent as one byte, and the reply is parsed as the V6 sentence
        // type.
        return protocolProcessor.requestSingle(protocolProcessor.createRequest(Operations.ASK_GNSS_VERSION_V6, defaultDeviceId)
                .param(Params.INT_TO_BYTE, device.toInt())
                .build());
    }

    @Override
    public Single<EFR0202Sentence> getReceiverMode() {
        return protocolProcessor.requestSingle(protocolProcessor.createRequest(Operations.ASK_RECEIVER_MODE, defaultDeviceId).build());
    }

    @Override
    public Completable setReceiverMode(GnssSaveFlag saveFlag, ReceiverMode receiverMode) {
        // The save flag and receiver mode use their own Params converters, not raw ints.
        return protocolProcessor.requestCompletable(protocolProcessor.createRequest(Operations.SET_RECEIVER_MODE, defaultDeviceId)
                .param(Params.GNSS_SAVE_FLAG, saveFlag)
                .param(Params.RECEIVER_MODE, receiverMode)
                .build());
    }

    @Override
    public Single<EFR0204Sentence> getPositionUpdateRate() {
        return protocolProcessor.requestSingle(protocolProcessor.createRequest(Operations.ASK_POSITION_UPDATE_RATE, defaultDeviceId).build());
    }

    @Override
    public Completable setPositionUpdateRate(GnssSaveFlag saveFlag, byte updateRate) {
        // The update rate goes through the byte overload of param, after the save flag.
        return protocolProcessor.requestCompletable(protocolProcessor.createRequest(Operations.SET_POSITION_UPDATE_RATE, defaultDeviceId)
                .param(Params.GNSS_SAVE_FLAG, saveFlag)
                .param(updateRate)
                .build());
    }

    @Override
    public Single<EFR0206Sentence> getConstellationType() {
        return protocolProcessor.requestSingle(protocolProcessor.createRequest(Operations.ASK_CONSTELLATION_TYPE, defaultDeviceId).build());
    }

    @Override
    public Completable setConstellationType(GnssSaveFlag saveFlag, int gnssConstellationMask) {
        // The constellation mask is packed as a short, so only the bits a short holds are sent.
        return protocolProcessor.requestCompletable(protocolProcessor.createRequest(Operations.SET_CONSTELLATION_TYPE, defaultDeviceId)
                .param(Params.GNSS_SAVE_FLAG, saveFlag)
                .param(Params.INT_TO_SHORT, gnssConstellationMask)
                .build());
    }

    @Override
    public Single<EFR0208Sentence> getSbasMode() {
        return protocolProcessor.requestSingle(protocolProcessor.createRequest(Operations.ASK_SBAS_MODE, defaultDeviceId).build());
    }

    @Override
    public Completable setSbasMode(boolean enable, SbasModeRanging ranging, int rangingUraMask, boolean correction, int systemMask, int modeMask) {
        // Field order is fixed: enable, ranging as a byte, URA mask, correction, system mask and
        // mode mask; the booleans use the boolean param overload.
        return protocolProcessor.requestCompletable(protocolProcessor.createRequest(Operations.SET_SBAS_MODE, defaultDeviceId)
                .param(enable)
                .param(Params.INT_TO_BYTE, ranging.toInt())
                .param(Params.INT_TO_BYTE, rangingUraMask)
                .param(correction)
                .param(Params.INT_TO_BYTE, systemMask)
                .param(Params.INT_TO_BYTE, modeMask)
                .build());
    }

    @Override
    public Single<EFR020ASentence> getRtkModeParams() {
        return protocolProcessor.requestSingle(protocolProcessor.createRequest(Operations.ASK_RTK_MODE_PARAMS, defaultDeviceId).build());
    }

    @Override
    public Completable setRoverOpFunc(GnssSaveFlag saveFlag, RoverOpFunction roverOpFunction) {
        return protocolProcessor.requestCompletable(protocolProcessor.createRequest(Operations.SET_ROVER_OP_FUNC, defaultDeviceId)
                .param(Params.GNSS_SAVE_FLAG, saveFlag)
                .param(Params.INT_TO_BYTE, roverOpFunction.toInt())
                .build());
    }

    @Override
    public Completable setBaseStatic(GnssSaveFlag saveFlag, double lat, double lon, float alt) {
        // The param overload is chosen by Java type, so latitude and longitude go as doubles and
        // altitude as a float, unlike setPvtStatic where all three are doubles.
        return protocolProcessor.requestCompletable(protocolProcessor.createRequest(Operations.SET_BASE_STATIC, defaultDeviceId)
                .param(Params.GNSS_SAVE_FLAG, saveFlag)
                .param(lat)
                .param(lon)
                .param(alt)
                .build());
    }

    @Override
    public Completable setBaseSurvey(GnssSaveFlag saveFlag, int minutes, int meters) {
        // The survey duration and distance are sent as plain ints after the save flag.
        return protocolProcessor.requestCompletable(protocolProcessor.createRequest(Operations.SET_BASE_SURVEY, defaultDeviceId)
                .param(Params.GNSS_SAVE_FLAG, saveFlag)
                .param(minutes)
                .param(meters)
                .build());
    }

    @Override
    public Single<EFR020ESentence> getPvtModeParams() {
        return protocolProcessor.requestSingle(protocolProcessor.createRequest(Operations.ASK_PVT_MODE_PARAMS, defaultDeviceId).build());
    }

    @Override
    public Completable setPvtStatic(GnssSaveFlag saveFlag, double lat, double lon, double alt) {
        // All three coordinates use the double overload here.
        return protocolProcessor.requestCompletable(protocolProcessor.createRequest(Operations.SET_PVT_STATIC, defaultDeviceId)
                .param(Params.GNSS_SAVE_FLAG, saveFlag)
                .param(lat)
                .param(lon)
                .param(alt)
                .build());
    }

    @Override
    public Completable setPvtSurvey(GnssSaveFlag saveFlag, int minutes, int meters) {
        return protocolProcessor.requestCompletable(protocolProcessor.createRequest(Operations.SET_PVT_SURVEY, defaultDeviceId)
                .param(Params.GNSS_SAVE_FLAG, saveFlag)
                .param(minutes)
                .param(meters)
                .build());
    }

    @Override
    public Completable glonassRecalculate() {
        // The request has no parameters, so success is only the device's acknowledgement.
        return protocolProcessor.requestCompletable(protocolProcessor.createRequest(Operations.GLONASS_RECALCULATE, defaultDeviceId)
                .build());
    }

    @Override
    public Single<EFR0212Sentence> getBinaryMeasurementDataOutput() {
        return protocolProcessor.requestSingle(protocolProcessor.createRequest(Operations.ASK_BINARY_MEASUREMENT_DATA_OUTPUT, defaultDeviceId)
                .build());
    }

    @Override
    public Completable setBinaryMeasurementDataOutput(
            GnssSaveFlag saveFlag,
            GnssBinaryMeasurementRate outputRate,
            boolean timeMeasurement,
            boolean rawMeasurement,
            boolean satSvchStatus,
            boolean rcvState,
            int gnssMask,
            boolean base) {
        // Sent in declaration order: save flag, rate as a byte, four booleans, the GNSS mask as a
        // byte, then the base flag.
        return protocolProcessor.requestCompletable(protocolProcessor.createRequest(Operations.SET_BINARY_MEASUREMENT_DATA_OUTPUT, defaultDeviceId)
                .param(Params.GNSS_SAVE_FLAG, saveFlag)
                .param(Params.INT_TO_BYTE, outputRate.toInt())
                .param(timeMeasurement)
                .param(rawMeasurement)
                .param(satSvchStatus)
                .param(rcvState)
                .param(Params.INT_TO_BYTE, gnssMask)
                .param(base)
                .build());
    }

    @Override
    public Single<EFR0214Sentence> getRtcmMeasurementDataOutput() {
        return protocolProcessor.requestSingle(protocolProcessor.createRequest(Operations.ASK_RTCM_MEASUREMENT_DATA_OUTPUT, defaultDeviceId)
                .build());
    }

    @Override
    public Completable setRtcmMeasurementDataOutput(GnssSaveFlag saveFlag,
                                                    boolean isEnabled,
                                                    GnssBinaryMeasurementRate outputRate,
                                                    boolean outputSrmrEx,
                                                    boolean outputMsm4GPS,
                                                    boolean outputMsm7GPS,
                                                    boolean outputMsm4GLONASS,
                                                    boolean outputMsm7GLONASS,
                                                    boolean outputMsm7Beidou) {
        // Sent in this order: save flag, enable, rate as a byte, then six booleans; reordering the
        // arguments changes what the device receives.
        return protocolProcessor.requestCompletable(protocolProcessor.createRequest(Operations.SET_RTCM_MEASUREMENT_DATA_OUTPUT, defaultDeviceId)
                .param(Params.GNSS_SAVE_FLAG, saveFlag)
                .param(isEnabled)
                .param(Params.INT_TO_BYTE, outputRate.toInt())
                .param(outputSrmrEx)
                .param(outputMsm4GPS)
                .param(outputMsm7GPS)
                .param(outputMsm4GLONASS)
                .param(outputMsm7GLONASS)
                .param(outputMsm7Beidou)
                .build());
    }

    @Override
    public Single<EFR0216Sentence> getElevationCnrMask() {
        return protocolProcessor.requestSingle(protocolProcessor.createRequest(Operations.ASK_ELEVATION_CNR_MASK, defaultDeviceId)
                .build());
    }

    @Override
    public Completable setElevationMask(GnssSaveFlag saveFlag, ElevationCnrMode mode, byte elevation, byte cnr) {
        // Elevation and CNR are sent as raw bytes after the mode byte.
        return protocolProcessor.requestCompletable(protocolProcessor.createRequest(Operations.SET_ELEVATION_CNR_MASK, defaultDeviceId)
                .param(Params.GNSS_SAVE_FLAG, saveFlag)
                .param(Params.INT_TO_BYTE, mode.toInt())
                .param(elevation)
                .param(cnr)
                .build());
    }


    @Override
    public Single<EFR021BSentence> getNMEADelay() {
        return protocolProcessor.requestSingle(protocolProcessor.createRequest(Operations.ASK_NMEA_DELAY, defaultDeviceId)
                .build());
    }

    @Override
    public Completable setNMEADelay(int ggaDelay, int gsaDelay, int gsvDelay, int gllDelay, int rmcDelay, int vtgDelay,
                                    int zdaDelay, int gnsDelay, int gbsDelay, int grsDelay, int dtmDelay, int gstDelay) {
        // The save flag is fixed to ALL, followed by twelve delay values, each packed as one byte
        // in the order of the parameters.
        return protocolProcessor.requestCompletable(protocolProcessor.createRequest(Operations.SET_NMEA_DELAY, defaultDeviceId)
                .param(Params.INT_TO_BYTE, GnssSaveFlag.ALL.toInt())
                .param(Params.INT_TO_BYTE, ggaDelay)
                .param(Params.INT_TO_BYTE, gsaDelay)
                .param(Params.INT_TO_BYTE, gsvDelay)
                .param(Params.INT_TO_BYTE, gllDelay)
                .param(Params.INT_TO_BYTE, rmcDelay)
                .param(Params.INT_TO_BYTE, vtgDelay)
                .param(Params.INT_TO_BYTE, zdaDelay)
                .param(Params.INT_TO_BYTE, gnsDelay)
                .param(Params.INT_TO_BYTE, gbsDelay)
                .param(Params.INT_TO_BYTE, grsDelay)
                .param(Params.INT_TO_BYTE, dtmDelay)
                .param(Params.INT_TO_BYTE, gstDelay)
                .build());
    }

    @Override
    public Single<EFR0307Sentence> getRadioChannel() {
        return protocolProcessor.requestSingle(protocolProcessor.createRequest(Operations.ASK_RADIO_CHANNEL, defaultDeviceId)
                .build());
    }

    @Override
    public Observable<Progress> setRadioChannel(int channel, RadioRegion region) {
        // The device reports progress for this setting; it is wrapped as stage 0 progress.
        return protocolProcessor.requestCompletableProgress(protocolProcessor.createRequest(Operations.SET_RADIO_CHANNEL, defaultDeviceId)
                .param(Params.INT_TO_BYTE, channel)
                .param(Params.INT_TO_BYTE, region.toInt())
                .build()).map(p -> new Progress(0, p));
    }

    @Override
    public Single<EFR0309Sentence> getDutyCycle() {
        return protocolProcessor.requestSingle(protocolProcessor.createRequest(Operations.ASK_DUTY_CYCLE, defaultDeviceId)
                .build());
    }

    @Override
    public Observable<Progress> setDutyCycle(int value) {
        // The duty cycle value is packed as one byte, and progress is reported as stage 0 as with
        // setRadioChannel.
        return protocolProcessor.requestCompletableProgress(protocolProcessor.createRequest(Operations.SET_DUTY_CYCLE, defaultDeviceId)
                .param(Params.INT_TO_BYTE, value)
                .build()).map(p -> new Progress(0, p));
    }

    @Override
    public Single<EFR0401Sentence> getWifiVersion() {
        return protocolProcessor.requestSingle(protocolProcessor.createRequest(Operations.ASK_WIFI_VERSION, defaultDeviceId)
                .build());
    }

    @Override
    public Single<EFR0402Sentence> getWifiMode() {
        return protocolProcessor.requestSingle(protocolProcessor.createRequest(Operations.ASK_WIFI_MODE, defaultDeviceId)
                .build());
    }

    @Override
    public Completable setWifiMode(WifiMode mode) {
        // The Wi-Fi mode's toInt value is sent as one byte.
        return protocolProcessor.requestCompletable(protocolProcessor.createRequest(Operations.SET_WIFI_MODE, defaultDeviceId)
                .param(Params.INT_TO_BYTE, mode.toInt())
                .build());
    }

    @Override
    public Single<EFR0404Sentence> getWifiConfig() {
        return protocolProcessor.requestSingle(protocolProcessor.createRequest(Operations.ASK_WIFI_CONFIG, defaultDeviceId)
                .build());
    }

    @Override
    public Completable setWifiConfig(WifiMode mode,
                                     String casterIpAddress,
                                     int casterPort,
                                     String feederIpAddress,
                                     int feederPort,
                                     String logServerIpAddress,
                                     int logServerPort,
                                     String wifiSsid,
                                     String wifiPassword,
                                     String casterMountPoint,
                                     String feederMountPoint,
                                     String casterLogin,
                                     String casterPass,
                                     String feederLogin,
                                     String feederPass) {
        // Addresses go through IP_TO_HEX and ports as shorts; text fields are Base64-encoded.
        // Logins and passwords are joined as "login:pass" before encoding, so "user" and "pw"
        // become "user:pw". A trailing zero byte ends the request.
        return protocolProcessor.requestCompletable(protocolProcessor.createRequest(Operations.SET_WIFI_CONFIG, defaultDeviceId)
                .param(Params.INT_TO_BYTE, mode.toInt())
                .param(Params.IP_TO_HEX, casterIpAddress)
                .param(Params.INT_TO_SHORT, casterPort)
                .param(Params.IP_TO_HEX, feederIpAddress)
                .param(Params.INT_TO_SHORT, feederPort)
                .param(Params.IP_TO_HEX, logServerIpAddress)
                .param(Params.INT_TO_SHORT, logServerPort)
                .param(Params.BASE64, wifiSsid)
                .param(Params.BASE64, wifiPassword)
                .param(Params.BASE64, casterMountPoint)
                .param(Params.BASE64, feederMountPoint)
                .param(Params.BASE64, casterLogin + ":" + casterPass)
                .param(Params.BASE64, feederLogin + ":" + feederPass)
                .param(Params.INT_TO_BYTE, 0)
                .build());
    }

    @Override
    public Observable<EFRFC05Sentence> getCriticalErrorStatus() {
        // Critical error sentences are filtered by type from the parser's sentence stream and need
        // no request.
        return protocolIn.getSentences().ofType(EFRFC05Sentence.class);
    }

    @Override
    public Single<EFR0112Sentence> getNMEAOutputMode() {
        return protocolProcessor.requestSingle(protocolProcessor.createRequest(Operations.ASK_NMEA_OUTPUT_LINE, defaultDeviceId)
                .build());
    }

    @Override
    public Observable<Progress> setNMEAOutputMode(int value) {
        // The output line value goes as an int, and the device's progress is reported as stage 0.
        return protocolProcessor.requestCompletableProgress(protocolProcessor.createRequest(Operations.SET_NMEA_OUTPUT_LINE, defaultDeviceId)
                .param(value)
                .build()).map(p -> new Progress(0, p));
    }

    /**
     * Pairs a zip entry's metadata with the shared ZipInputStream; the stream yields that entry's
     * bytes only until the next getNextEntry call.
     */
    private class ZipEntryStream {

        final ZipEntry zipEntry;
        final InputStream inputStream;

        ZipEntryStream(ZipEntry zipEntry, InputStream inputStream) {
            this.zipEntry = zipEntry;
            this.inputStream = inputStream;
        }
    }
}
