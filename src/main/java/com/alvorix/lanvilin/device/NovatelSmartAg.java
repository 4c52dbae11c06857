/*
 * Configures a receiver reached over a Bluetooth serial link and then hands the stream to the
 * inherited NMEA reader. startReadInternal runs the configuration on its own thread. The steps
 * are: detect the cable and agree a baud rate, select a channel, send the setup commands, then ask
 * for periodic NMEA logs. Each command is written to the output stream while a single-thread
 * executor reads lines until one fully matches the expected response pattern or the timeout
 * expires. stopReadInternal interrupts and joins that thread before tearing down the executor and
 * streams.
 */
package com.alvorix.lanvilin.device;

import android.preference.PreferenceManager;
import android.util.Log;

import com.alvorix.lanvilin.device.connection.AbstractConnection;
import com.alvorix.lanvilin.device.connection.BtSerialConnection;
import mobi.lanvilin.device.exception.DeviceException;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.utils.EnumUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NovatelSmartAg extends SupportNovatelSmartAg {

    /**
     * Also assigned into the parent's LOGTAG in the constructor, so inherited logging uses this
     * class name.
     */
    private static final String LOGTAG = NovatelSmartAg.class.getSimpleName();
    /**
     * Default wait in milliseconds for a command's reply, and the pause after switching the
     * cable's baud rate.
     */
    private static final long READ_TIMEOUT = 1000;
    private static final int WORKING_BAUDRATE = 115200;
    /**
     * Used as the reader's buffer size and as the mark limit, so a line pushed back by reset must
     * fit within this many characters.
     */
    private static final int COMMON_LINE_LENGTH = 120;
    /**
     * Equals 60000 ms. Used after a channel change and after falling back to 115200, while the
     * receiver restarts.
     */
    private static final long WAIT_RECEIVER_TIMEOUT = TimeUnit.MILLISECONDS.convert(1, TimeUnit.MINUTES);
    // Debug builds ask the receiver for its version and log the full NMEA set.
    private static final boolean debug = com.alvorix.lanvilin.BuildConfig.DEBUG;

    /**
     * Read by the configuration thread when it sends STEADYLINE, so the setters must be called
     * before that point to take effect.
     */
    private DynamicsMode steadylineMode = DynamicsMode.DISABLE;
    private int steadylineTransitionTime = 0;

    private Thread configureThread;
    /**
     * Zero requests automatic channel selection from the receiver's reported configuration; any
     * other value is sent as is.
     */
    private int channel;
    private BufferedReader inputStream;
    private OutputStream outputStream;
    /**
     * Created per configuration run and shut down in stopReadInternal; sendCommandSyncCustom needs
     * it to be non-null.
     */
    private ExecutorService executor;

    public void setSteadylineMode(DynamicsMode steadylineMode) {
        this.steadylineMode = steadylineMode;
    }

    public void setSteadylineTransitionTime(int steadylineTransitionTime) {
        this.steadylineTransitionTime = steadylineTransitionTime;
    }

    public NovatelSmartAg(BtSerialConnection connection, AbstractDevice.DeviceCallback callback, String id, NmeaGpsDevice.GpsStatusListener statusCallback, int channel) {
        super(connection, callback, id, statusCallback);
        super.LOGTAG = NovatelSmartAg.class.getSimpleName();
        this.channel = channel;
    }

    @Override
    protected void startReadInternal(final AbstractDevice.PrecisionParams pm) {
        // Configuration blocks for seconds to minutes, since each command waits up to READ_TIMEOUT
        // and restarts wait a full minute. It therefore runs here rather than on the caller's
        // thread. The parent reader starts only after every step succeeds.
        configureThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (getState() != AbstractConnection.ConnectionState.CONNECTED) {
                    return;
                }
                try {
                    outputStream = getConnection().getOutputStream();
                    // ISO-8859-1 maps each byte to exactly one char, so single-byte cable replies
                    // such as the ACK and PONG patterns can be matched as text.
                    inputStream = new BufferedReader(new InputStreamReader(getConnection().getInputStream(),
                            "ISO-8859-1"), COMMON_LINE_LENGTH);
                    // Single-threaded, so response readers run one at a time and never compete for
                    // lines from the same stream.
                    executor = Executors.newSingleThreadExecutor();

                    configureCableAndPort();

                    // Null means the receiver did not answer in time or the reply did not match,
                    // and channel selection is skipped entirely.
                    int[] config = getChannelConfig();
                    if (config != null) {
                        logger.i(LOGTAG, "Current channel is " + config[0]);
                        // Evaluates to config[1] capped at 5. For example, 7 gives max(2, 5) = 5,
                        // 3 gives max(2, 3) = 3, and 1 gives max(1, 1) = 1.
                        int autoChannel = channel == 0 ? Math.max(
                                Math.min(2, config[1]),
                                Math.min(5, config[1])) : channel;
                        if (channel == 0) {
                            logger.i(LOGTAG, "Auto-channel is " + autoChannel);
                        }
                        if (config[0] != autoChannel) {
                            // Timeout is tolerated because the receiver restarts on this command
                            // and may not reply with OK.
                            sendCommandSyncSuppressTimeout(Command.SELECT_CHANNEL, Response.OK, autoChannel);
                            logger.i(LOGTAG, "Receiver is restarting with new channel, waiting");
                            Thread.sleep(WAIT_RECEIVER_TIMEOUT);
                            // The restart can leave the cable and receiver at different speeds, so
                            // the baud rate detection is repeated.
                            configureCableAndPort();
                        }
                    }

                    // Stops any logs already running on this port, so command replies are not
                    // buried in NMEA output.
                    sendCommandSync(Command.UNLOGALL, Response.OK);

                    if (PreferenceManager.getDefaultSharedPreferences(lanviLinApplication.getInstance()).getBoolean("pref_sbas_enable", true)) {
                        sendCommandSync(Command.SBASCONTROL_ENABLE_AUTO, Response.OK);
                    } else {
                        sendCommandSync(Command.SBASCONTROL_DISABLE, Response.OK);
                    }

                    sendCommandSync(Command.GL1DE_ENABLE_AUTO, Response.OK);
                    sendCommandSync(Command.ECUTOFF, Response.OK, 10);
                    sendCommandSync(Command.STEADYLINE, Response.OK, steadylineMode, steadylineTransitionTime);
                    sendCommandSync(Command.SAVECONFIG, Response.OK);
                    if (debug) {
                        sendCommandSync(Command.VERSION, Response.VERSION);
                    }
                    // The log period is in seconds, taken from minTime in milliseconds with a
                    // floor of 0.1. For example, 500 ms gives 0.5 and 0 gives 0.1.
                    sendCommandSync(debug ? Command.LOG_NMEA_GPS : Command.LOG_NMEA_GPS_MINIMAL, Response.OK, Math.max(0.1, pm.minTime / 1000.0));

                    // Start to read NMEA
                    NovatelSmartAg.super.startReadInternal(pm);
                } catch (InterruptedException ignored) {
                } catch (Exception ex) {
                    // Errors after a deliberate stop or disconnect are dropped; only failures
                    // during a live connection are reported to the handler.
                    if (getState() == AbstractConnection.ConnectionState.CONNECTED && !Thread.currentThread().isInterrupted()) {
                        deviceHandler.sendMessage(deviceHandler.obtainMessage(MSG_EXCEPTION, ex));
                    }
                } finally {
                    // Cleared on every exit path, so stopReadInternal does not join a finished
                    // thread.
                    configureThread = null;
                }
            }
        });
        configureThread.start();
    }

    /**
     * Does nothing unless the cable answers PING with PONG. If it does, the cable is tried at
     * 115200 and then at 9600. A receiver answering only at 9600 is moved to 115200 by
     * configurePort. If both fail, the cable is set back to 115200 and given a minute before a
     * final probe. If that probe also fails, the cable is switched to 9600 and configurePort is
     * run.
     */
    private void configureCableAndPort() throws IOException, InterruptedException {
        if (sendCommandSyncSuppressTimeout(BlueCableCommand.PING, BlueCableResponse.PONG)) {
            logger.i(LOGTAG, "Found BlueCable, trying to connect on 115200");
            configureBlueCableWait(BlueCableCommand.BAUDRATE_115200);

            if (!sendCommandSyncSuppressTimeout(Command.VERSION, Response.VERSION)) {
                logger.i(LOGTAG, "Trying to connect on 9600");
                configureBlueCableWait(BlueCableCommand.BAUDRATE_9600);

                if (!sendCommandSyncSuppressTimeout(Command.VERSION, Response.VERSION)) {
                    logger.i(LOGTAG, "Receiver not ready, falling back and waiting");
                    sendCommandSync(BlueCableCommand.BAUDRATE_115200, BlueCableResponse.ACK);

                    Thread.sleep(WAIT_RECEIVER_TIMEOUT);

                    if (!sendCommandSyncSuppressTimeout(Command.VERSION, Response.VERSION)) {
                        logger.i(LOGTAG, "Detected not configured receiver");
                        configureBlueCableWait(BlueCableCommand.BAUDRATE_9600);
                        configurePort();
                    }
                } else {
                    logger.i(LOGTAG, "Detected not configured receiver");
                    configurePort();
                }
            }
        }
    }

    /**
     * Returns {current channel, second reported number} parsed from CHANCONFIGLISTA. A timeout or
     * non-matching text yields null, while other DeviceExceptions propagate.
     */
    private int[] getChannelConfig() throws IOException, InterruptedException {
        try {
            DetailedResponse resp = sendCommandSync(Command.GET_CHANNEL_CONFIG, Response.CHANNEL);
            Matcher m = Response.CHANNEL.getPattern().matcher(resp.detail);
            if (m.find()) {
                return new int[]{Integer.valueOf(m.group(1)), Integer.valueOf(m.group(2))};
            }
        } catch (DeviceException ex) {
            if (ex.getDeviceError() != DeviceException.DeviceError.RESPONSE_TIMEOUT) {
                throw ex;
            }
        }

        return null;
    }

    @Override
    protected void stopReadInternal() {
        // Copied to a local because the configuration thread nulls the field in its finally block.
        Thread thread = configureThread;
        if (thread != null) {
            // Interrupting wakes the thread from Thread.sleep, including the one-minute waits, and
            // it then exits through the InterruptedException handler.
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
            }
        }
        super.stopReadInternal();
        try {
            if (executor != null) {
                // Done before sending UNLOGALL, because that command is sent without waiting for a
                // reply and so needs no reader task.
                executor.shutdownNow();
                executor = null;
            }
            if (outputStream != null) {
                sendCommandAsync(Command.UNLOGALL);
                outputStream = null;
            }
        } catch (IOException e) {
            if (getState() == AbstractConnection.ConnectionState.CONNECTED) {
                deviceHandler.sendMessage(deviceHandler.obtainMessage(MSG_EXCEPTION, e));
            }
        }
    }

    // Configure our port on 115200
    private void configurePort() throws IOException, InterruptedException {
        // The receiver's port is switched first while the cable still uses the old speed. The
        // cable then follows, and SAVECONFIG is sent once both agree.
        sendCommandSync(Command.COM, Response.OK, WORKING_BAUDRATE);
        sendCommandSync(BlueCableCommand.BAUDRATE_115200, BlueCableResponse.ACK);
        Thread.sleep(READ_TIMEOUT);
        sendCommandSync(Command.SAVECONFIG, Response.OK);
    }

    private void configureBlueCableWait(BlueCableCommand cmd) throws IOException, InterruptedException {
        sendCommandSync(cmd, BlueCableResponse.ACK);
        Thread.sleep(READ_TIMEOUT);
    }

    /**
     * Writes the bytes without reading anything; any reply is left in the stream for the next
     * reader.
     */
    private void sendCommandAsync(ICommand command, Object... arguments) throws IOException {
        logger.i(LOGTAG, String.format("Sending %s args: %s", command.name(), Arrays.toString(arguments)));
        outputStream.write(command.getByteCommand(arguments));
    }

    // synchronized command, wait for response and handle
    private DetailedResponse sendCommandSync(ICommand command, IResponse responseType, Object... parameters) throws IOException, InterruptedException {
        return sendCommandSyncCustom(command, responseType, READ_TIMEOUT, parameters);
    }

    /**
     * The reader task skips lines that do not match and logs them. The caller waits at most
     * timeout ms for a match. On expiry the task is cancelled with an interrupt and a
     * RESPONSE_TIMEOUT DeviceException is thrown. A failure inside the task becomes a GENERAL
     * DeviceException. Because getByteCommand throws DeviceException without declaring it,
     * DeviceException is unchecked and reaches the run() handler as an ordinary Exception.
     */
    private DetailedResponse sendCommandSyncCustom(ICommand command, final IResponse expectedResponse, long timeout, Object... parameters) throws IOException, InterruptedException {
        sendCommandAsync(command, parameters);
        Future<DetailedResponse> futureResponse = executor.submit(new Callable<DetailedResponse>() {
            @Override
            public DetailedResponse call() throws Exception {
                Thread t = Thread.currentThread();
                while (!t.isInterrupted()) {
                    // Marking before each read lets a line read after cancellation be pushed back
                    // with reset.
                    inputStream.mark(COMMON_LINE_LENGTH);
                    String response = inputStream.readLine();
                    if (response.length() > 0) {
                        if (expectedResponse.getPattern().matcher(response).matches()) {
                            logger.i(LOGTAG, "Got response: " + response);
                            return new DetailedResponse(expectedResponse, response);
                        }
                        // Cancelled while reading: push the line back for the regular reader
                        if (t.isInterrupted()) {
                            // After reset, the loop condition sees the interrupt and the task
                            // returns null, leaving that line unconsumed.
                            inputStream.reset();
                            continue;
                        }
                        logger.i(LOGTAG, response);
                    }
                }
                return null;
            }
        });
        try {
            return futureResponse.get(timeout, TimeUnit.MILLISECONDS);
        } catch (final ExecutionException e) {
            throw new DeviceException(e, DeviceException.DeviceError.GENERAL);
        } catch (final TimeoutException e) {
            futureResponse.cancel(true);
            throw new DeviceException("Response timeout reached", e, DeviceException.DeviceError.RESPONSE_TIMEOUT);
        }
    }

    // synchronized command, wait for response and handle. Suppress response timeout error.
    private boolean sendCommandSyncSuppressTimeout(ICommand command, IResponse responseType, Object... parameters) throws IOException, InterruptedException {
        return sendCommandSyncCustomSuppressTimeout(command, responseType, READ_TIMEOUT, parameters);
    }

    /**
     * Converts only a response timeout into false; every other failure still propagates to the
     * caller.
     */
    private boolean sendCommandSyncCustomSuppressTimeout(ICommand command, IResponse responseType, long timeout, Object... parameters) throws IOException, InterruptedException {
        try {
            sendCommandSyncCustom(command, responseType, timeout, parameters);
            return true;
        } catch (DeviceException ex) {
            if (ex.getDeviceError() != DeviceException.DeviceError.RESPONSE_TIMEOUT) {
                throw ex;
            } else {
                return false;
            }
        }
    }

    private interface IResponse {
        Pattern getPattern();

        String name();
    }

    private enum Response implements IResponse {
        PORT("\\[COM\\d{1}\\]"),
        /**
         * Replies may be prefixed by a port tag such as [COM1], and the tag is optional in every
         * pattern except PORT.
         */
        OK("(\\[COM\\d{1}\\])?\\<OK"),
        VERSION("(\\[COM\\d{1}\\])?#VERSIONA.*"),
        /**
         * Group 1 and group 2 are the two single digits read by getChannelConfig. A digit value
         * above 9 would not match, and the lookup would then return null.
         */
        CHANNEL("^(?:\\[COM\\d\\])?#CHANCONFIGLISTA.*;(\\d),(\\d),((?:,?\\d(?:,\\d+,(?:GPSL1|SBASL1|GLOL1))+)+)\\*[a-z0-9]{8}$");

        private final Pattern pattern;

        Response(String pattern) {
            //prevent prefix and suffix inputs
            this.pattern = Pattern.compile("^" + pattern + "$");
        }

        @Override
        public Pattern getPattern() {
            return pattern;
        }
    }

    private enum BlueCableResponse implements IResponse {
        ACK("(\\[COM\\d{1}\\])?\\xEE"),
        PONG("(\\[COM\\d{1}\\])?\\xF2");

        private final Pattern pattern;

        BlueCableResponse(String pattern) {
            this.pattern = Pattern.compile("^" + pattern + "$");
        }

        @Override
        public Pattern getPattern() {
            return pattern;
        }
    }

    private class DetailedResponse {
        public final IResponse response;
        /**
         * Holds the whole matched line, which getChannelConfig matches again to extract its
         * groups.
         */
        public final String detail;

        private DetailedResponse(IResponse response, String detail) {
            this.response = response;
            this.detail = detail;
        }
    }

    private interface ICommand {
        byte[] getByteCommand(Object... parameters);

        String name();
    }

    private enum BlueCableCommand implements ICommand {
        BAUDRATE_9600((byte) 0xFE),
        BAUDRATE_115200((byte) 0xF3),
        PING((byte) 0xF0);

        private final byte[] command;

        BlueCableCommand(byte... command) {
            this.command = command;
        }

        @Override
        public byte[] getByteCommand(Object... parameters) {
            return this.command;
        }

    }

    private enum Command implements ICommand {
        UNLOGALL("UNLOGALL THISPORT_ALL TRUE\r"),
        /**
         * Every [PARAM_0] occurrence receives the same period, because String.replace substitutes
         * all matches.
         */
        LOG_NMEA_GPS("LOG GPGGALONG ONTIME [PARAM_0]\rLOG GPGLL ONTIME [PARAM_0]\rLOG GPRMC ONTIME [PARAM_0]\rLOG GPGSA ONTIME [PARAM_0]\rLOG GPGSV ONTIME [PARAM_0]\r"),
        LOG_NMEA_GPS_MINIMAL("LOG GPGGALONG ONTIME [PARAM_0]\rLOG GPRMC ONTIME [PARAM_0]\r"),
        SBASCONTROL_ENABLE_AUTO("SBASCONTROL ENABLE AUTO 0 NONE\r"),
        SBASCONTROL_DISABLE("SBASCONTROL DISABLE\r"),
        GL1DE_ENABLE_AUTO("PDPFILTER ENABLE\rSETIONOTYPE GRID\rPDPMODE RELATIVE AUTO\r"),
        SAVECONFIG("SAVECONFIG\r"),
        VERSION("LOG VERSIONA ONCE\r"),
        ECUTOFF("ECUTOFF [PARAM_0]\r"),
        COM("COM [PARAM_0] N 8 1 N OFF ON\r"),
        SELECT_CHANNEL("SELECTCHANCONFIG [PARAM_0]\r"),
        GET_CHANNEL_CONFIG("LOG CHANCONFIGLISTA ONCE\r"),
        STEADYLINE("STEADYLINE [PARAM_0] [PARAM_1]\r");

        private final String command;

        Command(String command) {
            this.command = command;
        }

        private static final String CHARSET = "ascii";
        private static final String PARAM = "[PARAM_%s]";

        @Override
        public byte[] getByteCommand(Object... parameters) {
            String retCom = this.command;
            // Guards the case where a null array is passed explicitly in place of the varargs.
            if (parameters != null) {
                for (int i = 0; i < parameters.length; i++) {
                    retCom = retCom.replace(getParam(i), String.valueOf(parameters[i]));
                }
            }
            try {
                Log.d(LOGTAG, "Built command: " + retCom);
                return retCom.getBytes(CHARSET);
            } catch (UnsupportedEncodingException e) {
                throw new DeviceException(DeviceException.DeviceError.GENERAL);
            }
        }

        private static String getParam(int i) {
            return String.format(PARAM, i);
        }
    }

    public enum DynamicsMode {
        DISABLE,
        MAINTAIN,
        TRANSITION,
        RESET,
        PREFER_ACCURACY;

        /**
         * Delegates to EnumUtils, so any handling of unknown or missing names is whatever that
         * helper does.
         */
        public static DynamicsMode safeValueOf(String name) {
            return EnumUtils.safeValueOf(DynamicsMode.class, name);
        }
    }
}
