/*
 * Configures a NovAtel receiver, reached directly or through a BlueCable adapter, over the
 * connection's text streams, and then hands over to the NMEA device base class. On connect, a
 * background thread probes the cable and baud rate, picks the channel configuration and sends the
 * setup commands. It may also switch the port to another interface mode before calling the
 * superclass connect hook. Each synchronous command writes bytes, then waits while a single-thread
 * executor reads lines until one matches the expected pattern or the timeout cancels it. Stopping
 * interrupts configuration, shuts the executor down and sends UNLOGALL.
 */
package mobi.lanvilin.device.nmea;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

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

import mobi.lanvilin.device.connection.AbstractConnection;
import mobi.lanvilin.device.exception.DeviceException;
import mobi.lanvilin.device.logger.Logger;
import mobi.lanvilin.device.utils.Utils;

public class NovatelSmartAg extends NmeaGpsDeviceImpl {

	private static final String LOGTAG = NovatelSmartAg.class.getSimpleName();

	/**
	 * This is both the reader buffer size and the mark limit, so reset can only restore a line of
	 * up to this many chars.
	 */
	private static final int COMMON_LINE_LENGTH = 120;
	private static final int WORKING_BAUDRATE = 115200;
	private static final long READ_TIMEOUT = 5000;
	/**
	 * One minute, or 60000 ms, waited after a channel change or a cable baud fallback.
	 */
	private static final long WAIT_RECEIVER_TIMEOUT = TimeUnit.MILLISECONDS.convert(1, TimeUnit.MINUTES);

	private final Context context;
	private ExecutorService executor;
	private OutputStream outputStream;
	private BufferedReader inputStream;
	private Thread configureThread;

	private DynamicsMode steadylineMode = DynamicsMode.DISABLE;
	private int steadylineTransitionTime = 0;
	/**
	 * Configuration only runs while this is NOVATEL; it becomes NONE when no receiver answers, or
	 * the requested mode after setup.
	 */
	private InterfaceMode rxInterfaceMode = InterfaceMode.NOVATEL;
	/**
	 * Stored by requestRxInterfaceMode and read only during configuration, so a change takes
	 * effect on the next connect.
	 */
	private InterfaceMode requestedRxInterfaceMode = InterfaceMode.NOVATEL;
	/**
	 * 0 selects the channel configuration automatically; any other value is sent as given.
	 */
	private int channel = 0;

	public enum InterfaceMode {
		NONE(false), NOVATEL(false), RTCM(true), RTCA(true), CMR(true), RTCMNOCR(true), TCOM1(false), TCOM2(false), RTCMV3(true), NOVATELBINARY(false), GENERIC(false), NOVATELX(true);

		/**
		 * When the requested mode has this flag, configuration sends GL1DE_DISABLE instead of
		 * GL1DE_ENABLE_AUTO.
		 */
		private final boolean correctionMode;

		private InterfaceMode(boolean correctionMode) {
			this.correctionMode = correctionMode;
		}

		public boolean isCorrectionMode() {
			return correctionMode;
		}

		public static InterfaceMode safeValueOf(String name) {
			return Utils.safeValueOf(InterfaceMode.class, name);
		}
	}

	public enum PortId {
		COM1, COM2, THISPORT, ALL, XCOM1, XCOM2, USB1, USB2, USB3, XCOM3
	}

	public enum DynamicsMode {
		DISABLE, MAINTAIN, TRANSITION, RESET, PREFER_ACCURACY;

		public static DynamicsMode safeValueOf(String name) {
			return Utils.safeValueOf(DynamicsMode.class, name);
		}
	}

	public NovatelSmartAg(final Context context, final AbstractConnection connection, final Logger logger, final int channel) {
		super(context, connection, logger);
		this.context = context;
		this.channel = channel;
	}

	public void setSteadylineMode(DynamicsMode steadylineMode) {
		this.steadylineMode = steadylineMode;
	}

	public void setSteadylineTransitionTime(int steadylineTransitionTime) {
		this.steadylineTransitionTime = steadylineTransitionTime;
	}

	public void requestRxInterfaceMode(InterfaceMode rxInterfaceMode) {
		this.requestedRxInterfaceMode = rxInterfaceMode;
	}

	@Override
	protected void onConnectedInternal() {
		// Configuration blocks on sleeps and reply timeouts, so it runs on its own thread;
		// stopReadInternal interrupts and joins it through this field.
		configureThread = new Thread(() -> {
			try {
				outputStream = getConnection().getOutputStream();
				// ISO-8859-1 maps each byte to exactly one char, so the cable's single-byte
				// replies reach the regex unchanged.
				inputStream = new BufferedReader(new InputStreamReader(getConnection().getInputStream(), "ISO-8859-1"), COMMON_LINE_LENGTH);
				// With a single thread, reply readers run one at a time on the shared reader.
				executor = Executors.newSingleThreadExecutor();
				// A receiver already switched to another interface mode, or marked NONE, is left
				// unconfigured.
				if (rxInterfaceMode == InterfaceMode.NOVATEL) {
					if (configureCableAndPort()) {
						int[] channelConfig = getChannelConfig();
						// Null when the list times out or does not match; channel selection is
						// then skipped.
						if (channelConfig != null) {
							logger.i("Current channel is " + channelConfig[0]);
							int newChannel;
							if (channel == 0) {
								// Yields the smaller of the configuration count and 5: a count of
								// 8 gives max(2,5)=5, 3 gives max(2,3)=3, and 1 gives 1.
								newChannel = Math.max(Math.min(2, channelConfig[1]), Math.min(5, channelConfig[1]));
								logger.i("Auto-channel is " + newChannel);
							} else {
								newChannel = channel;
							}
							if (channelConfig[0] != newChannel) {
								// Selecting another configuration restarts the receiver, so the
								// reply timeout is suppressed. The thread then waits a minute and
								// probes the cable and port again; a failure there aborts with
								// RESPONSE_TIMEOUT.
								sendCommandSyncSuppressTimeout(Command.SELECT_CHANNEL, Response.OK, newChannel);
								logger.i("Receiver is restarting with new channel, waiting");
								Thread.sleep(WAIT_RECEIVER_TIMEOUT);
								if (!configureCableAndPort()) {
									throw new DeviceException(DeviceException.DeviceError.RESPONSE_TIMEOUT);
								}
							}
						}
						sendCommandSync(Command.UNLOGALL, Response.OK);
						// SBAS counts as enabled when the preference is unset.
						boolean sbasEnable = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_sbas_enable", true);
						if (sbasEnable) {
							sendCommandSync(Command.SBASCONTROL_ENABLE_AUTO, Response.OK);
						} else {
							sendCommandSync(Command.SBASCONTROL_DISABLE, Response.OK);
						}
						if (requestedRxInterfaceMode.isCorrectionMode()) {
							sendCommandSync(Command.GL1DE_DISABLE, Response.OK);
						} else {
							sendCommandSync(Command.GL1DE_ENABLE_AUTO, Response.OK);
						}
						// Builds "ECUTOFF 10\r" by replacing the placeholder with the argument.
						sendCommandSync(Command.ECUTOFF, Response.OK, 10);
						// Enum arguments are inserted by name; with the defaults this sends
						// "STEADYLINE DISABLE 0\r".
						sendCommandSync(Command.STEADYLINE, Response.OK, steadylineMode, steadylineTransitionTime);
						sendCommandSync(Command.SAVECONFIG, Response.OK);
						if (requestedRxInterfaceMode != InterfaceMode.NOVATEL) {
							// Logs GPGGALONG and GPRMC every 0.1 s.
							sendCommandSync(Command.LOG_NMEA_GPS_MINIMAL, Response.OK, 0.1D);
							// Sends THISPORT, the requested mode and NOVATEL. Recording the
							// requested mode next makes later connects, removals and stops skip
							// command traffic unless it is NOVATEL.
							sendCommandSync(Command.INTERFACEMODE, Response.OK, PortId.THISPORT, requestedRxInterfaceMode, InterfaceMode.NOVATEL);
						}
						rxInterfaceMode = requestedRxInterfaceMode;
					} else {
						logger.i("Receiver is not Novatel or Interface Mode is not NOVATEL");
						logger.i("Continuing without configuration");
						rxInterfaceMode = InterfaceMode.NONE;
					}
				}
				// Reached only after configuration finishes or is skipped, never after an
				// exception.
				super.onConnectedInternal();
			} catch (InterruptedException e) {
                // Do nothing
			} catch (Exception e) {
				// An interrupt from stopReadInternal can surface as another exception type, so
				// errors are reported only if the thread was not interrupted.
				if (!Thread.currentThread().isInterrupted()) {
					onError(e);
				}
			} finally {
				// Cleared on every exit, so later stops and removals find no configuration to
				// join.
				configureThread = null;
			}
		});
		configureThread.start();
	}

	@Override
	protected void requestLocationUpdatesInternal(PrecisionParams precisionParams) {
	}

	/**
	 * Returns whether the receiver answered VERSION. Without a cable, the current link is just
	 * probed. With one, it tries 115200, then 9600; an answer at 9600 leads configurePort to move
	 * receiver and cable to 115200. Otherwise it waits a minute at 115200 and tries both rates
	 * once more. If nothing answers, the cable is left at 115200 and false is returned.
	 */
	private boolean configureCableAndPort() throws IOException, InterruptedException {
        boolean cableExists = sendCommandSyncSuppressTimeout(BlueCableCommand.PING, BlueCableResponse.PONG);

		if (cableExists) {
			logger.i("Found BlueCable, trying to connect on " + WORKING_BAUDRATE);
			configureBlueCableWait(BlueCableCommand.BAUDRATE_115200);
			if (!checkReceiverResponds()) {
				logger.i("Trying to connect on 9600");
				configureBlueCableWait(BlueCableCommand.BAUDRATE_9600);
				if (!checkReceiverResponds()) {
					logger.i("Receiver not ready, falling back and waiting");
					sendCommandSync(BlueCableCommand.BAUDRATE_115200, BlueCableResponse.ACK);
					Thread.sleep(WAIT_RECEIVER_TIMEOUT);
					if (!checkReceiverResponds()) {
						logger.i("Detected not configured receiver");
						configureBlueCableWait(BlueCableCommand.BAUDRATE_9600);
						if (checkReceiverResponds()) {
							configurePort();
						} else {
							configureBlueCableWait(BlueCableCommand.BAUDRATE_115200);
							return false;
						}
					}
				} else {
					logger.i("Detected not configured receiver");
					configurePort();
				}
			}
		} else {
			return checkReceiverResponds();
		}
		return true;
	}

	private boolean checkReceiverResponds() throws IOException, InterruptedException {
		if (sendCommandSyncSuppressTimeout(Command.VERSION, Response.VERSION)) {
			logger.i("Receiver responds");
			return true;
		} else {
			logger.i("Receiver doesn't respond");
			return false;
		}
	}

	// Returns the first two values of the channel config list, or null if they are unavailable
	private int[] getChannelConfig() throws IOException, InterruptedException {
		try {
			// A timeout throws DeviceException; only that case maps to null, and other device
			// errors propagate.
			DetailedResponse response = sendCommandSync(Command.GET_CHANNEL_CONFIG, Response.CHANNEL);
			// The detail is matched again with find to read group 1, the current configuration id,
			// and group 2, the number of configurations.
			Matcher responseMatcher = Response.CHANNEL.getPattern().matcher(response.detail);
			if (responseMatcher.find()) {
				int id = Integer.valueOf(responseMatcher.group(1));
				int numofchan = Integer.valueOf(responseMatcher.group(2));
				return new int[] { id, numofchan };
			} else {
				return null;
			}
		} catch (DeviceException e) {
			if (e.getDeviceError() == DeviceException.DeviceError.RESPONSE_TIMEOUT) {
				return null;
			} else {
				throw e;
			}
		}
	}

	@Override
	protected void removeLocationUpdatesInternal() {
		// Runs on its own thread because it waits for configuration to end and then for an OK
		// reply.
		new Thread(() -> {
            Thread thread = configureThread;
            if (thread != null) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    // Ignored
                }
            }
            if (rxInterfaceMode == InterfaceMode.NOVATEL && outputStream != null) {
                // Only the base class reading is paused, not this class's stopReadInternal. The
                // executor and output stream therefore stay usable for the UNLOGALL exchange, and
                // reading restarts afterwards.
                super.stopReadInternal();
                try {
                    sendCommandSync(Command.UNLOGALL, Response.OK);
                } catch (IOException | InterruptedException e) {
                    // do nothing
                }
                startReadInternal();
            }
        }).start();
	}

	@Override
	protected void stopReadInternal() {
		// Configuration is interrupted and joined first, so it stops using the streams before they
		// are torn down.
		Thread thread = configureThread;
		if (thread != null) {
			thread.interrupt();
			try {
				thread.join();
			} catch (InterruptedException e) {
				// Ignored
			}
		}
		super.stopReadInternal();
		try {
			if (executor != null) {
				// Interrupts any pending reply reader; with the executor gone, only the unanswered
				// UNLOGALL below is sent.
				executor.shutdownNow();
				executor = null;
			}
			if (outputStream != null && rxInterfaceMode == InterfaceMode.NOVATEL) {
				sendCommandAsync(Command.UNLOGALL);
			}
			// Nulling the stream makes a later removeLocationUpdatesInternal skip its UNLOGALL.
			outputStream = null;
		} catch (IOException e1) {
            // do nothing
		}
	}

	private void configurePort() throws IOException, InterruptedException {
		// Switch the receiver port and the cable to 115200, then save the receiver configuration
		sendCommandSync(Command.COM, Response.OK, WORKING_BAUDRATE);
		sendCommandSync(BlueCableCommand.BAUDRATE_115200, BlueCableResponse.ACK);
		Thread.sleep(5000);
		sendCommandSync(Command.SAVECONFIG, Response.OK);
	}

	private void configureBlueCableWait(BlueCableCommand cmd) throws IOException, InterruptedException {
		sendCommandSync(cmd, BlueCableResponse.ACK);
		Thread.sleep(5000);
	}

	/**
	 * Synchronized so that commands written from the configuration thread and the removal thread
	 * cannot interleave their bytes.
	 */
	private synchronized void sendCommandAsync(ICommand command, Object... args) throws IOException {
		logger.i(String.format("Sending %s args: %s", command.name(), Arrays.toString(args)));
		outputStream.write(command.getByteCommand(args));
	}

	private DetailedResponse sendCommandSync(ICommand command, IResponse expectedResponse, Object... args) throws IOException, InterruptedException {
		return sendCommandSyncCustom(command, expectedResponse, READ_TIMEOUT, args);
	}

	@SuppressWarnings("SameParameterValue")
	private DetailedResponse sendCommandSyncCustom(final ICommand command, final IResponse expectedResponse, long timeout, Object... args) throws IOException, InterruptedException {
		sendCommandAsync(command, args);
		Future<DetailedResponse> futureResponse = executor.submit(new Callable<NovatelSmartAg.DetailedResponse>() {
			@Override
			public NovatelSmartAg.DetailedResponse call() throws Exception {
				Thread t = Thread.currentThread();
				while (!t.isInterrupted()) {
					// If the reader is interrupted after consuming a non-matching line, reset puts
					// that line back for the next reader.
					inputStream.mark(COMMON_LINE_LENGTH);
					String response = inputStream.readLine();
					if (response.length() > 0) {
						if (expectedResponse.getPattern().matcher(response).matches()) {
							logger.i("Got response: " + response);
							return new DetailedResponse(expectedResponse, response);
						} else if (t.isInterrupted()) {
							inputStream.reset();
						} else {
							logger.i(response);
						}
					}
				}
				return null;
			}
		});
		try {
			return futureResponse.get(timeout, TimeUnit.MILLISECONDS);
		} catch (ExecutionException e) {
			throw new DeviceException(e, DeviceException.DeviceError.GENERAL);
		} catch (TimeoutException e) {
			futureResponse.cancel(true);
			throw new DeviceException("Response timeout reached", e, DeviceException.DeviceError.RESPONSE_TIMEOUT);
		}
	}

	private boolean sendCommandSyncSuppressTimeout(ICommand command, IResponse expectedResponse, Object... args) throws IOException, InterruptedException {
		return sendCommandSyncCustomSuppressTimeout(command, expectedResponse, READ_TIMEOUT, args);
	}

	@SuppressWarnings("SameParameterValue")
	private boolean sendCommandSyncCustomSuppressTimeout(ICommand command, IResponse expectedResponse, long timeout, Object... args) throws IOException, InterruptedException {
		try {
			sendCommandSyncCustom(command, expectedResponse, timeout, args);
			return true;
		} catch (DeviceException e) {
			if (e.getDeviceError() == DeviceException.DeviceError.RESPONSE_TIMEOUT) {
				return false;
			} else {
				throw e;
			}
		}
	}

	private interface ICommand {
		byte[] getByteCommand(Object... args);

		public String name();
	}

	private interface IResponse {
		Pattern getPattern();

		public String name();
	}

	/**
	 * Keeps the matched pattern together with the full reply line, so callers can extract groups
	 * from it.
	 */
	private class DetailedResponse {
		public final IResponse response;
		public final String detail;

		private DetailedResponse(IResponse response, String detail) {
			this.response = response;
			this.detail = detail;
		}
	}

	private enum Response implements IResponse {
		/**
		 * Each pattern allows an optional port prefix, so both "[COM1]<OK" and "<OK" match OK.
		 */
		PORT("\\[COM\\d{1}\\]"), OK("(\\[COM\\d{1}\\])?\\<OK"), VERSION("(\\[COM\\d{1}\\])?#VERSIONA.*"),
		/**
		 * Group 1 is the current configuration id and group 2 the number of configurations, each a
		 * single digit. The line must end with * and eight lowercase letters or digits.
		 */
		CHANNEL("^(?:\\[COM\\d\\])?#CHANCONFIGLISTA.*;(\\d),(\\d),((?:,?\\d(?:,\\d+,(?:GPSL1|SBASL1|GLOL1))+)+)\\*[a-z0-9]{8}$");

		private final Pattern pattern;

		Response(String regex) {
			// Anchored at both ends, so PORT matches only a line holding nothing but the prefix.
			pattern = Pattern.compile("^" + regex + "$");
		}

		@Override
		public Pattern getPattern() {
			return pattern;
		}
	}

	private enum BlueCableResponse implements IResponse {
		ACK("(\\[COM\\d{1}\\])?\\xEE"), PONG("(\\[COM\\d{1}\\])?\\xF2");

		private final Pattern pattern;

		BlueCableResponse(String regex) {
			pattern = Pattern.compile("^" + regex + "$");
		}

		@Override
		public Pattern getPattern() {
			return pattern;
		}
	}

	private enum BlueCableCommand implements ICommand {
		/**
		 * Single-byte cable commands; getByteCommand ignores any arguments.
		 */
		BAUDRATE_9600(new byte[] { (byte) 0xFE }), BAUDRATE_115200(new byte[] { (byte) 0xF3 }), PING(new byte[] { (byte) 0xF0 });

		private final byte[] command;

		BlueCableCommand(final byte[] command) {
			this.command = command;
		}

		@Override
		public byte[] getByteCommand(Object... args) {
			return command;
		}
	}

	private enum Command implements ICommand {
		UNLOGALL("UNLOGALL THISPORT_ALL TRUE\r"),
		LOG_NMEA_GPS("LOG GPGGALONG ONTIME [PARAM_0]\rLOG GPGLL ONTIME [PARAM_0]\rLOG GPRMC ONTIME [PARAM_0]\rLOG GPGSA ONTIME [PARAM_0]\rLOG GPGSV ONTIME [PARAM_0]\r"),
		LOG_NMEA_GPS_MINIMAL("LOG GPGGALONG ONTIME [PARAM_0]\rLOG GPRMC ONTIME [PARAM_0]\r"), SBASCONTROL_ENABLE_AUTO("SBASCONTROL ENABLE AUTO 0 NONE\r"), SBASCONTROL_DISABLE("SBASCONTROL DISABLE\r"), GL1DE_ENABLE_AUTO(
				"PDPFILTER ENABLE\rSETIONOTYPE GRID\rPDPMODE RELATIVE AUTO\r"), GL1DE_DISABLE("PDPFILTER DISABLE\r"), SAVECONFIG("SAVECONFIG\r"), VERSION("LOG VERSIONA ONCE\r"), ECUTOFF("ECUTOFF [PARAM_0]\r"),
		COM("COM [PARAM_0] N 8 1 N OFF ON\r"),
		SELECT_CHANNEL("SELECTCHANCONFIG [PARAM_0]\r"), GET_CHANNEL_CONFIG("LOG CHANCONFIGLISTA ONCE\r"), STEADYLINE("STEADYLINE [PARAM_0] [PARAM_1]\r"), INTERFACEMODE("INTERFACEMODE [PARAM_0] [PARAM_1] [PARAM_2]\r");

		private static final String PARAM = "[PARAM_%s]";
		private final static String CHARSET = "ascii";

		private final String command;

		Command(String command) {
			this.command = command;
		}

		/**
		 * Replaces every [PARAM_i] with String.valueOf of the i-th argument, so 0.1 fills both
		 * ONTIME fields of LOG_NMEA_GPS_MINIMAL. A null argument array sends the template
		 * unchanged.
		 */
		public byte[] getByteCommand(Object... args) {
			String retCom = command;
			if (args != null) {
				for (int i = 0; i < args.length; i++) {
					retCom = retCom.replace(getParam(i), String.valueOf(args[i]));
				}
			}
			try {
				Log.d(LOGTAG, "Built command: " + retCom);
				// Commands are ASCII text ended by \r; an unsupported charset becomes a GENERAL
				// DeviceException.
				return retCom.getBytes(CHARSET);
			} catch (UnsupportedEncodingException e) {
				throw new DeviceException(DeviceException.DeviceError.GENERAL);
			}
		}

		private static String getParam(int i) {
			return String.format(PARAM, i);
		}
	}

}
